/*
 * A non-cancelable dialog with a title, a message and two buttons: one reports exit through
 * CancelCallBack and the other calls OkCallSetting.settingBack(). The title and message travel in
 * the fragment arguments and are read when the view is built. Both callbacks and the optional
 * exit-button text live only in fields. Each button calls its callback, if one is set, before
 * dismissing, so the callback runs while the dialog is still attached.
 */
package com.mivotec.purpods.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mivotec.purpods.R;

public class SplashDialog extends DialogFragment {
    private OkCallSetting settingBack;
    private static final String ARG_TITLE = "title";
    private static final String ARG_CONTENT = "content";
    private String cancelText;
    private CancelCallBack mCancelCallback;

    private void setCancelCallBack(CancelCallBack cancelCallBack) {
        mCancelCallback = cancelCallBack;
    }

    private void setSettingBack(OkCallSetting callSetting) {
        settingBack = callSetting;
    }


    /**
     * strName becomes the message body and is stored under ARG_CONTENT.
     */
    public static SplashDialog newInstance(String strTitle, String strName, CancelCallBack cancelCallBack, OkCallSetting callSetting) {
        SplashDialog f = new SplashDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, strTitle);
        args.putString(ARG_CONTENT, strName);
        f.setArguments(args);
        f.setCancelCallBack(cancelCallBack);
        f.setSettingBack(callSetting);
        return f;
    }

    /**
     * Takes effect only if called before onCreateView; null leaves the layout's exit label.
     */
    public void setCancelText(String bt) {
        cancelText = bt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_splash_dialog, container);
        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        // The null checks let a layout without title or content views still inflate; the two
        // buttons below are used without a check and must exist.
        if (tvTitle != null) {
            tvTitle.setText(getArguments().getString(ARG_TITLE));
        }
        TextView tvName = rootView.findViewById(R.id.tvContent);
        if (tvName != null) {
            tvName.setText(getArguments().getString(ARG_CONTENT));
        }
        TextView tvCancel = rootView.findViewById(R.id.tv_exit);
        if (cancelText != null) {
            tvCancel.setText(cancelText);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelCallback != null) {
                    mCancelCallback.OnCancel();
                }
                SplashDialog.this.dismiss();
            }
        });
        TextView tvSetting = rootView.findViewById(R.id.tv_app_info);

        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingBack != null) {
                    settingBack.settingBack();
                }
                SplashDialog.this.dismiss();
            }
        });

        // A transparent window background means only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        // Sets the width to 90% of the screen width and centres the dialog before super.onStart()
        // shows it.
        getDialog().getWindow().getAttributes().width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        super.onStart();
    }

    public interface OkCallSetting {
        void settingBack();
    }

    public interface CancelCallBack {
        void OnCancel();
    }
}
