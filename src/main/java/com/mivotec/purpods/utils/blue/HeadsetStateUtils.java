/*
 * Keeps the current placement and link state of the left and right earbuds in static fields, so
 * every caller reads the same values, including NotifyLostUtils when it checks for WITHOUT.
 * setState decodes a status string into IN_BOX, IN_EAR or WITHOUT for each side, and
 * setBatteryValue sets the link state to OFF or INLINE. Until one of them runs, the defaults are
 * IN_BOX and INLINE.
 */
package com.mivotec.purpods.utils.blue;

import android.util.Log;

public class HeadsetStateUtils {
    private final String TAG = HeadsetStateUtils.class.getName();
    public static Enum leftHeadset = EarState.IN_BOX;
    public static Enum rightHeadset = EarState.IN_BOX;
    public static Enum leftLine = EarState.INLINE;
    public static Enum rightLine = EarState.INLINE;
    public static HeadsetStateUtils headsetStateUtils = new HeadsetStateUtils();

    private HeadsetStateUtils() {
    }

    public static HeadsetStateUtils getInstance() {
        return headsetStateUtils;
    }


    public void setLeftHeadset(EarState end) {
        leftHeadset = end;
    }


    public void setRightHeadset(EarState end) {
        rightHeadset = end;
    }


    public void setLeftLine(EarState end) {
        leftLine = end;
    }


    public void setRightLine(EarState end) {
        rightLine = end;
    }

    /**
     * A reading of -1 on a side marks that earbud OFF; any other number, zero included, marks it
     * INLINE.
     */
    public void setBatteryValue(int leftValue, int rightValue) {
        if (leftValue == -1) {
            setLeftLine(EarState.OFF);
        } else {
            setLeftLine(EarState.INLINE);
        }
        if (rightValue == -1) {
            setRightLine(EarState.OFF);
        } else {
            setRightLine(EarState.INLINE);
        }

    }

    private String state = "";

    /**
     * 00
     * 01
     * <p>
     * 11
     * <p>
     * 010
     * 110
     * <p>
     * 1001
     * 1101
     * 1100
     * 1110
     */
    public void setState(String state) {
        // A null string changes nothing; an empty one is stored but leaves both earbud states as
        // they were, as do strings over four characters.
        if (state == null) return;
        this.state = state;
        char[] chars = state.toCharArray();
        if (chars == null || chars.length == 0) return;
        // One character: 0 means both earbuds are out, 1 means only the right is in the box; any
        // other character changes nothing.
        if (chars.length == 1) {
            if (chars[0] == '0') {//盒盖打开，左右耳机全无
                leftHeadset = EarState.WITHOUT;
                rightHeadset = EarState.WITHOUT;
            } else if (chars[0] == '1') {
                leftHeadset = EarState.WITHOUT;
                rightHeadset = EarState.IN_BOX;
            }
        } else if (chars.length == 2) {
            // Two characters: the left is in the box and only the second character decides the
            // right, so 01 gives IN_BOX and 00 gives WITHOUT.
            leftHeadset = EarState.IN_BOX;


            if (chars[1] == '1') {
                rightHeadset = EarState.IN_BOX;
            }else if (chars[1] == '0'){
                rightHeadset= EarState.WITHOUT;
            }
        } else if (chars.length == 3) {
            // Three characters: the right is in the ear and the second character decides the left,
            // so 110 leaves the left IN_BOX.
            rightHeadset=EarState.IN_EAR;

            if (chars[1] == '1') {
                leftHeadset = EarState.IN_BOX;
            }else if (chars[1] == '0'){
                leftHeadset = EarState.WITHOUT;
            }
        } else if (chars.length == 4) {
            // Four characters: the left is in the ear; a second character of 1 puts the right in
            // the ear too, otherwise the fourth decides, so 1001 gives IN_BOX and 1000 gives
            // WITHOUT.
            leftHeadset = EarState.IN_EAR;
            if (chars[1] == '1') {
                rightHeadset = EarState.IN_EAR;
            } else {
                if (chars[3] == '1') {
                    rightHeadset = EarState.IN_BOX;
                } else {
                    rightHeadset = EarState.WITHOUT;
                }
            }
        }
        Log.e(TAG, "ear status:setState leftHeadset:"+leftHeadset+" rightHeadset:"+rightHeadset);
    }

    public String getState() {
        return state;
    }
}
