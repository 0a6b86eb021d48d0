/*
 * Shows the user agreement page in a WebView under a title bar, showing a waiting layout in place
 * of the page while it loads. Links tapped in the page never open inside the WebView: mail links
 * go to an email app and all others to a browser. A right-hand button, visible only when
 * BlueFormUtils reports inland, downloads the agreement as a PDF. JavaScript alerts appear as an
 * app dialog. The page URL is loaded through a posted handler message after onCreate finishes.
 */
package com.mivotec.purpods.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivotec.purpods.R;
import com.mivotec.purpods.dialog.AlertDialogFragment;
import com.mivotec.purpods.utils.FormatUtils;
import com.mivotec.purpods.utils.OkHttpUtils;
import com.mivotec.purpods.utils.StartSystemUtil;
import com.mivotec.purpods.utils.ToastUtils;
import com.mivotec.purpods.utils.blue.BlueFormUtils;

/**
 * 用户协议界面
 */
public class UserAgreementActivity extends BaseActivity {

    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.wv_user)
    WebView mWebView;
    @BindView(R.id.ll_wait)
    LinearLayout mLLWait;
    @BindView(R.id.return_iv)
    ImageView mIvReturn;
    @BindView(R.id.title_tv)
    TextView mTvTitle;
    @BindView(R.id.right_iv)
    ImageView mIvRight;

    @BindView(R.id.iv_waiting)
    ImageView mWaitingImg;
    @BindView(R.id.ll_WebView)
    LinearLayout mWebViewLayout;

    private Context mContext;


    private final int M_UPDATE_WEB_URL = 1000;
    private final int MSG_UPLOAD_PDF = 10001;
    private final int MSG_UPLOAD_FILE = 10002;

    /**
     * Switches between the waiting layout and the page: a page start hides the page, and a page
     * finish shows it.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            mLLWait.setVisibility(View.GONE);
            mWebViewLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mWebViewLayout.setVisibility(View.GONE);
            mLLWait.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("mailto:")) {
                // Strips the first mailto: prefix and the surrounding spaces, so only the address
                // is handed to the email app.
                String email = url.replaceFirst("mailto:", "").trim();
                StartSystemUtil.startEmail(UserAgreementActivity.this, email);
            } else {
                StartSystemUtil.openBrowser(UserAgreementActivity.this, url);
            }
            // Returning true tells the WebView not to load the URL itself, so every tapped link
            // leaves this screen.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.i("tester", "onReceivedError" + ",errorCode=:" + errorCode);
            Log.i("tester", "onReceivedError" + ",description=:" + description);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {


        @Override
        public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
            // Shows the alert text in an app dialog whose buttons do nothing.
            AlertDialogFragment.newInstance(getString(R.string.notice),
                    message,
                    new AlertDialogFragment.OkCallBack() {
                        @Override
                        public void OnOk() {
                        }
                    }, new AlertDialogFragment.CancelCallBack() {
                        @Override
                        public void OnCancel() {

                        }
                    }).show(getSupportFragmentManager(), "Notice");
            // The alert is confirmed at once, so the page script continues without waiting for the
            // dialog to close.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_user_agreement);
        ButterKnife.bind(this);
        mIvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The download button is shown only in the inland case; elsewhere GONE removes it from the
        // layout.
        mIvRight.setVisibility(BlueFormUtils.getInstance().isInland() ? View.VISIBLE : View.GONE);
        mIvRight.setImageResource(R.mipmap.icn_down);
        mIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.getInstance().showToast(UserAgreementActivity.this, R.string.upgrade_status_downloading);
                // The file is saved under the localized agreement title plus .pdf.
                OkHttpUtils.getInstance().downLoadFile(UserAgreementActivity.this, FormatUtils.getAgreementDown(),
                        getString(R.string.use_agreement) + ".pdf");
            }
        });
        mWebView.setBackgroundColor(getResources().getColor(R.color.color_f8));
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);

        WebSettings webSettings = mWebView.getSettings();
        // 让WebView能够执行javaScript
        webSettings.setJavaScriptEnabled(true);
        // 设置缓存模式,一共有四种模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 支持缩放(适配到当前屏幕)
        webSettings.setSupportZoom(true);
        // 设置可以被显示的屏幕控制
        webSettings.setDisplayZoomControls(false);
        // 设置内置的缩放控件.若为false,则该WebView不可缩放
        webSettings.setBuiltInZoomControls(false);
        // Loading is posted to the handler rather than done here, so it runs after onCreate
        // returns.
        mHandler.sendEmptyMessage(M_UPDATE_WEB_URL);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // The base handler sees the message before the URL is loaded.
        super.handleMessage(msg);
        switch (msg.what) {
            case M_UPDATE_WEB_URL:
                mWebView.loadUrl(FormatUtils.getAgreementHtml());
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the base cleanup, and the field is cleared to drop the
        // reference.
        mWebView.destroy();
        mWebView = null;
    }
}
