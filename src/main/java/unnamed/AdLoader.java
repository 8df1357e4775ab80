/*
 * Switches the display for the ad layer. show remembers the current screen before showing another,
 * and hide restores that screen only if the one it shows is still current. showDialog puts up an
 * alert with the status text and a banner image, then moves to the next screen, or back to the
 * current one when next is null.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Shows overlays and the ad dialog over the current screen.
 */
final class AdLoader {

    private Display display;
    private GameCore core;
    private Displayable previous;

    AdLoader(Display display, GameCore core) {
        this.display = display;
        this.core = core;
    }

    final void show(Displayable c) {
        previous = display.getCurrent();
        display.setCurrent(c);
    }

    final void hide(Displayable c) {
        if (display.getCurrent() == c) {
            display.setCurrent(previous);
        }
    }

    final void showDialog(Displayable next, boolean modal) {
        Alert alert = new Alert("Ad", core.getStatusText(),
                core.topImage != null ? core.topImage : GameCore.defaultTopImage, null);
        if (modal) {
            alert.setTimeout(Alert.FOREVER);
        }
        display.setCurrent(alert, next != null ? next : display.getCurrent());
    }
}
