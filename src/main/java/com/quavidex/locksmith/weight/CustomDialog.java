/*
 * A full-screen dialog with four buttons that report a type code to one OnItemClickListener. One
 * shared instance is kept. getCustomDialog builds it on first use and hands out that same dialog
 * until it is dismissed. A button click reports its code with the clicked view and then dismisses.
 * The dismiss listener set in setWindow clears the shared instance and reports CANCEL with a null
 * view, so each click reaches the listener twice. A back key or dismissCustomDialog reports CANCEL
 * once.
 */
package com.quavidex.locksmith.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavidex.locksmith.R;

public class CustomDialog extends Dialog {
    public static final int CHECK         = 0;
    public static final int EDIT          = 1;
    public static final int DELETE        = 2;
    public static final int CANCEL        = 3;
    public static final int CHECK_PRO     = 4;
    public static final int EDIT_PRO      = 5;
    /**
     * A single shared instance. Any dismiss of it resets it, so the next getCustomDialog builds a
     * new one.
     */
    private static CustomDialog sCustomDialog;
    private        View         mContainer;
    private        int          width;
    private        int          height;
    private        Context      context;
    private        int          x;
    private        int          y;
    private        EditText     etEdit;
    private        OnItemClickListener mOnItemClickListener;

    /**
     * The Context is used only when the instance is built. A different Context passed while an
     * instance exists is ignored.
     */
    public static CustomDialog getCustomDialog(Context context) {
        if (sCustomDialog == null) {
            sCustomDialog = new CustomDialog(context);
        }
        return sCustomDialog;
    }

    public void showCustomDialog() {
        if (sCustomDialog != null) {
            sCustomDialog.show();
        }
    }

    /**
     * dismiss runs the dismiss listener, which clears the field and reports CANCEL before this
     * line clears it again.
     */
    public void dismissCustomDialog() {
        if (sCustomDialog != null) {
            sCustomDialog.dismiss();
            sCustomDialog = null;
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public CustomDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.item_dialog_layout);
        // Binding must follow setContentView, because the buttons are looked up in the window's
        // decor view.
        ButterKnife.bind(this);

        // On API 19 only, the framework title divider is found by its resource name and made
        // transparent.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            int titleDividerId = getContext().getResources().getIdentifier(
                    "android:id/titleDivider", null, null);
            View titleDivider = findViewById(titleDividerId);
            titleDivider.setBackgroundResource(android.R.color.transparent);
        }
        setWindow();
    }

    /**
     * 对话框尺寸，位置
     *
     * @param width  宽度
     * @param height 高度
     * @param x      坐标x
     * @param y      坐标y
     */
    public void setEditDialog(int width, int height, int x, int y) {
        // Width and height are given in dp and stored in pixels; x and y are stored as given.
        this.width = dip2px(width);
        this.height = dip2px(height);
        this.x = x;
        this.y = y;
    }

    private void setWindow() {
        Window window = getWindow();
        if (null == window) {
            return;
        }

        // The transparent background, zero decor padding and MATCH_PARENT in both directions make
        // the layout fill the window from edge to edge.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // 对话框消失，取消
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The identity check stops a dialog that is not the shared instance from clearing
                // the field when it is dismissed.
                if (sCustomDialog == CustomDialog.this) {
                    sCustomDialog = null;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(null, CANCEL);
                }
            }
        });
    }

    /**
     * 对话框 要编辑的文字
     * @param s EditText显示的内容
     */
    public void setEditTextString(@NonNull String s) {
        if (etEdit != null) {
            etEdit.setText(s);
            etEdit.setSelection(s.length());
        }
    }

    /**
     * 获取对话框输入框的内容
     * @return 返回用户在输入框输入的内容
     */
    public String getEditTextString() {
        if (etEdit != null) {
            return etEdit.getText().toString();
        }
        return "";
    }

    /**
     * 对话框，EditText限制输入最大长度
     */
    public void setMaxLength() {
        // Limits input to 30 characters. Text set through setEditTextString is not cut by this
        // filter. Without a bound edit field there is nothing to limit.
        if (etEdit != null) {
            etEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        }
    }

    /**
     * 隐藏输入键盘
     */
    public void hideSoftInput() {
        if (etEdit == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) etEdit
                .getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(etEdit.getWindowToken(), 0);
    }

    public View getContainer() {
        return mContainer;
    }

    public void resetEditDialog() {
        // If setEditDialog has not run, width and height are still 0 and the edit field gets zero
        // size.
        LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(width, height);
        rlParams.setMargins(0, 0, 0, 0);
        if (etEdit != null) {
            etEdit.setLayoutParams(rlParams);
        }
    }

    private int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 33 dp at density
        // 1.5 is 49.5, plus 0.5 gives 50.
        return (int) (dpValue * scale + 0.5f);
    }

    @OnClick({R.id.authorization_check, R.id.authorization_edit, R.id.authorization_delete, R.id.authorization_cancel})
    public void onViewClicked(View view) {
        // Only the four ids bound in @OnClick arrive here. Each maps to its type code, and the
        // dialog is then dismissed.
        switch (view.getId()) {
            case R.id.authorization_check:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, CHECK);
                }
                break;
            case R.id.authorization_edit:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, EDIT);
                }
                break;
            case R.id.authorization_delete:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, DELETE);
                }
                break;
            case R.id.authorization_cancel:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, CANCEL);
                }
                break;
        }
        // dismiss fires the dismiss listener, which reports CANCEL after the code sent above.
        dismiss();
    }

    /**
     * Receives the type codes defined at the top of the class. v is null when the call comes from
     * the dismiss listener.
     */
    public interface OnItemClickListener {
        /**
         * 条目点击事件
         *
         * @param type 条目类型
         *             <p>CHECK: 查看用户地址</p>
         *             <p>EDIT： 编辑用户昵称</p>
         *             <p>DELETE: 删除用户授权</p>
         *             <p>CANCEL: 取消对话框</p>
         */
        void onItemClick(View v, int type);
    }
}
