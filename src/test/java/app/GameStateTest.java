/*
 * Drives GameState through the emulator and by calling GameTickTask.run directly. The sound
 * manager's private player arrays are read by reflection so tests can see which beat and hit
 * players exist, and the facade core's frame counter is read the same way. The @BeforeClass method
 * boots the emulator and runs the facade's registration check once for all tests.
 */
package app;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.AppFacade;

/** In name order: drumPad leaves the game hidden, so gameTickRules runs only its own ticks. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameStateTest {

    private static StartMidlet midlet;
    private static GameState game;
    private static Player[] beats;
    private static Player[] hits;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Emulator.start();
        game = midlet.engine;
        AppFacade.checkRegistration();
        beats = (Player[]) field(midlet.sounds, "beatPlayers");
        hits = (Player[]) field(midlet.sounds, "bouncePlayers");
    }

    private static Object field(Object o, String name) throws Exception {
        // For a Class argument, f.get(o) reads a static field and ignores o. Otherwise only the
        // object's own class is searched, so inherited fields are not found.
        Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static int frame() throws Exception {
        // core is a static field of AppFacade, and frame is a private int of the GameCore it
        // holds.
        return (Integer) field(field(AppFacade.class, "core"), "frame");
    }

    private static void tick(GameTickTask tick, int times) {
        for (int i = 0; i < times; i++) {
            tick.run();
        }
    }

    @Test
    public void drumPad() throws Exception {
        // setDisplay shows the ad countdown first, the first key skips it, and the game then shows
        // its title screen.
        AppFacade.setDisplay(game);
        Emulator.key(Canvas.KEY_NUM5);
        Emulator.waitFor(() -> Emulator.current() == game);
        boolean blink = game.blink;
        // A change in blink shows the tick timer is running while the game is shown.
        Emulator.waitFor(() -> game.blink != blink);
        Emulator.key(Canvas.KEY_NUM5);
        Emulator.waitFor(() -> game.currentScreen == game.screens[0]);

        // A small tickInterval lets the tick task play the beat within a few ticks.
        game.tickInterval = 3;
        Emulator.waitFor(() -> beats[0] != null);
        Emulator.key(game.getKeyCode(Canvas.UP));
        // UP from beat 0 wraps to beat 4, shown as Beat 5. The popup then clears after about a
        // second of ticks, and the new beat's player appears.
        Emulator.waitFor(() -> "Beat 5".equals(game.popupText));
        Emulator.waitFor(() -> beats[4] != null && game.popupText == "Null");

        Emulator.key(Canvas.KEY_POUND);
        Emulator.waitFor(() -> game.currentScreen == game.screens[1]);
        Emulator.key(Canvas.KEY_STAR);
        Emulator.waitFor(() -> Emulator.current() instanceof List);
    }

    @Test
    public void gameTickRules() throws Exception {
        Thread.sleep(300); // lets the hidden game's hideNotify end the animation first
        GameTickTask tick = new GameTickTask(game);
        game.currentScreen = game.screens[2];
        boolean blink = game.blink;
        // While busy, ten ticks leave blink unchanged; once busy is cleared, ten ticks leave it
        // flipped.
        game.busy = true;
        tick(tick, 10);
        assertEquals(blink, game.blink);
        game.busy = false;
        tick(tick, 10);
        assertEquals(!blink, game.blink);

        AppFacade.handleStart();
        int frame = frame();
        // After handleStart, nine ticks leave the banner frame unchanged and the tenth advances it
        // by one.
        tick(tick, 9);
        assertEquals(frame, frame());
        tick(tick, 1);
        assertEquals(frame + 1, frame());
        AppFacade.handleEnd();

        // While the facade is not running, twenty ticks leave blink as it was.
        AppFacade.setRunning(false);
        tick(tick, 20);
        assertEquals(blink, game.blink);
        AppFacade.setRunning(true);

        game.currentScreen = game.screens[0];
        game.tickInterval = 100;
        game.tickCount = 0;
        // These three ticks are each blocked by one condition: a held key, pause, or a showing
        // popup. tickCount stays 0, but the popup tick still raises popupTimer to 1.
        game.holdTime = 1;
        tick(tick, 1);
        game.holdTime = 0;
        game.paused = true;
        tick(tick, 1);
        game.paused = false;
        game.popupText = "Beat 2";
        game.popupTimer = 0;
        tick(tick, 1);
        assertEquals(1, game.popupTimer);
        assertEquals(0, game.tickCount);
        game.popupText = "Null";
        game.tickInterval = 1;
        // With the beat's player released and an interval of 1, one tick plays the beat again.
        midlet.sounds.releaseBeat(game.beat);
        tick(tick, 1);
        assertNotNull(beats[game.beat]);
    }

    @Test
    public void sounds() throws Exception {
        game.currentScreen = game.screens[1];
        midlet.display.setCurrent(game);
        Emulator.waitFor(() -> Emulator.current() == game);
        for (int i = 0; i < 5; i++) {
            Emulator.key(Canvas.KEY_NUM1 + i);
            int slot = i;
            Emulator.waitFor(() -> hits[slot] != null);
        }
        // Pressing key 1 again reuses the same hit player instead of creating another.
        Player first = hits[0];
        Emulator.key(Canvas.KEY_NUM1);
        Thread.sleep(200);
        assertSame(first, hits[0]);

        // Starting the beat releases the hit players, and a later hit releases the beat's player,
        // as the null checks show.
        game.advance();
        assertNotNull(beats[game.beat]);
        assertNull(hits[0]);
        Emulator.key(Canvas.KEY_NUM2);
        Emulator.waitFor(() -> hits[1] != null);
        assertNull(beats[game.beat]);
        // Slot 7 lies outside the five hit slots, and the test passes only if this call returns
        // without throwing.
        midlet.sounds.playBounce(7, 0);
    }
}
