/*
 * A one-button message dialog. newInstance places the title and message in the arguments Bundle
 * and the callback in a field. onCreateView shows the texts and wires OK, and onStart widens and
 * centers the window on each start. Because it cannot be cancelled, back and outside taps leave it
 * open until OK is pressed.
 */
package com.mivotec.purpods.dialog;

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

/**
 * Centered notice with a title, a message and a single OK button. It cannot be cancelled, so
 * OK is the only way out; OK runs the callback, if any, and dismisses.
 */
public class ToastDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_CONTENT = "content";

    private OkCallBack mOkCallback;

    public interface OkCallBack {
        void OnOk();
    }

    private void setOkCallback(OkCallBack okCallback) {
        this.mOkCallback = okCallback;
    }

    public static ToastDialogFragment newInstance(String strTitle, String strContent, OkCallBack okCallback) {
        // Like AlertDialogFragment, the callback lives in a field and is lost on recreation.
        ToastDialogFragment fragment = new ToastDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, strTitle);
        args.putString(ARG_CONTENT, strContent);
        fragment.setArguments(args);
        fragment.setOkCallback(okCallback);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public void onStart() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Same sizing as ProgressDialogFragment: 90% of the screen width, so 720 px becomes 648
        // px, set before super.onStart shows the window.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toast_dialog, container);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(getArguments().getString(ARG_TITLE));
        TextView tvContent = view.findViewById(R.id.tvContent);
        tvContent.setText(getArguments().getString(ARG_CONTENT));

        view.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null when no callback was given or after recreation, and then OK only dismisses.
                // The callback runs before dismiss, the reverse of NoticeSheetFragment, so it sees
                // the dialog still showing.
                if (mOkCallback != null) {
                    mOkCallback.OnOk();
                }
                ToastDialogFragment.this.dismiss();
            }
        });

        // A transparent window leaves only the layout's own background visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return view;
    }
}
