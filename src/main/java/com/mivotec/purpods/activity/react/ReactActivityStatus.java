package com.mivotec.purpods.activity.react;

/**
 * Whether the React Native screen is showing. RNCommon drops microphone readings while it is
 * STOP.
 */
public enum ReactActivityStatus {
    /** Started and showing; the initial state. */
    CONCRETE,
    /** Stopped, no longer visible. */
    STOP
}
