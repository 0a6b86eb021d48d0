/*
 * Shows a full-width sheet at the bottom of the screen for picking one of five recover choices and
 * reports the choice through OkCallBack. newInstance stores the two ints in the arguments Bundle
 * and the callback in a field; onCreate maps the ints to an EnumRecover, initView checks the
 * matching radio button, and each check change updates recover and re-syncs the buttons so exactly
 * one stays on. The agree button closes the sheet and passes the current recover to the callback.
 */
package com.mivotec.purpods.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;

import com.mivotec.purpods.R;

/**
 * @Description 恢复时间选择面板
 */
public class ChatFreelySheetFragment extends DialogFragment {
    /**
     * May be null; the agree handler then only dismisses.
     */
    private ChatFreelySheetFragment.OkCallBack okCallBack;
    private RadioButton rbClose;
    private RadioButton rbRecover5;
    private RadioButton rbRecover10;
    private RadioButton rbRecover15;
    private RadioButton rbNoRecover;
    private RadioGroup radioGroup;
    private boolean isChecked = false;
    /**
     * Starts at CLOSE, which initRecover keeps when none of its branches match.
     */
    private EnumRecover recover = EnumRecover.CLOSE;

    public interface OkCallBack {
        void OnOk(EnumRecover recover);
    }

    private void setOkCallBack(ChatFreelySheetFragment.OkCallBack okCallBack) {
        this.okCallBack = okCallBack;
    }

    public enum EnumRecover {
        CLOSE,
        FIVE_SECOND,
        TEN_SECOND,
        FIFTEEN_SECOND,
        FOREVER,
    }

    /**
     * recoverMode is stored under "mode" and DrivingMode under "level"; onCreate reads each back
     * from the same key and passes them to initRecover in that order.
     */
    public static ChatFreelySheetFragment newInstance(ChatFreelySheetFragment.OkCallBack okCallBack, int recoverMode, int DrivingMode) {

        ChatFreelySheetFragment fragment = new ChatFreelySheetFragment();
        fragment.setStyle(STYLE_NORMAL, R.style.dialogFullScreen);
        Bundle args = new Bundle();
        args.putInt("level", DrivingMode);
        args.putInt("mode", recoverMode);
        fragment.setOkCallBack(okCallBack);
        fragment.setArguments(args);
        return fragment;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated, e.g. on rotation: the callback was held only in a field and is gone, so
            // the sheet closes instead of taking a choice; the screen opens it again on a tap.
            dismiss();
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key reads as 0, which initRecover treats as CLOSE.
            int recoverMode = arguments.getInt("mode");
            int drivingMode = arguments.getInt("level");
            initRecover(recoverMode, drivingMode);
        }
        setCancelable(true);
    }

    /**
     * 根据传入的模式和恢复时间初始化当前恢复时间状态
     *
     * @param recoverMode 模式，0 为关闭
     * @param drivingMode 恢复时间，-1：永久，5，10，15：秒
     */
    private void initRecover(int recoverMode, int drivingMode) {
        // A recoverMode of 0 wins over any drivingMode; otherwise drivingMode picks the choice,
        // e.g. mode 1 with 10 gives TEN_SECOND, and an unlisted value such as 20 leaves recover
        // unchanged.
        if (recoverMode == 0) {
            recover = EnumRecover.CLOSE;
        } else if (drivingMode == 5) {
            recover = EnumRecover.FIVE_SECOND;
        } else if (drivingMode == 10) {
            recover = EnumRecover.TEN_SECOND;
        } else if (drivingMode == 15) {
            recover = EnumRecover.FIFTEEN_SECOND;
        } else if (drivingMode == -1) {
            recover = EnumRecover.FOREVER;
        }
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 设置没有 title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // Zero decor padding together with a MATCH_PARENT width lets the sheet reach both screen
        // edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 设置宽满屏
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        // 添加动画
        attributes.windowAnimations = R.style.bottomDialogAnimation;
        // Applies the width, height, gravity and animation to the window together.
        window.setAttributes(attributes);
        // 背景透明
        window.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        View view = inflater.inflate(R.layout.fragment_chat_freely, container);
        initView(view);
        TextView bt_freely_agree = view.findViewById(R.id.bt_freely_agree);
        bt_freely_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then hands over recover as last set by the radio listener or by
                // initRecover.
                dismiss();
                if (okCallBack != null) {
                    okCallBack.OnOk(recover);
                }

            }
        });
        return view;
    }

    /***
     * 初始化各控件
     */
    private void initView(View view) {
        rbClose = (RadioButton) view.findViewById(R.id.rb_close);
        rbRecover5 = (RadioButton) view.findViewById(R.id.rb_recover_5);
        rbRecover10 = (RadioButton) view.findViewById(R.id.rb_recover_10);
        rbRecover15 = (RadioButton) view.findViewById(R.id.rb_recover_15);
        rbNoRecover = (RadioButton) view.findViewById(R.id.rb_no_recover);

        // All five buttons share one listener, which tells them apart by view id.
        rbClose.setOnCheckedChangeListener(onCheckedChangeListener);
        rbRecover5.setOnCheckedChangeListener(onCheckedChangeListener);
        rbRecover10.setOnCheckedChangeListener(onCheckedChangeListener);
        rbRecover15.setOnCheckedChangeListener(onCheckedChangeListener);
        rbNoRecover.setOnCheckedChangeListener(onCheckedChangeListener);
        // Called after the listeners are set, so checking the button that matches recover fires
        // the listener, which sets recover to the same value.
        initRadioButton();
    }

    /**
     * 初始化单选button
     */
    private void initRadioButton() {
        // Keeps exactly one button checked by setting each from recover; setChecked with an
        // unchanged state fires no listener.
        rbClose.setChecked(recover == EnumRecover.CLOSE);
        rbRecover5.setChecked(recover == EnumRecover.FIVE_SECOND);
        rbRecover10.setChecked(recover == EnumRecover.TEN_SECOND);
        rbRecover15.setChecked(recover == EnumRecover.FIFTEEN_SECOND);
        rbNoRecover.setChecked(recover == EnumRecover.FOREVER);
    }

    /**
     * 监听事件
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks arrive with isChecked false and leave recover alone; only the newly checked
            // button changes it.
            switch (buttonView.getId()) {
                case R.id.rb_close:
                    if (isChecked) {
                        recover = EnumRecover.CLOSE;
                    }
                    break;
                case R.id.rb_no_recover:
                    if (isChecked) {
                        recover = EnumRecover.FOREVER;
                    }
                    break;
                case R.id.rb_recover_5:
                    if (isChecked) {
                        recover = EnumRecover.FIVE_SECOND;
                    }
                    break;
                case R.id.rb_recover_10:
                    if (isChecked) {
                        recover = EnumRecover.TEN_SECOND;
                    }
                    break;
                case R.id.rb_recover_15:
                    if (isChecked) {
                        recover = EnumRecover.FIFTEEN_SECOND;
                    }
                    break;

            }
            // Re-syncs the buttons, which recurses through this listener until nothing changes:
            // tapping the 5 s button while recover is CLOSE sets FIVE_SECOND, then unchecking
            // rb_close calls back with false, the inner initRadioButton finds every button already
            // matching, and the chain stops.
            initRadioButton();

        }
    };
}
