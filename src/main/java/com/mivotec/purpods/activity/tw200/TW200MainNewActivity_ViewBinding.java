/*
 * Connects the fields of a TW200MainNewActivity to views in its inflated layout, then disconnects
 * them later. A constructor looks up each listed view id under a root view, casts the view to the
 * declared widget class and stores it directly in the activity's field. unbind then clears those
 * same fields. The object holds the activity from construction until unbind, so the expected order
 * is to construct it once after the layout exists and to unbind it once when the views are no
 * longer needed. The assigning list and the clearing list name the same fields, so a field added
 * to one must be added to the other.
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
import com.mivotec.purpods.common.CommonSliderView;

/**
 * Holds the binding state for one activity instance, and the Unbinder interface lets callers
 * release it without knowing the activity type.
 */
public class TW200MainNewActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind call and null afterwards; unbind uses this
     * to detect a repeated call.
     */
    private TW200MainNewActivity target;

    /**
     * Binds against the activity window's decor view, so setContentView must already have run;
     * otherwise the required lookups below find nothing and throw.
     */
    public TW200MainNewActivity_ViewBinding(TW200MainNewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Takes an explicit root so the views can be found under any view hierarchy; each id is looked
     * up only among source and its descendants.
     */
    public TW200MainNewActivity_ViewBinding(TW200MainNewActivity target, View source) {
        this.target = target;

        // Every lookup is required: ButterKnife's helper throws IllegalStateException, quoting the
        // field description string, when the id is absent or the view is not of the given class.
        // Lookups run top to bottom, so a failure leaves the earlier fields already set and the
        // later ones untouched.
        target.barRightImg = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_right, "field 'barRightImg'", ImageView.class);
        target.llRegion = Utils.findRequiredViewAsType(source, R.id.ll_region, "field 'llRegion'", LinearLayout.class);
        target.llNewVersion = Utils.findRequiredViewAsType(source, R.id.ll_new_version, "field 'llNewVersion'", RelativeLayout.class);
        target.ivMenuDot = Utils.findRequiredViewAsType(source, R.id.iv_menu_red_dot, "field 'ivMenuDot'", ImageView.class);
        target.ivToolbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_left, "field 'ivToolbarLeft'", ImageView.class);
        target.ivBarDot = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_red_dot, "field 'ivBarDot'", ImageView.class);
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
        target.tvHearing = Utils.findRequiredViewAsType(source, R.id.tv_open_hearing, "field 'tvHearing'", TextView.class);
        target.llHearing = Utils.findRequiredViewAsType(source, R.id.ll_hearing, "field 'llHearing'", LinearLayout.class);
        target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan_ear, "field 'ivScan'", ImageView.class);
        target.mTvSportMode = Utils.findRequiredViewAsType(source, R.id.tvSportMode, "field 'mTvSportMode'", TextView.class);
        target.mTvBalanceMode = Utils.findRequiredViewAsType(source, R.id.tvBalanceMode, "field 'mTvBalanceMode'", TextView.class);
        target.tvHighPitch = Utils.findRequiredViewAsType(source, R.id.tv_high_pitch, "field 'tvHighPitch'", TextView.class);
        target.mTvMode4 = Utils.findRequiredViewAsType(source, R.id.tvMode4, "field 'mTvMode4'", TextView.class);
        target.ivEq = Utils.findRequiredViewAsType(source, R.id.iv_equalizer, "field 'ivEq'", ImageView.class);
        target.llEQ = Utils.findRequiredViewAsType(source, R.id.ll_equalizer, "field 'llEQ'", LinearLayout.class);
        target.llDown = Utils.findRequiredViewAsType(source, R.id.ll_down, "field 'llDown'", LinearLayout.class);
        target.ivDown = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'ivDown'", ImageView.class);
        target.tvDown = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'tvDown'", TextView.class);
        target.llAlpha = Utils.findRequiredViewAsType(source, R.id.ll_alpha, "field 'llAlpha'", LinearLayout.class);
        target.ivAlpha = Utils.findRequiredViewAsType(source, R.id.iv_alpha, "field 'ivAlpha'", ImageView.class);
        target.tvAlpha = Utils.findRequiredViewAsType(source, R.id.tv_alpha, "field 'tvAlpha'", TextView.class);
        target.llClose = Utils.findRequiredViewAsType(source, R.id.ll_close, "field 'llClose'", LinearLayout.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
        target.rlEarplug = Utils.findRequiredViewAsType(source, R.id.rl_earplug, "field 'rlEarplug'", RelativeLayout.class);
        target.rlHearingProtect = Utils.findRequiredViewAsType(source, R.id.rl_hearing_protect, "field 'rlHearingProtect'", RelativeLayout.class);
        target.rlGesture = Utils.findRequiredViewAsType(source, R.id.rl_gesture, "field 'rlGesture'", RelativeLayout.class);
        target.rlEarMuffs = Utils.findRequiredViewAsType(source, R.id.rl_earmuffs, "field 'rlEarMuffs'", RelativeLayout.class);
        target.tvEarMuffsState = Utils.findRequiredViewAsType(source, R.id.tv_earmuffs_state, "field 'tvEarMuffsState'", TextView.class);
        // The layout must contain these slide and three-gesture ids as well, because no lookup in
        // this constructor is optional.
        target.llSlide = Utils.findRequiredViewAsType(source, R.id.ll_3_gesture_slide, "field 'llSlide'", LinearLayout.class);
        target.rlGesture_3 = Utils.findRequiredViewAsType(source, R.id.rl_3_gesture, "field 'rlGesture_3'", RelativeLayout.class);
        target.rlSlide_3 = Utils.findRequiredViewAsType(source, R.id.rl_3_slide, "field 'rlSlide_3'", RelativeLayout.class);
        target.tvSlideState = Utils.findRequiredViewAsType(source, R.id.tv_slide_state, "field 'tvSlideState'", TextView.class);
        // These two fields take the app's own CommonSliderView class, so the ids must resolve to
        // that widget type or a subclass of it, not to a plain View.
        target.csvDown = Utils.findRequiredViewAsType(source, R.id.view_csv_down, "field 'csvDown'", CommonSliderView.class);
        target.csvAlpha = Utils.findRequiredViewAsType(source, R.id.view_csv_alpha, "field 'csvAlpha'", CommonSliderView.class);
        // The left, right and box battery groups each bind three views by separate ids: an image,
        // a text and a container. The three groups differ only in their ids.
        target.imgLeftBattery = Utils.findRequiredViewAsType(source, R.id.imgLeftBattery, "field 'imgLeftBattery'", ImageView.class);
        target.tvLeftBattery = Utils.findRequiredViewAsType(source, R.id.tv_left_battery, "field 'tvLeftBattery'", TextView.class);
        target.llLeftBattery = Utils.findRequiredViewAsType(source, R.id.ly_left, "field 'llLeftBattery'", LinearLayout.class);
        target.imgRightBattery = Utils.findRequiredViewAsType(source, R.id.imgRightBattery, "field 'imgRightBattery'", ImageView.class);
        target.tvRightBattery = Utils.findRequiredViewAsType(source, R.id.tv_right_battery, "field 'tvRightBattery'", TextView.class);
        target.llRightBattery = Utils.findRequiredViewAsType(source, R.id.ly_right, "field 'llRightBattery'", LinearLayout.class);
        target.imgBoxBattery = Utils.findRequiredViewAsType(source, R.id.imgBoxBattery, "field 'imgBoxBattery'", ImageView.class);
        target.tvBoxBattery = Utils.findRequiredViewAsType(source, R.id.tv_box_battery, "field 'tvBoxBattery'", TextView.class);
        target.llBoxBattery = Utils.findRequiredViewAsType(source, R.id.ly_box, "field 'llBoxBattery'", LinearLayout.class);
        target.llOperation = Utils.findRequiredViewAsType(source, R.id.ll_operation, "field 'llOperation'", LinearLayout.class);
        target.llBattery = Utils.findRequiredViewAsType(source, R.id.ll_battery, "field 'llBattery'", LinearLayout.class);
        target.ivMainEar = Utils.findRequiredViewAsType(source, R.id.iv_main_ear, "field 'ivMainEar'", ImageView.class);
        target.ivLeftBatteryState = Utils.findRequiredViewAsType(source, R.id.iv_left_battery_state, "field 'ivLeftBatteryState'", ImageView.class);
        target.ivRightBatteryState = Utils.findRequiredViewAsType(source, R.id.iv_right_battery_state, "field 'ivRightBatteryState'", ImageView.class);
        target.ivBoxBatteryState = Utils.findRequiredViewAsType(source, R.id.iv_box_battery_state, "field 'ivBoxBatteryState'", ImageView.class);
        target.tvReconnection = Utils.findRequiredViewAsType(source, R.id.tv_reconnection, "field 'tvReconnection'", TextView.class);
        target.llReconnection = Utils.findRequiredViewAsType(source, R.id.ll_reconnection, "field 'llReconnection'", LinearLayout.class);
        // This is the last required lookup; the activity is fully bound only once it returns.
        target.llEarName = Utils.findRequiredViewAsType(source, R.id.ll_ear_name, "field 'llEarName'", LinearLayout.class);
    }

    /**
     * Releases the activity's view references; a second call throws instead of doing nothing.
     */
    @Override
    public void unbind() {
        // Copied to a local so this.target can be cleared right away while the fields below are
        // still reachable through the local.
        TW200MainNewActivity target = this.target;
        // A null target means unbind already ran, so a second call is reported as an error rather
        // than silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field assigned in the constructor is set back to null, so the activity keeps no
        // references to the views after unbinding, and any later read sees null.
        target.barRightImg = null;
        target.llRegion = null;
        target.llNewVersion = null;
        target.ivMenuDot = null;
        target.ivToolbarLeft = null;
        target.ivBarDot = null;
        target.tvDeviceName = null;
        target.tvHearing = null;
        target.llHearing = null;
        target.ivScan = null;
        target.mTvSportMode = null;
        target.mTvBalanceMode = null;
        target.tvHighPitch = null;
        target.mTvMode4 = null;
        target.ivEq = null;
        target.llEQ = null;
        target.llDown = null;
        target.ivDown = null;
        target.tvDown = null;
        target.llAlpha = null;
        target.ivAlpha = null;
        target.tvAlpha = null;
        target.llClose = null;
        target.ivClose = null;
        target.tvClose = null;
        target.rlEarplug = null;
        target.rlHearingProtect = null;
        target.rlGesture = null;
        target.rlEarMuffs = null;
        target.tvEarMuffsState = null;
        target.llSlide = null;
        target.rlGesture_3 = null;
        target.rlSlide_3 = null;
        target.tvSlideState = null;
        target.csvDown = null;
        target.csvAlpha = null;
        target.imgLeftBattery = null;
        target.tvLeftBattery = null;
        target.llLeftBattery = null;
        target.imgRightBattery = null;
        target.tvRightBattery = null;
        target.llRightBattery = null;
        target.imgBoxBattery = null;
        target.tvBoxBattery = null;
        target.llBoxBattery = null;
        target.llOperation = null;
        target.llBattery = null;
        target.ivMainEar = null;
        target.ivLeftBatteryState = null;
        target.ivRightBatteryState = null;
        target.ivBoxBatteryState = null;
        target.tvReconnection = null;
        target.llReconnection = null;
        // Matches the final lookup in the constructor; the two lists stay in step field for field.
        target.llEarName = null;
    }
}
