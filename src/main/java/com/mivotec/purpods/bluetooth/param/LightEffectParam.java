/*
 * Pairs a light scene with a light effect and packs them into a two-byte array through getRawData,
 * while getParamData stays inherited from BaseParam.
 */
package com.mivotec.purpods.bluetooth.param;

public class LightEffectParam extends BaseParam
{
    private int lightSence;
    private int lightEffect;

    public int getLightEffect()
    {
        return lightEffect;
    }

    public int getLightSence()
    {
        return lightSence;
    }

    /**
     * Byte 0 is the scene and byte 1 the effect, each cut to its low eight bits; e.g. a scene of
     * 300 becomes (byte) 300 = 44.
     */
    public byte[] getRawData()
    {
        byte[] byteArray = new byte[2];
        byte data1[] = {(byte) getLightSence()};
        System.arraycopy(data1, 0, byteArray, 0, 1);
        byte data2[] = {(byte) getLightEffect()};
        System.arraycopy(data2, 0, byteArray, 1, 1);
        return byteArray;
    }

    public void setLightEffect(int lightEffect)
    {
        this.lightEffect = lightEffect;
    }

    public void setLightSence(int lightSence)
    {
        this.lightSence = lightSence;
    }

    @Override public String toString()
    {
        return "LightEffectParam{" +
            "lightSence='" + lightSence + '\'' +
            ", lightEffect='" + lightEffect + '\'' +
            '}';
    }
}
