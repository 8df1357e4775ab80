/*
 * Runs the drum pad canvas. showNotify starts a Timer that ticks once per frame at the facade's
 * frame rate and tells the facade the game has started; hideNotify cancels the Timer and reports
 * the end. Key presses move between the title, Beat and Free screens, play a hit, change the beat,
 * pause, or open the main menu, and paint draws the current screen under the facade's banners and
 * overlay. Screens are compared by reference against the entries of screens, so currentScreen must
 * always hold one of those array elements.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.AppFacade;

/**
 * The drum pad: a title screen, then the Beat screen, which loops the chosen beat, and the
 * Free screen. GameTickTask drives it while it is shown.
 */
public final class GameState extends Canvas {

    boolean busy;
    boolean blink;
    boolean paused;
    String[] screens = { "Beat", "Free", "Dhol Drum" };
    String currentScreen = screens[2];
    String popupText = "Null";
    int popupTimer = -1;
    int holdTime;
    int tickCount;
    int tickInterval = 60;
    int beat;

    private StartMidlet midlet;
    private Timer timer;

    GameState(StartMidlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
    }

    protected final void showNotify() {
        timer = new Timer();
        // The period in milliseconds is 1000 divided by the frame rate, using integer division, so
        // 30 frames a second gives 33 ms. A new Timer is built on each showing because a cancelled
        // java.util.Timer cannot schedule again.
        timer.schedule(new GameTickTask(this), 0L, 1000 / AppFacade.getFrameRate());
        AppFacade.handleStart();
    }

    protected final void hideNotify() {
        timer.cancel();
        AppFacade.handleEnd();
    }

    public final void refresh() {
        AppFacade.updateFrame();
        repaint();
    }

    final void advance() {
        midlet.sounds.playBeat(0, beat);
    }

    protected final void keyPressed(int key) {
        // On the title screen any key, even 1-5 or *, only moves to Beat and does nothing else.
        if (currentScreen == screens[2]) {
            currentScreen = screens[0];
        } else if (key >= KEY_NUM1 && key <= KEY_NUM5) {
            // KEY_NUM1 to KEY_NUM5 are consecutive codes, so key 3 plays hit slot 2.
            midlet.sounds.playBounce(key - KEY_NUM1, 0);
            // Held until the key is released: the beat waits meanwhile.
            holdTime = 1;
        } else if (key == KEY_POUND) {
            currentScreen = currentScreen == screens[0] ? screens[1] : screens[0];
        } else if (key == KEY_NUM0) {
            paused = !paused;
        } else if (key == KEY_STAR) {
            midlet.display.setCurrent(AppFacade.getMainMenu());
        } else if (currentScreen == screens[0]
                && (getGameAction(key) == UP || getGameAction(key) == DOWN)) {
            // Adding 4 modulo 5 steps back by one. UP from beat 0 gives 4, shown as Beat 5, and
            // DOWN from 4 wraps to 0.
            beat = (beat + (getGameAction(key) == UP ? 4 : 1)) % 5;
            popupText = "Beat " + (beat + 1);
            popupTimer = 0;
        }
        repaint();
    }

    protected final void keyReleased(int key) {
        holdTime = 0;
    }

    protected final void paint(Graphics g) {
        int w = getWidth();
        int line = g.getFont().getHeight();
        // Text starts two font lines below the top banner.
        int y = AppFacade.getTopHeight() + line * 2;
        int anchor = Graphics.TOP | Graphics.HCENTER;
        g.setColor(0x000000);
        g.fillRect(0, 0, w, getHeight());
        g.setColor(0xFFFFFF);
        g.drawString(currentScreen, w / 2, y, anchor);
        y += line * 2;
        if (currentScreen == screens[2]) {
            if (!blink) {
                g.drawString("Press any key", w / 2, y, anchor);
            }
        } else {
            g.drawString("Beat " + (beat + 1), w / 2, y, anchor);
            g.drawString("1-5 hit  Up/Down beat  # Beat/Free  0 pause  * menu", w / 2, y + line,
                    anchor);
        }
        if (paused) {
            g.drawString("Paused", w / 2, y + line * 2, anchor);
        }
        // The text "Null" or a popupTimer of -1 means there is no popup.
        if (popupText != "Null" && popupTimer >= 0) {
            g.drawString(popupText, w / 2, y + line * 3, anchor);
            // Shown for about a second of ticks.
            if (popupTimer > AppFacade.getFrameRate()) {
                popupText = "Null";
                popupTimer = -1;
            }
        }
        // Banners and overlay are drawn last, so they lie over the game's text.
        AppFacade.renderFrame(g);
        AppFacade.renderOverlay(g);
    }
}
