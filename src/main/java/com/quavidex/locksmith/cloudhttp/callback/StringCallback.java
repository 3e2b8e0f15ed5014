/*
 * Reads a raw reply body as text and lets Gson pull the common ret and msg into a
 * ServerRequestResult. When ret is 0, it hands the untouched text to onSuccess so each subclass
 * can parse its own payload. A nonzero server ret is passed to onFail with the server's message.
 * Every local failure goes to onFail as -101: non-2xx, null body, empty text, null parse result,
 * read error or transport failure. Results arrive 300 ms later through a Handler on the thread
 * that created it.
 */
package com.quavidex.locksmith.cloudhttp.callback;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.quavidex.locksmith.LockSmithApplication;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.bean.ServerRequestResult;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 自定义回调
 */

public abstract class StringCallback implements Callback<ResponseBody> {
    private static final String TAG = "StringCallback";

    public abstract void onSuccess(int ret, Response<ResponseBody> response, String result);

    public abstract void onFail(int ret, String msg);

    @Override
    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull final Response<ResponseBody> response) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            // string() consumes the body, so result is the only copy; it is reused
                            // for onSuccess rather than read again.
                            String result = body.string();
                            // An empty body would give Gson nothing to parse, so it is stopped
                            // here with its own log line.
                            if (!TextUtils.isEmpty(result)) {
                                Gson gson = new Gson();
                                ServerRequestResult requestResult = gson.fromJson(result, ServerRequestResult.class);
                                if (requestResult != null) {

                                    // Example: a body {"ret":3,"msg":"x"} calls onFail(3, "x"),
                                    // while {"ret":0,...} calls onSuccess with the whole text in
                                    // result.
                                    if (requestResult.getRet() == 0) {
                                        onSuccess(requestResult.getRet(), response, result);
                                    } else {
                                        onFail(requestResult.getRet(), requestResult.getMsg());
                                    }
                                } else {
                                    logShow("loginResult is null");
                                    onFail(-101, "");
                                }
                            } else {
                                logShow("result is null");
                                onFail(-101, "");
                            }
                        } catch (IOException e) {
                            logShow("IOException: " + e);
                            onFail(-101, "");
                        }
                    } else {
                        logShow("body is null");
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
    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
        // Logged at once, before the delay, because onFail receives only a fixed message and not
        // the cause.
        Log.e(TAG, "onFailure: " + t);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String msg = LockSmithApplication.getInstance().getResources().getString(R.string.network_error);
                onFail(-101, msg);
            }
        }, 300);
    }

    private void logShow(String msg) {
        Log.e(TAG, msg);
    }
}
