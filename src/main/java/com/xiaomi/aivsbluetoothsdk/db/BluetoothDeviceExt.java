/*
 * Holds one headset's BluetoothDevice plus the scan and link values the SDK collects, and copies
 * it through a Parcel. The constructor files the device under its BLE or EDR side from the system
 * device type, and the getters for name and type fall back between the wrapped device and values
 * set from a scan. writeToParcel and the private Parcel constructor must handle the same fields in
 * the same order. Equality and hashing both come from key(), so they stay consistent.
 */
package com.xiaomi.aivsbluetoothsdk.db;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response.GetTargetInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * A headset as the SDK sees it: its classic (EDR) and BLE sides, the IDs and state the engine
 * learns while connecting, and the app's choices for the link (channel type 0 BLE, 1 SPP).
 * Two objects are equal when their EDR (else BLE) addresses are. It travels in intents (the scan
 * screen hands it to the bind screen); the target info response stays behind.
 */
@SuppressLint("MissingPermission")
public class BluetoothDeviceExt implements Parcelable {

    private final BluetoothDevice device;
    private BluetoothDevice edrDevice;
    private BluetoothDevice bleDevice;
    private String bleAddress;
    private String bleName;
    private int rssi;
    /**
     * -1 means no scan has set a type, so getType asks the wrapped device instead.
     */
    private int type = -1;
    private int vendorID;
    private int productID;
    /**
     * -1 means unset; BluetoothEngine.connect fills it from its configured channel when it is
     * still negative, and isUseBleType is false until then.
     */
    private int channelType = -1;
    private boolean directlyConnectSpp;
    private boolean useMmaService;
    private boolean fastPair;
    private boolean connectWithPair;
    private boolean edrConnectedByOtherDevice;
    private int colorType;
    private int bondReason;
    private int failedReason;
    /**
     * May stay null; writeToParcel then writes only a 0 marker, and the copy gets a null map.
     */
    private Map<String, Object> map;
    private GetTargetInfoResponse targetInfoResponse;

