/*
 * Placement and link states that HeadsetStateUtils records for each earbud.
 */
package com.mivotec.purpods.utils.blue;

/**
 * 耳机状态
 */

public enum EarState {
    IN_BOX,
    IN_EAR,
     WITHOUT,
    OFF,
    OFFLINE,
    INLINE
}
