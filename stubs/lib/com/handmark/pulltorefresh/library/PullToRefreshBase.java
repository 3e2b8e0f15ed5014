/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library), which no
 * registry serves here: wraps a scrolling view under a header. Pulling the view down while it is
 * at its top opens the header; released past the threshold it starts refreshing and calls the
 * OnRefreshListener, and onRefreshComplete() closes it again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final String TEXT_PULL = "Pull down to refresh";
    private static final String TEXT_RELEASE = "Release to refresh";
    private static final String TEXT_REFRESHING = "Refreshing...";

    private final T mRefreshableView;
    private final FrameLayout mContent;
    private final TextView mHeader;
    private View mEmptyView;
    private OnRefreshListener<T> mOnRefreshListener;
    /** Header height at which a release starts refreshing; a pull opens the header half its distance. */
    private final int mRefreshHeight;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mPulling;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRefreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mContent = new FrameLayout(context);
        mRefreshableView = createRefreshableView(context);
        mContent.addView(mRefreshableView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Shows the view in place of the list while the list's adapter is empty.
     */
    public void setEmptyView(View emptyView) {
        if (mEmptyView != null) {
            mContent.removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        mContent.addView(emptyView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (mRefreshableView instanceof AdapterView) {
            ((AdapterView<?>) mRefreshableView).setEmptyView(emptyView);
        }
    }

    /**
     * Ends the refreshing state and closes the header.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            mPulling = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startPullIfReady(event.getY());
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startPullIfReady(event.getY());
                if (mPulling) {
                    int height = (int) Math.max(0, (event.getY() - mDownY) / 2);
                    mHeader.setText(height >= mRefreshHeight ? TEXT_RELEASE : TEXT_PULL);
                    setHeaderHeight(height);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    boolean release = event.getActionMasked() == MotionEvent.ACTION_UP;
                    if (release && mHeader.getLayoutParams().height >= mRefreshHeight) {
                        mRefreshing = true;
                        mHeader.setText(TEXT_REFRESHING);
                        setHeaderHeight(mRefreshHeight);
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefresh(this);
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * A pull starts when the finger has moved down past the touch slop while the view cannot
     * scroll further up; until then the distance is counted from where it is now.
     */
    private void startPullIfReady(float y) {
        if (mPulling || mRefreshing) {
            return;
        }
        if (mRefreshableView.canScrollVertically(-1)) {
            mDownY = y;
        } else if (y - mDownY > mTouchSlop) {
            mPulling = true;
        }
    }

    private void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) mHeader.getLayoutParams();
        params.height = height;
        mHeader.setLayoutParams(params);
    }
}
