package unnamed;

/**
 * The phone's identity, as far as the phone shows it.
 */
final class Registration {

    /**
     * @return the IMEI, or null on a phone that hides it
     */
    String getImei() {
        return System.getProperty("com.nokia.mid.imei");
    }
}
