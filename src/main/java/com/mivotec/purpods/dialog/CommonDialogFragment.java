/*
 * Shows a confirm dialog as a bottom sheet forced fully open, with a title, a message, and cancel
 * and OK buttons. newInstance puts the texts in the arguments; onCreate copies them into fields,
 * and onCreateView shows them and keeps the four TextViews, which the public setters then change
 * directly. Both buttons dismiss the sheet and then run their callback if one is set; the
 * callbacks are set through public setters and are not saved with the arguments.
 */
package com.mivotec.purpods.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mivotec.purpods.R;

public class CommonDialogFragment extends BottomSheetDialogFragment {
    private static final String TAG = "Reason:" + CommonDialogFragment.class.getSimpleName();

    private OkCallBack mOkCallback;
    private CancelCallBack mCancelCallback;

    private static final String ARG_TITLE = "title";
    private static final String ARG_CONTENT = "content";
    /**
     * These keep their initial values when the arguments lack the matching key.
     */
    private String title = "";
    private String content = "";
    private boolean mCancelable = false;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvOk;

    public interface OkCallBack {
        void OnOk();
    }

    public interface CancelCallBack {
        void OnCancel();
    }

    public void setOkCallback(OkCallBack okCallback) {
        this.mOkCallback = okCallback;
    }

    public void setCancelCallback(CancelCallBack cancelCallback) {
        this.mCancelCallback = cancelCallback;
    }

    public static CommonDialogFragment newInstance(String strTitle, String strContent) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, strTitle);
        args.putString(ARG_CONTENT, strContent);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes straight to the views, so this, isNeedGravityCenter, setBtnOk and setBtnCancel may
     * only be called once onCreateView has assigned them; the text is not stored, so a recreated
     * view shows the argument texts again.
     */
    public void setTitle(String title, String content) {
        tvTitle.setText(title);
        tvContent.setText(content);
    }

    /**
     * Applies the given Gravity value, such as Gravity.CENTER, to the message text.
     */
    public void isNeedGravityCenter(int gravity) {
        tvContent.setGravity(gravity);
    }

    public void setBtnOk(String ok) {
        tvOk.setText(ok);
    }

    public void setBtnCancel(String cancel) {
        tvCancel.setText(cancel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey(ARG_TITLE)) {
                title = arguments.getString(ARG_TITLE);
            }

            if (arguments.containsKey(ARG_CONTENT)) {
                content = arguments.getString(ARG_CONTENT);
            }
        }

        // Set in onCreate so the style is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.dialogFullScreen);
        // This applies cancelability on every onCreate. It is false unless setCancel(true) was
        // called before onCreate.
        setCancelable(mCancelable);
    }

    // 是否可以点击外部关闭
    public void setCancel(boolean cancel) {
        // Stored so that onCreate applies the same value again whenever it runs, including after
        // this call.
        mCancelable = cancel;
        setCancelable(cancel);
    }

    /**
     * 退出按钮的状态
     */
    public void setCancelVisibility(int visibility) {
        // Null-checked, so a call before the view exists does nothing and the choice is not
        // remembered.
        if (this.tvCancel != null) {
            tvCancel.setVisibility(visibility);
        }
    }

    public void setContentVisibility(int visibility) {
        if (this.tvContent != null) {
            tvContent.setVisibility(visibility);
        }
    }

    public void setOkVisibility(int visibility) {
        // Hiding OK zeroes the cancel button's right margin so no gap stays where OK was; the cast
        // needs the cancel button's parent to be a LinearLayout, and tvOk must already be
        // assigned.
        if (this.tvCancel != null && visibility == View.GONE) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.tvCancel.getLayoutParams();
            layoutParams.rightMargin = 0;
            this.tvCancel.setLayoutParams(layoutParams);
        }
        tvOk.setVisibility(visibility);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        final View view = getView();
        // Posted so it runs once the view is attached inside the sheet, whose parent carries the
        // BottomSheetBehavior in its CoordinatorLayout params; STATE_EXPANDED opens the sheet to
        // its full height instead of a partial peek.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog's content is set, which DialogFragment does after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_common_dialog, container);

        tvTitle = (TextView) view.findViewById(R.id.tv_comm_title);
        tvTitle.setText(title);
        tvContent = (TextView) view.findViewById(R.id.tv_comm_content);
        tvContent.setText(content);

        tvCancel = (TextView) view.findViewById(R.id.tv_comm_cancel);
        if (tvCancel != null) {
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before the callback, so the callback runs while the sheet is
                    // already closing.
                    CommonDialogFragment.this.dismiss(); // 退出按钮默认关闭窗口

                    if (mCancelCallback != null) {
                        mCancelCallback.OnCancel();
                    }
                }
            });
        }
        tvOk = (TextView) view.findViewById(R.id.tv_comm_ok);
        if (tvOk != null) {
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonDialogFragment.this.dismiss();  // 确定 关闭  之后需要动作 可以在 onOK 指定
                    if (mOkCallback != null) {
                        mOkCallback.OnOk();
                    }
                }
            });
        }

        // Color 0 is fully transparent, leaving only the layout's own background visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
