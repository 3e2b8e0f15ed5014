/*
 * Shows toasts through the application Context from the application singleton, so no Activity
 * reference is needed or held. Each call builds and shows a new Toast with a short or long
 * duration, from either a string or a string resource id.
 */
package com.quavidex.locksmith.utils;

import android.content.Context;
import android.widget.Toast;

import com.quavidex.locksmith.LockSmithApplication;

public class ToastUI {

    public static void showShort(int resId) {
        Context context = LockSmithApplication.getInstance().getApplicationContext();
        // getString throws Resources.NotFoundException for an id that has no string resource.
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String string) {
        Context context = LockSmithApplication.getInstance().getApplicationContext();
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String string) {
        Context context = LockSmithApplication.getInstance().getApplicationContext();
        Toast.makeText(context, string, Toast.LENGTH_LONG).show();
    }

    public static void showLong(int resId) {
        Context context = LockSmithApplication.getInstance().getApplicationContext();
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_LONG).show();
    }
}
