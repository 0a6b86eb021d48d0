/*
 * Runs a lost-earbud reminder. While it is enabled, each status string passed to setNotify either
 * cancels or restarts a three-minute timer on a main-looper Handler. When the timer fires, a
 * notification is posted and the default notification sound plays, then changeHeadsetState re-arms
 * the timer if either earbud is WITHOUT in HeadsetStateUtils. The enabled flag starts from the
 * "checked" preference in "lost_remind" and setLostNotify changes it only in memory. One lazily
 * created instance holds the application context.
 */
package com.mivotec.purpods.utils.blue;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.mivotec.purpods.R;

public class NotifyLostUtils {
    private final String TAG = NotifyLostUtils.class.getSimpleName();
    private Context context;
    private MyHandle handle;

    /**
     * The one message code used for the reminder, so removeMessages on it clears whatever reminder
     * is pending.
     */
    private final int MSG_NOTIFY_LOST_HINT=110;

    /**
     * Reminder delay in milliseconds: 3 × 60 × 1000 = 180000.
     */
    private int notifyTime=3*60*1000;//3分钟
    private boolean isLostNotify;//判断是否开启提醒
    private static NotifyLostUtils notifyLostUtils;
    /**
     * Created on the first call; later calls return that instance and ignore the context they
     * pass.
     */
    public static NotifyLostUtils getInstance(Context mContext){
        if(null==notifyLostUtils){
            notifyLostUtils=new NotifyLostUtils(mContext);
        }
        return notifyLostUtils;
    }

    private NotifyLostUtils(Context mContext){
        context=mContext.getApplicationContext();
        // Read after context is set, because the preference lookup needs it.
        isLostNotify=getLostRemind();
        handle=new MyHandle();
    }

    /**
     * 丢失提醒开启、关闭
     */
    public void setLostNotify(boolean isLostNotify){
        this.isLostNotify=isLostNotify;
        // Turning the reminder off drops any pending one; turning it on re-arms straight away from
        // the stored earbud states.
        if(!isLostNotify){
            Log.e("result", "setNotify: cancel");
            if(handle.hasMessages(MSG_NOTIFY_LOST_HINT)){
                handle.removeMessages(MSG_NOTIFY_LOST_HINT);
            }
        }else {
            changeHeadsetState();
        }
    }


    public void setNotify(String state){
        // While reminders are off, status strings are ignored and no timer starts.
        if(!isLostNotify){
            return;
        }
        //以下状态取消提醒
        if("11".equals(state)||"110".equals(state)||"1001".equals(state)||"1100".equals(state)){
            Log.e("result", "setNotify: cancel");
            if(handle.hasMessages(MSG_NOTIFY_LOST_HINT)){
                handle.removeMessages(MSG_NOTIFY_LOST_HINT);
            }
            return;
        }
        // Any other status, null included, restarts the countdown: the pending reminder is removed
        // before a new one is queued, so frequent updates push it back rather than stacking.
        if(handle.hasMessages(MSG_NOTIFY_LOST_HINT)){
            handle.removeMessages(MSG_NOTIFY_LOST_HINT);
        }
        Log.e("result", "setNotify: notify==="+state);
        handle.sendEmptyMessageDelayed(MSG_NOTIFY_LOST_HINT,notifyTime);
    }

    /**
     * Bound to the main looper, so reminders are handled on the main thread whichever thread
     * scheduled them.
     */
    private class MyHandle extends Handler {
        public MyHandle() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_NOTIFY_LOST_HINT){
                showNotify();
                // Re-arms after showing, so the reminder repeats every three minutes while an
                // earbud stays out.
                changeHeadsetState();
            }
        }

        private void showNotify(){
            Log.e(TAG, "setNotify showNotify: " );
            NotificationManager notificationManage=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification;

            // From API 26 a notification needs a channel, so the channel is created before the
            // builder uses its id.
            if(Build.VERSION.SDK_INT>=26){
                NotificationChannel notificationChannel=new NotificationChannel("id","name",NotificationManager.IMPORTANCE_HIGH);
                notificationManage.createNotificationChannel(notificationChannel);
                notification= new Notification.Builder(context,"id")
                        .setContentTitle(context.getString(R.string.lost_remind_title))
                        .setContentText(context.getString(R.string.lost_remind_content))
                        .setSmallIcon(R.mipmap.ic_launcher).build();
            }else {
                notification= new Notification.Builder(context)
                        .setContentTitle(context.getString(R.string.lost_remind_title))
                        .setContentText(context.getString(R.string.lost_remind_content))
                        .setSmallIcon(R.mipmap.ic_launcher).build();
            }
            // The fixed id 1 makes each new reminder replace the last one instead of adding
            // another.
            notificationManage.notify(1,notification);
            notificationPlayVideo();
        }
    }



    /**
     * 重新设定
     */
    private void changeHeadsetState() {
        // Clearing first keeps at most one reminder queued.
        if(handle.hasMessages(MSG_NOTIFY_LOST_HINT)){
            handle.removeMessages(MSG_NOTIFY_LOST_HINT);
        }
        if(HeadsetStateUtils.leftHeadset == EarState.WITHOUT || HeadsetStateUtils.rightHeadset == EarState.WITHOUT){
            Log.e("TAG", "setLostNotify: notify");
            handle.sendEmptyMessageDelayed(MSG_NOTIFY_LOST_HINT,notifyTime);
        }
    }

    /**
     * 获取默认丢失提醒
     */
    public boolean getLostRemind() {
        SharedPreferences sp = context.getSharedPreferences("lost_remind", Context.MODE_PRIVATE);
        // Defaults to false when the preference was never saved.
        return sp.getBoolean("checked", false);
    }

    /**
     * 播放
     */
    public void notificationPlayVideo() {
        Uri uri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone=RingtoneManager.getRingtone(context.getApplicationContext(),uri);
        ringtone.play();
    }
}
