/*
 * Tests the ad layer in the emulator against the stub HTTP server. The server is started before
 * the MIDlet so banner fetches can reach it, and @AfterClass stops it. The tests share the static
 * core, display, viewport and run count, so each test puts back what it changes, such as the
 * viewport and GameConfig.disabled.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.Emulator;

public class AdLayerTest {

    private static GameCore core;

    @BeforeClass
    public static void start() throws Exception {
        Emulator.serve();
        Emulator.start();
        core = AppFacade.core;
        AppFacade.checkRegistration();
    }

    @AfterClass
    public static void stop() throws Exception {
        Emulator.stopServer();
    }

    @Test
    public void setDisplayShowsTheAdFirst() throws Exception {
        Form content = new Form("content");
        AppFacade.setDisplay(content);
        // clearDisplay leaves the ad screen with no content, so 3.5 seconds later it is still
        // current instead of having moved on.
        AppFacade.clearDisplay();
        Thread.sleep(3500);
        assertSame(core.screen, Emulator.current());

        AppFacade.setDisplay(content);
        // setDisplay resets the count to 3. After 1.5 s the ad still shows, and it moves to the
        // content around the third second.
        assertEquals(3, core.screen.count);
        Thread.sleep(1500);
        assertSame(core.screen, Emulator.current());
        Emulator.waitFor(() -> Emulator.current() == content);

        AppFacade.setDisplay(content);
        Emulator.waitFor(() -> Emulator.current() == core.screen);
        // Any key on the ad screen skips straight to its content.
        Emulator.key(Canvas.KEY_NUM5);
        Thread.sleep(300);
        assertSame(content, Emulator.current());
    }

    @Test
    public void overlayAndDialog() throws Exception {
        Form before = new Form("before");
        Form overlay = new Form("overlay");
        AppFacade.midlet.display.setCurrent(before);
        Emulator.waitFor(() -> Emulator.current() == before);
        AppFacade.showOverlay(overlay);
        Emulator.waitFor(() -> Emulator.current() == overlay);
        // hideOverlay brings back the screen that was current when showOverlay ran.
        AppFacade.hideOverlay(overlay);
        Emulator.waitFor(() -> Emulator.current() == before);

        AppFacade.showDialog(overlay, false);
        Emulator.waitFor(() -> Emulator.current() instanceof Alert);
        Alert alert = (Alert) Emulator.current();
        assertEquals("Ad", alert.getTitle());
        // The alert waits for dismissal, and dismissing it returns to before rather than to
        // overlay.
        assertEquals(Alert.FOREVER, alert.getTimeout());
        Emulator.display().commandAction(Alert.DISMISS_COMMAND, alert);
        Emulator.waitFor(() -> Emulator.current() == before);
    }

    @Test
    public void bannersAndStatusLine() throws Exception {
        Image screen = Image.createImage(640, 360);
        Graphics g = screen.getGraphics();
        core.topImage = null;
        core.bottomImage = null;
        AppFacade.scaleTop(10, 10);
        // While no banner has been fetched, scaleTop(10, 10) leaves the reported top width at 640.
        assertEquals(640, AppFacade.getTopWidth());
        AppFacade.renderFrame(g);
        // These corner pixels come from the default top and bottom images in the JAR.
        assertEquals(0x808080, Emulator.pixel(screen, 0, 0));
        assertEquals(0x606060, Emulator.pixel(screen, 639, 359));

        AppFacade.updateState();
        // updateState starts a fetch, and the wait ends once a fetched top image exists and busy
        // is clear.
        Emulator.waitFor(() -> AppFacade.isLoaded() && AppFacade.isRunnable());
        // A 200-pixel viewport from y 100 puts the top banner at y 100 and the bottom banner's
        // last row at y 299.
        AppFacade.setViewport(0, 100, 640, 200);
        AppFacade.renderFrame(g);
        assertEquals(0x2040c0, Emulator.pixel(screen, 0, 100));
        assertEquals(0x20a040, Emulator.pixel(screen, 639, 299));
        AppFacade.setViewport(0, 0, 640, 360);

        // A 2 by 1 banner, red then blue, makes a scroll of one pixel easy to see.
        core.topImage = Image.createRGBImage(new int[] { 0xFF0000, 0x0000FF }, 2, 1, false);
        AppFacade.renderFrame(g);
        int left = Emulator.pixel(screen, 0, 0);
        AppFacade.handleStart();
        AppFacade.updateFrame();
        AppFacade.handleEnd();
        AppFacade.updateFrame();
        AppFacade.renderFrame(g);
        // frame advances once between handleStart and handleEnd and not after. In a 2-pixel
        // repeat, that moves the colour from x 0 to x 1.
        assertEquals("scrolled once", left, Emulator.pixel(screen, 1, 0));
        AppFacade.scaleTop(4, 3);
        assertEquals(3, AppFacade.getTopHeight());
        // Scaling the 2 by 1 image to 4 by 3 doubles each column and repeats the row three times,
        // so (2, 2) takes the blue source pixel.
        assertEquals(0x0000FF, Emulator.pixel(core.topImage, 2, 2));

        core.launch();
        core.setScreenSize(100, 100);
        AppFacade.resetScreenSize(5, 5);
        AppFacade.renderOverlay(g);
        assertEquals(0xF929DA, Emulator.pixel(screen, 600, 4));
        GameConfig.disabled = true;
        screen = Image.createImage(640, 360);
        AppFacade.renderFrame(screen.getGraphics());
        AppFacade.renderOverlay(screen.getGraphics());
        // ANDing two pixels gives white only if both are white, so with the layer disabled neither
        // banners nor overlay touch the fresh white image.
        assertEquals(0xFFFFFF, Emulator.pixel(screen, 0, 0) & Emulator.pixel(screen, 600, 4));
        assertFalse(AppFacade.isEnabled() || AppFacade.isRunnable());
        GameConfig.disabled = false;
    }

    @Test
    public void runCountAndFrameRate() throws Exception {
        Emulator.waitFor(() -> !AppFacade.isBusy());
        // One start leaves runCount at 1. Each later setRunning(true) adds a run, and the second
        // one here starts a fetch.
        assertEquals(1, GameCore.runCount);
        assertTrue(AppFacade.isEnabled());
        AppFacade.setRunning(true);
        assertFalse(AppFacade.isBusy());
        AppFacade.setRunning(true);
        assertTrue(AppFacade.isBusy());
        assertEquals("Loading ads", AppFacade.getStatusText());
        assertFalse(AppFacade.isRunnable());
        AppFacade.setRunning(true);
        assertEquals(3, GameCore.runCount);
        Emulator.waitFor(() -> AppFacade.isRunnable() && AppFacade.isReady());
        AppFacade.setRunning(false);
        // Pausing the MIDlet disables the layer until the next setRunning(true).
        assertFalse(AppFacade.isEnabled());
        AppFacade.setRunning(true);

        assertEquals(30, AppFacade.getFrameRate());
        core.frameRate = null;
        // getFrameRate gives 30 from the manifest value, from a missing property, and from 0.
        assertEquals(30, AppFacade.getFrameRate());
        core.frameRate = "0";
        assertEquals(30, AppFacade.getFrameRate());
    }
}
