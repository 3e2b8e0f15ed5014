/*
 * Shows a paged list of lock-opening history for one device address, fetched from the server ten
 * records at a time. onCreate pads the title bar, reads the address from the intent, sets up the
 * list and its scroll listener, then requests the first page. Each reply appends records to the
 * adapter and switches between the empty layout and the list. A stop at the very bottom of the
 * list requests the next page. curIndex is shared by the scroll listener and the request callback,
 * and it only moves forward after a page that holds records.
 */
package com.quavidex.locksmith.home;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.BaseActivity;
import com.quavidex.locksmith.adapter.HistoryAdapter;
import com.quavidex.locksmith.bean.LockHistory;
import com.quavidex.locksmith.cloudhttp.callback.BaseCallResultback;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.cloudhttp.manager.RequestServices;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUI;
import com.google.gson.Gson;

import java.util.List;

/**
 * 开锁历史界面
 */
public class HistoryActivity extends BaseActivity {
    private static final String TAG = "HistoryActivity";

    @BindView(R.id.img_base_left)
    ImageView ivLeft;

    @BindView(R.id.tv_base_left)
    TextView tvLeft;

    @BindView(R.id.tv_base_title)
    TextView tvTitle;

    @BindView(R.id.title_bar)
    LinearLayout mTitle_bar;

    @BindView(R.id.rv_history)
    RecyclerView rvHistory;

    @BindView(R.id.lay_empty)
    LinearLayout layEmpty;

    @BindView(R.id.lay_history)
    LinearLayout layHistory;

    /**
     * Created in initUI; both request callbacks read it, so initUI must run before the first
     * getHistory call.
     */
    private HistoryAdapter mAdapter;
    /**
     * Address taken from the intent; its colons are stripped before each request.
     */
    private String addr;

    @Override
    protected int getContentView() {
        return R.layout.activity_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the value returned by createStatusView as top padding, pushing the title bar down.
        mTitle_bar.setPadding(0, createStatusView(this), 0, 0);

        addr = getIntent().getStringExtra(Constants.INTENT_MAC);
        logShow("addr: " + addr);
        initUI();

        // Runs after initUI because the reply handler writes into mAdapter.
        initData();

    }

    private void initData() {
        getHistory();
    }

    private void initLoadMoreListener() {
        rvHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Position of the last visible row, refreshed on every scroll so the idle check below
            // sees the latest value.
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // All three must hold: scrolling has stopped, the last row is visible, and the
                // list cannot move further down. Example: with 11 items and last visible position
                // 10, 10 + 1 == 11 passes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount() &&
                        !recyclerView.canScrollVertically(1)) {
                    //到达底部,加载更多
                    mAdapter.changeMoreStatus(HistoryAdapter.LOADING_MORE);
                    // The adapter's more-status is set to loading first; both callbacks set it
                    // back to PULLUP_LOAD_MORE.
                    getHistory();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                logShow("onScrolled: " + dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager != null) {
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                }
            }
        });
    }

    /**
     * One-based page number for the next request.
     */
    private int curIndex = 1;

    private void getHistory() {
        logShow("curIndex: " + curIndex);
        // Asks for page curIndex with 10 records per page; colons are removed from the address, so
        // 12:34:56 becomes 123456.
        HttpReqManager.createService(RequestServices.class).getLockHistory(SharePreferecnceUtils.getShareUserid(),
                addr.replaceAll(":", ""),
                curIndex, 10)
                .enqueue(new BaseCallResultback() {
                    @Override
                    public void onSuccess(String respStatus, String respData) {
                        LockHistory lockHistory = new Gson().fromJson(respData, LockHistory.class);
                        List<LockHistory.ContentBean.ResultBean> listBeans = lockHistory.getContent().getResult();
                        // Example: after pages 1 and 2 arrive, curIndex is 3; an empty page 3
                        // leaves it at 3 and shows a toast, while an empty first page shows no
                        // toast and falls through to the empty layout.
                        if (listBeans.size() > 0) {
                            curIndex++;
                            mAdapter.addHistory(listBeans);
                        } else if(curIndex!=1){
                            ToastUI.showShort(R.string.history_null);
                        }

                        if (layEmpty != null) {
                            // An adapter count of exactly one is read as no history, so the empty
                            // layout shows instead of the list.
                            layEmpty.setVisibility(mAdapter.getItemCount() == 1 ? View.VISIBLE : View.GONE);
                        }
                        if (layHistory != null) {
                            layHistory.setVisibility(mAdapter.getItemCount() == 1 ? View.GONE : View.VISIBLE);
                        }
                        if (mAdapter != null) {
                            mAdapter.changeMoreStatus(HistoryAdapter.PULLUP_LOAD_MORE);
                        }

                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        // A failed request leaves curIndex unchanged, so the next bottom stop asks
                        // for the same page again; the layouts are set from what is already
                        // loaded.
                        if (layEmpty != null) {
                            layEmpty.setVisibility(mAdapter.getItemCount() == 1 ? View.VISIBLE : View.GONE);
                        }
                        if (layHistory != null) {
                            layHistory.setVisibility(mAdapter.getItemCount() == 1 ? View.GONE : View.VISIBLE);
                        }
                        if (mAdapter != null) {
                            mAdapter.changeMoreStatus(HistoryAdapter.PULLUP_LOAD_MORE);
                        }

                    }
                });
    }

    private void initUI() {
        ivLeft.setImageResource(R.mipmap.backward_ic);
        // The back label uses the caller's text when it is given, otherwise the home page string.
        String finishTxt = getIntent().getStringExtra("key_detail");
        if (TextUtils.isEmpty(finishTxt)) {
            tvLeft.setText(R.string.mainactivity_homepage);
        } else {
            tvLeft.setText(finishTxt);
        }

        tvTitle.setText(R.string.title_history);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvHistory.setHasFixedSize(true);
        rvHistory.setLayoutManager(layoutManager);
        rvHistory.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new HistoryAdapter(this);
        rvHistory.setAdapter(mAdapter);
        // Puts the adapter in its idle more-status before any data arrives.
        mAdapter.changeMoreStatus(HistoryAdapter.PULLUP_LOAD_MORE);


        initLoadMoreListener();


    }

    @OnClick(R.id.rl_base_left)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_base_left:
                // The back area closes this screen.
                finish();
                break;
        }
    }

    private void logShow(String msg) {
        // Every message is written at error level.
        Log.e(TAG, msg);
    }
}
