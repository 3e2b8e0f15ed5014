/*
 * Delivers a Gson-parsed reply of type T to subclasses. A body whose getRet() is 0 goes to
 * onSuccess with the full Response, and any other ret goes to onFail with the body's own message.
 * As in the other callbacks here, each outcome is posted through a Handler 300 ms later. The code
 * -101 marks a non-2xx status, a missing body or a transport failure.
 */
package com.quavidex.locksmith.cloudhttp.callback;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.quavidex.locksmith.LockSmithApplication;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.bean.HttpBaseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 自定义回调
 */

public abstract class BaseCallback<T extends HttpBaseBean> implements Callback<T> {
    private static final String TAG = "BaseCallback";

    public abstract void onSuccess(int ret, Response<T> response);

    public abstract void onFail(int ret, String msg);

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull final Response<T> response) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    // body() is null for a 2xx reply with nothing to convert, so the check below
                    // keeps getRet() from throwing.
                    T result = response.body();
                    if (result != null) {
                        if (result.getRet() == 0)
                            onSuccess(result.getRet(), response);
                        else {
                            onFail(result.getRet(), result.getMsg());
                        }
                    } else {
                        logShow("result is null");
                        onFail(-101, "");
                    }
                } else {
                    logShow("response isn't successful");
                    onFail(-101, "");
                }
            }
        }, 300);
    }




    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Throwable is dropped; the caller sees only the fixed network_error text with
                // -101.
                String msg = LockSmithApplication.getInstance().getResources().getString(R.string.network_error);
                onFail(-101, msg);
            }
        }, 300);
    }

    private void logShow(String msg) {
        Log.e(TAG, msg);
    }
}
