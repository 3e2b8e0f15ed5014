/*
 * Shows a fixed page from the activity_skills layout under the shared title bar. It is the page
 * that both links of SetPromptInstance open. It only sets up the bar and lets the bar's left
 * button close the page.
 */
package com.quavidex.locksmith.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.BaseActivity;

/**
 * 用户协议和隐私政策
 */
public class SkillsActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_skills;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The int that createStatusView returns becomes the title bar's top padding, in pixels.
        findViewById(R.id.title_bar).setPadding(0, createStatusView(this), 0, 0);
        ((ImageView) findViewById(R.id.img_base_left)).setImageResource(R.mipmap.backward_ic);
        ((TextView) findViewById(R.id.tv_base_title)).setText(R.string.skills_title);
        findViewById(R.id.rl_base_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
