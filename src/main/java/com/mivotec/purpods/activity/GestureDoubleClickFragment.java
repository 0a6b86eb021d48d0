/*
 * newInstance keeps MAC, PID and VID in the arguments but puts the two starting values and the
 * handler in fields. onCreate builds the menu from the PID argument, and onCreateView wires both
 * rows to showChooser and fills the labels. The host then reports the device's accepted value
 * through UpdateDoubleClickValue, which rewrites mValues and the labels.
 */
package com.mivotec.purpods.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivotec.purpods.R;
import com.mivotec.purpods.dialog.ItemListDialogFragment;
import com.mivotec.purpods.utils.DeviceConfig;

/**
 * Page of TWSGestureNewActivity for the double-tap function of each earbud (0 left, 1 right). A
 * choice from the list goes to the callback; the label changes only through UpdateDoubleClickValue,
 * once the device has taken it.
 */
public class GestureDoubleClickFragment extends Fragment {
    /**
     * Of these keys, only PID is read back in this class, to pick the menu.
     */
    private static final String ARG_MAC = "DEV_MAC";
    private static final String ARG_PID = "PID";
    private static final String ARG_VID = "VID";

    /**
     * Each row holds a function value and a string resource, and the whole menu is null for a
     * model without a gesture menu.
     */
    private int[][] mChoiceItems;
    /**
     * Index 0 holds the left earbud's current value and index 1 holds the right one's.
     */
    private final int[] mValues = new int[2];
    private Handler mHandler;
    private SetKeyFunctionCallBack mCallBack;
    private TextView mTvLeft;
    private TextView mTvRight;

    public interface SetKeyFunctionCallBack {
        void SetKeyFunctionCallBack(int iKey, int keyValue);
    }

    public static GestureDoubleClickFragment newInstance(String mac, int pid, int vid, int left, int right,
                                                         Handler handler) {
        GestureDoubleClickFragment fragment = new GestureDoubleClickFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MAC, mac);
        args.putInt(ARG_PID, pid);
        args.putInt(ARG_VID, vid);
        fragment.setArguments(args);
        fragment.mValues[0] = left;
        fragment.mValues[1] = right;
        fragment.mHandler = handler;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From the arguments, so a page the pager restores has its menu too.
        mChoiceItems = DeviceConfig.getGestureItems(requireArguments().getInt(ARG_PID));
    }

    public void SetCallback(SetKeyFunctionCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gesture_double_click, container, false);
        mTvLeft = view.findViewById(R.id.tv_left);
        mTvRight = view.findViewById(R.id.tv_right);
        view.findViewById(R.id.rlLeft).setOnClickListener(v -> showChooser(0));
        view.findViewById(R.id.rlRight).setOnClickListener(v -> showChooser(1));
        updateLabels();
        return view;
    }

    /** Shows value as the current function of key (0 left, 1 right). */
    public void UpdateDoubleClickValue(int key, int value) {
        // Any key other than 0 writes the right slot.
        mValues[key == 0 ? 0 : 1] = value;
        updateLabels();
    }

    private void updateLabels() {
        // Before onCreateView the views are null, so only mValues changes; onCreateView applies it
        // later.
        if (mTvLeft != null) {
            mTvLeft.setText(label(mValues[0]));
            mTvRight.setText(label(mValues[1]));
        }
    }

    /**
     * The label is the string of the first row whose value matches, or an empty string when there
     * is no menu or no match.
     */
    private String label(int value) {
        if (mChoiceItems != null) {
            for (int[] item : mChoiceItems) {
                if (item[0] == value) {
                    return getString(item[1]);
                }
            }
        }
        return "";
    }

    private void showChooser(final int key) {
        if (mChoiceItems == null) {
            return; // this model has no gesture menu
        }
        // The preselected index is the last row matching the current value, or 0 when no row
        // matches.
        int selected = 0;
        for (int i = 0; i < mChoiceItems.length; i++) {
            if (mChoiceItems[i][0] == mValues[key]) {
                selected = i;
            }
        }
        // The dialog gets the row count, the rows and the preselected index. Its chosen id goes to
        // the callback together with the key, and the label stays as it was until the host
        // confirms the change.
        ItemListDialogFragment.newInstance(mChoiceItems.length, mChoiceItems, selected, id -> {
            if (mCallBack != null) {
                mCallBack.SetKeyFunctionCallBack(key, id);
            }
        }, R.style.BottomSheetDialogBg).show(getChildFragmentManager(), "dialog");
    }
}
