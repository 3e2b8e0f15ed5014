/*
 * Stand-in for the zxing scanner library (com.yzq.zxinglibrary), which no registry serves here.
 * The phone's camera is not rebuilt: in place of a camera frame this screen asks for an image,
 * as a scanner's album button does, and decodes the code in it with zxing core. It finishes with
 * RESULT_OK and the text in the extra "codedContent"; with nothing decodable it stays open and
 * says so (a tap picks another image), and back cancels.
 */
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class CaptureActivity extends Activity {

    private static final String TAG = "CaptureActivity";
    /** Extra under which the caller passes its ZxingConfig. */
    private static final String EXTRA_CONFIG = "zxingConfig";
    /** Extra under which the decoded text is returned. */
    private static final String EXTRA_CODED_CONTENT = "codedContent";
    private static final int REQUEST_IMAGE = 1;

    private ZxingConfig mConfig;
    private TextView mTvMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = (ZxingConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        mTvMessage = new TextView(this);
        mTvMessage.setGravity(Gravity.CENTER);
        mTvMessage.setPadding(48, 48, 48, 48);
        mTvMessage.setText("Pick an image with a QR code");
        mTvMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
        setContentView(mTvMessage);
        if (savedInstanceState == null) {
            pickImage();
        }
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGE) {
            return;
        }
        String content = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            content = decode(data.getData());
        }
        if (content == null) {
            mTvMessage.setText("No QR code was found. Tap to pick an image, or go back.");
            return;
        }
        Intent result = new Intent();
        result.putExtra(EXTRA_CODED_CONTENT, content);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Returns the text of the code in the image, or null when the image can't be read or holds
     * no code.
     */
    private String decode(Uri uri) {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e(TAG, "decode: cannot read " + uri, e);
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (mConfig == null || !mConfig.isDecodeBarCode()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        }
        try {
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)));
            return new MultiFormatReader().decode(binaryBitmap, hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
