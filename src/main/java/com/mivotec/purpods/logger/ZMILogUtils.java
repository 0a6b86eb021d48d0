package com.mivotec.purpods.logger;

/**
 * Small checks shared by the logger classes.
 */
final class ZMILogUtils {

    private ZMILogUtils() {
    }

    /**
     * Returns obj, or throws NullPointerException when it is null.
     */
    static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}
