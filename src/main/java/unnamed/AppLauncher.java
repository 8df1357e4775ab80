package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Registers an IMEI with the server; run on its own thread.
 */
final class AppLauncher implements Runnable {

    private String imei;

    AppLauncher(String imei) {
        this.imei = imei;
    }

    public final void run() {
        try {
            GameCore.get("register?imei=" + imei);
            // The record store marks the phone as registered from now on.
            RecordStore.openRecordStore("registration", true).closeRecordStore();
            System.out.println("Registered IMEI " + imei);
        } catch (Exception e) {
            System.out.println("Registration failed: " + e);
        }
    }
}
