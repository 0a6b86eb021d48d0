/*
 * Shows the privacy policy as a PDF, downloaded once into the cache directory and rendered with
 * PDFView. onCreate reads the policy URL stored under license_privacy in the data preferences and
 * queues M_UPDATE_WEB_URL. handleMessage then does one of three things: it renders a cached copy,
 * or starts a download whose listener posts MSG_UPLOAD_PDF with the saved path, or posts
 * MSG_UPLOAD_FILE for a retry-or-leave dialog. The last case happens when no URL is stored or a
 * download fails.
 */
package com.mivotec.purpods.activity;

import android.content.Context;
import android.content.SharedPreferences;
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

public class PrivacyPolicyPdfActivity extends BaseActivity {
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.return_iv)
    ImageView mIvReturn;
    @BindView(R.id.title_tv)
    TextView mTvTitle;
    @BindView(R.id.right_iv)
    ImageView mIvRight;

    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.ll_WebView)
    LinearLayout mWebViewLayout;
    @BindView(R.id.ll_wait)
    LinearLayout mLLWait;
    @BindView(R.id.iv_waiting)
    ImageView mWaitingImg;

    private Context mContext;
    /**
     * Handler codes: 1000 checks the cache and picks a path, 10002 shows the failure dialog, and
     * 10001 renders a downloaded file whose path arrives in msg.obj.
     */
    private final int M_UPDATE_WEB_URL = 1000;
    private final int MSG_UPLOAD_FILE = 10002;
    private final int MSG_UPLOAD_PDF = 10001;

    /**
     * Policy PDF URL, read once in onCreate. It is empty rather than null when nothing is stored,
     * because getString is given an empty default.
     */
    private String privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_privacy_policy);
        ButterKnife.bind(this);
        llHead.setBackgroundColor(getResources().getColor(R.color.white));
        mIvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        // Unlike the web screen, the download button is always visible. A tap does nothing while
        // privacy is empty, and the saved copy is named from the privacy_policy string plus .pdf.
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.icn_down);
        mIvRight.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (!privacy.isEmpty()) {
              OkHttpUtils.getInstance().downLoadFile(PrivacyPolicyPdfActivity.this, privacy, getString(R.string.privacy_policy)+".pdf");
            }
          }
        });
        // privacy must be read before the message is queued, since handleMessage uses it for the
        // empty check and the cache path.
        getLicensePrivacy();
        mHandler.sendEmptyMessage(M_UPDATE_WEB_URL);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

            case M_UPDATE_WEB_URL:
                File f = new File(getUrlFile(privacy));
                // Branch order: an empty URL goes to the failure dialog, and a URL without a
                // cached file starts a download. Only an existing cached file is rendered right
                // away.
                if (privacy.isEmpty()) {
                    mHandler.sendEmptyMessage(MSG_UPLOAD_FILE);
                } else if (!f.exists()) {
                    setDownload(privacy);
                } else{
                    mLLWait.setVisibility(View.GONE);
                    mWebViewLayout.setVisibility(View.VISIBLE);
                    showPdf(f.getAbsolutePath());
                }
                break;
            case MSG_UPLOAD_FILE: {
                // OK re-runs the 1000 check with the same privacy value. An empty URL therefore
                // brings this dialog back, while a failed download is tried again. Cancel closes
                // the screen.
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
            }
            case MSG_UPLOAD_PDF: {
                mLLWait.setVisibility(View.GONE);
                mWebViewLayout.setVisibility(View.VISIBLE);
                // msg.obj is the dest path posted by downloadListener.onSuccess, and it must be
                // set, since toString is called on it.
                showPdf(msg.obj.toString());
                break;
            }

            default:
                break;
        }
    }

    private void showPdf(String path) {
        // THUMBNAIL_RATIO is a static field of the PDF library, so setting it to 1 here applies to
        // every PDFView in the process.
        Constants.THUMBNAIL_RATIO = (float) 1;
        // The document opens at page index 0 with vertical scrolling, and link taps go to pdfLink.
        pdfView.fromFile(new File(path))
            .defaultPage(0)
            .swipeHorizontal(false)
            .pageSnap(false)
            .autoSpacing(false)
            .pageFling(true) // make a fling change only a single page like ViewPager
            .enableAnnotationRendering(false)
            .password(null)
            .scrollHandle(null)
            .linkHandler(pdfLink)
            .enableAntialiasing(true)
            .load();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void getLicensePrivacy() {
        // The value is read only here, so a later change to the preference reaches this screen
        // only when onCreate runs again.
        SharedPreferences sharedPreferences = this.getSharedPreferences("data", Context.MODE_PRIVATE);
        privacy = sharedPreferences.getString("license_privacy","");
    }


    protected void setDownload(String mUrl) {
        // The download writes straight to the cache path from getUrlFile, so a later visit finds
        // the file and skips the download. The outcome arrives through downloadListener.
        OkHttpUtils.download(mUrl, getUrlFile(mUrl), downloadListener);
    }

    /**
     * Tapped PDF links follow the same rule as the WebView screen. A mailto address goes to the
     * email app without the scheme, and anything else goes to the external browser. An internal
     * link, such as a table-of-contents entry, has a page and no URI.
     */
    private LinkHandler pdfLink = new LinkHandler() {
        @Override
        public void handleLinkEvent(LinkTapEvent event) {
            String address = event.getLink().getUri();
            if (address == null) {
                pdfView.jumpTo(event.getLink().getDestPageIdx());
            } else if (address.startsWith("mailto:")){
                address = address.replaceFirst("mailto:", "").trim();
                StartSystemUtil.startEmail(PrivacyPolicyPdfActivity.this, address);
            } else {
                StartSystemUtil.openBrowser(PrivacyPolicyPdfActivity.this, address);
            }
        }

    };

    /**
     * These callbacks only post messages to mHandler, so the view changes happen in handleMessage
     * whatever thread the download reports on.
     */
    OkHttpUtils.DownloadListener downloadListener = new OkHttpUtils.DownloadListener() {
        @Override
        public void onSuccess(String src, String dest) {
            Message message = mHandler.obtainMessage(MSG_UPLOAD_PDF);
            message.obj = dest;
            mHandler.sendMessage(message);
        }

        @Override
        public void onFailure(Exception e) {
            // The partial file would be shown as the document on the next try.
            new File(getUrlFile(privacy)).delete();
            mHandler.sendEmptyMessage(MSG_UPLOAD_FILE);
        }

        @Override
        public void onProgressUpdate(int progress, int size) {

        }
    };

    /**
     * The file name is the text after the URL's last slash, so a URL ending in /docs/policy.pdf
     * maps to policy.pdf in the cache directory. URLs with the same last segment share one file.
     */
    private String getUrlFile(String url) {
         return new File(getCacheDir(), url.substring(url.lastIndexOf('/') + 1)).getAbsolutePath();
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
            // Here only mailto links leave the WebView, with the scheme removed and the address
            // trimmed. Other URLs fall through to the default WebViewClient handling.
            if (url.startsWith("mailto:")){
                String address = url.replaceFirst("mailto:", "").trim();
                StartSystemUtil.startEmail(PrivacyPolicyPdfActivity.this, address);
            } else {
                return super.shouldOverrideUrlLoading(view, url);

            }
            return true;

        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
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
            AlertDialogFragment.newInstance(getString(R.string.notice),message, new AlertDialogFragment.OkCallBack() {
                @Override
                public void OnOk() {

                }
            }, new AlertDialogFragment.CancelCallBack() {
                @Override
                public void OnCancel() {

                }
            }).show(getSupportFragmentManager(),"Notice");
            // The alert is shown in the app's dialog and confirmed at once, so the script does not
            // wait for the user.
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

    }
}
