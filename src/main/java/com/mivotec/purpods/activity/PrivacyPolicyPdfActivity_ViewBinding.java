/*
 * Assigns PrivacyPolicyPdfActivity's view fields from a root view by id, checking each view's
 * type, and nulls them again in unbind. ButterKnife.bind(activity) finds this class by its name
 * and passes the window's decor view as the root.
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

public class PrivacyPolicyPdfActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyPdfActivity target;

  public PrivacyPolicyPdfActivity_ViewBinding(PrivacyPolicyPdfActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyPolicyPdfActivity_ViewBinding(PrivacyPolicyPdfActivity target, View source) {
    this.target = target;

    target.mIvReturn = Utils.findRequiredViewAsType(source, R.id.return_iv, "field 'mIvReturn'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTvTitle'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'mIvRight'", ImageView.class);
    // pdfView must resolve to a PDFView. Any other view type under that id makes binding fail with
    // an error that names pdfView, as happens for a missing id.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.mWebViewLayout = Utils.findRequiredViewAsType(source, R.id.ll_WebView, "field 'mWebViewLayout'", LinearLayout.class);
    target.mLLWait = Utils.findRequiredViewAsType(source, R.id.ll_wait, "field 'mLLWait'", LinearLayout.class);
    target.mWaitingImg = Utils.findRequiredViewAsType(source, R.id.iv_waiting, "field 'mWaitingImg'", ImageView.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PrivacyPolicyPdfActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReturn = null;
    target.mTvTitle = null;
    target.mIvRight = null;
    target.pdfView = null;
    target.mWebViewLayout = null;
    target.mLLWait = null;
    target.mWaitingImg = null;
    target.llHead = null;
  }
}
