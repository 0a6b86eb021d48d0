/*
 * Wires the nine views of FeedbackActivity's layout into its package-visible fields and clears
 * them again. The constructor looks each view up by id under the given root and stores it cast to
 * the field's type. unbind detaches the target and nulls the same fields, so a second unbind
 * throws.
 */
package com.mivotec.purpods.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivotec.purpods.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the window's decor view as root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws here, naming the
    // field, rather than leaving a null.
    target.mIvReturn = Utils.findRequiredViewAsType(source, R.id.return_iv, "field 'mIvReturn'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTvTitle'", TextView.class);
    target.mContactEdit = Utils.findRequiredViewAsType(source, R.id.et_email_phone_number, "field 'mContactEdit'", EditText.class);
    target.mContentEdit = Utils.findRequiredViewAsType(source, R.id.et_context, "field 'mContentEdit'", EditText.class);
    target.mIssueTypeText = Utils.findRequiredViewAsType(source, R.id.tv_issue_type, "field 'mIssueTypeText'", TextView.class);
    target.mRlIssueType = Utils.findRequiredViewAsType(source, R.id.rlIssueType, "field 'mRlIssueType'", RelativeLayout.class);
    target.mSubmitButton = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mSubmitButton'", TextView.class);
    target.mCheckOut = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckOut'", CheckBox.class);
    target.ivEar = Utils.findRequiredViewAsType(source, R.id.imgDev, "field 'ivEar'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // The cleared target reference is what makes a repeated unbind fail instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReturn = null;
    target.mTvTitle = null;
    target.mContactEdit = null;
    target.mContentEdit = null;
    target.mIssueTypeText = null;
    target.mRlIssueType = null;
    target.mSubmitButton = null;
    target.mCheckOut = null;
    target.ivEar = null;
  }
}
