/*
 * A two-page implicit list whose page number is static. refresh rebuilds the items for the current
 * page, and commandAction acts on the selected item. On page 1, Play hands the game canvas to the
 * facade, Help saves the selection and switches to page 2, and any other item exits. On page 2,
 * any item returns to page 1.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The main menu: page 1 holds Play, Help and Exit, page 2 the help.
 */
final class MenuState extends List implements CommandListener {

    static int page = 1;

    MenuState() {
        super("Dhol Drum", List.IMPLICIT);
        setCommandListener(this);
    }

    final void refresh() {
        deleteAll();
        if (page == 1) {
            append("Play", null);
            append("Help", null);
            append("Exit", null);
            // Restores the selection saved when Help was chosen, which Theme keeps across
            // rebuilds.
            setSelectedIndex(Theme.selectedIndex, true);
        } else {
            append("Keys 1-5: play the hits", null);
            append("Up/Down: choose the beat", null);
            append("#: Beat or Free, 0: pause", null);
            append("*: this menu", null);
            append("Back", null);
        }
    }

    public final void commandAction(Command c, Displayable d) {
        int i = getSelectedIndex();
        if (page == 2) {
            page = 1;
        } else if (i == 0) {
            AppFacade.setDisplay(AppFacade.midlet.engine);
            return;
        } else if (i == 1) {
            Theme.selectedIndex = i;
            page = 2;
        } else {
            AppFacade.midlet.notifyDestroyed();
            return;
        }
        refresh();
    }
}
