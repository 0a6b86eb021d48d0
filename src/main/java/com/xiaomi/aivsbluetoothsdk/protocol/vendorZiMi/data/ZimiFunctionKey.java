/*
 * Represents a function key of four integer fields (type, operation, definition, extend) that can
 * cross Android processes as a Parcelable and be exchanged as a four-byte record through Parsable.
 * The Parcel form and the byte form both use that same field order.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.aivsbluetoothsdk.protocol.Parsable;

public class ZimiFunctionKey implements Parcelable, Parsable {
  /**
   * Lets Android rebuild instances from a Parcel by calling the protected Parcel constructor.
   */
  public static final Parcelable.Creator<ZimiFunctionKey> CREATOR = new Parcelable.Creator<ZimiFunctionKey>() {
    public ZimiFunctionKey createFromParcel(Parcel parcel) {
      return new ZimiFunctionKey(parcel);
    }
    
    public ZimiFunctionKey[] newArray(int size) {
      return new ZimiFunctionKey[size];
    }
  };
  
  /**
   * Length in bytes of the raw key record.
   */
  private static final int FUNCTION_KEY_LEN = 4;
  
  private int mKeyDefinition;
  
  private int mKeyExtend;
  
  private int mKeyOperation;
  
  private int mKeyType;
  
  public ZimiFunctionKey() {}
  
  public ZimiFunctionKey(int keyType, int keyOperation, int keyDefinition, int keyExtend) {
    this.mKeyType = keyType;
    this.mKeyOperation = keyOperation;
    this.mKeyDefinition = keyDefinition;
    this.mKeyExtend = keyExtend;
  }
  
  /**
   * Reads the fields in exactly the order writeToParcel writes them; changing the order on either
   * side would swap values between fields.
   */
  protected ZimiFunctionKey(Parcel parcel) {
    this.mKeyType = parcel.readInt();
    this.mKeyOperation = parcel.readInt();
    this.mKeyDefinition = parcel.readInt();
    this.mKeyExtend = parcel.readInt();
  }
  
  public int describeContents() {
    return 0;
  }
  
  public int getKeyDefinition() {
    return this.mKeyDefinition;
  }
  
  public int getKeyExtend() {
    return this.mKeyExtend;
  }
  
  public int getKeyOperation() {
    return this.mKeyOperation;
  }
  
  public int getKeyType() {
    return this.mKeyType;
  }
  
  /**
   * Reports the four bytes that parseData consumes.
   */
  public int getParseLength() {
    return 4;
  }
  
  /**
   * Each field is cast to byte, keeping only its low 8 bits; for example a key type of 0x101 is
   * sent as 0x01. The copy into rawData yields a second array with the same four bytes.
   */
  public byte[] getRawData() {
    byte[] keyBytes = new byte[4];
    byte[] rawData = new byte[4];
    keyBytes[0] = (byte)getKeyType();
    keyBytes[1] = (byte)getKeyOperation();
    keyBytes[2] = (byte)getKeyDefinition();
    keyBytes[3] = (byte)getKeyExtend();
    System.arraycopy(keyBytes, 0, rawData, 0, 4);
    return rawData;
  }
  
  /**
   * Null input or input shorter than four bytes is ignored and leaves every field unchanged; bytes
   * past the fourth are not read. Bytes are sign-extended into the int fields, so a byte 0xFF is
   * stored as -1, not 255.
   */
  public void parseData(byte[] data) {
    if (data != null && data.length >= 4) {
      setKeyType(data[0]);
      setKeyOperation(data[1]);
      setKeyDefinition(data[2]);
      setKeyExtend(data[3]);
    } 
  }
  
  public void setKeyDefinition(int keyDefinition) {
    this.mKeyDefinition = keyDefinition;
  }
  
  public void setKeyExtend(int keyExtend) {
    this.mKeyExtend = keyExtend;
  }
  
  public void setKeyOperation(int keyOperation) {
    this.mKeyOperation = keyOperation;
  }
  
  public void setKeyType(int keyType) {
    this.mKeyType = keyType;
  }
  
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("ZimiFunctionKey{mKeyType=");
    stringBuilder.append(this.mKeyType);
    stringBuilder.append(", mKeyOperation=");
    stringBuilder.append(this.mKeyOperation);
    stringBuilder.append(", mKeyDefinition=");
    stringBuilder.append(this.mKeyDefinition);
    stringBuilder.append(", mKeyExtend=");
    stringBuilder.append(this.mKeyExtend);
    stringBuilder.append('}');
    return stringBuilder.toString();
  }
  
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(this.mKeyType);
    parcel.writeInt(this.mKeyOperation);
    parcel.writeInt(this.mKeyDefinition);
    parcel.writeInt(this.mKeyExtend);
  }
}
