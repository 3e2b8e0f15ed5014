/*
 * The first tap on tv_done starts FileAsync and switches the dialog to a progress view with its
 * buttons hidden. When the download succeeds, onPostExecute shows the buttons again with an
 * install label, sets isFinish and starts installation. From then on, tv_done installs instead of
 * downloading. savePath and saveName are shared between the download task, which sets them, and
 * installApkQuaviDex, which reads them.
 */
package com.quavidex.locksmith.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavidex.locksmith.LockSmithApplication;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.cloudhttp.manager.HttpUrls;
import com.quavidex.locksmith.utils.ToastUI;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.Arrays;

/**
 * Dialog-style activity that offers an app update. It downloads the APK, checks that it is signed
 * like the installed app, and then opens the system installer.
 */
public class UpdateDialogActivity extends Activity implements View.OnClickListener {

    /** 更新包文件名 */
    private String appUpdate_url;
    /** 下载安装包 */
    private String apkPath;
    /** 保存路径 */
    private String savePath;
    /** 更新包名称 */
    private String saveName;

    private LinearLayout lay_btn, mLl_progress;

    private TextView tv_cancel, tv_done, tv_size, tv_title, mTv_percent, mTv_progress_title;
    private View viewLine;

    ProgressBar pb_progress;
    /**
     * False until a download completes; set back to false when the signature check rejects the
     * file, so the next tap downloads again.
     */
    private boolean isFinish = false;
    private final String TAG = UpdateDialogActivity.class.getSimpleName().toString();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be dismissed by touching outside it, and back is ignored, so only the
        // buttons close it.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_updatedialog);
        initUI();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // This extra is a file name that is appended to the upgrade base URL
        // (HttpUrls.HOST_URL_APKUPDATE) when the download starts.
        appUpdate_url = intent.getStringExtra("update_quavidex_info");

