package unnamed;

/**
 * Switches of the ad layer: disabled turns it off, networkMode 0 always requests ads.
 */
final class GameConfig {

    static boolean disabled = false;
    static int networkMode = 0;
}
