/*
 * Shows the privacy policy as a web page in a WebView, with a loading panel that takes the page's
 * place while it loads and a header button that downloads the policy as a PDF. onCreate sets up
 * the header and the WebView, then queues M_UPDATE_WEB_URL on the inherited mHandler.
 * handleMessage answers that code by loading FormatUtils.getPrivacyHtml(). The WebViewClient swaps
 * the wait panel and page around each load and sends every tapped link out of the WebView.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivotec.purpods.R;
import com.mivotec.purpods.dialog.AlertDialogFragment;
import com.mivotec.purpods.utils.FormatUtils;
import com.mivotec.purpods.utils.OkHttpUtils;
import com.mivotec.purpods.utils.StartSystemUtil;
import com.mivotec.purpods.utils.ToastUtils;
import com.mivotec.purpods.utils.blue.BlueFormUtils;

public class PrivacyPolicyActivity extends BaseActivity {
    /**
     * ButterKnife.bind in onCreate fills these fields from the matching ids in
     * activity_privacy_policy. They are package-private because the binding class assigns them
     * directly.
     */
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.return_iv)
    ImageView mIvReturn;
    @BindView(R.id.title_tv)
    TextView mTvTitle;
    @BindView(R.id.right_iv)
    ImageView mIvRight;

    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.ll_WebView)
    LinearLayout mWebViewLayout;
    @BindView(R.id.ll_wait)
    LinearLayout mLLWait;
    @BindView(R.id.iv_waiting)
    ImageView mWaitingImg;

    private Context mContext;
    private final int M_UPDATE_WEB_URL = 1000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        mContext = this;
        setContentView(R.layout.activity_privacy_policy);
        // bind must come after setContentView, because the lookups search the content view and
        // throw for any id they cannot find.
        ButterKnife.bind(this);
        mIvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        // The download button appears only when BlueFormUtils reports isInland(). Otherwise it is
        // GONE, and this screen offers no PDF download.
        mIvRight.setVisibility(BlueFormUtils.getInstance().isInland()?View.VISIBLE:View.GONE);
        mIvRight.setImageResource(R.mipmap.icn_down);
        mIvRight.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ToastUtils.getInstance().showToast(PrivacyPolicyActivity.this,R.string.upgrade_status_downloading);
            // The file name is the localized privacy_policy string plus .pdf, so a title of
            // Privacy Policy gives Privacy Policy.pdf.
            OkHttpUtils.getInstance().downLoadFile(PrivacyPolicyActivity.this, FormatUtils.getPrivacyDown(), getString(R.string.privacy_policy)+".pdf");
          }
        });
        mWebView.setBackgroundColor(getResources().getColor(R.color.color_f8));

        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
        final WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each visit fetch the policy from the network instead of using a
        // cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        mHandler.sendEmptyMessage(M_UPDATE_WEB_URL);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case M_UPDATE_WEB_URL:
                // Starting the load triggers onPageStarted, which hides the page container and
                // shows the wait panel until onPageFinished swaps them back.
                mWebView.loadUrl(FormatUtils.getPrivacyHtml());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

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

            // Returning true for every URL keeps all navigation out of this WebView. For a mailto
            // link, the first mailto: is removed and the rest is trimmed before it goes to
            // startEmail. Any other link opens in the external browser.
            if (url.startsWith("mailto:")){
                String address = url.replaceFirst("mailto:", "").trim();
                StartSystemUtil.startEmail(PrivacyPolicyActivity.this, address);
            } else {

                StartSystemUtil.openBrowser(PrivacyPolicyActivity.this, url);
            }
            return true;

        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // Errors are only logged; whether the wait panel or the page container shows is left
            // to the page callbacks.
            Log.i("ansen","onReceivedError,errorCode=:"+errorCode);
            Log.i("ansen","onReceivedError,description=:"+description);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
            // The alert text appears in the app's own dialog, and result.confirm() runs at once,
            // so the script does not wait for either button. Returning true suppresses the
            // WebView's default dialog.
            AlertDialogFragment.newInstance(getString(R.string.notice),message, new AlertDialogFragment.OkCallBack() {
                @Override
                public void OnOk() {

                }
            }, new AlertDialogFragment.CancelCallBack() {
                @Override
                public void OnCancel() {

                }
            }).show(getSupportFragmentManager(),"Notice");
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // destroy() runs after the activity's own teardown. The field is then cleared so no later
        // code can reach the destroyed view.
        mWebView.destroy();
        mWebView = null;
    }
}
