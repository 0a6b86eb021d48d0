/*
 * A bottom sheet that makes the user choose between agree and cancel before it goes away.
 * newInstance puts the title and text in the arguments Bundle and the two callbacks in fields.
 * onCreate sets the white-background style and blocks back and outside taps, and onCreateView
 * fills the layout and wires both buttons. Each button calls dismiss before its callback, so the
 * callback runs with the sheet already on its way out.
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

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mivotec.purpods.R;

/**
 * Non-cancelable bottom sheet that shows a notice text (e.g. the user notes and licence) with
 * Agree and Cancel. Either button dismisses first, then runs its callback.
 */
public class NoticeSheetFragment extends BottomSheetDialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_CONTENT = "content";

    /**
     * Held only in fields, not in the Bundle, so a fragment the system recreates has null
     * callbacks and its buttons just dismiss.
     */
    private OkCallBack okCallBack;
    private CancelCallBack cancelCallBack;

    private void setOkCallBack(OkCallBack okCallBack) {
        this.okCallBack = okCallBack;
    }

    private void setCancelCallBack(CancelCallBack cancelCallBack) {
        this.cancelCallBack = cancelCallBack;
    }

    public static NoticeSheetFragment newInstance(String strTitle, String strContent, OkCallBack okCallBack, CancelCallBack cancelCallBack) {
        NoticeSheetFragment fragment = new NoticeSheetFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, strTitle);
        args.putString(ARG_CONTENT, strContent);
        fragment.setArguments(args);
        fragment.setOkCallBack(okCallBack);
        fragment.setCancelCallBack(cancelCallBack);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is built in onCreateDialog, or the theme is
        // not applied.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogWhiteBg);
        // 必须选择同意或取消
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog is created before onCreateView, so getDialog is not null here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.fragment_notice_sheet, container);
        TextView title = rootView.findViewById(R.id.tv_notice_title);
        title.setText(getArguments().getString(ARG_TITLE));
        TextView content = rootView.findViewById(R.id.tv_notice_content);
        content.setText(getArguments().getString(ARG_CONTENT));

        rootView.findViewById(R.id.bt_notice_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeSheetFragment.this.dismiss();
                if (cancelCallBack != null)
                    cancelCallBack.OnCancel();
            }
        });
        rootView.findViewById(R.id.bt_notice_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeSheetFragment.this.dismiss();
                if (okCallBack != null)
                    okCallBack.OnOk();
            }
        });
        // Clears the window background so only the inflated layout's background shows around the
        // content.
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
