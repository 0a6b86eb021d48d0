/*
 * Wraps the system DownloadManager in one shared instance. Callers store the id of an enqueued
 * download in that instance, poll its status, check that the finished file can be reached, and
 * then launch the package installer for it. Every method looks up the DownloadManager service from
 * the Context passed in, so no manager is kept between calls.
 */
package com.mivotec.purpods.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

public class DownloadUtils {

    /**
     * Created eagerly when the class loads. getInstance always returns this same object, so downId
     * is shared by every caller.
     */
    static DownloadUtils downloadUtils = new DownloadUtils();
    public static DownloadUtils getInstance(){
        return downloadUtils;
    }
    /**
     * -1 means no download id has been stored yet.
     */
    private long downId = -1;

    public void setDownId(long id){
        this.downId = id;
    }

    public long getDownId(){
        return downId;
    }


    /**
     * @param id 下载的ID
     * @return 下载状态，查询不到时返回-1
     */
    public int getDownloadStatus(Context mContext, long id){

        //刷新状态
        //{@link DownloadManager#STATUS_PAUSED}已经停止下载，等待下一次连接重试
        //{@link DownloadManager#STATUS_PENDING },STATUS_PENDING正在等待下载
        //{@link DownloadManager#STATUS_RUNNING},STATUS_RUNNING正在下载
        //{@link DownloadManager#STATUS_SUCCESSFUL},STATUS_SUCCESSFUL下载完成
        //{@link DownloadManager#STATUS_FAILED},STATUS_FAILED下载失败

        DownloadManager downloadManager = (DownloadManager)
                mContext.getSystemService(Context.DOWNLOAD_SERVICE);

        // Filtering by a single id leaves at most that download's row in the cursor.
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);

        Cursor cursor = downloadManager.query(query);
        // An id the manager does not know gives an empty cursor, which falls through to the -1
        // result. The cursor is closed on both paths.
        if (cursor.moveToFirst()) {
            int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            cursor.close();
            return downloadStatus;
        }
        cursor.close();
        return -1;
    }


    /**
     * 通过下载ID安装已下载的APK
     */
    public void installApk(Context mContext, long downloadID) {

        DownloadManager downloadManager = (DownloadManager)
                mContext.getSystemService(Context.DOWNLOAD_SERVICE);

        // Both lookups give null when the download has not finished successfully, and the check
        // below relies on that.
        Uri downloadFileUri = downloadManager.getUriForDownloadedFile(downloadID);
        String mimeString = downloadManager.getMimeTypeForDownloadedFile(downloadID);

        // Only the two APK MIME spellings start an install. Any other type, or a null lookup,
        // returns without doing anything.
        if (downloadFileUri != null && mimeString != null && (
                "application/vnd.android-package-archive".equals(mimeString)
                        || "application/vnd.android.package-archive".equals(mimeString))) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            // From API 24 the installer needs a read grant for the content Uri.
            // FLAG_ACTIVITY_NEW_TASK on both branches lets a non-Activity Context start the
            // installer.
            if (Build.VERSION.SDK_INT >= 24) {
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
            } else {
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
            }
            mContext.startActivity(install);
        }
    }


    /**
     * True only when the manager can give a Uri for a successfully finished download with this id.
     */
    public boolean isPathExists(Context mContext, long id){
        DownloadManager downloadManager = (DownloadManager)
                mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadFileUri = downloadManager.getUriForDownloadedFile(id);
        return downloadFileUri != null;
    }

}
