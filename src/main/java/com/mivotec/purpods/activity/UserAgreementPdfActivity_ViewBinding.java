/*
 * Binds the views of a UserAgreementPdfActivity, including its PDFView, with Butter Knife and
 * releases them again. The constructor looks up each required id in the source view and assigns it
 * to the activity field of the same name. unbind() nulls those fields and the activity reference.
 * The binding can be cleared only once.
 */
package com.mivotec.purpods.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.mivotec.purpods.R;

public class UserAgreementPdfActivity_ViewBinding implements Unbinder {
  private UserAgreementPdfActivity target;

  public UserAgreementPdfActivity_ViewBinding(UserAgreementPdfActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have run before
    // this.
    this(target, target.getWindow().getDecorView());
  }

  public UserAgreementPdfActivity_ViewBinding(UserAgreementPdfActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws here, so every bound field is non-null after
    // construction.
    target.mIvReturn = Utils.findRequiredViewAsType(source, R.id.return_iv, "field 'mIvReturn'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTvTitle'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'mIvRight'", ImageView.class);
    target.mWebViewLayout = Utils.findRequiredViewAsType(source, R.id.ll_WebView, "field 'mWebViewLayout'", LinearLayout.class);
    target.mLLWait = Utils.findRequiredViewAsType(source, R.id.ll_wait, "field 'mLLWait'", LinearLayout.class);
    target.mWaitingImg = Utils.findRequiredViewAsType(source, R.id.iv_waiting, "field 'mWaitingImg'", ImageView.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    // pdfView must be a PDFView in the layout; no web view is bound for this activity.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
  }

  @Override
  public void unbind() {
    UserAgreementPdfActivity target = this.target;
    // target is nulled first, so a second call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReturn = null;
    target.mTvTitle = null;
    target.mIvRight = null;
    target.mWebViewLayout = null;
    target.mLLWait = null;
    target.mWaitingImg = null;
    target.llHead = null;
    target.pdfView = null;
  }
}
