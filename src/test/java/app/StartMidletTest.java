package app;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartMidletTest {

    @Test
    public void splashThenRegistrationCheck() throws Exception {
        Emulator.start();
        long start = System.currentTimeMillis();
        assertTrue(Emulator.current() instanceof SplashCanvas);
        Emulator.waitFor(() -> !(Emulator.current() instanceof SplashCanvas));
        // Two seconds of logo, four of splash.
        assertTrue(System.currentTimeMillis() - start > 5000);
        assertTrue(Emulator.printed().contains("Not Registered"));
    }
}
