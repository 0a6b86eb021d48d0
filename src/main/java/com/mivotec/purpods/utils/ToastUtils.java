/*
 * Shows styled Toasty toasts from any thread by posting the text to a main-looper Handler, which
 * builds and shows the toast there. One instance, created on the first getInstance call, holds the
 * application context and the current toast, and each new toast cancels the previous one.
 */
package com.mivotec.purpods.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.mivotec.purpods.R;
import com.mivotec.purpods.application.SmartHomeApplication;

import es.dmoral.toasty.Toasty;

import java.lang.ref.WeakReference;

public class ToastUtils {

    private static ToastUtils toastUtils;

    private Toast toast;

    private Context context;

    /**
     * Applies Toasty's global text size and bottom gravity once, when the singleton is first
     * built; handler has no field initializer, so this assignment is kept.
     */
    private ToastUtils() {
        Toasty.Config.getInstance().setTextSize(14).setGravity(Gravity.BOTTOM).apply();
        context = SmartHomeApplication.getAppContext();
        handler = new ActivityHandler(context,this);
    }

    public static ToastUtils getInstance() {
        if (toastUtils == null) {
            toastUtils = new ToastUtils();
        }

        return toastUtils;
    }


    /**
     * The context argument is ignored; the string is resolved from the application context.
     */
    public void showToast(Context context, int stringId) {
        showToast(SmartHomeApplication.getAppContext(), SmartHomeApplication.getAppContext().getString(stringId));
    }

    /**
     * Callable from background threads such as OkHttp callbacks, because the toast is only built
     * when the main looper handles MSG_TOAST.
     */
    public void showToast(Context context, String text) {
        Message message = handler.obtainMessage(MSG_TOAST);
        message.obj = text;
        handler.sendMessage(message);
    }

    private final int MSG_TOAST = 10000;
    private ActivityHandler handler;

    private void handleMessage(Message message) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        if (message.what == MSG_TOAST) {
            String text = (String) message.obj;
            // Cancelling the previous toast makes rapid calls replace each other instead of
            // queueing.
            if (toast != null) {
                toast.cancel();
            }

            toast = Toasty.custom(context, text, null,
                    context.getResources().getColor(R.color.color_f0),
                    context.getResources().getColor(R.color.black),
                    Toasty.LENGTH_SHORT, false, true);

            toast.show();
        }
    }

    /**
     * Holds the context weakly and drops a message if that reference has been cleared or no owner
     * is set.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<Context> mRefActivity;

        private ToastUtils toastUtils;

        private ActivityHandler(Context context, ToastUtils toastUtils) {
            //使用主线程的looper对象
            super(Looper.getMainLooper());
            mRefActivity = new WeakReference<>(context);
            this.toastUtils = toastUtils;
        }

        @Override
        public void handleMessage(Message msg) {
            //判断持有的Context对象是否为空
            if (null != mRefActivity && null != mRefActivity.get() && null != toastUtils) {
                try {
                    toastUtils.handleMessage(msg);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
