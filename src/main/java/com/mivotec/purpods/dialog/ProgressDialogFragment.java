/*
 * A modal wait dialog: newInstance stores the title and message in the arguments Bundle, and
 * onCreateView reads them back into the layout. onStart sizes and centers the window each time the
 * dialog starts. With cancel turned off, back and outside taps do nothing, so the dialog stays
 * until its owner calls dismiss.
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
 * Busy dialog with a title, a spinner and a message. It has no buttons and cannot be cancelled;
 * the caller dismisses it when its work ends.
 */
public class ProgressDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_CONTENT = "content";

    public static ProgressDialogFragment newInstance(String strTitle, String strContent) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, strTitle);
        args.putString(ARG_CONTENT, strContent);
        fragment.setArguments(args);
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
        // Ninety percent of the screen width, truncated: a 1080 px wide screen gives 972 px. The
        // change goes into the window's own attributes before super.onStart shows the dialog.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_progress_dialog, container);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        // A missing title arrives as null from the Bundle and shows as empty text.
        tvTitle.setText(getArguments().getString(ARG_TITLE));
        TextView tvContent = view.findViewById(R.id.tvContent);
        tvContent.setText(getArguments().getString(ARG_CONTENT));
        // Color 0 is fully transparent, so only the layout's background is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return view;
    }
}
