/*
 * Decides which advertised Bluetooth product and vendor ids the app accepts, according to the
 * sales scope in Constants.HEAR_SCOPE. Each check branches on whether that scope is inland or
 * foreign, then compares the id against the constants for that scope, so the same id can pass in
 * one build and fail in the other. The methods keep no state of their own, and the single eagerly
 * created instance from getInstance is shared, so results change only when HEAR_SCOPE does.
 */
package com.mivotec.purpods.utils.blue;

import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.utils.Constants;

/**
 *说明：按内外销区分，对蓝牙广播进行过滤
 */

public class BlueFormUtils {

    private static BlueFormUtils utils = new BlueFormUtils();
    public static BlueFormUtils getInstance(){
        return utils;
    }

    /**
     * 判斷是否包含藍牙的廣播
     */
    public boolean isContainsScan(int pid){
        // A scope equal to neither enum value falls through every branch to false.
        if(Constants.HEAR_SCOPE== HearScope.SCOPE_INLAND){
            if(pid == BluetoothConstant.TW200_PID || pid == BluetoothConstant.TW300_PID ){
                return true;
            }
        }else if (Constants.HEAR_SCOPE== HearScope.SCOPE_FOREIGN){
            // The foreign scope accepts four product ids, two of which have no inland match at
            // all.
            if(pid ==BluetoothConstant.TW200_PID_HW||pid == BluetoothConstant.TW300_PID_HW||pid == BluetoothConstant.TW100_PID||pid ==BluetoothConstant.TW101_PID ){
                return true;
            }
        }
        return false;
    }

    /**
     * 确定是否是ZIMI
     */
    public boolean isV(int vid){
        // Both branches test the same vendor id, so the scope only matters when it is neither
        // value, which gives false.
        if(Constants.HEAR_SCOPE==HearScope.SCOPE_INLAND){
            if(vid==BluetoothConstant.ZIMI_VID){
                return true;
            }
        }else if (Constants.HEAR_SCOPE==HearScope.SCOPE_FOREIGN){
            if(vid==BluetoothConstant.ZIMI_VID){
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是t200
     */
    public boolean isT200(int pid){
        if(Constants.HEAR_SCOPE == HearScope.SCOPE_INLAND){
            if(pid == BluetoothConstant.TW200_PID){
                return true;
            }
        }else if (Constants.HEAR_SCOPE == HearScope.SCOPE_FOREIGN){
            if(pid == BluetoothConstant.TW200_PID_HW){
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是t300
     */
    public boolean isT300(int pid){
        if(Constants.HEAR_SCOPE == HearScope.SCOPE_INLAND){
            if(pid ==BluetoothConstant. TW300_PID){
                return true;
            }
        }else if (Constants.HEAR_SCOPE == HearScope.SCOPE_FOREIGN){
            if(pid ==BluetoothConstant.TW300_PID_HW){
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是t100
     */
    public boolean isT100(int pid){
        // Only the foreign scope knows this model; for inland builds the result is false for any
        // id.
        if((Constants.HEAR_SCOPE == HearScope.SCOPE_FOREIGN)&&(pid == BluetoothConstant.TW100_PID)){
            return true;
        }
        return false;
    }

    /**
     * 是否是t101
     */
    public boolean isT101(int pid){
        if((Constants.HEAR_SCOPE == HearScope.SCOPE_FOREIGN)&&(pid == BluetoothConstant.TW101_PID)){
            return true;
        }
        return false;
    }

    /**
     * 是否是内销版本机
     */
    public boolean isInland(){
        // True only for the inland scope; a foreign scope gives false.
        return (Constants.HEAR_SCOPE == HearScope.SCOPE_INLAND);

    }


}
