package unnamed;

import app.StartMidlet;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Every static method uses core, midlet or loader, so the constructor must run first. Before that
 * the calls throw NullPointerException.
 */
public final class AppFacade {

    /* Displayable passed in at construction */
    protected Displayable currentDisplay;
    protected static GameCore core;
    protected static StartMidlet midlet;
    private static AdLoader loader;

    private static boolean firstShow = true;
    private static boolean active = false;

    /**
     * Each construction replaces these statics for all callers.
     */
    public AppFacade(StartMidlet m, Displayable c) {
	midlet = m;
	currentDisplay = c;
	core = new GameCore(this);
	loader = new AdLoader(midlet.display, core);
    }

    protected static void refreshEngine() {
	midlet.engine.refresh();
    }

    /**
     * Theme colour setters; the argument is ignored and a fixed colour is set.
     */

    public static void setPrimaryColor(int color) {
	// The argument is ignored.
	Theme.primaryColor = 16554208;
    }

    public static void setSecondaryColor(int color) {
	Theme.secondaryColor = 16329178;
    }

    public static void setAccentColor(int color) {
	Theme.accentColor = 464624;
    }

    /**
     * Sets the current display.
     * 
     * @param c
     *            the displayable to set as current
     */
    public static final void setDisplay(Displayable c) {
	core.screen.setContent(c);
	Theme.selectedIndex = 0;
	GameCore.activate(core.screen);
	// screen.start runs only on the first setDisplay of the process.
	if (firstShow) {
	    firstShow = false;
	    core.screen.start();
	}
    }

    /**
     * Passes the displayable to the loader to show as an overlay.
     * 
     * @param c
     *            the overlay to show
     */
    public static final void showOverlay(Displayable c) {
	loader.show(c);
    }

    /**
     * Shows the loader's dialog; both arguments are ignored.
     * 
     * @param d
     *            not used
     * @param f
     *            not used
     */
    public static final void showDialog(Displayable d, boolean f) {
	// The arguments are ignored; null and true are always passed.
	loader.showDialog(null, true);
    }

    /**
     * Hides an overlay through the loader.
     * 
     * @param c
     *            the displayable to hide
     */

    public static final void hideOverlay(Displayable c) {
	loader.hide(c);
    }

    /**
     * Sets the location and size of the drawable area. The width is always
     * passed on as 2.
     * 
     * @param x
     *            left x-coord
     * @param y
     *            top y-coord
     * @param w
     *            width, not used
     * @param h
     *            height
     */
    public static final void setViewport(int x, int y, int w, int h) {
	// The width passed on is always 2.
	GameCore.setViewport(x, y, 2, h);
    }

    /**
     * Resets the size of the screen to 640x360; the arguments are ignored.
     * 
     * @param width
     * @param height
     */
    public static final void resetScreenSize(int width, int height) {
	core.setScreenSize(640, 360);
    }

    /**
     * Renders the primary display unless the configuration disables it.
     * 
     * @param g
     *            the graphics object, passed from the Canvas paint method
     */
    public static final void renderFrame(Graphics g) {
	// When disabled, nothing is drawn.
	if (!GameConfig.disabled) {
	    core.paint(g);
	}
    }

    /**
     * Renders the overlay display unless the configuration disables it.
     * 
     * @param g
     *            the graphics object, passed from the Canvas paint method
     */
    public static final void renderOverlay(Graphics g) {
	if (!GameConfig.disabled) {
	    core.paintOverlay(g);
	}
    }

    /**
     * Updates the current frame.
     */
    public static final void updateFrame() {
	core.updateFrame();
    }

    /**
     * Gets the top image's current height. If it has been set, it overrides
     * the default top image's height.
     * 
     * @return
     */

    public static final int getTopHeight() {
	// A set top image overrides the default's size; the three methods below follow the same rule.
	if (core.topImage != null) {
	    return core.topImage.getHeight();
	}
	return GameCore.defaultTopImage.getHeight();
    }

    /**
     * Gets the top image's current width. If it has been set, it overrides the
     * default top image's width.
     * 
     * @return
     */

    public static final int getTopWidth() {
	if (core.topImage != null) {
	    return core.topImage.getWidth();
	}
	return GameCore.defaultTopImage.getWidth();
    }

    /**
     * Gets the bottom image's current height. If it has been set, it overrides
     * the default bottom image's height.
     * 
     * @return
     */

    public static final int getBottomHeight() {
	if (core.bottomImage != null) {
	    return core.bottomImage.getHeight();
	}
	return GameCore.defaultBottomImage.getHeight();
    }

    /**
     * Gets the bottom image's current width. If it has been set, it overrides
     * the default bottom image's width.
     * 
     * @return
     */

    public static final int getBottomWidth() {
	if (core.bottomImage != null) {
	    return core.bottomImage.getWidth();
	}
	return GameCore.defaultBottomImage.getWidth();
    }

    /**
     * Scales the top image, if one has been set.
     * 
     * @param newWidth
     * @param newHeight
     */

    public static final void scaleTop(int newWidth, int newHeight) {
	if (core.topImage != null) {
	    core.topImage = GameCore.scaleImage(core.topImage, newWidth, newHeight);
	}
    }

