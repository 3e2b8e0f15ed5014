/*
 * Shows unlock records in a RecyclerView, one row per record plus a last footer row that reflects
 * the loading state. Callers append each fetched page with addHistory and switch the footer with
 * changeMoreStatus. getItemViewType picks the footer purely by position, so the footer is always
 * at index histories.size() and the records fill every position before it. Records are only
 * appended here, never removed or replaced.
 */
package com.quavidex.locksmith.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavidex.locksmith.R;
import com.quavidex.locksmith.bean.LockHistory;
import com.quavidex.locksmith.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 开锁历史列表：每条记录一行，最后一行是加载更多的提示（footer），所以条目数比记录多 1
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //加载中
    public static final int LOADING_MORE = 0;
    //上拉加载更多
    public static final int PULLUP_LOAD_MORE = 2;
    private static final int TYPE_ITEM = 0;
    /**
     * TYPE_ITEM and TYPE_FOOTER are view types only, separate from the footer states LOADING_MORE
     * and PULLUP_LOAD_MORE, even though TYPE_ITEM and LOADING_MORE share the value 0.
     */
    private static final int TYPE_FOOTER = 1;

    private Context mContext;
    private ArrayList<LockHistory.ContentBean.ResultBean> histories = new ArrayList<>();
    /**
     * Starts in the pull-up state, so the first footer bind hides the progress bar and shows the
     * pull-up prompt.
     */
    private int loadMoreStatus = PULLUP_LOAD_MORE;

    public HistoryAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Appends a page of records after those already shown.
     */
    public void addHistory(List<LockHistory.ContentBean.ResultBean> list) {
        // Appends in the given order and rebinds every row, the footer included; the list must not
        // be null, since ArrayList.addAll rejects null.
        histories.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * @param status LOADING_MORE (0) while a page is being fetched, PULLUP_LOAD_MORE (2) otherwise
     */
    public void changeMoreStatus(int status) {
        loadMoreStatus = status;
        // The footer is always the last position: with 10 records getItemCount() is 11, so only
        // position 10 is rebound and the record rows are left alone.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 records, positions 0 to 2 are items and position 3 is the footer.
        return position == histories.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View footer = LayoutInflater.from(mContext).inflate(R.layout.item_history_footer, parent, false);
            return new FooterViewHolder(footer);
        }
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_history, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            // Any status other than 0 shows the pull-up prompt, so only LOADING_MORE brings up the
            // spinner.
            if (loadMoreStatus == LOADING_MORE) {
                footer.pbMore.setVisibility(View.VISIBLE);
                footer.tvMore.setText(R.string.loading_waiting);
            } else {
                footer.pbMore.setVisibility(View.GONE);
                footer.tvMore.setText(R.string.history_pull_up_load_more);
            }
            // Returning here means a footer holder is never cast to ItemViewHolder below.
            return;
        }
        ItemViewHolder item = (ItemViewHolder) holder;
        // Position is below histories.size() here, since the one position equal to it is the
        // footer handled above.
        LockHistory.ContentBean.ResultBean bean = histories.get(position);
        item.tvName.setText(bean.getFullName() + "  " + bean.getMobile());
        item.tvTime.setText(DateTimeUtil.formatDateDotTime(bean.getAddTime()));
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, so an empty list still shows one row.
        return histories.size() + 1;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvTime;

        ItemViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_history_name);
            tvTime = (TextView) view.findViewById(R.id.tv_history_time);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pbMore;
        TextView tvMore;

        FooterViewHolder(View view) {
            super(view);
            pbMore = (ProgressBar) view.findViewById(R.id.pb_history_more);
            tvMore = (TextView) view.findViewById(R.id.tv_history_more);
        }
    }
}
