/*
 * Assigns DeviceAdvActivity's pager and find button from its layout and nulls them on unbind; a
 * second unbind throws because the target reference is cleared first.
 */
package com.mivotec.purpods.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivotec.purpods.R;

public class DeviceAdvActivity_ViewBinding implements Unbinder
{
    private DeviceAdvActivity target;

    @UiThread
    public DeviceAdvActivity_ViewBinding(DeviceAdvActivity target)
    {
        // Searches from the window's decor view, so any view in the content is found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceAdvActivity_ViewBinding(DeviceAdvActivity target, View source)
    {
        this.target = target;

        // Fails at once, naming the quoted field, if the id is absent or the view has another
        // type.
        target.mViewPager2 = Utils.findRequiredViewAsType(source, R.id.viewpager2, "field 'mViewPager2'", ViewPager2.class);
        target.mFindButton = Utils.findRequiredViewAsType(source, R.id.find_my_device, "field 'mFindButton'", TextView.class);
    }

    @Override
    public void unbind()
    {
        DeviceAdvActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mViewPager2 = null;
        target.mFindButton = null;
    }
}
