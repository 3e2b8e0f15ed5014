/*
 * Screen with a title bar padded below the status bar, whose unlock button simply closes it.
 */
package com.quavidex.locksmith.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.locksmith.R;

public class TemporaryUnlockActivity extends BaseActivity {

    @BindView(R.id.tv_base_title)
    TextView tvTitle;
    @BindView(R.id.title_bar)
    LinearLayout mTitle_bar;

    @Override
    protected int getContentView() {
        return R.layout.activity_temporary_unlock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    private void initUI() {
        // The padding is always applied here, with no immersive check.
        mTitle_bar.setPadding(0,createStatusView(this),0,0);
        tvTitle.setText(R.string.temporary_unlock);
    }


    @OnClick(R.id.tv_unlock)
    public void onViewClicked(View view) {
        int id = view.getId();
        // tv_unlock only finishes the activity; nothing is sent back.
        if (id == R.id.tv_unlock) {
            finish();
        }
    }
}
