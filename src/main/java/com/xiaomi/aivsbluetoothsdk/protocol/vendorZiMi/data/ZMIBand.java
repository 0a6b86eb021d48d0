/*
 * Holds one band as two public integer fields, frequency and gain.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data;

public class ZMIBand {
  public int freq;
  public int gain;
}
