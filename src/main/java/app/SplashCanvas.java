/*
 * Shows a timed full-screen splash sequence on a 640 by 360 canvas, then passes control to the
 * registration check. While the canvas is shown, a Timer schedules SplashTimerTask every second.
 * Each paint advances a frame counter that chooses what is drawn, and hiding the canvas cancels
 * the timer.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.AppFacade;

public final class SplashCanvas extends Canvas {

	private StartMidlet midlet;
	private Font smallFont;
	Font largeFont;
	private int frame = 0;
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	private Timer timer;

	public SplashCanvas(StartMidlet midlet) {
		setFullScreenMode(true);
		this.midlet = midlet;
		smallFont = Font
				.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		largeFont = Font
				.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);

		screenWidth = 640;
		screenHeight = 360;

	}

	/**
	 * stops the timer
	 */

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	protected final void showNotify() {
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new SplashTimerTask(this), 0L, 1000L);
		}
	}

	protected final void hideNotify() {
		stopTimer();
	}

	protected final void paint(Graphics graphics) {

		graphics.setFont(smallFont);

		// Paints 0 and 1 draw the logo on black with a centred line of text, and paints 2 to 5
		// draw the splash image; from the seventh paint on, it calls checkRegistration and stops
		// the timer.
		if (frame < 2) {
			graphics.setColor(0x000000);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			graphics.drawImage(midlet.images.logoImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			graphics.setColor(255, 255, 255);
			// For text 200 pixels wide, x is 320 - 100 = 220, and the top sits at 310 minus half
			// the font height.
			graphics.drawString("www.gamestudio.example", screenWidth / 2
					- smallFont.stringWidth("www.gamestudio.example") / 2,
					screenHeight - 50 - smallFont.getHeight() / 2, 0);
		}

		else if (frame >= 2 && frame < 6) {
			graphics.drawImage(midlet.images.splashImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		}

		else {
			AppFacade.checkRegistration();
			stopTimer();
		}
		frame++;

	}

}
