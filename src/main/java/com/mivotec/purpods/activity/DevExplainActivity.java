/*
 * Displays a product's instruction PDF from the app assets, chosen by the "type" extra, and hides
 * a loading layout once it is shown. Work reaches the UI through ActivityHandler messages:
 * onCreate posts MSG_UPLOAD_PDF, handleMessage calls showPdf, and showPdf schedules
 * MSG_LOADING_VISIBILITY one second later. requestInfo and the download callbacks feed the same
 * handler: a state of 200 yields a PDF URL as MSG_UPLOAD, a finished download yields
 * MSG_UPLOAD_PDF, and a failure yields MSG_UPLOAD_FILE, which shows a toast.
 */
package com.mivotec.purpods.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivotec.purpods.R;
import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.utils.Constants;
import com.mivotec.purpods.utils.FormatUtils;
import com.mivotec.purpods.utils.OkHttpUtils;
import com.mivotec.purpods.utils.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class DevExplainActivity extends BaseActivity implements OkHttpUtils.DownloadListener, View.OnClickListener {

    /**
     * Message codes dispatched in handleMessage; they only need to differ from each other.
     */
    private final int MSG_UPLOAD = 10000;
    private final int MSG_UPLOAD_FILE = 10002;
    private final int MSG_UPLOAD_PDF = 10001;
    private final int MSG_LOADING_VISIBILITY = 10003;
    private PDFView pdfView;
    private LinearLayout llPdf;
    private LinearLayout llHead;
    private ImageView ivBack;
    private Handler mHandler;
    private int earType;
    private LinearLayout llLoading;
    /**
     * Holds the activity weakly so pending messages, such as the delayed one from showPdf, do not
     * keep a closed screen alive; messages that arrive after the activity is collected or while it
     * is finishing are dropped.
     */
    private static class ActivityHandler extends Handler {

        WeakReference<DevExplainActivity> mRefActivity;
        private ActivityHandler(DevExplainActivity activity) {
            mRefActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DevExplainActivity activity;
            if (mRefActivity != null) {
                activity = mRefActivity.get();
                if (activity != null) {
                    if (!activity.isFinishing()) {
                        activity.handleMessage(msg);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_dev_explain);
        mHandler = new ActivityHandler(this);
        llPdf = findViewById(R.id.llPdf);
        pdfView = findViewById(R.id.pdfView);
        ivBack = findViewById(R.id.return_iv);
        llLoading = findViewById(R.id.ll_loading);
        llHead = findViewById(R.id.ll_head);
        llHead.setBackgroundColor(getResources().getColor(R.color.white));
        ivBack.setOnClickListener(this);
        // Falls back to TW200_PID when the extra is missing.
        earType = getIntent().getIntExtra("type", BluetoothConstant.TW200_PID);
        mHandler.sendEmptyMessage(MSG_UPLOAD_PDF);
    }

    protected void setDownload(String mUrl) {
        OkHttpUtils.download(mUrl, getUrlFile(mUrl), this);
    }

    private String getUrlFile(String mUrl) {
        File file = new File(getCacheDir(), mUrl.substring(mUrl.lastIndexOf(47) + 1));
        return file.getAbsolutePath();
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        // Goes through mHandler, which onCreate built on the main thread, so the reaction runs on
        // the UI thread whichever thread calls back.
        Message obtainMessage = this.mHandler.obtainMessage(MSG_UPLOAD_PDF);
        obtainMessage.obj = destinationPath;
        this.mHandler.sendMessage(obtainMessage);
    }

    @Override
    public void onFailure(Exception e) {
        this.mHandler.sendEmptyMessage(MSG_UPLOAD_FILE);
    }

    private void requestInfo() {
        // Asks the service for the PDF URL of the product mapped from earType; state 200 sends the
        // "data" string as MSG_UPLOAD, while another state, a parse error or a network failure
        // sends MSG_UPLOAD_FILE.
        OkHttpUtils.getInstance().get(Constants.ZMI_SERVICE_URL + "app/instructions/info" + "?productId=" + FormatUtils.requestForType(this.getApplicationContext(), earType), new OkHttpUtils.HttpCallBack() {

            @Override
            public void response(String response) {
                try {
                    JsonObject asJsonObject = new JsonParser().parse(response).getAsJsonObject();
                    if (asJsonObject.get("state").getAsInt() == 200) {
                        Message obtainMessage = DevExplainActivity.this.mHandler.obtainMessage();
                        obtainMessage.what = MSG_UPLOAD;
                        obtainMessage.obj = asJsonObject.get("data").getAsString();
                        DevExplainActivity.this.mHandler.sendMessage(obtainMessage);
                        return;
                    }
                    DevExplainActivity.this.mHandler.sendEmptyMessage(MSG_UPLOAD_FILE);
                } catch (Exception e) {
                    DevExplainActivity.this.mHandler.sendEmptyMessage(MSG_UPLOAD_FILE);
                }
            }

            @Override
            public void failure() {
                DevExplainActivity.this.mHandler.sendEmptyMessage(MSG_UPLOAD_FILE);
                Log.e("requestInfo", "failure: ");
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.return_iv) {
            finish();
        }
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what == MSG_UPLOAD) {
            String pdfUrl = message.obj.toString();
            Log.e("DevExplainActivity","pdf url: " + pdfUrl);
            if (!"".equals(pdfUrl) && pdfUrl.length() != 0) {
                // A file already in the cache is not fetched again; the same URL always maps to
                // the same path through getUrlFile.
                if (!new File(getUrlFile(pdfUrl)).exists()) {
                    setDownload(pdfUrl);
                }
            } else {
                ToastUtils.getInstance().showToast(this, R.string.dev_explan_null);
            }
        } else if (what == MSG_UPLOAD_FILE) {
            ToastUtils.getInstance().showToast(this, R.string.upload_pdf_fail);
        } else if (what == MSG_UPLOAD_PDF) {
            showPdf();
        } else if (what == MSG_LOADING_VISIBILITY) {
            llLoading.setVisibility(View.GONE);
        }
    }
    private void showPdf() {
        // pages lists zero-based page indices in display order, so the reader sees page 0, then 2,
        // then 1, then page 3 three times.
        pdfView.fromAsset(FormatUtils.getEarExp(earType))
                .pages(0, 2, 1, 3, 3, 3)
                .defaultPage(0)
                .swipeHorizontal(false)
                .pageSnap(false)
                .autoSpacing(false)
                .pageFling(true)
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(false)
                .load();
        // Hides the loading layout one second after load starts, by message so a finishing
        // activity skips it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(MSG_LOADING_VISIBILITY);
            }
        }, 1000);
    }

    private void updateLayout() {
    }
}
