/*
 * Holds the ad layer's state and does its work for the facade. It loads default banners from the
 * JAR and paints a top and a bottom banner inside a viewport, scrolled by a frame counter that
 * advances only between startAnimation and stopAnimation, with a status bar over them. requestAds
 * fetches new banners from the Ad-Server property's URL on a background thread, guarded by busy,
 * and sets ready when done whether or not the fetch succeeded; launch sets ready without fetching.
 * runCount, visible, the viewport and the default images are static, so every instance shares
 * them.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The ad layer behind AppFacade: the banners and their server, the run count, the screens of
 * the launch.
 */
final class GameCore {

    AdScreen screen;
    Image topImage;
    Image bottomImage;
    static Image defaultTopImage;
    static Image defaultBottomImage;
    String frameRate;
    boolean ready;
    int maxRunCount = 3;
    static int runCount;
    Registration registration;
    RegistrationScreen registrationScreen;
    MenuState mainMenu;
    static boolean visible;

    private boolean busy;
    private boolean animating;
    private int frame;
    private int width = 640;
    private int height = 360;
    private String status = "";
    private static int viewX, viewY, viewWidth, viewHeight;

    GameCore(AppFacade facade) {
        screen = new AdScreen();
        // The facade's current display becomes the screen the ad countdown leads to.
        screen.setContent(facade.currentDisplay);
        try {
            defaultTopImage = Image.createImage("/top.png");
            defaultBottomImage = Image.createImage("/bottom.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The raw property string, or null when the JAD and manifest lack Frame-Rate.
        frameRate = AppFacade.midlet.getAppProperty("Frame-Rate");
        registration = new Registration();
        registrationScreen = new RegistrationScreen();
        mainMenu = new MenuState();
    }

    static void activate(Displayable d) {
        AppFacade.midlet.display.setCurrent(d);
    }

    static void setViewport(int x, int y, int w, int h) {
        viewX = x;
        viewY = y;
        viewWidth = w;
        viewHeight = h;
    }

    final void setScreenSize(int w, int h) {
        width = w;
        height = h;
    }

    /**
     * Draws the top banner along the viewport's top and the bottom one along its bottom,
     * scrolled by frame.
     */
    final void paint(Graphics g) {
        Image top = topImage != null ? topImage : defaultTopImage;
        Image bottom = bottomImage != null ? bottomImage : defaultBottomImage;
        paintRow(g, top, viewY);
        // The bottom row's top edge is the viewport's bottom minus the image height. For a
        // viewport at y 100 with height 200 and a 20-pixel image, it is drawn at y 280.
        paintRow(g, bottom, viewY + viewHeight - bottom.getHeight());
    }

    private void paintRow(Graphics g, Image img, int y) {
        // Drawn twice, so the row stays filled while it scrolls.
        int x = viewX - frame % img.getWidth();
        // x lies between viewX minus the image width and viewX. For a 2-pixel image at frame 3, x
        // is viewX - 1, and the two copies cover viewX - 1 to viewX + 3.
        g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
        g.drawImage(img, x + img.getWidth(), y, Graphics.TOP | Graphics.LEFT);
    }

    final void paintOverlay(Graphics g) {
        if (status.length() > 0) {
            int y = viewY + AppFacade.getTopHeight();
            g.setColor(Theme.secondaryColor);
            // The bar is as wide as the screen size set through setScreenSize, not the viewport,
            // and one font line high.
            g.fillRect(viewX, y, width, g.getFont().getHeight());
            g.setColor(Theme.accentColor);
            g.drawString(status, viewX + 2, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    final void updateFrame() {
        if (animating) {
            frame++;
        }
    }

    final void startAnimation() {
        animating = true;
    }

    final void stopAnimation() {
        animating = false;
    }

    static boolean isEnabled() {
        // runCount is not changed in this class; only a count above zero enables the layer.
        return runCount > 0;
    }

    final void updateRunState() {
        // A fetch is requested only when runCount equals maxRunCount exactly, so a count past it
        // requests nothing here.
        if (runCount == maxRunCount) {
            updateSession();
        }
    }

    final void updateSession() {
        // busy keeps a second fetch thread from starting while one runs.
        if (!busy) {
            requestAds();
        }
    }

    /**
     * Fetches the banners on a thread of their own.
     */
    final void requestAds() {
        // busy and the status are set on the caller's thread before the fetch starts, so isBusy is
        // already true when this returns.
        busy = true;
        status = "Loading ads";
        new Thread(new Runnable() {
            public void run() {
                try {
                    byte[] top = get("top.png");
                    byte[] bottom = get("bottom.png");
                    // Images are created only after both downloads succeed. A failure while
                    // creating the bottom image keeps the new top with the old bottom.
                    topImage = Image.createImage(top, 0, top.length);
                    bottomImage = Image.createImage(bottom, 0, bottom.length);
                    status = "";
                    AppFacade.refreshEngine();
                } catch (Exception e) {
                    status = "No ads";
                }
                // ready and busy are reset on both outcomes, so a failed fetch still leaves the
                // layer runnable and lets a later call try again.
                ready = true;
                busy = false;
            }
        }).start();
    }

    /**
     * Ads off.
     */
    final void launch() {
        status = "Ads off";
        ready = true;
    }

    /**
     * @return true when the server's version differs from this one; false when it can't be
     *         reached
     */
    final boolean isUpdateAvailable() {
        try {
            // Bytes are decoded with the default charset and trimmed, so a trailing newline in
            // version.txt is not read as a difference.
            String version = new String(get("version.txt")).trim();
            return !version.equals(AppFacade.midlet.getAppProperty("MIDlet-Version"));
        } catch (IOException e) {
            return false;
        }
    }

    final boolean isLoaded() {
        return topImage != null;
    }

    final boolean isRunnable() {
        return ready && !busy;
    }

    final boolean isBusy() {
        return busy;
    }

    final String getStatusText() {
        return status;
    }

    /**
     * The ad screen drops d as its content; null drops any.
     */
    final void removeDisplay(Displayable d) {
        // Any other screen leaves the countdown target in place.
        if (d == null || screen.content == d) {
            screen.content = null;
        }
    }

    static void finishLaunch() {
        activate(AppFacade.getMainMenu());
    }

    static void showError() {
        activate(new Alert("Error", "The menu could not be shown", null, AlertType.ERROR));
    }

    /**
     * Nearest-neighbour copy of img at w by h.
     */
    static Image scaleImage(Image img, int w, int h) {
        int sw = img.getWidth();
        int sh = img.getHeight();
        int[] src = new int[sw * sh];
        int[] dst = new int[w * h];
        img.getRGB(src, 0, sw, 0, 0, sw, sh);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The source row is y * sh / h and the column is x * sw / w, both rounded down.
                // Scaling a 2 by 1 image to 4 by 3 maps columns 0 and 1 to source 0, columns 2 and
                // 3 to source 1, and every row to row 0.
                dst[y * w + x] = src[y * sh / h * sw + x * sw / w];
            }
        }
        return Image.createRGBImage(dst, w, h, true);
    }

    /**
     * GETs a path of the Ad-Server.
     */
    static byte[] get(String path) throws IOException {
        HttpConnection c = (HttpConnection) Connector
                .open(AppFacade.midlet.getAppProperty("Ad-Server") + path);
        try {
            if (c.getResponseCode() != HttpConnection.HTTP_OK) {
                // A status other than 200 becomes an IOException, so callers meet one kind of
                // failure. The finally block closes the connection on every path.
                throw new IOException("HTTP " + c.getResponseCode() + " for " + path);
            }
            InputStream in = c.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // The loop ends when read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            c.close();
        }
    }
}
