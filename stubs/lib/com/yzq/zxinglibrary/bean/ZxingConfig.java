/*
 * Stand-in for the zxing scanner library (com.yzq.zxinglibrary), which no registry serves here:
 * the settings a caller hands to CaptureActivity. The stand-in scanner reads an image instead of
 * a camera, so only decodeBarCode changes what it does; the rest describe the camera screen.
 */
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

public class ZxingConfig implements Serializable {

    private boolean mPlayBeep;
    private boolean mShake;
    /** Also decode one-dimensional barcodes, not only QR codes. */
    private boolean mDecodeBarCode;
    private int mReactColor;
    private int mFrameLineColor;
    private boolean mFullScreenScan;

    public void setPlayBeep(boolean playBeep) {
        mPlayBeep = playBeep;
    }

    public void setShake(boolean shake) {
        mShake = shake;
    }

    public boolean isDecodeBarCode() {
        return mDecodeBarCode;
    }

    public void setDecodeBarCode(boolean decodeBarCode) {
        mDecodeBarCode = decodeBarCode;
    }

    public void setReactColor(int reactColor) {
        mReactColor = reactColor;
    }

    public void setFrameLineColor(int frameLineColor) {
        mFrameLineColor = frameLineColor;
    }

    public void setFullScreenScan(boolean fullScreenScan) {
        mFullScreenScan = fullScreenScan;
    }
}
