/*
 * Drives the main menu as a user would, selecting entries through the list's select command to
 * check paging, opening the game screen and exiting the MIDlet.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

import app.Emulator;
import app.StartMidlet;

public class MenuTest {

    /**
     * The index is set before the command fires because the outcome depends on the selected entry.
     */
    private static void select(MenuState menu, int index) {
        menu.setSelectedIndex(index, true);
        Emulator.display().commandAction(List.SELECT_COMMAND, menu);
    }

    @Test
    public void playHelpExit() throws Exception {
        StartMidlet midlet = Emulator.start();
        MenuState menu = AppFacade.core.mainMenu;
        GameCore.finishLaunch();
        Emulator.waitFor(() -> Emulator.current() == menu);

        // Entry 1 opens page 2 with Back last; Back returns to page 1 with Help selected.
        select(menu, 1);
        assertEquals(2, MenuState.page);
        assertEquals("Back", menu.getString(menu.size() - 1));
        select(menu, menu.size() - 1);
        assertEquals(1, MenuState.page);
        assertEquals("Help", menu.getString(menu.getSelectedIndex()));

        select(menu, 0);
        Emulator.waitFor(() -> Emulator.current() == AppFacade.core.screen);
        assertSame(midlet.engine, AppFacade.core.screen.content);

        GameCore.finishLaunch();
        Emulator.waitFor(() -> Emulator.current() == menu);
        // Entry 2 exits; the wait ends once the bridge stops reporting this MIDlet as current.
        select(menu, 2);
        Emulator.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
