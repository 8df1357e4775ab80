/*
 * Exercises the launch path against an emulator and a file-backed server: registration with and
 * without an IMEI, update checks, ad loading and failing server calls. The server directory and
 * GameCore are set up once and shared, so each test first puts the registration store into the
 * state it needs instead of relying on test order.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.Emulator;

public class LaunchTest {

    /**
     * Directory from Emulator.serve(); tests add or delete files in it to shape server replies,
     * and it is reassigned when the server restarts.
     */
    private static File server;
    private static GameCore core;

    @BeforeClass
    public static void start() throws Exception {
        server = Emulator.serve();
        Emulator.start();
        core = AppFacade.core;
    }

    @AfterClass
    public static void stop() throws Exception {
        Emulator.stopServer();
    }

    /**
     * Deleting the store makes the next check see an unregistered app; the exception when no store
     * exists is ignored, so this works in any state.
     */
    private static void unregister() {
        try {
            RecordStore.deleteRecordStore("registration");
        } catch (Exception e) {
        }
    }

    @Test
    public void firstStartWithoutImei() throws Exception {
        unregister();
        RegistrationScreen form = core.registrationScreen;
        AppFacade.checkRegistration();
        assertTrue(Emulator.printed().contains("Not Registered"));
        Emulator.waitFor(() -> Emulator.current() == form);

        // OK with an empty IMEI field must raise a WARNING alert and leave the form incomplete;
        // the same command after a 15-digit IMEI completes it.
        Command ok = new Command("OK", Command.OK, 1);
        Emulator.display().commandAction(ok, form);
        Emulator.waitFor(() -> Emulator.current() instanceof Alert);
        assertEquals(AlertType.WARNING, ((Alert) Emulator.current()).getType());
        assertFalse(form.isCompleted());

        form.imeiField.setString("356938035643809");
        Emulator.display().commandAction(ok, form);
        Emulator.waitFor(() -> form.isCompleted() && Emulator.current() == core.mainMenu);
        Emulator.printed();
        AppFacade.checkRegistration();
        assertTrue(Emulator.printed().contains("=Registered="));
    }

    @Test
    public void imeiShownByPhone() throws Exception {
        unregister();
        // The property is set only around the check, so the phone-supplied IMEI does not reach
        // other tests.
        System.setProperty("com.nokia.mid.imei", "490154203237518");
        Emulator.printed();
        AppFacade.checkRegistration();
        System.clearProperty("com.nokia.mid.imei");
        String printed = Emulator.printed();
        assertTrue(printed.contains("Internal Registration"));
        assertTrue(printed.contains("490154203237518"));
        Emulator.waitFor(() -> core.registrationScreen.isCompleted()
                && Emulator.current() == core.mainMenu);
    }

    @Test
    public void registeredChecksUpdateAndLoadsAds() throws Exception {
        // An empty 'registration' store is enough for checkRegistration to report =Registered=, as
        // asserted below.
        RecordStore.openRecordStore("registration", true).closeRecordStore();
        core.topImage = null;
        Emulator.printed();
        AppFacade.checkRegistration();
        String printed = Emulator.printed();
        assertTrue(printed.contains("=Registered="));
        assertFalse(printed.contains("update available"));
        Emulator.waitFor(() -> AppFacade.isLoaded() && Emulator.current() == core.mainMenu);

        // Writing 1.0.1 to version.txt makes the same checkUpdates call report an update.
        Files.write(new File(server, "version.txt").toPath(), "1.0.1".getBytes());
        AppFacade.checkUpdates();
        assertTrue(Emulator.printed().contains("update available"));
    }

    @Test
    public void failedServerCalls() throws Exception {
        unregister();
        // Without the register file the registration request fails, so the form must stay
        // incomplete.
        Files.delete(new File(server, "register").toPath());
        new AppLauncher("1").run();
        assertTrue(Emulator.printed().contains("Registration failed"));
        assertFalse(core.registrationScreen.isCompleted());

        Emulator.waitFor(() -> !AppFacade.isBusy());
        // Stopping the server only once the app is idle means the update check below meets the
        // dead server; finally restarts it for later tests and teardown.
        Emulator.stopServer();
        try {
            assertFalse(core.isUpdateAvailable());
            core.topImage = null;
            AppFacade.checkUpdates();
            Emulator.waitFor(() -> !AppFacade.isBusy());
            assertEquals("No ads", AppFacade.getStatusText());
            Emulator.waitFor(() -> Emulator.current() == core.mainMenu);
        } finally {
            server = Emulator.serve();
        }
    }
}
