/*
 * Runs the profile screen: the name and phone labels come from the launching intent, and the
 * avatar comes from the stored image URL. Tapping a row opens the nickname or phone editor with
 * the current label text, or the system image picker, and onActivityResult routes each result by
 * its request code. A picked image is read fully into memory and posted as a multipart upload. The
 * URL parsed from the reply is then stored, posted on EventBus and shown.
 */
package com.quavidex.locksmith.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.BaseActivity;
import com.quavidex.locksmith.bean.EventBusMessage;
import com.quavidex.locksmith.cloudhttp.callback.BaseCallResultback;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.cloudhttp.manager.RequestServices;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUI;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 个人信息：头像、昵称、手机号
 */
public class PersonMessageActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = PersonMessageActivity.class.getSimpleName();
    private static final int REQUEST_NAME = 1;
    private static final int REQUEST_PHONE = 2;
    /**
     * The three request codes must stay distinct, because onActivityResult tells results apart
     * only by them.
     */
    private static final int REQUEST_IMAGE = 3;
    /**
     * fileType of an avatar upload.
     */
    private static final int FILE_TYPE_IMAGE = 1;

    private ImageView mImg_user;
    private TextView mTv_name;
    private TextView mTv_phone;

    @Override
    protected int getContentView() {
        return R.layout.activity_person_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    private void initUI() {
        findViewById(R.id.title_bar).setPadding(0, createStatusView(this), 0, 0);
        ((ImageView) findViewById(R.id.img_base_left)).setImageResource(R.mipmap.backward_ic);
        ((TextView) findViewById(R.id.tv_base_title)).setText(R.string.personmessage_title);
        ((TextView) findViewById(R.id.tv_base_left)).setText(R.string.personmessage_title_left);

        mImg_user = (ImageView) findViewById(R.id.img_user);
        mTv_name = (TextView) findViewById(R.id.tv_name);
        mTv_phone = (TextView) findViewById(R.id.tv_phone);
        findViewById(R.id.rl_base_left).setOnClickListener(this);
        findViewById(R.id.rl_image).setOnClickListener(this);
        findViewById(R.id.rl_name).setOnClickListener(this);
        findViewById(R.id.rl_phone).setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra gives null, which TextView shows as empty text.
        mTv_name.setText(intent.getStringExtra(Constants.PERSON_MESSAGE_NAME));
        mTv_phone.setText(intent.getStringExtra(Constants.PERSON_MESSAGE_PHONE));
        String shareImgurl = SharePreferecnceUtils.getShareImgurl();
        // With no stored URL, the layout's default image stays in place.
        if (!TextUtils.isEmpty(shareImgurl)) {
            Glide.with(this).load(shareImgurl).into(mImg_user);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_base_left:
                finish();
                break;
            case R.id.rl_image://选择头像
                // The picker returns the chosen image's content URI as the data of its result.
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickIntent, REQUEST_IMAGE);
                break;
            case R.id.rl_name://修改昵称
                Intent nameIntent = new Intent(this, MyNickNameModifyActivity.class);
                // The editor gets the current label text as its starting value.
                nameIntent.putExtra(Constants.PERSON_MESSAGE_NAME, mTv_name.getText().toString());
                startActivityForResult(nameIntent, REQUEST_NAME);
                break;
            case R.id.rl_phone://修改手机号
                Intent phoneIntent = new Intent(this, MyModifyTelephoneNumActivity.class);
                phoneIntent.putExtra(Constants.PERSON_MESSAGE_PHONE, mTv_phone.getText().toString());
                startActivityForResult(phoneIntent, REQUEST_PHONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editors return their new value with RESULT_CANCELED, so only the data is checked.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_NAME:
                // If the editor returns no name extra, the label becomes empty.
                mTv_name.setText(data.getStringExtra(Constants.PERSON_MESSAGE_NAME));
                break;
            case REQUEST_PHONE:
                mTv_phone.setText(data.getStringExtra(Constants.PERSON_MESSAGE_PHONE));
                break;
            case REQUEST_IMAGE:
                // Only a confirmed pick that carries a URI starts an upload.
                if (resultCode == RESULT_OK && data.getData() != null) {
                    uploadImage(data.getData());
                }
                break;
        }
    }

    /**
     * 上传头像
     */
    private void uploadImage(Uri uri) {
        byte[] image;
        try {
            // The whole file is read before any dialog opens, so the early return below has
            // nothing to dismiss.
            image = readBytes(uri);
        } catch (IOException e) {
            logShow("read image: " + e);
            ToastUI.showShort(R.string.personmessage_image_fail);
            return;
        }
        String shareMobile = SharePreferecnceUtils.getShareMobile();
        // The stored mobile is sent as the text part and also names the file, so a mobile M gives
        // M.jpg whatever format the picked image has.
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), shareMobile);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", shareMobile + ".jpg",
                RequestBody.create(MediaType.parse("image/*"), image));
        // The dialog opens only now, after reading has succeeded, and each callback dismisses it.
        showDialog();
        HttpReqManager.createService(RequestServices.class)
                .uploadUserImage(description, part, FILE_TYPE_IMAGE, SharePreferecnceUtils.getShareUserid())
                .enqueue(new BaseCallResultback() {
                    @Override
                    public void onSuccess(String code, String result) {
                        dismissDialog();
                        String imgUrl;
                        try {
                            // Expects a reply shaped like {"content":{"imgUrl":...}}; a missing
                            // key, or text that is not JSON, throws JSONException, so nothing is
                            // stored or shown.
                            imgUrl = new JSONObject(result).getJSONObject("content").getString("imgUrl");
                        } catch (JSONException e) {
                            logShow("content: " + e);
                            ToastUI.showShort(R.string.personmessage_image_fail);
                            return;
                        }
                        // Stored before the event is posted, so a receiver that reads preferences
                        // already finds the new URL.
                        SharePreferecnceUtils.setShareImgurl(imgUrl);
                        // FragmentMy shows the new avatar from this event.
                        EventBus.getDefault().post(new EventBusMessage(Constants.PERSON_MESSAGE_IMAGE, imgUrl));
                        // The new image is loaded into the view only while mContext is set.
                        if (mContext != null) {
                            Glide.with(mContext).load(imgUrl).into(mImg_user);
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        dismissDialog();
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUI.showShort(msg);
                        } else {
                            ToastUI.showShort(R.string.network_error);
                        }
                    }
                });
    }

    private byte[] readBytes(Uri uri) throws IOException {
        InputStream input = getContentResolver().openInputStream(uri);
        // ContentResolver.openInputStream can return null; turning that into an IOException lets
        // uploadImage handle it in its single catch.
        if (input == null) {
            throw new IOException("no stream for " + uri);
        }
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 only at the end of the stream, and each pass writes just the bytes
            // it read; a 20000-byte file read in full 8192-byte chunks takes 8192, 8192, then 3616
            // bytes.
            while ((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
            return output.toByteArray();
        } finally {
            // Closing in finally releases the stream even when a read throws.
            input.close();
        }
    }

    private void logShow(String str) {
        Log.e(TAG, str);
    }
}
