/*
 * A countdown canvas. setContent stores the screen to show next and resets the count to 3. start's
 * thread lowers the count once a second, repaints until it reaches 0, then activates the content.
 * The thread loops forever, and each call to start adds another loop that also lowers the count.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * The ad shown for three seconds before its content; a key skips it.
 */
final class AdScreen extends Canvas implements Runnable {

    Displayable content;
    int count;

    AdScreen() {
        setFullScreenMode(true);
    }

    final void setContent(Displayable d) {
        content = d;
        count = 3;
    }

    final void start() {
        new Thread(this).start();
    }

    public final void run() {
        while (true) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            // Nothing counts while another screen is current or content is null, so the count
            // resumes where it stopped.
            if (isShown() && content != null) {
                count--;
                if (count <= 0) {
                    GameCore.activate(content);
                } else {
                    repaint();
                }
            }
        }
    }

    protected final void keyPressed(int key) {
        if (content != null) {
            GameCore.activate(content);
        }
    }

    protected final void paint(Graphics g) {
        g.setColor(Theme.primaryColor);
        g.fillRect(0, 0, getWidth(), getHeight());
        AppFacade.renderFrame(g);
        g.setColor(Theme.accentColor);
        g.drawString(String.valueOf(count), getWidth() / 2, getHeight() / 2,
                Graphics.BASELINE | Graphics.HCENTER);
        AppFacade.renderOverlay(g);
    }
}
