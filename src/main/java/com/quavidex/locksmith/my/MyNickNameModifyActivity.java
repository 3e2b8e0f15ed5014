/*
 * Screen that edits the user's nickname: it shows the current name from the launching intent, lets
 * the user clear or change it, and sends it to the server. onCreate fills the field before
 * attaching the text watcher, so the initial setText does not pass through that listener. The
 * watcher and the clear button keep one rule in step: an empty field hides the clear control and
 * gives the complete label the unselected color. On server success the new name goes to shared
 * preferences, back to the caller as an intent extra and out on the default EventBus, and the
 * screen closes. On failure a toast shows the server message or a generic network error.
 */
package com.quavidex.locksmith.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.BaseActivity;
import com.quavidex.locksmith.bean.EventBusMessage;
import com.quavidex.locksmith.bean.ServerRequestResult;
import com.quavidex.locksmith.cloudhttp.callback.BaseCallback;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.cloudhttp.manager.RequestServices;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUI;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class MyNickNameModifyActivity extends BaseActivity {
	@BindView(R.id.ed_modifynickname)
	EditText mEd_modifynickname;
	@BindView(R.id.rl_clearnickname)
	RelativeLayout mRl_clearnickname;
	@BindView(R.id.tv_complete)
	TextView mTv_complete;
	@BindView(R.id.title_bar)
	LinearLayout mTitle_bar;
	/**
	 * Filled from the intent in initData; the complete branch of onViewClicked uses a local of the
	 * same name, not this field.
	 */
	private String name;

	@Override
	protected int getContentView() {
		return R.layout.activity_my_nick_name_modify;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initData();
		initUI();
	}

	private void initData() {
		Intent intent = getIntent();
		name = intent.getStringExtra(Constants.PERSON_MESSAGE_NAME);
		mEd_modifynickname.setText(name);
		// The intent must carry the name extra, since its length is read here; the cursor goes
		// after the last character, e.g. index 4 for "abcd".
		mEd_modifynickname.setSelection(name.length());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initUI() {
		//push the title bar below the status bar
		mTitle_bar.setPadding(0, createStatusView(this), 0, 0);

		mEd_modifynickname.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Only the resulting length matters, not which characters changed; every edit,
				// including the setText("") on clear, re-evaluates it.
				int length = charSequence.length();
				if (length == 0) {
					mRl_clearnickname.setVisibility(View.GONE);
					mTv_complete.setTextColor(ContextCompat.getColor(mContext, R.color.my_modifynickname_complete_noselect));
				} else {
					mRl_clearnickname.setVisibility(View.VISIBLE);
					mTv_complete.setTextColor(ContextCompat.getColor(mContext, R.color.my_modifynickname_complete_select));
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

	}

	@OnClick({R.id.rl_base_left, R.id.rl_base_right, R.id.rl_clearnickname})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.rl_base_left:
				//back
				finish();
				break;
			case R.id.rl_base_right:
				//complete
				String name = mEd_modifynickname.getText().toString();
				// An empty field stops here with no dialog and no request; whitespace-only text
				// still has a length and is sent.
				if (name.length() == 0) {
					return;
				}
				// The progress dialog opened here is closed by both callback branches in
				// getModifyName.
				showDialog();
				getModifyName(name);
				break;
			case R.id.rl_clearnickname:
				// Applies the empty-state look directly; the following setText("") also fires the
				// watcher, which sets the same state again.
				mRl_clearnickname.setVisibility(View.GONE);
				mTv_complete.setTextColor(ContextCompat.getColor(mContext, R.color.my_modifynickname_complete_noselect));
				mEd_modifynickname.setText("");
				break;
			default:
				break;
		}
	}

	private void getModifyName(final String name) {
		// The request carries the stored user id with the new name and runs asynchronously;
		// nothing after enqueue waits for it.
		String shareUserid = SharePreferecnceUtils.getShareUserid();
		Call<ServerRequestResult> call = HttpReqManager.createService(RequestServices.class).postModifyFullName(shareUserid, name);
		call.enqueue(new BaseCallback<ServerRequestResult>() {
			@Override
			public void onSuccess(int retcode, Response<ServerRequestResult> response) {
				dismissDialog();
				// When mContext is null only the dialog is dismissed; the preference, result,
				// event and finish steps are all skipped.
				if (mContext != null) {
					ToastUI.showShort(R.string.change_nickname_issucceed);
					SharePreferecnceUtils.setShareFullname(name);
					Intent intent = new Intent();
					intent.putExtra(Constants.PERSON_MESSAGE_NAME, name);
					// The result code set here is RESULT_CANCELED, so a caller must read the extra
					// rather than expect RESULT_OK.
					setResult(RESULT_CANCELED, intent);
					// The event uses the same constant as its key and the name as payload,
					// reaching listeners beyond the direct caller.
					EventBus.getDefault().post(new EventBusMessage(Constants.PERSON_MESSAGE_NAME, name));
					finish();
				}
			}

			@Override
			public void onFail(int retcode, String message) {
				dismissDialog();
				if (!TextUtils.isEmpty(message)) {
					ToastUI.showShort(message);
				} else {
					ToastUI.showShort(R.string.network_error);
				}
			}
		});
	}
}
