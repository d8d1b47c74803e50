/*
 * Holds one fixed delay of 1200 milliseconds, exposed through a static getter.
 */
package bravira.smoothcreation.com.bravira.activity;

public final class TimeConstants {
    private static final long delayMillis = 1200L;

    public static final long getDelayMillis() {
        return delayMillis;
    }
}
