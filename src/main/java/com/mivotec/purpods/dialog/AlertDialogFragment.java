/*
 * Shows a centered confirm dialog with a title, a message, and cancel and OK buttons. newInstance
 * puts the two texts in the arguments Bundle and the callbacks in fields; onCreateView reads the
 * texts back and wires each button to run its callback and then dismiss. The callbacks are not
 * saved, so after the fragment is recreated from saved state the buttons only close the dialog.
 */
package com.mivotec.purpods.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mivotec.purpods.R;

public class AlertDialogFragment extends DialogFragment {
    private static final String TAG = "Reason:" + AlertDialogFragment.class.getSimpleName();

    /**
     * Set only through newInstance, since the setters are private; either may be null, and the
     * click handlers then skip it.
     */
    private OkCallBack mOkCallback;
    private CancelCallBack mCancelCallback;

    private static final String ARG_TITLE = "title";
    private static final String ARG_CONTENT = "content";

    public interface OkCallBack {
        void OnOk();
    }

    public interface CancelCallBack {
        void OnCancel();
    }

    private void setOkCallback(OkCallBack okCallback) {
        this.mOkCallback = okCallback;
    }

    private void setCancelCallback(CancelCallBack cancelCallback) {
        this.mCancelCallback = cancelCallback;
    }

    /**
     * Either text may be null; TextView shows a null text as empty.
     */
    public static AlertDialogFragment newInstance(String strTitle, String strContent, OkCallBack okCallback, CancelCallBack cancelCallback) {

        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, strTitle);
        args.putString(ARG_CONTENT, strContent);
        fragment.setArguments(args);
        fragment.setCancelCallback(cancelCallback);
        fragment.setOkCallback(okCallback);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A back press closes the dialog without running either callback.
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        // Changes the window's attribute object before super.onStart shows the dialog, setting its
        // width to 90% of the screen width, e.g. 1080 px becomes 972 px.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alert_dialog, container);

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        // Each view lookup is null-checked, so a layout without that view just skips the step.
        if (tvTitle != null) {
            tvTitle.setText(getArguments().getString(ARG_TITLE));
        }

        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        if (tvContent != null) {
            tvContent.setText(getArguments().getString(ARG_CONTENT));
        }

        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        if (tvCancel != null) {
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCancelCallback != null) {
                        mCancelCallback.OnCancel();
                    }

                    // Runs the callback first, then dismisses; the OK button follows the same
                    // order.
                    AlertDialogFragment.this.dismiss();
                }
            });
        }

        TextView tvOk = (TextView) view.findViewById(R.id.tvOk);
        if (tvOk != null) {
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOkCallback != null) {
                        mOkCallback.OnOk();
                    }

                    AlertDialogFragment.this.dismiss();
                }
            });
        }

        // A color of 0 is fully transparent, so only the inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
