package app;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppFacade;

/**
 * The MIDlet. The first start builds the game and the ad layer, then shows the splash.
 */
public final class StartMidlet extends MIDlet {

    public Display display;
    public GameState engine;
    Images images;
    SoundManager sounds;

    protected final void startApp() {
        if (display == null) {
            display = Display.getDisplay(this);
            images = new Images();
            sounds = new SoundManager(this);
            engine = new GameState(this);
            new AppFacade(this, engine);
            // The facade ignores the colours passed and sets its own.
            AppFacade.setPrimaryColor(0);
            AppFacade.setSecondaryColor(0);
            AppFacade.setAccentColor(0);
            AppFacade.setViewport(0, 0, 640, 360);
            display.setCurrent(new SplashCanvas(this));
        }
        AppFacade.setRunning(true);
    }

    protected final void pauseApp() {
        AppFacade.setRunning(false);
    }

    protected final void destroyApp(boolean unconditional) {
        AppFacade.setRunning(false);
    }
}
