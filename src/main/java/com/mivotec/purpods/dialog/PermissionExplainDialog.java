/*
 * A bottom-sheet dialog that explains a permission request and reports the user's choice through
 * OkCallBack or CancelCallBack. newInstance hands the callbacks straight to fields. The optional
 * setters for the button and body text must run before the view is built. onCreateView wires both
 * buttons so that each one dismisses the sheet and then calls its callback if one was given.
 * onStart expands the sheet fully once per instance, and the sheet is not cancelable, so a button
 * tap is the only way to close it.
 */
package com.mivotec.purpods.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mivotec.purpods.R;

public class PermissionExplainDialog extends BottomSheetDialogFragment {

    private OkCallBack okCallBack;
    private CancelCallBack cancelCallBack;
    private String cancelText;
    private String contentText;
    private void setOkCallBack(OkCallBack okCallBack) {
        this.okCallBack = okCallBack;
    }

    private void setCancelCallBack(CancelCallBack cancelCallBack) {
        this.cancelCallBack = cancelCallBack;
    }

    public static PermissionExplainDialog newInstance(OkCallBack okCallBack, CancelCallBack cancelCallBack) {
        PermissionExplainDialog fragment = new PermissionExplainDialog();
        fragment.setStyle(0, R.style.BottomSheetDialogWhiteBg);
        fragment.setOkCallBack(okCallBack);
        fragment.setCancelCallBack(cancelCallBack);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated: the callbacks were held only in fields and are gone, so the dialog closes
            // instead of taking a choice; the screen shows it again when it needs the permission.
            dismiss();
        }
        // This style replaces the one set in newInstance because it is applied later; setStyle
        // only has an effect before the dialog is created.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.dialogFullScreen);
        setCancelable(false);
    }

    /**
     * Only read in onCreateView, so calling this after the view exists has no effect; null keeps
     * the layout's own text.
     */
    public void setCancelText(String bt){
        cancelText = bt;
    }

    /**
     * Like the cancel text, this is only applied in onCreateView; null leaves the layout's body
     * text.
     */
    public void setContentText(String content){
        contentText = content;
    }

    private boolean dialogShowing = false;

    @Override
    public void onStart() {
        super.onStart();
        // The flag limits the expand step to the first start, so returning from the background
        // does not force the sheet open again.
        if (dialogShowing) return;
        dialogShowing = true;
        final View view = getView();
        // Posted so it runs after the sheet is laid out. At that point the view's parent is the
        // bottom-sheet container, whose CoordinatorLayout params carry the BottomSheetBehavior.
        // STATE_EXPANDED opens the sheet to its full height instead of the peek height.
        view.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
                BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.fragment_permiss_explain, container);
        TextView content = rootView.findViewById(R.id.permission_content);
        TextView cancel = rootView.findViewById(R.id.bt_privacy_cancel);
        TextView ok = rootView.findViewById(R.id.bt_privacy_agree);
        if (cancelText!=null){
            cancel.setText(cancelText);
        }
        if (contentText!=null){
            content.setText(contentText);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the callback runs, so the callback sees it already
                // closing.
                PermissionExplainDialog.this.dismiss();
                if (cancelCallBack != null)
                    cancelCallBack.OnCancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionExplainDialog.this.dismiss();
                if (okCallBack != null)
                    okCallBack.OnOk();
            }
        });
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return rootView;
    }

    public interface OkCallBack {
        void OnOk();
    }

    public interface CancelCallBack {
        void OnCancel();
    }

}
