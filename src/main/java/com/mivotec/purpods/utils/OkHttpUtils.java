/*
 * Wraps one shared OkHttpClient for asynchronous JSON posts, GETs and multipart uploads. It also
 * offers a raw-thread file download, DownloadManager downloads for APK updates, and a connectivity
 * check. post and uploadFile prefix the path with Constants.ZMI_SERVICE_URL, while get uses the
 * URL as given. Every OkHttp call is enqueued, so its HttpCallBack runs on an OkHttp worker
 * thread, not the main thread. downLoadApk reads and stores the current download id through
 * DownloadUtils to choose between installing, downloading again or doing nothing.
 */
package com.mivotec.purpods.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;

import com.google.gson.Gson;
import com.mivotec.purpods.R;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {
    private OkHttpClient mOkHttpClient = null;
    private Gson gson = null;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and all callers share
     * one client and its connection pool.
     */
    private static OkHttpUtils okHttpUtils = new OkHttpUtils();
    private MediaType JSONType = MediaType.parse("application/json; charset=utf-8");


    /**
     * Uploads get the longest limit with a 60-second write timeout; reads wait up to 30 seconds
     * and connects up to 10.
     */
    private OkHttpUtils() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        gson = new Gson();
        mOkHttpClient = builder.build();
    }

    public static OkHttpUtils getInstance() {
        return okHttpUtils;
    }

    public void post(String url, Map<String, Object> params, final HttpCallBack httpCallBack) {

        // Sends only the language code, such as "en", whereas get sends a full tag such as
        // "en-US".
        String lan = Locale.getDefault().getLanguage();

        // Gson serializes the map to a JSON object; a null map becomes the text "null".
        RequestBody body = RequestBody.create(JSONType, gson.toJson(params));
        Request request = new Request.Builder().url(Constants.ZMI_SERVICE_URL+url)
                .addHeader("language", lan).post(body).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (httpCallBack != null) {
                    httpCallBack.failure();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls onResponse for every HTTP status, so error bodies such as a 500
                // page also reach response(); failure() covers only transport errors.
                if (httpCallBack != null) {
                    httpCallBack.response(new String(response.body().bytes(), StandardCharsets.UTF_8));
                }
            }
        });
    }

    public void get(String url, final HttpCallBack httpCallBack) {
        String s = Locale.getDefault().toLanguageTag();
        Request request = new Request.Builder().url(url).addHeader("language", s).get().build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (httpCallBack != null) {
                    httpCallBack.failure();
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (httpCallBack != null) {
                    httpCallBack.response(new String(response.body().bytes(), StandardCharsets.UTF_8));
                }
            }
        });
    }

    /**
     * Sends the file as a multipart form field named "file" whose filename is alias.
     */
    public void uploadFile(String url, File file, String alias, final HttpCallBack httpCallBack) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", alias, RequestBody.create(MediaType.parse("multipart/form-data"), file));
        MultipartBody body = builder.build();
        Request request = new Request.Builder().url(Constants.ZMI_SERVICE_URL+url).post(body).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (httpCallBack != null) {
                    httpCallBack.failure();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (httpCallBack != null) {
                    httpCallBack.response(new String(response.body().bytes(), StandardCharsets.UTF_8));
                }
            }


        });
    }

    /**
     * Streams url into the file at path saveDir on a new thread, so listener callbacks run on that
     * thread. It copies through a 1 KB buffer until read reports end of stream.
     */
    public static void download(final String url, final String saveDir, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileOutputStream outputStream = null;
                HttpURLConnection httpConnection = null;
                BufferedInputStream in = null;
                try {
                    File file = new File(saveDir);
                    // FileOutputStream creates or truncates the file before any network access, so
                    // a failed request leaves an empty file behind.
                    outputStream = new FileOutputStream(file);
                    URL downloadUrl = new URL(url);
                    httpConnection = (HttpURLConnection) downloadUrl.openConnection();
                    httpConnection.getContentLength();
                    int len;
                    byte[] buff = new byte[KILOBYTE];
                    in = new BufferedInputStream(httpConnection.getInputStream());

                    while ((len = in.read(buff)) > 0) {
                        outputStream.write(buff, 0, len);
                    }
                    httpConnection.disconnect();
                    // Closing here flushes the file before onSuccess, so the listener sees
                    // complete data; the second close in finally then has no effect.
                    outputStream.close();
                    listener.onSuccess(url, saveDir);
                } catch (MalformedURLException e) {
                    listener.onFailure(e);
                } catch (IOException e) {
                    listener.onFailure(e);
                } finally {
                    // Runs on every path and releases whatever was opened before a failure.
                    closeQuietly(in);
                    closeQuietly(outputStream);
                    if (httpConnection != null) {
                        httpConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Swallows close errors so cleanup in finally cannot replace the outcome already reported.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static final int KILOBYTE = 1024;//byte length(1024B)
    private static final int NOTIFY_PERIOD = 150 * KILOBYTE;//150KB
    private static final int BUFFER_LEN = KILOBYTE;

    /**
     * download reports through onSuccess and onFailure.
     */
    public interface DownloadListener {
        void onSuccess(String url, String dir);

        void onProgressUpdate(int fileSize, int totalSize);

        void onFailure(Exception e);
    }

    /**
     * response receives the body decoded as UTF-8 for any HTTP status; failure takes no argument,
     * so the cause is not passed on.
     */
    public interface HttpCallBack {
        void response(String data);

        void failure();
    }

    /**
     * Enqueues url with the system DownloadManager into the public Downloads directory under name
     * and returns its id, which downLoadApk stores in DownloadUtils. The transfer continues
     * outside this process and shows a notification during and after completion.
     */
    public long downLoadFile(Context context, String url, String name) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        // On API 24 and above this replaces the process-wide VM policy with an empty one, so no
        // VM-policy checks apply afterwards.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        DownloadManager.Request request = new DownloadManager.Request(uri);

        //设置可用网络类型
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        //设置为可被媒体扫描器找到
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //download目录，后续安装使用。记得包存储权限
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        if (Build.VERSION.SDK_INT >= 24) {
            // Clears the idle and charging requirements so the download starts without waiting for
            // either.
            request.setRequiresDeviceIdle(false);
            request.setRequiresCharging(false);
        }
        return downloadManager.enqueue(request);
    }

    /**
     * When no id is stored (-1), a new download starts. A successful download whose file still
     * exists is installed. A successful one whose file is gone, a failed one, or a status of -1
     * starts a new download and stores the new id. Pending, running or paused downloads are left
     * alone and show no toast.
     */
    public void downLoadApk(final Context context, String url, final String name) {
        long downId = DownloadUtils.getInstance().getDownId();
        if (downId != -1L) {
            int downloadStatus = DownloadUtils.getInstance().getDownloadStatus(context, downId);
            if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                if (DownloadUtils.getInstance().isPathExists(context, downId)) {
                    DownloadUtils.getInstance().installApk(context, downId);
                } else {
                    long l = downLoadFile(context, url, name);
                    DownloadUtils.getInstance().setDownId(l);
                    ToastUtils.getInstance().showToast(context, R.string.upgrade_status_downloading);
                }
            } else if (downloadStatus == DownloadManager.STATUS_FAILED || downloadStatus == -1) {
                long l = downLoadFile(context, url, name);
                DownloadUtils.getInstance().setDownId(l);
                ToastUtils.getInstance().showToast(context, R.string.upgrade_status_downloading);
            }
        } else {
            long l = downLoadFile(context, url, name);
            DownloadUtils.getInstance().setDownId(l);
            ToastUtils.getInstance().showToast(context, R.string.upgrade_status_downloading);
        }
    }


    /**
     * Returns false for a null context or when no network is active; otherwise it returns
     * NetworkInfo.isConnected.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnected();
            }
        }
        return false;
    }

}
