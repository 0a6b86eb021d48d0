/*
 * Binds SolutionActivity's three view fields by id from the given root, or from the window's decor
 * view when the one-argument constructor is used. unbind sets them to null again and throws if
 * called a second time.
 */
package com.mivotec.purpods.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivotec.purpods.R;

public class SolutionActivity_ViewBinding implements Unbinder {
  private SolutionActivity target;

  public SolutionActivity_ViewBinding(SolutionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SolutionActivity_ViewBinding(SolutionActivity target, View source) {
    this.target = target;

    // Each lookup throws an error naming the field if its id is missing or the view is not of the
    // expected type.
    target.tvAgain = Utils.findRequiredViewAsType(source, R.id.tv_solution_again, "field 'tvAgain'", TextView.class);
    target.llList = Utils.findRequiredViewAsType(source, R.id.ll_solution_list, "field 'llList'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.return_iv, "field 'ivBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    SolutionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAgain = null;
    target.llList = null;
    target.ivBack = null;
  }
}
