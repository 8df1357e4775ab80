/*
 * Loads the logo and splash images from the JAR. If loading fails, the error is printed, and that
 * image and any image after it stay null.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The splash art.
 */
final class Images {

    Image logoImage;
    Image splashImage;

    Images() {
        try {
            logoImage = Image.createImage("/logo.png");
            splashImage = Image.createImage("/splash.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
