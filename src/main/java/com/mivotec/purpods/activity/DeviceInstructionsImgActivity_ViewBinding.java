/*
 * Assigns the return icon, title, right icon and image container of DeviceInstructionsImgActivity
 * from its layout, then nulls them on unbind so the activity keeps no views. Unbind may run only
 * once.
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

public class DeviceInstructionsImgActivity_ViewBinding implements Unbinder {
    private DeviceInstructionsImgActivity target;

    @UiThread
    public DeviceInstructionsImgActivity_ViewBinding(DeviceInstructionsImgActivity target) {
        // Searches from the window's decor view, covering the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceInstructionsImgActivity_ViewBinding(DeviceInstructionsImgActivity target, View source) {
        this.target = target;

        // Each lookup fails, naming the quoted field, if the id is absent or the view is not of
        // the stated type, so a broken layout shows up while binding.
        target.mIvReturn = Utils.findRequiredViewAsType(source, R.id.return_iv, "field 'mIvReturn'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTvTitle'", TextView.class);
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'mIvRight'", ImageView.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.mainlayout, "field 'mMainLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DeviceInstructionsImgActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the target first makes any later unbind throw instead of clearing twice.
        this.target = null;

        target.mIvReturn = null;
        target.mTvTitle = null;
        target.mIvRight = null;
        target.mMainLayout = null;
    }
}