        // Progress is shown in percent, from 0 to 100.
        pb_progress.setMax(100);
        if (!LockSmithApplication.getInstance().isQuaviDexUpdate()) {
            new DecimalFormat("#.00"); // 构造方法的字符格式这里如果小数不足2位,会以0补足.
        } else {
            // Shows 0MB until the download task learns the real size.
            tv_size.setText("0MB");
        }
        // Registers with the application's activity list; onDestroy removes it.
        LockSmithApplication.getInstance().addActivity(this, UpdateDialogActivity.class);
    }

    private void initUI() {
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_done = findViewById(R.id.tv_done);
        tv_size = findViewById(R.id.tv_size);
        tv_title = findViewById(R.id.tv_title);
        mLl_progress = findViewById(R.id.ll_progress);
        mTv_progress_title = findViewById(R.id.tv_progress_title);
        viewLine = findViewById(R.id.view_line);
        // 下载进度
        pb_progress = findViewById(R.id.pb_update);
        mTv_percent = findViewById(R.id.tv_percent);
        mTv_percent.setText(getString(R.string.download_percent) + "0%");
        lay_btn = findViewById(R.id.lay_btn);

        tv_cancel.setOnClickListener(this);
        tv_done.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            finish();

        } else if (id == R.id.tv_done) {
            // Both branches start the same download; they differ only in which install method runs
            // once isFinish is true.
            if (LockSmithApplication.getInstance().isQuaviDexUpdate()) {
                if (isFinish) {
                    installApkQuaviDex();
                } else {
                    Log.e(TAG, "file url==" + HttpUrls.HOST_URL_APKUPDATE + appUpdate_url);
                    // The buttons are hidden as the download starts, so tv_done cannot start a
                    // second download while one is running.
                    new FileAsync().execute(HttpUrls.HOST_URL_APKUPDATE + appUpdate_url);
                    tv_title.setVisibility(View.GONE);
                    mTv_progress_title.setText(R.string.update_loading);
                    mLl_progress.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.GONE);
                    lay_btn.setVisibility(View.GONE);
                }
            } else {
                if (isFinish) {
                    installApk();
                } else {
                    new FileAsync().execute(HttpUrls.HOST_URL_APKUPDATE + appUpdate_url);
                    tv_title.setVisibility(View.GONE);
                    mTv_progress_title.setText(R.string.update_loading);
                    mLl_progress.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.GONE);
                    lay_btn.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 下载更新并在完成后自动安装
     */
    class FileAsync extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... url) {
            int count;
            String back = "";
            try {
                URL urlSer = new URL(url[0]);
                URLConnection conector = urlSer.openConnection();

                // Reads the declared size in bytes. Progress and the size label are both computed
                // from it.
                final int length = conector.getContentLength();

                // doInBackground runs off the main thread, so the size label has to be set through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DecimalFormat df = new DecimalFormat("#.00"); // 构造方法的字符格式这里如果小数不足2位,会以0补足.
                        // Converts bytes to MB. For example, 5,242,880 bytes divided by 1,048,576
                        // gives "5.00MB"; the "#.00" pattern writes 0.5 as ".50".
                        tv_size.setText(df.format(length / 1048576d) + "MB");
                    }
                });

                InputStream input = conector.getInputStream();
                // Saves to external storage when it is mounted, and to the app's cache directory
                // otherwise.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    savePath = Environment.getExternalStorageDirectory().toString() + File.separator
                            + "LockSmithautoupdatecache/";
                } else {
                    savePath = getCacheDir().getPath() + File.separator + "LockSmithautoupdatecache/";
                }
                saveName = "LockSmith.apk";
                File fpath = new File(savePath);
                if (!fpath.exists()) {
                    fpath.mkdirs();
                }

                File file = new File(savePath + saveName);
                // Any earlier APK is deleted, so the file holds only this download.
                if (file.exists()) {
                    file.delete();
                }
                file = new File(savePath + saveName);
                FileOutputStream output = new FileOutputStream(file);
                float count2 = 0;
                float count3 = 0;
                byte[] buffer1 = new byte[1024];
                while ((count = input.read(buffer1)) != -1) {
                    output.write(buffer1, 0, count);
                    count2 += count;
                    // Limits progress updates to about one per 50 KB: count3 counts the updates
                    // sent so far. The first read sends one at once; the next is sent once the
                    // total passes 51,200 bytes, then 102,400, and so on. For a 1,000,000-byte
                    // file, the update at 52,224 bytes reports 5%.
                    if (count2 > 1024 * 50 * count3) {
                        count3++;
                        int temp = (int) (count2 * 100 / length);
                        publishProgress(temp);
                    }

                    // Once more than 99% of the declared length has arrived, each later read
                    // reports 100.
                    if ((int) (count2 * 100 / length) > 99) {
                        publishProgress(100);
                    }
                }
                output.close();
                input.close();

                // onPostExecute treats only this exact string as success; a failed-download
                // message or "" means failure.
                back = getString(R.string.tip_downloaded);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                back = getString(R.string.update_load_fail);
                e.printStackTrace();
            }
            return back;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            // Called on the main thread with the value passed to publishProgress.
            pb_progress.setProgress(values[0]);
            mTv_percent.setText(getString(R.string.download_percent) + values[0] + "%");
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals(getString(R.string.tip_downloaded))) {
                tv_title.setVisibility(View.GONE);
                mTv_progress_title.setText(R.string.tip_downloaded);
                mLl_progress.setVisibility(View.VISIBLE);
                tv_size.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
                lay_btn.setVisibility(View.VISIBLE);
                tv_cancel.setText(R.string.cancel);
                tv_done.setText(R.string.tip_install);
                isFinish = true;
                // Installation starts at once, and the buttons come back with an install label so
                // the user can start it again if the installer is closed.
                installApkQuaviDex();
            } else {
                // 下载失败
                finish();
                ToastUI.showShort(R.string.update_load_fail);
            }
            super.onPostExecute(result);
        }
    }

    private void installApk() {
    }

    private void installApkQuaviDex() {
        Log.e(TAG, "install url==" + savePath + saveName);
        if (TextUtils.isEmpty(savePath + saveName)) {
            Log.e(TAG, "quavidex_update_install_file_not_exist");
            return;
        }

        // The installer is opened only if the downloaded file is still there.
        File apkFile = new File(savePath + saveName);
        if (!apkFile.exists()) {
            Log.e(TAG, "quavidex_update_install_file_not_exist");
            return;
        }
        // A file that fails the signature check is deleted, and isFinish is cleared so the next
        // tap downloads again.
        if (!hasSameSignatureAsApp(apkFile)) {
            Log.e(TAG, "quavidex_update_install_signature_mismatch");
            apkFile.delete();
            isFinish = false;
            ToastUI.showShort(R.string.update_load_fail);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = getPackageName() + ".fileprovider";
                Log.e(TAG, "authorities==" + authority);
                Uri apkUri = FileProvider.getUriForFile(this, authority, apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            startActivity(intent);

        } catch (Exception exception) {
            Log.e(TAG, "quavidex_update_install_is_fail");
            return;
        }
    }

    /**
     * Returns true only when the archive can be parsed, has this app's package name, and carries a
     * non-empty signature array equal, entry by entry and in order, to the installed app's. Any
     * other case returns false, including when the installed package cannot be found.
     */
    private boolean hasSameSignatureAsApp(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LockSmithApplication.getInstance().removeActivity(this);
    }


    @Override
    public void onBackPressed() {

    }
}
