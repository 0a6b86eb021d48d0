/*
 * Connects the fields of a TW200SettingActivity to the views of its layout, then disconnects them
 * on unbind. The constructor looks up each id under a root view, casts the view to the declared
 * class, including the app's SwitchButton for the toggle fields, and writes it into the activity's
 * field. unbind nulls the same fields in the same order. Construct it once after the layout is in
 * place and unbind it once afterwards.
 */
package com.mivotec.purpods.activity.tw200;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivotec.purpods.R;
import com.mivotec.purpods.widget.SwitchButton;

/**
 * Keeps the activity from construction until unbind; target becoming null marks the cleared state.
 */
public class TW200SettingActivity_ViewBinding implements Unbinder {
    private TW200SettingActivity target;

    /**
     * Uses the window's decor view as the root, which works only after the activity's content view
     * has been set.
     */
    public TW200SettingActivity_ViewBinding(TW200SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup below is required, so a missing id or a view of the wrong class throws
     * IllegalStateException and stops binding at that line, leaving earlier fields set.
     */
    public TW200SettingActivity_ViewBinding(TW200SettingActivity target, View source) {
        this.target = target;

        target.mIvReturn = Utils.findRequiredViewAsType(source, R.id.return_iv, "field 'mIvReturn'", ImageView.class);
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'mIvRight'", ImageView.class);
        target.rlFind = Utils.findRequiredViewAsType(source, R.id.rl_find_dev, "field 'rlFind'", RelativeLayout.class);
        target.rlDevName = Utils.findRequiredViewAsType(source, R.id.rl_dev_name, "field 'rlDevName'", RelativeLayout.class);
        target.mTvDevName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mTvDevName'", TextView.class);
        target.rlVersion = Utils.findRequiredViewAsType(source, R.id.rl_version, "field 'rlVersion'", RelativeLayout.class);
        target.tvDeviceVersion = Utils.findRequiredViewAsType(source, R.id.tv_device_version, "field 'tvDeviceVersion'", TextView.class);
        target.tvRemove = Utils.findRequiredViewAsType(source, R.id.remove_device, "field 'tvRemove'", TextView.class);
        // Switch fields need the id to resolve to a SwitchButton; a different widget under the
        // same id fails the cast check.
        target.swHotWord = Utils.findRequiredViewAsType(source, R.id.swHotWord, "field 'swHotWord'", SwitchButton.class);
        target.llHotWord = Utils.findRequiredViewAsType(source, R.id.ll_hot_word, "field 'llHotWord'", LinearLayout.class);
        target.swCaller = Utils.findRequiredViewAsType(source, R.id.swCaller, "field 'swCaller'", SwitchButton.class);
        target.swEars = Utils.findRequiredViewAsType(source, R.id.swEars, "field 'swEars'", SwitchButton.class);
        target.llChatFreely = Utils.findRequiredViewAsType(source, R.id.ll_chat_freely, "field 'llChatFreely'", LinearLayout.class);
        target.tvFreely = Utils.findRequiredViewAsType(source, R.id.tv_chat_freely, "field 'tvFreely'", TextView.class);
        target.swDoubleLink = Utils.findRequiredViewAsType(source, R.id.swDoubleLink, "field 'swDoubleLink'", SwitchButton.class);
        target.swLostRemind = Utils.findRequiredViewAsType(source, R.id.swLostRemind, "field 'swLostRemind'", SwitchButton.class);
        target.llWind = Utils.findRequiredViewAsType(source, R.id.ll_wind, "field 'llWind'", LinearLayout.class);
        target.swWind = Utils.findRequiredViewAsType(source, R.id.swWind, "field 'swWind'", SwitchButton.class);
        target.swGameDelay = Utils.findRequiredViewAsType(source, R.id.swGameDelay, "field 'swGameDelay'", SwitchButton.class);
        target.llOperation = Utils.findRequiredViewAsType(source, R.id.ll_setting_operation, "field 'llOperation'", LinearLayout.class);
        target.ivHintDot = Utils.findRequiredViewAsType(source, R.id.iv_version_hint_dot, "field 'ivHintDot'", ImageView.class);
        target.rlExplain = Utils.findRequiredViewAsType(source, R.id.rl_dev_explain, "field 'rlExplain'", RelativeLayout.class);
        target.rlFAQ = Utils.findRequiredViewAsType(source, R.id.rl_dev_faq, "field 'rlFAQ'", RelativeLayout.class);
        target.rlVolume = Utils.findRequiredViewAsType(source, R.id.rl_adaption_volume, "field 'rlVolume'", RelativeLayout.class);
        target.swVolume = Utils.findRequiredViewAsType(source, R.id.swVolume, "field 'swVolume'", SwitchButton.class);
    }

    /**
     * Throws IllegalStateException if the bindings were already cleared, so it must be called at
     * most once per binding.
     */
    @Override
    public void unbind() {
        // Reading the target into a local lets this.target be cleared before the fields are
        // nulled.
        TW200SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's hold on the views, so code that reads them after
        // unbind gets null.
        target.mIvReturn = null;
        target.mIvRight = null;
        target.rlFind = null;
        target.rlDevName = null;
        target.mTvDevName = null;
        target.rlVersion = null;
        target.tvDeviceVersion = null;
        target.tvRemove = null;
        target.swHotWord = null;
        target.llHotWord = null;
        target.swCaller = null;
        target.swEars = null;
        target.llChatFreely = null;
        target.tvFreely = null;
        target.swDoubleLink = null;
        target.swLostRemind = null;
        target.llWind = null;
        target.swWind = null;
        target.swGameDelay = null;
        target.llOperation = null;
        target.ivHintDot = null;
        target.rlExplain = null;
        target.rlFAQ = null;
        target.rlVolume = null;
        target.swVolume = null;
    }
}