    /**
     * A BLE-only device becomes the BLE side, any other the EDR side.
     */
    public BluetoothDeviceExt(BluetoothDevice device) {
        this.device = device;
        // A dual-mode device (type 3) takes the else branch, so it becomes the EDR side and
        // bleAddress stays null until setBleAddress is called. A null device also lands there,
        // leaving every side null.
        if (device != null && device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
            bleDevice = device;
            bleAddress = device.getAddress();
        } else {
            edrDevice = device;
        }
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getAddress() {
        // This is the wrapped device's address, which is the BLE address for a BLE-only device,
        // not necessarily getEdrAddress().
        return device == null ? null : device.getAddress();
    }

    /**
     * The system's name of the device, else the name from its advertisement.
     */
    public String getName() {
        String name = device == null ? null : device.getName();
        // When the system has no name for the device, the name taken from the advertisement via
        // setBleName is used, and that may be null too.
        return name != null ? name : bleName;
    }

    /**
     * BluetoothDevice.DEVICE_TYPE_* (3 is dual); set from a scan, else the system's value.
     */
    public int getType() {
        // Example: while type is -1, a dual device reports 3 from the system; after setType(2)
        // this returns 2 whatever the system says. With no device and no scan type, it returns -1.
        if (type == -1 && device != null) {
            return device.getType();
        }
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BluetoothDevice getEdrDevice() {
        return edrDevice;
    }

    public String getEdrAddress() {
        return edrDevice == null ? null : edrDevice.getAddress();
    }

    public BluetoothDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BluetoothDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public String getBleAddress() {
        return bleAddress;
    }

    public void setBleAddress(String bleAddress) {
        this.bleAddress = bleAddress;
    }

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getBondState() {
        // A BLE-only object has no EDR side, so it always reports BOND_NONE here, even if the
        // system has bonded the BLE device.
        return edrDevice == null ? BluetoothDevice.BOND_NONE : edrDevice.getBondState();
    }

    public int getBondReason() {
        return bondReason;
    }

    public void setBondReason(int bondReason) {
        this.bondReason = bondReason;
    }

    public int getVendorID() {
        return vendorID;
    }

    public void setVendorID(int vendorID) {
        this.vendorID = vendorID;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    /**
     * True when the link runs over BLE (channel type 0).
     */
    public boolean isUseBleType() {
        return channelType == 0;
    }

    public boolean isDirectlyConnectSpp() {
        return directlyConnectSpp;
    }

    public void setIsDirectlyConnectSpp(boolean directlyConnectSpp) {
        this.directlyConnectSpp = directlyConnectSpp;
    }

    public boolean isUseMmaService() {
        return useMmaService;
    }

    public void setUseMmaService(boolean useMmaService) {
        this.useMmaService = useMmaService;
    }

    public boolean isFastPair() {
        return fastPair;
    }

    public void setFastPair(boolean fastPair) {
        this.fastPair = fastPair;
    }

    public boolean isConnectWithPair() {
        return connectWithPair;
    }

    public void setConnectWithPair(boolean connectWithPair) {
        this.connectWithPair = connectWithPair;
    }

    public boolean isEdrConnectedByOtherDevice() {
        return edrConnectedByOtherDevice;
    }

    public void setEdrConnectedByOtherDevice(boolean edrConnectedByOtherDevice) {
        this.edrConnectedByOtherDevice = edrConnectedByOtherDevice;
    }

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public int getFailedReason() {
        return failedReason;
    }

    public void setFailedReason(int failedReason) {
        this.failedReason = failedReason;
    }

    /**
     * The app's own keys for this device (for example "ConnectID").
     */
    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }

    public GetTargetInfoResponse getTargetInfoResponse() {
        return targetInfoResponse;
    }

    public void setTargetInfoResponse(GetTargetInfoResponse targetInfoResponse) {
        this.targetInfoResponse = targetInfoResponse;
    }

    private BluetoothDeviceExt(Parcel in) {
        // Each read must match the write at the same position in writeToParcel. Reading in another
        // order would assign values to the wrong fields.
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        edrDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        bleDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        bleAddress = in.readString();
        bleName = in.readString();
        rssi = in.readInt();
        type = in.readInt();
        vendorID = in.readInt();
        productID = in.readInt();
        channelType = in.readInt();
        // The length 5 must equal the length of the flag array written in writeToParcel, so adding
        // a flag means growing both arrays and both assignment lists together.
        boolean[] flags = new boolean[5];
        in.readBooleanArray(flags);
        directlyConnectSpp = flags[0];
        useMmaService = flags[1];
        fastPair = flags[2];
        connectWithPair = flags[3];
        edrConnectedByOtherDevice = flags[4];
        colorType = in.readInt();
        bondReason = in.readInt();
        failedReason = in.readInt();
        // The 1 or 0 marker says whether a map follows, so a null map comes back as null rather
        // than as an empty map.
        if (in.readInt() == 1) {
            map = new HashMap<>();
            in.readMap(map, getClass().getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three device slots may be null, so a BLE-only object keeps edrDevice null after the
        // round trip and its key falls back to bleAddress.
        dest.writeParcelable(device, flags);
        dest.writeParcelable(edrDevice, flags);
        dest.writeParcelable(bleDevice, flags);
        dest.writeString(bleAddress);
        dest.writeString(bleName);
        dest.writeInt(rssi);
        dest.writeInt(type);
        dest.writeInt(vendorID);
        dest.writeInt(productID);
        dest.writeInt(channelType);
        dest.writeBooleanArray(new boolean[]{directlyConnectSpp, useMmaService, fastPair,
                connectWithPair, edrConnectedByOtherDevice});
        dest.writeInt(colorType);
        dest.writeInt(bondReason);
        dest.writeInt(failedReason);
        // the map holds plain values (e.g. ConnectID)
        dest.writeInt(map == null ? 0 : 1);
        // The map is written only after a marker of 1, matching the check in the Parcel
        // constructor.
        if (map != null) {
            dest.writeMap(map);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BluetoothDeviceExt> CREATOR = new Creator<BluetoothDeviceExt>() {
        @Override
        public BluetoothDeviceExt createFromParcel(Parcel in) {
            return new BluetoothDeviceExt(in);
        }

        @Override
        public BluetoothDeviceExt[] newArray(int size) {
            return new BluetoothDeviceExt[size];
        }
    };

    private String key() {
        String edr = getEdrAddress();
        // For a dual device built from its EDR side, the EDR address wins even after
        // setBleAddress. A BLE-only object uses the bleAddress copied in the constructor.
        return edr != null ? edr : bleAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BluetoothDeviceExt)) {
            return false;
        }
        String k = key();
        // An object with no key equals only itself, so two distinct objects that both lack an
        // address are never equal.
        return k != null && k.equalsIgnoreCase(((BluetoothDeviceExt) o).key());
    }

    @Override
    public int hashCode() {
        String k = key();
        // Upper-casing matches the case-insensitive equals: "aa:bb" and "AA:BB" are equal and must
        // hash the same. A null key hashes to 0.
        return k == null ? 0 : k.toUpperCase().hashCode();
    }

    @Override
    public String toString() {
        // The IDs print in hex without padding, e.g. vendorID 1234 becomes vid=0x4d2.
        return "BluetoothDeviceExt{edr=" + getEdrAddress() + ", ble=" + bleAddress
                + ", name=" + bleName + ", vid=0x" + Integer.toHexString(vendorID)
                + ", pid=0x" + Integer.toHexString(productID) + ", channel=" + channelType + '}';
    }
}
