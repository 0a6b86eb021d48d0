/*
 * Mutable pair that ZiMiAlarmSetLightEffectParam sends as two bytes, scene first. Values other
 * than those listed are passed on unchecked, cut to one byte.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data;

/**
 * Breathing light: scene (0 one colour, 1 rainbow) and effect (0 breathing, 1 steady).
 */
public class ZiMiLightEffect {

    private int lightSence;
    private int lightEffect;

    public int getLightSence() {
        return lightSence;
    }

    public void setLightSence(int lightSence) {
        this.lightSence = lightSence;
    }

    public int getLightEffect() {
        return lightEffect;
    }

    public void setLightEffect(int lightEffect) {
        this.lightEffect = lightEffect;
    }
}
