/*
 * Assigns the return icon, title, right icon and content container of DeviceHelpActivity from its
 * layout, and nulls all four on unbind so the activity holds no views afterwards. Unbind may run
 * only once.
 */
package com.mivotec.purpods.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivotec.purpods.R;

public class DeviceHelpActivity_ViewBinding implements Unbinder {
    private DeviceHelpActivity target;

    @UiThread
    public DeviceHelpActivity_ViewBinding(DeviceHelpActivity target) {
        // Uses the window's decor view as the root, so every view in the content layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceHelpActivity_ViewBinding(DeviceHelpActivity target, View source) {
        this.target = target;

        // Each lookup fails, naming the quoted field, if the id is missing or the view has another
        // type, so a layout change shows up while binding instead of later as a null field.
        target.mIvReturn = Utils.findRequiredViewAsType(source, R.id.return_iv, "field 'mIvReturn'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTvTitle'", TextView.class);
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'mIvRight'", ImageView.class);
        target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mMainContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DeviceHelpActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes any later unbind throw rather than clear twice.
        this.target = null;

        target.mIvReturn = null;
        target.mTvTitle = null;
        target.mIvRight = null;
        target.mMainContainer = null;
    }
}
