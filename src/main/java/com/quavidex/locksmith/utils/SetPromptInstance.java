package com.quavidex.locksmith.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.quavidex.locksmith.R;
import com.quavidex.locksmith.my.SkillsActivity;

/**
 * 用户协议与隐私政策提示：文字中的两段着色并可点击，点击打开协议页面
 */
public class SetPromptInstance {
    private static SetPromptInstance mInstance;
    /**
     * The application context, so that no screen is held after it closes.
     */
    private Context mContext;

    private SetPromptInstance() {
    }

    public static synchronized SetPromptInstance getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SetPromptInstance();
        }
        mInstance.mContext = context.getApplicationContext();
        return mInstance;
    }

    /**
     * Shows text in textView with [start1, end1) and [start2, end2) as links to the agreement page.
     * The offsets count characters of text and are cut to its length.
     *
     * @param underline whether the two links are underlined
     */
    public void setPrompt(TextView textView, int start1, int end1, int start2, int end2, String text, boolean underline) {
        SpannableString spannable = new SpannableString(text);
        int length = text.length();
        spannable.setSpan(new PromptSpan(underline), Math.min(start1, length), Math.min(end1, length),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new PromptSpan(underline), Math.min(start2, length), Math.min(end2, length),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        // Without a movement method the spans don't receive clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    private class PromptSpan extends ClickableSpan {
        private final boolean mUnderline;

        PromptSpan(boolean underline) {
            mUnderline = underline;
        }

        @Override
        public void onClick(View widget) {
            // Started from the application context, so it needs a task of its own.
            Intent intent = new Intent(mContext, SkillsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(mContext, R.color.maincolor));
            ds.setUnderlineText(mUnderline);
        }
    }
}
