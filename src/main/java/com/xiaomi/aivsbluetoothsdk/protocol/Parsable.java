package com.xiaomi.aivsbluetoothsdk.protocol;

/**
 * A value with a fixed byte form inside a param or response.
 */
public interface Parsable {

    /** Number of bytes of the byte form. */
    int getParseLength();

    byte[] getRawData();

    void parseData(byte[] data);
}