    /**
     * Scales the bottom image, if one has been set.
     * 
     * @param newWidth
     * @param newHeight
     */

    public static final void scaleBottom(int newWidth, int newHeight) {
	if (core.bottomImage != null) {
	    core.bottomImage = GameCore.scaleImage(core.bottomImage, newWidth, newHeight);
	}
    }

    public static final void updateState() {
	core.updateSession();
    }

    /**
     * @return false when the configuration disables the core, otherwise the
     *         core's enabled state
     */
    public static final boolean isEnabled() {
	// The configuration flag overrides the core's own state.
	if (GameConfig.disabled) {
	    return false;
	}
	return GameCore.isEnabled();
    }

    /**
     * Get the configured frame rate.
     * 
     * @return the frame rate, or 30 when it is zero or not a number
     */
    public static final int getFrameRate() {
	try {
	    // Examples: "0" gives 30, "abc" or null throws NumberFormatException and gives 30, and
	    // "-5" is returned unchanged.
	    int x = Integer.parseInt(core.frameRate);
	    if (x == 0) {
		x = 30;
	    }
	    return x;
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return 30;
    }

    /**
     * @return the core's ready state
     */
    public static boolean isReady() {
	return core.ready;
    }

    /**
     * Set the engines current running state.
     * 
     * @param status
     */

    public static final void setRunning(boolean status) {
	active = status;
	if (status) {
	    // runCount stops growing at maxRunCount. For example, with a maximum of 3, a fourth true
	    // call changes only active. False always resets the count to 0.
	    if (GameCore.runCount < core.maxRunCount) {
		GameCore.runCount++;
		if (!GameConfig.disabled) {
		    core.updateRunState();
		}
	    }
	} else {
	    GameCore.runCount = 0;
	    if (!GameConfig.disabled) {
		core.updateRunState();
	    }
	}
    }

    public static final void handleStart() {
	core.startAnimation();
    }

    public static final void handleEnd() {
	core.stopAnimation();
    }

    public static void clearDisplay() {
	core.removeDisplay(null);
    }

    /**
     * Get ready state.
     * 
     * @return the state of whether we are ready or not
     */

    public static final boolean isLoaded() {
	return core.isLoaded();
    }

    public static final boolean isRunnable() {
	if (!GameConfig.disabled) {
	    return core.isRunnable();
	}
	return false;
    }

    public static final String getStatusText() {
	return core.getStatusText();
    }

    /**
     * Shows the registration screen when the app is not registered, otherwise
     * continues with the update check.
     */

    public static final void checkRegistration() {
	GameCore.visible = true;

	// No IMEI and not completed shows the registration screen and stops there. An IMEI without
	// completion starts AppLauncher, then checks for updates. Completed goes straight to the
	// update check.
	if (core.registration.getImei() == null && !core.registrationScreen.isCompleted()) {
	    System.out
		    .println("======================Not Registered================");
	    /* Not registered, so show the registration screen */

	    midlet.display.setCurrent(core.registrationScreen);
	} else if (core.registration.getImei() != null && !core.registrationScreen.isCompleted()) {
	    String imei = core.registration.getImei();
	    // A failure to start the thread is logged, and the update check still runs.
	    try {
		new Thread(new AppLauncher(imei)).start();
	    } catch (Exception e) {
		System.out.println("Tinvokeapp: Exception Found = " + e);
		e.printStackTrace();
	    }

	    System.out
		    .println("======================Internal Registration================");
	    System.out.println("IMEI ############" + core.registration.getImei());

	    checkUpdates();
	} else {
	    System.out.println("======================Registered================");
	    checkUpdates();
	}

    }

    /**
     * Checks for an update and otherwise continues startup.
     */

    static final void checkUpdates() {

	GameCore.visible = true;
	// When an update is available, this only logs. finishLaunch runs on every path.
	boolean updateAvailable = core.isUpdateAvailable();
	if (updateAvailable) {
	    System.out
		    .println(">>>>>>>>>>>>>>>>>>>>>>> update available for----------");

	} else if (!updateAvailable) {
	    // A disabled core launches directly. Otherwise network mode 0 requests ads, a busy core
	    // does nothing, and any other state requests ads.
	    if (!AppFacade.isEnabled()) {
		if (!AppFacade.isEnabled()) {
		    core.launch();
		} else {
		    core.requestAds();
		}
	    } else if (GameConfig.networkMode == 0)
	    {
		core.requestAds();
	    } else if (core.isBusy()) {
	    } else
	    {
		core.requestAds();
	    }
	} else {
	    core.requestAds();
	}

	GameCore.finishLaunch();

    }

    /**
     * Gets the main menu after refreshing it.
     * 
     * @return the main menu
     */

    public static final Displayable getMainMenu() {
	try {
	    // Cleared before the refresh. On an exception the error is shown, and the menu is still
	    // returned.
	    GameCore.visible = false;

	    MenuState.page = 1;
	    core.mainMenu.refresh();

	    return core.mainMenu;
	} catch (Exception e) {
	    GameCore.showError();
	}
	return core.mainMenu;
    }

    /**
     * Determine whether or not the engine is busy.
     * 
     * @return boolean if engine is busy.
     */
    protected static final boolean isBusy() {
	return core.isBusy();
    }
}
