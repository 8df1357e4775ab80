/*
 * Test harness for the MIDlet. start copies System.out into a buffer so tests can read what was
 * printed, boots the headless emulator with in-memory record stores and the project manifest as
 * properties, then waits until the MIDlet has a display with a current screen. serve copies the
 * stub server files into a temporary directory and starts Python's http.server on port 8765,
 * waiting until the port accepts connections; stopServer ends that process. waitFor checks a
 * condition every 20 ms for up to 8 seconds and fails the test on timeout.
 */
package app;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs the MIDlet in the emulator in this JVM, and the server stand-in beside it. */
public final class Emulator {

    private static StartMidlet midlet;
    private static ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private static Process server;

    public static StartMidlet start() throws Exception {
        final PrintStream console = System.out;
        // Each byte goes to both the buffer and the real console, and autoflush flushes on every
        // println.
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                printed.write(b);
                console.write(b);
            }
        }, true));
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
                "--propertiesjad", "src/main/jad/MANIFEST.MF", "app.StartMidlet" });
        midlet = (StartMidlet) MIDletBridge.getCurrentMIDlet();
        waitFor(() -> midlet.display != null && current() != null);
        return midlet;
    }

    /** What was printed since the last call. */
    public static String printed() {
        String s = printed.toString();
        // Resetting empties the buffer, so the next call returns only newer output.
        printed.reset();
        return s;
    }

    public static Displayable current() {
        return midlet.display.getCurrent();
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    public static void key(int code) {
        display().keyPressed(code);
        // Press and release are sent back to back, so GameState's holdTime falls back to 0 at
        // once.
        display().keyReleased(code);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        // The condition is checked before any sleep, so one that already holds returns at once.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    public static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masking off alpha lets colours compare as 0xRRGGBB.
        return rgb[0] & 0xFFFFFF;
    }

    /** Serves a copy of stubs/server, which a test may change, at Ad-Server. */
    public static File serve() throws Exception {
        File dir = Files.createTempDirectory("server").toFile();
        for (File f : new File("stubs/server").listFiles()) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        }
        server = new ProcessBuilder("python3", "-m", "http.server", "8765", "--bind",
                "127.0.0.1", "--directory", dir.getPath()).start();
        waitFor(() -> {
            try {
                new Socket("127.0.0.1", 8765).close();
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        return dir;
    }

    public static void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
    }
}
