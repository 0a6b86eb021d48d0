/*
 * Looks up each view field of PrivacyPolicyActivity by id in a root view, checks its type and
 * assigns it; unbind later sets those fields back to null. ButterKnife.bind(activity) reaches this
 * class through its name, and the one-argument constructor uses the window's decor view as the
 * root.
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

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.mIvReturn = Utils.findRequiredViewAsType(source, R.id.return_iv, "field 'mIvReturn'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTvTitle'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'mIvRight'", ImageView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mWebViewLayout = Utils.findRequiredViewAsType(source, R.id.ll_WebView, "field 'mWebViewLayout'", LinearLayout.class);
    target.mLLWait = Utils.findRequiredViewAsType(source, R.id.ll_wait, "field 'mLLWait'", LinearLayout.class);
    target.mWaitingImg = Utils.findRequiredViewAsType(source, R.id.iv_waiting, "field 'mWaitingImg'", ImageView.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PrivacyPolicyActivity target = this.target;
    // A second unbind throws, because target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReturn = null;
    target.mTvTitle = null;
    target.mIvRight = null;
    target.mWebView = null;
    target.mWebViewLayout = null;
    target.mLLWait = null;
    target.mWaitingImg = null;
    target.llHead = null;
  }
}
