/*
 * Callback interface that passes a single int connection state code to a listener.
 */
package com.mivotec.purpods.server;

public interface OnConnectionStateChangedListener {
    void onStateChange(int connectState);
}
