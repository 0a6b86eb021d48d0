/*
 * A dialog for entering a new device name; it is prefilled with the current name and returns the
 * result through OnNameCallback. newInstance puts the title, current name and device type into the
 * arguments and keeps the callback in a field. onCreate reads the arguments back, and onCreateView
 * builds the edit field and chooses a length limit from the device type. OK trims the entry, falls
 * back to the original name when the entry is blank, and passes a non-empty result to the callback
 * before dismissing; Cancel just dismisses. containsEmoji and its helper are static and scan a
 * string one char at a time, separate from the dialog.
 */
package com.mivotec.purpods.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mivotec.purpods.R;
import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.utils.ToastUtils;

public class RenameDialogFragment extends DialogFragment {
    private static final String TAG = "Reason:" + RenameDialogFragment.class.getSimpleName();
    private static final String ARG_TITLE = "title";
    private static final String ARG_NAME = "name";
    private static final String ARG_TYPE = "type";
    OnNameCallback mCallback;
    private TextView mTvCancel;
    private TextView mTvOk;
    private EditText mEditName;
    String mStrName;
    String mStrTitle;
    private int dev_type = BluetoothConstant.TW100_PID;

    private ImageView ivDelete;

    private void setCallback(OnNameCallback okCallback) {
        mCallback = okCallback;
    }

    public static RenameDialogFragment newInstance(String strTitle, String strName, int type, OnNameCallback okCallBack) {
        RenameDialogFragment f = new RenameDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, strTitle);
        args.putString(ARG_NAME, strName);
        args.putInt(ARG_TYPE, type);
        f.setArguments(args);
        f.setCallback(okCallBack);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStrTitle = getArguments().getString(ARG_TITLE);
        mStrName = getArguments().getString(ARG_NAME);
        // newInstance always stores a type, so the field's initial value only stands until this
        // line.
        dev_type = getArguments().getInt(ARG_TYPE);

        // STYLE_NO_FRAME with the platform dialog theme drops the standard frame and leaves the
        // inflated layout to draw the dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Dialog);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dlg_rename_device, container);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        ivDelete=(ImageView) rootView.findViewById(R.id.iv_delete);
        if (tvTitle != null) {
            tvTitle.setText(mStrTitle);
        }
        mTvCancel = (TextView) rootView.findViewById(R.id.tvCancel);
        if (mTvCancel != null) {
            mTvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        mTvOk = (TextView) rootView.findViewById(R.id.tvOk);
        if (mTvOk != null) {
            mTvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mEditName is read at click time; it is assigned further down in
                    // onCreateView, before any click can happen.
                    String strName = mEditName.getText().toString();
                    if (strName.trim().isEmpty()) {
                        // A blank entry falls back to the hint, which holds the original name, so
                        // OK with an empty field keeps the current name. With no original name
                        // there is no hint, and the empty-name toast is shown.
                        strName = mEditName.getHint() != null ? mEditName.getHint().toString() : "";
                    }
                    if (strName.trim().isEmpty()) {
                        ToastUtils.getInstance().showToast(getContext(), getString(R.string.device_cannot_empty));
                    } else {

                        if (mCallback != null) {
                            // The callback gets the trimmed name, so "  Buds  " is reported as
                            // "Buds".
                            mCallback.onChoose(strName.trim());
                        }
                        dismiss();


                    }
                }
            });
        }
        mEditName = (EditText) rootView.findViewById(R.id.edit_name);
        if (mStrName != null && !mStrName.isEmpty()) {
            mEditName.setHint(mStrName);
            mEditName.setText(mStrName);

        }
        // TW100 and TW101 types are capped at 20 characters by an InputFilter, TW200 and TW300 use
        // the byte-count watcher below, and any other type gets no limit.
        if (dev_type == BluetoothConstant.TW100_PID || dev_type == BluetoothConstant.TW101_PID) {
            mEditName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        } else if (dev_type == BluetoothConstant.TW200_PID || dev_type == BluetoothConstant.TW300_PID) {
            mEditName.addTextChangedListener(textWatcher);

        }
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field resets the hint to the original name and puts the cursor at
                // the start, so the blank fallback in the OK handler still applies.
                mEditName.setHint(mStrName);
                mEditName.setText("");
                mEditName.setSelection(0);

            }
        });


        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Keeps the dialog in place when the keyboard opens, instead of resizing or panning the
        // window.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return rootView;
    }


    /**
     * Returns true as soon as any char fails isEmojiCharacter, and false for an empty string. The
     * check works on single UTF-16 units, so the surrogate halves 0xD800–0xDFFF fall outside every
     * accepted range. As a result, any character stored as a surrogate pair makes this method
     * return true.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);

            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStart() {
        // Sets the width to 90% of the screen width and centres the dialog before super.onStart()
        // shows it.
        getDialog().getWindow().getAttributes().width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        super.onStart();
    }

    public interface OnNameCallback {
        void onChoose(String strName);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts bytes in the platform default charset (UTF-8 on Android), not characters. Ten
            // three-byte characters make 30 bytes and are kept; an eleventh makes 33 and is
            // rejected. When the insertion ends the text, only the part before it is kept.
            // Otherwise the inserted range from start to start+count is cut out, and the text on
            // both sides is joined.
            if (s.toString().getBytes().length > 31) {


                if (s.length() == start + count) {
                    inputAfterText = s.subSequence(0, start).toString();
                } else {
                    //删除多余字符
                    inputAfterText = s.subSequence(0, start).toString() + s.subSequence(start + count, s.length()).toString();
                }
                // Removing the watcher around setTextKeepState stops this replacement from
                // re-entering onTextChanged; setTextKeepState also keeps the cursor position.
                mEditName.removeTextChangedListener(textWatcher);
                mEditName.setTextKeepState(inputAfterText);
                mEditName.addTextChangedListener(textWatcher);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Holds the shortened text; it is only used inside onTextChanged.
     */
    private String inputAfterText;


    /**
     * True for 0x0, tab, line feed, carriage return and the listed ranges; containsEmoji treats a
     * false result as a hit.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
