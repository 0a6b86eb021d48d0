/*
 * Builds the breathing-light payload: the parent header plus two bytes taken from the held
 * ZiMiLightEffect at call time.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZiMiLightEffect;

/**
 * Breathing light (custom op 64): the header, then scene and effect.
 */
public class ZiMiAlarmSetLightEffectParam extends VendorCommonParam {

    /**
     * Held by reference, so a null light effect makes getParamData throw NullPointerException.
     */
    private final ZiMiLightEffect lightEffect;

    public ZiMiAlarmSetLightEffectParam(ZiMiLightEffect lightEffect) {
        super(64);
        this.lightEffect = lightEffect;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        // Scene comes before effect, and each is cut to one byte with no check against the listed
        // values.
        byte[] body = new byte[]{
                (byte) lightEffect.getLightSence(), (byte) lightEffect.getLightEffect()};
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
