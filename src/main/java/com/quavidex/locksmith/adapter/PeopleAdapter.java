/*
 * Lists PeopleInfo entries in a RecyclerView, each row with an avatar, name and phone, a manager
 * badge and an authorization period. setData replaces the adapter's own list but makes no notify
 * call, so the rows change only once the adapter is notified. onBindViewHolder fills a recycled
 * row and routes taps on the row root to the listener given to the constructor.
 */
package com.quavidex.locksmith.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.bean.PeopleInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PeopleAdapter extends RecyclerView.Adapter<PeopleAdapter.ViewHolder> {

    private static final String TAG = "PeopleAdapter";
    private ArrayList<PeopleInfo.ContentBean> peoples = new ArrayList<>();
    private Context mContext;
    private int index = 0;
    private boolean isStart = false;
    private OnItemClickListener listener;

    public PeopleAdapter(Context context, OnItemClickListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    public void setData(List<PeopleInfo.ContentBean> data) {
        // data.toString() runs before the list is touched, so a null argument throws here and the
        // old rows stay.
        logShow("peoples: " + data.toString());
        peoples.clear();
        peoples.addAll(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_people, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        logShow("onBindViewHolder");
        // The row data is taken at getAdapterPosition, while the click listener below passes the
        // position argument instead.
        final PeopleInfo.ContentBean info = peoples.get(holder.getAdapterPosition());
        // A null or empty URL skips the load call. The holder may have shown another person, so
        // its load is cleared and the default avatar is shown instead.
        if (!TextUtils.isEmpty(info.getImgUrl())) {
            Glide.with(mContext).load(Uri.parse(info.getImgUrl())).into(holder.ivAvatar);
        } else {
            Glide.clear(holder.ivAvatar);
            holder.ivAvatar.setImageResource(R.mipmap.logo);
        }
        holder.tvNamePhone.setText(info.getFullName() + "  " + info.getMobile());
        // Only roleType 1 shows the manager badge; every other value hides it with GONE, so a
        // recycled row never keeps an earlier badge.
        if (info.getRoleType() == 1) {
            holder.ivManager.setVisibility(View.VISIBLE);
        } else {
            holder.ivManager.setVisibility(View.GONE);
        }

        if (info.getPermanent() == 1) {
            holder.tvTime.setText(R.string.authorization_permanent);
        } else {
            // A new formatter is made on each bind. The row reads "begin - end", with both values
            // shown as yyyy.MM.dd HH:mm:ss in the device's time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            String beginTime = sdf.format(info.getBeginTime());
            String endTime = sdf.format(info.getEndTime());
            holder.tvTime.setText(beginTime + " - " + endTime);
        }
        holder.layRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener given to the constructor makes taps do nothing.
                if (listener != null) {
                    listener.onItemClickListener(info, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return peoples.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_name_phone)
        TextView tvNamePhone;
        @BindView(R.id.lay_root)
        FrameLayout layRoot;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_manager)
        ImageView ivManager;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(PeopleInfo.ContentBean info, int position);
    }

    private void logShow(String info) {
        // Each message is logged at error level under the PeopleAdapter tag.
        Log.e(TAG, info);
    }
}
