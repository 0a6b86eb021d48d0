/*
 * Binds the views of a UserAgreementActivity with Butter Knife and releases them again. The
 * constructor looks up each required view by id in the source view and stores it in the activity's
 * matching field. unbind() sets those fields back to null and drops the activity reference. It may
 * run once per binding.
 */
package com.mivotec.purpods.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivotec.purpods.R;

public class UserAgreementActivity_ViewBinding implements Unbinder {
  private UserAgreementActivity target;

  public UserAgreementActivity_ViewBinding(UserAgreementActivity target) {
    // The one-argument form searches the activity's whole window, so the layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public UserAgreementActivity_ViewBinding(UserAgreementActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source view or the view has
    // another type, so binding fails at once rather than leaving a null field.
    target.mIvReturn = Utils.findRequiredViewAsType(source, R.id.return_iv, "field 'mIvReturn'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTvTitle'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'mIvRight'", ImageView.class);
    target.mWebViewLayout = Utils.findRequiredViewAsType(source, R.id.ll_WebView, "field 'mWebViewLayout'", LinearLayout.class);
    target.mLLWait = Utils.findRequiredViewAsType(source, R.id.ll_wait, "field 'mLLWait'", LinearLayout.class);
    target.mWaitingImg = Utils.findRequiredViewAsType(source, R.id.iv_waiting, "field 'mWaitingImg'", ImageView.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_user, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    UserAgreementActivity target = this.target;
    // Because target is cleared before the fields, a second unbind stops here instead of touching
    // the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReturn = null;
    target.mTvTitle = null;
    target.mIvRight = null;
    target.mWebViewLayout = null;
    target.mLLWait = null;
    target.mWaitingImg = null;
    target.llHead = null;
    target.mWebView = null;
  }
}
