/*
 * Builds and keeps a format strategy for the given file when constructed.
 */
package com.mivotec.purpods.logger;

public class ZMIDiskLogAdapter {
    private final ZMIFormatStrateg formatStrategy;

    public ZMIDiskLogAdapter(String file) {
        formatStrategy = ZMIFormatStrateg.newBuilder(file).build();
    }
}
