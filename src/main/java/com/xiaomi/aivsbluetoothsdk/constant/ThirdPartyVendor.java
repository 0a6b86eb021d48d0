package com.xiaomi.aivsbluetoothsdk.constant;

/**
 * Vendor and product IDs held as decimal ints, plus checks that match an exact vendor/product
 * pair.
 */
public class ThirdPartyVendor {

    /**
     * ZiMi Vendor ID.
     */
    public static final int THIRD_PARTY_ZIMI_VENDOR_ID = 23117;
    /**
     * ZiMi Product ID - NZBT01
     */
    public static final int THIRD_PARTY_ZIMI_PRODUCT_ID_NZBT01 = 44033;
    /**
     * ZiMi Product ID - TW100
     */
    public static final int THIRD_PARTY_ZIMI_PRODUCT_ID_TW100 = 59905;
    /**
     * ZiMi Product ID - TW101
     */
    public static final int THIRD_PARTY_ZIMI_PRODUCT_ID_TW101 = 59906;
    /**
     * ZiMi Product ID - TWS01
     */
    public static final int THIRD_PARTY_ZIMI_PRODUCT_ID_TWS01 = 59907;
    /**
     * ZiMi Product ID - TWS200 CH
     */
    public static final int THIRD_PARTY_ZIMI_PRODUCT_ID_TW200_CH = 59908;
    /**
     * ZiMi Product ID - TWS200 EX
     */
    public static final int THIRD_PARTY_ZIMI_PRODUCT_ID_TW200_EX = 59909;
    /**
     * ZiMi Product ID - TWS300 CH
     */
    public static final int THIRD_PARTY_ZIMI_PRODUCT_ID_TW300_CH = 59912;
    /**
     * ZiMi Product ID - TWS300 EX
     */
    public static final int THIRD_PARTY_ZIMI_PRODUCT_ID_TW300_EX = 59913;
    /**
     * ZiMi Product ID - TWS02
     */
    public static final int THIRD_PARTY_ZIMI_PRODUCT_ID_TWS02 = 59918;
    /**
     * ZiMi Product ID - TWS02-EX
     */
    public static final int THIRD_PARTY_ZIMI_PRODUCT_ID_TWS02_EX = 59919;
    /**
     * ZiMi Product ID - B508
     */
    public static final int THIRD_PARTY_ZIMI_PRODUCT_ID_B508 = 47618;
    /**
     * ZiMi Product ID - B608
     */
    public static final int THIRD_PARTY_ZIMI_PRODUCT_ID_B608 = 47619;
    /**
     * ZiMi Product ID - WBS02
     */
    public static final int THIRD_PARTY_ZIMI_PRODUCT_ID_WBS02 = 47620;

    
    /**
     * OnMoRe Vendor ID.
     */
    public static final int THIRD_PARTY_VENDOR_ID_05D6 = 1494;
    /**
     * OnMoRe Product ID - AIR2S
     */
    public static final int THIRD_PARTY_ONEMORE_PRODUCT_ID_AIR2S = 20506;
    /**
     * OnMoRe Product ID - AIR2pro
     */
    public static final int THIRD_PARTY_ONEMORE_PRODUCT_ID_AIR2PRO = 20508;
    /**
     * OnMoRe Product ID - AIR2Pokemon
     */
    public static final int THIRD_PARTY_ONEMORE_PRODUCT_ID_AIR2Pokemon = 20512;

    
    /**
     * Jieli Vendor ID.
     */
    public static final int THIRD_PARTY_VENDOR_ID_2717 = 10007;
    /**
     * Jieli Product ID - AI2000
     */
    public static final int THIRD_PARTY_JIELI_PRODUCT_ID_AI2000 = 8452;
    /**
     * Jieli Product ID - S18
     */
    public static final int THIRD_PARTY_JIELI_PRODUCT_ID_S18 = 13500;
    /**
     * Jieli Product ID - ANBEI
     */
    public static final int THIRD_PARTY_JIELI_PRODUCT_ID_ANBEI = 13503;


    /**
     * Invalid VID for initial value
     */
    public static final int THIRD_PARTY_INVALID_VENDOR_ID = 0xFFFF;
    /**
     * Invalid PID for initial value
     */
    public static final int THIRD_PARTY_INVALID_PRODUCT_ID = 0xFFFF;


    /**
     * 1 -- default VID; 0 -- default PID
     * support mma service
     * @param vid : short type
     * @param pid : short type
     * @return : TRUE -- support, FALSE -- unsupport
     */
    public static boolean isSupportMMAService(int vid, int pid) {
        // Compares full ints, so IDs must arrive as unsigned 16-bit values. TWS01 is 59907, but
        // the same bits held in a short widen to -5629 and match nothing. The pair vid 1, pid 0 is
        // accepted as the default.
        if ((vid == 1 && pid == 0) || //default MMA VID & PID
                (vid == THIRD_PARTY_ZIMI_VENDOR_ID && pid == THIRD_PARTY_ZIMI_PRODUCT_ID_TWS01) ||
                (vid == THIRD_PARTY_ZIMI_VENDOR_ID && pid == THIRD_PARTY_ZIMI_PRODUCT_ID_TWS01) ||
                (vid == THIRD_PARTY_ZIMI_VENDOR_ID && pid == THIRD_PARTY_ZIMI_PRODUCT_ID_TW200_CH) ||
                (vid == THIRD_PARTY_ZIMI_VENDOR_ID && pid == THIRD_PARTY_ZIMI_PRODUCT_ID_TW200_EX) ||
                (vid == THIRD_PARTY_ZIMI_VENDOR_ID && pid == THIRD_PARTY_ZIMI_PRODUCT_ID_TW300_CH) ||
                (vid == THIRD_PARTY_ZIMI_VENDOR_ID && pid == THIRD_PARTY_ZIMI_PRODUCT_ID_TW300_EX)) {
            return true;
        }

        // Every other pair returns false. That includes NZBT01, TW100, TW101 and TWS02 under the
        // same vendor, and every pair under any other vendor ID.
        return false;
    }

    /**
     * check NZBT01 compatibility
     * @param vid : short vid
     * @param pid : short pid
     * @return TRUE -- yes, FALSE -- no
     */
    public static boolean checkNZBT01Compatibility(int vid, int pid) {
        // Matches this exact pair only. NZBT01 is not accepted by isSupportMMAService, so a device
        // can pass this check and fail that one.
        return vid == THIRD_PARTY_ZIMI_VENDOR_ID && pid == THIRD_PARTY_ZIMI_PRODUCT_ID_NZBT01;
    }

    /**
     * check S18 compatibility
     * @param vid : short vid
     * @param pid : short pid
     * @return TRUE -- yes, FALSE -- no
     */
    public static boolean checkS18Compatibility(int vid, int pid) {
        // THIRD_PARTY_VENDOR_ID_2717 is 10007, the decimal form of 0x2717. Other products under
        // that vendor, AI2000 and ANBEI, return false.
        return vid == THIRD_PARTY_VENDOR_ID_2717 && pid == THIRD_PARTY_JIELI_PRODUCT_ID_S18;
    }
}
