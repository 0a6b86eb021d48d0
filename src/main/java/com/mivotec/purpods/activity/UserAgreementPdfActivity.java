/*
 * Shows the license agreement as a PDF. The agreement URL is read from the "data" preferences, and
 * the file is cached in the app cache directory under the URL's last path segment. onCreate posts
 * M_UPDATE_WEB_URL, and handleMessage then shows the cached file, starts a download or raises the
 * failure dialog. The download listener reports back through mHandler with MSG_UPLOAD_PDF,
 * carrying the saved path, or with MSG_UPLOAD_FILE. The dialog's OK re-posts M_UPDATE_WEB_URL to
 * retry, and its cancel closes the screen. The right-hand icon hands the same URL to OkHttpUtils
 * for a separate download.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.link.LinkHandler;
import com.github.barteksc.pdfviewer.model.LinkTapEvent;
import com.github.barteksc.pdfviewer.util.Constants;
import com.mivotec.purpods.R;
import com.mivotec.purpods.dialog.AlertDialogFragment;
import com.mivotec.purpods.utils.OkHttpUtils;
import com.mivotec.purpods.utils.StartSystemUtil;

import java.io.File;

public class UserAgreementPdfActivity extends BaseActivity {

    @BindView(R.id.return_iv)
    ImageView mIvReturn;

    @BindView(R.id.title_tv)
    TextView mTvTitle;

    @BindView(R.id.right_iv)
    ImageView mIvRight;

    @BindView(R.id.ll_WebView)//Pdf加载布局
    LinearLayout mWebViewLayout;

    @BindView(R.id.ll_wait)//等待加载布局
    LinearLayout mLLWait;

    @BindView(R.id.iv_waiting)//等待加载动画
    ImageView mWaitingImg;

    @BindView(R.id.ll_head)
    LinearLayout llHead;

    @BindView(R.id.pdfView)
    PDFView pdfView;

    private Context mContext;
    /**
     * Agreement URL, or "" when none is saved; it is read in onCreate before the first message is
     * posted, and handleMessage and getUrlFile depend on it.
     */
    private String agreement;
    /**
     * Message that checks the cache and either shows the file or starts a download.
     */
    private final int M_UPDATE_WEB_URL = 1000;//更新URL

    /**
     * Message for a missing URL or a failed download; it shows the retry dialog.
     */
    private final int MSG_UPLOAD_FILE = 0x2712;
    /**
     * Message for a finished download; msg.obj holds the saved file path.
     */
    private final int MSG_UPLOAD_PDF = 0x2711;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setStatusBarFullTransparent();
        // The layout must be set before ButterKnife.bind, which searches the window's views.
        setContentView(R.layout.activity_user_agreement);
        ButterKnife.bind(this);
        llHead.setBackgroundColor(getResources().getColor(R.color.white));
        mIvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.icn_down);
        mIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no saved URL there is nothing to download, so the tap does nothing.
                if (!agreement.isEmpty()) {
                    OkHttpUtils.getInstance().downLoadFile(UserAgreementPdfActivity.this, agreement, getString(R.string.use_agreement) + ".pdf");
                }
            }
        });
        //获取http协议的协议地址
        getLicenseAgreement();
        // Posted after getLicenseAgreement, because handling this message reads agreement.
        mHandler.sendEmptyMessage(M_UPDATE_WEB_URL);
    }

    /**
     * A successful download hands its saved path to handleMessage through mHandler, a failed one
     * MSG_UPLOAD_FILE. Progress is ignored.
     */
    OkHttpUtils.DownloadListener downloadListener = new OkHttpUtils.DownloadListener() {
        @Override
        public void onProgressUpdate(int progress, int total) {

        }

        @Override
        public void onSuccess(String url, String path) {
            // The saved path travels in msg.obj, and the MSG_UPLOAD_PDF case turns it back into a
            // string.
            Message msg = mHandler.obtainMessage(MSG_UPLOAD_PDF);
            msg.obj = path;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onFailure(Exception e) {
            // The partial file would be shown as the document on the next try.
            new File(getUrlFile(agreement)).delete();
            // Leads to the dialog, whose OK retries the whole check.
            mHandler.sendEmptyMessage(MSG_UPLOAD_FILE);
        }
    };

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case M_UPDATE_WEB_URL:
                File file = new File(getUrlFile(agreement));
                // The empty check must come first: for "", getUrlFile gives substring(0) = "", and
                // new File(cacheDir, "") names the cache directory itself, which exists and would
                // be passed to showPdf.
                if (agreement.isEmpty()) {
                    mHandler.sendEmptyMessage(MSG_UPLOAD_FILE);
                } else if (!file.exists()) {
                    // The download writes to the same getUrlFile path, so a later retry finds the
                    // file cached.
                    setDownload(agreement);
                } else {
                    // Swaps the waiting layout for the content layout before rendering.
                    mLLWait.setVisibility(View.GONE);
                    mWebViewLayout.setVisibility(View.VISIBLE);
                    showPdf(file.getAbsolutePath());
                }
                break;
            case MSG_UPLOAD_FILE:
                // OK starts the check again from M_UPDATE_WEB_URL, and cancel closes the screen
                // without a document.
                AlertDialogFragment.newInstance(getString(R.string.notice), getString(R.string.upload_pdf_fail), new AlertDialogFragment.OkCallBack() {
                    @Override
                    public void OnOk() {
                        mHandler.sendEmptyMessage(M_UPDATE_WEB_URL);
                    }
                }, new AlertDialogFragment.CancelCallBack() {
                    @Override
                    public void OnCancel() {
                        finish();
                    }
                }).show(getSupportFragmentManager(), "Notice");
                break;
            case MSG_UPLOAD_PDF:
                mLLWait.setVisibility(View.GONE);
                mWebViewLayout.setVisibility(View.VISIBLE);
                // msg.obj is the path that onSuccess stored.
                showPdf(msg.obj.toString());
                break;
        }

    }

    private void showPdf(String path) {
        // THUMBNAIL_RATIO is a static library field, so this value holds for every PDFView in the
        // process, not just this one.
        Constants.THUMBNAIL_RATIO = 1f;
        // Renders from page 0 with vertical scrolling and no page snapping, annotations, password
        // or scroll handle; taps on links are routed to pdfLink.
        pdfView.fromFile(new File(path))
                .defaultPage(0)
                .swipeHorizontal(false)
                .pageSnap(false)
                .autoSpacing(false)
                .pageFling(true)
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .linkHandler(pdfLink)
                .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                .load();
    }

    private LinkHandler pdfLink = new LinkHandler() {


        @Override
        public void handleLinkEvent(LinkTapEvent event) {
            String uri = event.getLink().getUri();
            // An internal link, such as a table-of-contents entry, has a page and no URI. mailto
            // links open the mail app with the prefix removed, e.g. "mailto:x" becomes "x".
            // Every other link opens in the browser.
            if (uri == null) {
                pdfView.jumpTo(event.getLink().getDestPageIdx());
            } else if (uri.startsWith("mailto:")) {
                String address = uri.replaceFirst("mailto:", "").trim();
                StartSystemUtil.startEmail(UserAgreementPdfActivity.this, address);
            } else {
                StartSystemUtil.openBrowser(UserAgreementPdfActivity.this, uri);
            }
        }
    };

    //加载Web的进度条
    private WebViewClient webViewClient = new WebViewClient() {
        // 页面加载完成时调用
        @Override
        public void onPageFinished(WebView view, String url) {
            mLLWait.setVisibility(View.GONE);
            mWebViewLayout.setVisibility(View.VISIBLE);
        }

        // 加载的网页页开始调用
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mWebViewLayout.setVisibility(View.GONE);
            mLLWait.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A mailto link goes to the mail app and returns true, so the WebView does not try to
            // load it; other URLs take the default handling.
            if (url.startsWith("mailto:")) {
                String address = url.replaceFirst("mailto:", "").trim();
                StartSystemUtil.startEmail(UserAgreementPdfActivity.this, address);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Errors are only logged, and neither layout's visibility is changed here.
            Log.i("ansen", "onReceivedError,errorCode=:" + errorCode);
            Log.i("ansen", "onReceivedError,description=:" + description);
        }
    };

    //与js交互时用到的
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {

            //创建对话框
            AlertDialogFragment.newInstance(getString(R.string.notice), message, new AlertDialogFragment.OkCallBack() {

                @Override
                public void OnOk() {

                }
            }, new AlertDialogFragment.CancelCallBack() {
                @Override
                public void OnCancel() {


                }
            }).show(getSupportFragmentManager(), "Notice");
            result.confirm();// 处理结果为确定状态同时唤醒WebCore线程
            return true;/*返回值是true的时候控制去弹出Alert对话框，
                                    如果是false的情况就是采用默认的弹出框（就是不去设置，webview的默认弹出框，受Android版本影响，即每个版本可能都不一样），所以在这个地方应该填写true*/
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    /**
     * The target path comes from getUrlFile, which matches the file that handleMessage checks for.
     */
    protected void setDownload(String mUrl) {
        OkHttpUtils.download(mUrl, getUrlFile(mUrl), downloadListener);
    }

    private String getUrlFile(String url) {
        // Takes the text after the last '/': "x/y/terms.pdf" becomes cacheDir/terms.pdf. Any query
        // string stays in the name, and two URLs ending in the same segment share one cached file.
        return new File(getCacheDir(), url.substring(url.lastIndexOf('/') + 1)).getAbsolutePath();
    }


    private void getLicenseAgreement() {
        // Falls back to "" when the key has never been stored.
        agreement = this.getSharedPreferences("data", Context.MODE_PRIVATE).getString("license_agreement", "");
        Log.e("UserAgreement", "getLicenseAgreement: " + agreement);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
