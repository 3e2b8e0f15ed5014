/*
 * Turns a raw reply into one of two outcomes. It reads the body as JSON and checks its string
 * field "ret", then calls onSuccess with the whole body text or onFail with a code and message.
 * Both the reply path and the network-failure path are posted through a Handler 300 ms later.
 * Every local failure is reported as "-101".
 */
package com.quavidex.locksmith.cloudhttp.callback;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.quavidex.locksmith.LockSmithApplication;
import com.quavidex.locksmith.R;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 自定义回调
 */

public abstract class BaseCallResultback<ResponseBody> implements Callback<okhttp3.ResponseBody> {
    private static final String TAG = "BaseCallResultback";

    public abstract void onSuccess(String ret,String result);

    public abstract void onFail(String ret, String msg);

    @Override
    public void onResponse(@NonNull Call<okhttp3.ResponseBody> call, @NonNull final Response<okhttp3.ResponseBody> response) {
        // new Handler() binds to the Looper of the thread running this callback, so subclasses get
        // their result on that same thread after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once, so its full text is kept and handed to
                        // onSuccess for fields beyond ret and msg.
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws JSONException when "ret" or "msg" is absent, so such a
                        // body ends in the -101 branch even if the server sent a ret.
                        String ret=jsonObject.getString("ret");
                        String msg=jsonObject.getString("msg");
                        Log.e("fafafafafa","result=="+result);
                        // Success is the text "0"; any other ret goes to onFail with the server's
                        // own msg.
                        if ("0".equals(ret)){
                            onSuccess(ret,result);
                        }else {
                            onFail(ret, msg);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        logShow("result is null");
                        onFail( "-101", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onFail( "-101", "");
                    }


                } else {
                    logShow("response isn't successful");
                    onFail( "-101", "");
                }
            }
        }, 300);
    }




    @Override
    public void onFailure(@NonNull Call<okhttp3.ResponseBody> call, @NonNull Throwable t) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only a network failure carries the localized network_error text; the other -101
                // cases pass an empty message.
                String msg = LockSmithApplication.getInstance().getResources().getString(R.string.network_error);
                onFail("-101", msg);
            }
        }, 300);
    }

    private void logShow(String msg) {
        Log.e(TAG, msg);
    }
}
