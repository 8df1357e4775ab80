/*
 * Drives the game from a Timer by updating counters on the shared GameState and calling its
 * refresh, advance and repaint. The state's busy flag makes a run that starts while another is
 * still working return at once. Refresh and blinking run only while AppFacade reports enabled, and
 * game stepping runs only when not paused with the first screen current.
 */
package app;

import java.util.TimerTask;

import unnamed.AppFacade;

final class GameTickTask extends TimerTask {

    private GameState engine;
    private int frameCounter;
    private int blinkCounter;

    public GameTickTask(GameState engine) {
        this.frameCounter = 0;
        this.blinkCounter = 0;
        this.engine = engine;
    }

    public final void run() {
        if (this.engine.busy) {
            /* Game busy */
            return;
        }

        this.engine.busy = true;

        if (AppFacade.isEnabled()) {
            this.frameCounter++;
            if (this.frameCounter >= 10) {
                this.frameCounter = 0;
                this.engine.refresh();
            }

            if (this.engine.currentScreen == this.engine.screens[2]) {
                this.blinkCounter++;

                // Blink flips on every tenth tick of the third screen, so one on-off cycle spans
                // twenty ticks.
                if (this.blinkCounter >= 10) {
                    this.blinkCounter = 0;

                    if (this.engine.blink) {
                        this.engine.blink = false;
                    } else {
                        this.engine.blink = true;
                    }
                }
            }
        }

        if (!this.engine.paused) {
            if (this.engine.currentScreen == this.engine.screens[0]) {
                if (this.engine.popupText == "Null" || this.engine.popupTimer < 0) {
                    if (this.engine.holdTime <= 0) {
                        this.engine.tickCount++;
                        // With tickInterval 3, advance runs on every third tick, and a holdTime
                        // above zero stops the count.
                        if (this.engine.tickCount >= this.engine.tickInterval) {
                            this.engine.tickCount = 0;
                            this.engine.advance();
                        }
                    }
                } else {
                    this.engine.popupTimer++;
                }

                this.engine.repaint();
            }
        }

        this.engine.busy = false;
    }
}
