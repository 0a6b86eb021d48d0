/*
 * Two gender values, used under their Chinese-character constant names.
 */
package com.mivotec.purpods.widget;

/**
 * 性别
 */

public enum Gender {
    男,
    女
}
