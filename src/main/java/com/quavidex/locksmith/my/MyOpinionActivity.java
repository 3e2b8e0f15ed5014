/*
 * Feedback screen: the user types text, and tapping done posts it to the server together with the
 * stored mobile number and the app's name string. type and email are always sent as empty strings.
 * A progress dialog covers the request, and both callback branches close it. On success the reply
 * body is logged and the screen closes. On failure the screen stays open with the typed text and
 * shows the server message or a generic network-error toast.
 */
package com.quavidex.locksmith.my;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.BaseActivity;
import com.quavidex.locksmith.cloudhttp.callback.StringCallback;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.cloudhttp.manager.RequestServices;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUI;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 *   Opinion feedback
 */
public class MyOpinionActivity extends BaseActivity {

	private static final String TAG = MyOpinionActivity.class.getSimpleName().toString();
	@BindView(R.id.ed_content)
	EditText etContent;
	@BindView(R.id.img_base_left)
	ImageView mImg_base_left;
	@BindView(R.id.tv_base_title)
	TextView mTv_base_title;
	@BindView(R.id.tv_base_left)
	TextView mTv_base_left;
	@BindView(R.id.title_bar)
	LinearLayout mTitle_bar;

	@Override
	protected int getContentView() {
		return R.layout.activity_my_opinion;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
	}

	private void initUI() {
		//push the title bar below the status bar
		mTitle_bar.setPadding(0, createStatusView(this), 0, 0);
		mImg_base_left.setImageResource(R.mipmap.backward_ic);
		mTv_base_title.setText(R.string.myfragment_opinion);
		mTv_base_left.setText(R.string.personmessage_title_left);
	}

	@OnClick({R.id.rl_base_left, R.id.tv_done})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.rl_base_left:
				//back
				finish();
				break;
			case R.id.tv_done:
				//complete
				String type = "";
				String mobile = SharePreferecnceUtils.getShareMobile();
				String email = "";
				// The text is sent as typed, including when it is empty.
				String content = etContent.getText().toString();
				// The app name comes from string resources, so it follows the resource set chosen
				// for the device.
				String appName = getString(R.string.ble_smart_lock);
				sendQuestionFeedback(type, mobile, email, content, appName);
				break;
			default:
				break;
		}
	}

	/**
	 * Submit opinion data
	 */
	private void sendQuestionFeedback(String type, String mobile, String email, String content, String appName) {
		showDialog();
		// The request is queued asynchronously; the callback built below handles the reply later.
		HttpReqManager.createService(RequestServices.class).postQuestionFeedback(type, mobile, email, content, appName).enqueue(questionFeedbackCallback());
	}

	@NonNull
	private StringCallback questionFeedbackCallback() {
		return new StringCallback() {
			@Override
			public void onSuccess(int retcode, Response<ResponseBody> response, String content) {
				Log.e(TAG, "content==" + content);
				dismissDialog();
				// Finishing is skipped when mContext is null, leaving only the dialog dismissal.
				if (mContext != null) {
					finish();
				}
			}

			@Override
			public void onFail(int retcode, String message) {
				dismissDialog();
				// A null or empty message falls back to the generic network-error string.
				if (!TextUtils.isEmpty(message)) {
					ToastUI.showShort(message);
				} else {
					ToastUI.showShort(R.string.network_error);
				}
			}
		};
	}
}
