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
        // Six paints a second apart; the first comes with the showing.
        assertTrue(System.currentTimeMillis() - start > 4000);
        assertTrue(Emulator.printed().contains("Not Registered"));
    }
}
