package app;

import java.util.TimerTask;

/**
 * Repaints the splash; its paint counts the frames.
 */
final class SplashTimerTask extends TimerTask {

	private SplashCanvas canvas;

	SplashTimerTask(SplashCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		canvas.repaint();
	}
}
