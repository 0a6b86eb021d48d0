/*
 * Builds an equalizer coefficient payload from a list of parametric EQ bands by running them
 * through the native PEQ library once per supported sample rate. Bands are set all at once or
 * appended one by one, and a master gain is stored. genPeqPayload then calls genCoefPayload, which
 * fills a per-rate map of coefficient blocks that the payload packing reads. For each rate the
 * native calls setParam, setPeqPoint and generateCofe must run in that order before the
 * coefficients are read back.
 */
package com.xiaomi.peqsdk;

import android.util.Log;

import com.xiaomi.airoha.peqsdk.NativePeq;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class PeqMgr {

    private static final String TAG = "PeqMgr";

    private List<PeqBandInfo> mPeqBandInfos;

    /**
     * Passed to changeRescaleCofe after coefficients are generated; defaults to 0.
     */
    private double mMasterGain = 0;

    /**
     * Null until the first genCoefPayload call, which rebuilds it each time; it holds an entry
     * only for rates that had at least one enabled band.
     */
    private Map<Rate, CoefParamStruct> mRateCoefParamStructMap;
    /**
     * Sample rate in Hz for each Rate key; its keys decide which rates get coefficient blocks.
     */
    private Map<Rate, Double> mRateValueMap;

    public PeqMgr() {
        initRateValueMap();
        // Starts empty so addPeqBandInfo works without a prior setPeqBandinfos call.
        mPeqBandInfos = new ArrayList<>();
    }

    public double getMasterGain() {
        return mMasterGain;
    }

    public void setMasterGain(double masterGain) {
        mMasterGain = masterGain;
    }

    public void initRateValueMap() {
        // Hashtable does not specify an iteration order, so the order in which genCoefPayload
        // processes rates is not fixed.
        mRateValueMap = new Hashtable<Rate, Double>();
        mRateValueMap.put(Rate.R48, 48000.0);
        mRateValueMap.put(Rate.R441, 44100.0);
    }

    public void setPeqBandinfos(PeqBandInfo[] peqBandInfos) {
        // Copies the array into a growable list so later addPeqBandInfo calls can append, which a
        // bare Arrays.asList list would reject; later changes to the array's slots do not reach
        // this list, though the band objects are shared.
        mPeqBandInfos = new ArrayList<>(Arrays.asList(peqBandInfos));
    }

    public void addPeqBandInfo(PeqBandInfo peqBandInfo) {
        mPeqBandInfos.add(peqBandInfo);
    }

    /**
     * Layout is a 2-byte block count, two zero bytes, then each block's raw bytes. With no enabled
     * band the count is 0 and the result is 4 bytes. Returns null if coefficient generation
     * fails for any rate.
     */
    public byte[] genPeqPayload() {
        List<Byte> payloadBytes = new ArrayList<>();

        // Coefficients are regenerated from the current bands on every call, and a native failure
        // for any rate returns null even if other rates succeeded.
        if (!genCoefPayload()) {
            return null;
        }
        // Number of rate blocks, from 0 to 2; with both default rates and at least one enabled
        // band it is 2.
        byte[] coefCount = Converter.shortToBytes((short) mRateCoefParamStructMap.size());
        byte[] actual_sample = new byte[]{0, 0};

        for (byte b : coefCount) {
            payloadBytes.add(b);
        }
        for (int i = 0; i < actual_sample.length; i++) {
            payloadBytes.add(actual_sample[i]);
        }

        // Block order follows HashMap iteration, which the map does not specify.
        for (Map.Entry<Rate, CoefParamStruct> entry : mRateCoefParamStructMap.entrySet()) {
            CoefParamStruct coefParamStruct = entry.getValue();
            byte[] coefBytes = coefParamStruct.getRaw();
            for (byte b : coefBytes) {
                payloadBytes.add(b);
            }
        }

        byte[] payloadData = new byte[payloadBytes.size()];
        for (int i = 0; i < payloadBytes.size(); i++) {
            payloadData[i] = payloadBytes.get(i);
        }

        return payloadData;
    }



    private boolean genCoefPayload() {

        int returnCode = 0;

        // A fresh map per call keeps blocks from an earlier band set from carrying over.
        mRateCoefParamStructMap = new HashMap<>();
        for (Rate rate : mRateValueMap.keySet()) {
            List<PeqBandInfo> peqBandInfos = mPeqBandInfos;
            // Only enabled bands count toward the total given to setParam, so it matches the
            // setPeqPoint calls below; for example bands [on, off, on] give a count of 2 and
            // indexes 0 and 1.
            List<PeqBandInfo> finalPeqBandInfos = new ArrayList<>();
            for (PeqBandInfo peqBandInfo : peqBandInfos) {
                if (peqBandInfo.isEnable()) {
                    finalPeqBandInfos.add(peqBandInfo);
                }
            }
            NativePeq.setParam((byte) 0, mRateValueMap.get(rate), finalPeqBandInfos.size(), 1, 0, 0);
            int peqIndex = 0;
            for (PeqBandInfo peqBandInfo : finalPeqBandInfos) {
                if (peqBandInfo.isEnable()) {
                    double freq = peqBandInfo.getFreq();
                    double gain = peqBandInfo.getGain();
                    double bw = peqBandInfo.getBw();

                    Log.d(TAG, "setPeqPoint freq: " + freq);
                    Log.d(TAG, "setPeqPoint gain: " + gain);
                    Log.d(TAG, "setPeqPoint bw: " + bw);

                    NativePeq.setPeqPoint((byte) 0, peqIndex, freq, gain, bw);
                    peqIndex++;
                }
            }

            // With no enabled band nothing is generated for this rate and it adds no block.
            if (peqIndex > 0) {
                Log.d(TAG, "sampling rate: " + rate.toString());
                returnCode = NativePeq.generateCofe((byte) 0);
                Log.d(TAG, "generateCofe returnCode: " + returnCode);
                // A nonzero code stops at once, leaving only the rates finished so far in the map.
                if (returnCode != 0) {
                    return false;
                }
                // This return code is only logged; a nonzero result does not stop the payload.
                returnCode = NativePeq.changeRescaleCofe((byte) 0, mMasterGain);
                Log.d(TAG, "changeRescaleCofe returnCode: " + returnCode);
                short coefCount = (short) NativePeq.getCofeCount((byte) 0);
                Log.d(TAG, "getCofeCount: " + coefCount);

                short[] shortsCod = NativePeq.getCofeParam((byte) 0);
                Log.d(TAG, "getCofeParam(shorts): " + Converter.shortArrToString(shortsCod));

                byte[] bytes = Converter.shortArrToBytes(shortsCod);
                Log.d(TAG, "getCofeParam(bytes): " + Converter.byte2HexStr(bytes));

                CoefParamStruct coefParamStruct = new CoefParamStruct(rate.getValue(), coefCount, bytes);

                mRateCoefParamStructMap.put(rate, coefParamStruct);

            }
        }
        return true;
    }


    /**
     * Packs the same header and blocks as genPeqPayload, but from the map as it stands without
     * regenerating; genCoefPayload must have run first, since the map is null until then.
     */
    private byte[] genSaveCoefPayload() {
        List<Byte> payloadBytes = new ArrayList<>();

        byte[] coefCount = Converter.shortToBytes((short) mRateCoefParamStructMap.size());
        byte[] actual_sample = new byte[]{0, 0};

        for (byte b : coefCount) {
            payloadBytes.add(b);
        }
        for (int i = 0; i < actual_sample.length; i++) {
            payloadBytes.add(actual_sample[i]);
        }

        for (Map.Entry<Rate, CoefParamStruct> entry : mRateCoefParamStructMap.entrySet()) {
            CoefParamStruct coefParamStruct = entry.getValue();
            byte[] coefBytes = coefParamStruct.getRaw();
            for (byte b : coefBytes) {
                payloadBytes.add(b);
            }
        }

        byte[] payloadData = new byte[payloadBytes.size()];
        for (int i = 0; i < payloadBytes.size(); i++) {
            payloadData[i] = payloadBytes.get(i);
        }

        Log.d(TAG, "genSaveCoefPayload payload: " + Converter.byte2HexStr(payloadData));

        return payloadData;
    }


}
