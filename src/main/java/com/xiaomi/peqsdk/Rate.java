package com.xiaomi.peqsdk;

/**
 * Sample rates the equalizer makes coefficients for; the value is the rate in Hz.
 */
public enum Rate {
    R441(44100),
    R48(48000);

    private final int value;

    Rate(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
