package unnamed;

/**
 * Colours of the ad layer, set through the facade, and the main menu's selected item.
 */
final class Theme {

    static int primaryColor;
    static int secondaryColor;
    static int accentColor;
    static int selectedIndex;
}
