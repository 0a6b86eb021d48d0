/*
 * A bottom-sheet consent dialog for the privacy policy and the user agreement. The agreement
 * sentence is built as styled text whose two bracketed titles open PrivacyPolicyActivity and
 * UserAgreementActivity. A checkbox updates the isChecked field, and the OK button calls
 * OkCallBack only while that field is true, showing a toast otherwise. Cancel dismisses the sheet
 * and calls CancelCallBack whatever the checkbox says. The callbacks are given in newInstance and
 * held only in fields; the sheet is expanded once in onStart and cannot be closed by back or
 * outside taps.
 */
package com.mivotec.purpods.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mivotec.purpods.R;
import com.mivotec.purpods.activity.PrivacyPolicyActivity;
import com.mivotec.purpods.activity.UserAgreementActivity;
import com.mivotec.purpods.utils.ToastUtils;

public class PrivacyDialogFragment extends BottomSheetDialogFragment {

    private OkCallBack okCallBack;
    private CancelCallBack cancelCallBack;
    /**
     * Mirrors the checkbox through its listener and starts false, so OK is refused until the box
     * is ticked.
     */
    private boolean isChecked = false;

    private void setOkCallBack(OkCallBack okCallBack) {
        this.okCallBack = okCallBack;
    }

    private void setCancelCallBack(CancelCallBack cancelCallBack) {
        this.cancelCallBack = cancelCallBack;
    }

    public static PrivacyDialogFragment newInstance(OkCallBack okCallBack, CancelCallBack cancelCallBack) {
        PrivacyDialogFragment fragment = new PrivacyDialogFragment();
        fragment.setStyle(0, R.style.BottomSheetDialogWhiteBg);
        fragment.setOkCallBack(okCallBack);
        fragment.setCancelCallBack(cancelCallBack);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.dialogFullScreen);
        setCancelable(false);
    }

    private boolean dialogShowing = false;

    @Override
    public void onStart() {
        super.onStart();
        // Expands the sheet once per instance. The work is posted so the sheet's parent and its
        // BottomSheetBehavior exist when the state is set.
        if (dialogShowing) return;
        dialogShowing = true;
        final View view = getView();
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
        View rootView = inflater.inflate(R.layout.fragment_privacy_dialog, container);
        TextView agreeSelectView = rootView.findViewById(R.id.tv_agree_select);
        CheckBox checkBox = rootView.findViewById(R.id.cb_privacy);
        // The listener only records the state; the state is read later, when OK is tapped.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
                isChecked = isCheck;
            }
        });
        String agreeSelectAll = getString(R.string.read_and_agree);
        SpannableStringBuilder spanMovieText = new SpannableStringBuilder();
        spanMovieText.append(agreeSelectAll);

        // The first 《 and the first 》 mark the policy title, and the last pair marks the agreement
        // title. One is added to each end index because span ends are exclusive. In a text such as
        // x《A》y《B》 this gives ranges 1–4 and 5–8, each covering its brackets. The string must
        // contain both brackets, because a -1 index makes setSpan throw.
        int privacy1Start = agreeSelectAll.indexOf("《");
        int privacy1End = agreeSelectAll.indexOf("》") + 1;
        int privacy2Start = agreeSelectAll.lastIndexOf("《");
        int privacy2End = agreeSelectAll.lastIndexOf("》") + 1;

        ClickableSpan personalClickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super stops the span from applying its default link
                // colour and underline, so the colour comes only from the ForegroundColorSpan set
                // on the same range.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(getContext(), PrivacyPolicyActivity.class));
            }
        };

        spanMovieText.setSpan(personalClickSpan, privacy1Start, privacy1End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanMovieText.setSpan(new ForegroundColorSpan(Color.parseColor("#1E57FD")), privacy1Start, privacy1End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan userClickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(getContext(), UserAgreementActivity.class));
            }
        };

        spanMovieText.setSpan(userClickSpan, privacy2Start, privacy2End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanMovieText.setSpan(new ForegroundColorSpan(Color.parseColor("#1E57FD")), privacy2Start, privacy2End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        agreeSelectView.setMovementMethod(LinkMovementMethod.getInstance());
        agreeSelectView.setText(spanMovieText);
        TextView cancel = rootView.findViewById(R.id.bt_privacy_cancel);
        TextView ok = rootView.findViewById(R.id.bt_privacy_agree);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyDialogFragment.this.dismiss();
                // Cancel does not depend on the checkbox; the sheet closes before the callback
                // runs.
                if (cancelCallBack != null)
                    cancelCallBack.OnCancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the box unchecked the sheet stays open, and a toast asks the user to agree.
                if (isChecked) {
                    PrivacyDialogFragment.this.dismiss();
                    if (okCallBack != null)
                        okCallBack.OnOk();
                } else {
                    ToastUtils.getInstance().showToast(getContext(), R.string.privacy_agree_toast);
                }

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
