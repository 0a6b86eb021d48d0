/*
 * newInstance stores the starting mask in a field, and onCreateView binds one checkbox to each bit
 * and calls showMask. A click computes a new mask from mMask and the box's ticked state and hands
 * it to the callback without storing it. mMask and the boxes change only when the host calls
 * ResetKeyMask.
 */
package com.mivotec.purpods.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.mivotec.purpods.R;

/**
 * Page of TWSGestureNewActivity for the long-press mask: the noise modes a long press steps
 * through, bit 0 off, bit 1 noise cancelling, bit 2 transparency (7 = all three). Ticking a box
 * sends the new mask to the callback; the boxes follow the device only through ResetKeyMask.
 */
public class GestureLongPressFragment extends Fragment {
    private static final String ARG_MAC = "DEV_MAC";
    private static final String ARG_PID = "PID";
    private static final String ARG_VID = "VID";
    /**
     * The order of the boxes is the order of the bits, so box i stands for bit 1 << i.
     */
    private static final int[] BOX_IDS = {R.id.cb_mode_off, R.id.cb_mode_anc, R.id.cb_mode_transparency};

    private int mMask;
    private Handler mHandler;
    private KeyMaskCallBack mCallBack;
    private final CheckBox[] mBoxes = new CheckBox[BOX_IDS.length];

    public interface KeyMaskCallBack {
        void SetKeyMaskCallBack(byte mask);
    }

    public static GestureLongPressFragment newInstance(String mac, int pid, int vid, int mask) {
        GestureLongPressFragment fragment = new GestureLongPressFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MAC, mac);
        args.putInt(ARG_PID, pid);
        args.putInt(ARG_VID, vid);
        fragment.setArguments(args);
        fragment.mMask = mask;
        return fragment;
    }

    public void SetHandler(Handler handler) {
        mHandler = handler;
    }

    public void SetCallBack(KeyMaskCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gesture_long_press, container, false);
        for (int i = 0; i < BOX_IDS.length; i++) {
            final int bit = 1 << i;
            mBoxes[i] = view.findViewById(BOX_IDS[i]);
            mBoxes[i].setOnClickListener(v -> {
                // For example, with mMask 3, unticking noise cancelling sends 3 & ~2 = 1, and
                // ticking transparency sends 3 | 4 = 7.
                int mask = ((CheckBox) v).isChecked() ? mMask | bit : mMask & ~bit;
                if (mCallBack != null) {
                    // The cast keeps the value, since three bits fit in a byte.
                    mCallBack.SetKeyMaskCallBack((byte) mask);
                }
            });
        }
        showMask();
        return view;
    }

    /** Shows mask as the device's current long-press mask. */
    public void ResetKeyMask(int mask) {
        mMask = mask;
        showMask();
    }

    private void showMask() {
        for (int i = 0; i < mBoxes.length; i++) {
            if (mBoxes[i] != null) {
                // Boxes that are still null before onCreateView are skipped, and each box is
                // ticked when its bit is set.
                mBoxes[i].setChecked((mMask & (1 << i)) != 0);
            }
        }
    }
}
