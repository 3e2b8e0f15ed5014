package com.quavidex.locksmith.utils;

import android.content.Context;
import android.widget.Toast;

import com.quavidex.locksmith.LockSmithApplication;

/**
 * Toast工具类
 */

public class ToastUtil {
    /**
     * mShortToast is kept across calls and holds the application Context of its first caller.
     * mToast is replaced on every call.
     */
    private static Toast mShortToast, mToast;

    /**
     * 短时间显示消息 ，已有Toast直接setText，否则创建
     * @param activity 上下文对象
     * @param msg      消息
     */
    public static void showShortToast(Context activity, String msg) {
        // Only the first call creates the toast, with the application Context, so that no
        // Activity is kept. Later calls reuse it.
        if (mShortToast == null) {
            mShortToast = Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            // Replacing the text on the live toast updates the message in place, instead of
            // queueing one toast per call.
            mShortToast.setText(msg);
        }
        mShortToast.show();
    }

    /**
     * 短时间显示消息
     *
     * @param msg 消息
     */
    public static void showShortTextToast(String msg) {
        // A fresh Toast per call, so rapid calls show one after another, not replacing each other.
        mToast = Toast.makeText(LockSmithApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

	/**
     * 长时间显示消息
     *
     * @param msg 消息
     */
    public static void showLongTextToast(String msg) {
        mToast = Toast.makeText(LockSmithApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_LONG);
        mToast.show();
    }

    /**
     * 短时间显示消息
     *
     * @param msgResId 消息id
     */
    public static void showShortTextToast(int msgResId) {
        Context context = LockSmithApplication.getInstance().getApplicationContext();
        mToast = Toast.makeText(context, context.getString(msgResId), Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * 长时间显示消息
     * @param msgResId id
     */
    public static void showLongTextToast(int msgResId) {
        Context context = LockSmithApplication.getInstance().getApplicationContext();
        mToast = Toast.makeText(context, context.getString(msgResId), Toast.LENGTH_LONG);
        mToast.show();
    }

    /**
     * 短时间显示消息
     *
     * @param msgResId   消息id
     * @param formatArgs 格式化的参数
     */
    public static void showShortTextToast(int msgResId, Object... formatArgs) {
        Context context = LockSmithApplication.getInstance().getApplicationContext();
        // formatArgs fill the placeholders of the string resource. For example, "%1$d left" with 3
        // shows "3 left".
        mToast = Toast.makeText(context, context.getString(msgResId, formatArgs), Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * 长时间显示消息
     * @param msgResId   消息id
     * @param formatArgs 格式化的参数
     */
    public static void showLongTextToast(int msgResId, Object... formatArgs) {
        Context context = LockSmithApplication.getInstance().getApplicationContext();
        mToast = Toast.makeText(context, context.getString(msgResId, formatArgs), Toast.LENGTH_LONG);
        mToast.show();
    }
}
