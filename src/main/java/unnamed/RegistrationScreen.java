package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/**
 * Asks for the IMEI on a phone that hides it.
 */
final class RegistrationScreen extends Form implements CommandListener {

    // The phone-number keypad: NUMERIC holds an int, too small for an IMEI's 15 digits.
    TextField imeiField = new TextField("IMEI", "", 15, TextField.PHONENUMBER);

    RegistrationScreen() {
        super("Registration");
        append(imeiField);
        addCommand(new Command("OK", Command.OK, 1));
        setCommandListener(this);
    }

    /**
     * @return true once the record store registration exists
     */
    final boolean isCompleted() {
        try {
            RecordStore.openRecordStore("registration", false).closeRecordStore();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public final void commandAction(Command c, Displayable d) {
        String imei = imeiField.getString();
        if (imei.length() == 0) {
            AppFacade.midlet.display.setCurrent(new Alert("Registration", "Enter the IMEI",
                    null, AlertType.WARNING), this);
            return;
        }
        new Thread(new AppLauncher(imei)).start();
        AppFacade.checkUpdates();
    }
}
