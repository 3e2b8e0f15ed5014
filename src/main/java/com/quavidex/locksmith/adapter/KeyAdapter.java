/*
 * Shows a RecyclerView list of DeviceBean keys, each row with a Glide-loaded avatar, the device
 * name, the device code and the name of the person who authorized it. The list passed to the
 * constructor is held, not copied, so getItemCount and getItem read it as it stands at the time.
 * Taps on a row's content area go to the listener set with setOnItemClickListener, which receives
 * the row position.
 */
package com.quavidex.locksmith.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.bean.DeviceBean;
import com.quavidex.locksmith.weight.CircleImageView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class KeyAdapter extends RecyclerView.Adapter<KeyAdapter.ViewHolder> {

    private static final String TAG = KeyAdapter.class.getSimpleName().toString();
    private Context mContext;
    private ArrayList<DeviceBean> keys;
    private KeyAdapter.OnItemClickListener listener;

    public KeyAdapter(Context context, ArrayList<DeviceBean> keys) {
        this.mContext = context;
        this.keys = keys;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_key, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A null entry leaves the holder's texts and image as an earlier bind left them; only the
        // click listener is set again.
        DeviceBean key = keys.get(position);
        if (key != null) {
            try {
                // If java.net.URL rejects the string, the error is only printed and no image load
                // starts for this row.
                Glide.with(mContext).load(new URL(key.getImgUrl())).into(holder.imgHead);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            holder.tvName.setText(key.getDeviceName());
            // Colons are stripped from the device code before it is formatted into key_number, so
            // "AA:BB:CC" shows as "AABBCC".
            holder.tvNumber.setText(mContext.getResources().getString(R.string.key_number, key.getDeviceCode().replace(":", "")));
            holder.tvFrom.setText(mContext.getResources().getString(R.string.key_from, key.getAuthFullName()));
        }

        holder.layContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onNoDoubleClick  fasfds");
                // The position is the one captured when this row was bound, passed straight to the
                // listener.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    public Object getItem(int position) {
        return keys.get(position);
    }

    public void setOnItemClickListener(KeyAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_from)
        TextView tvFrom;
        @BindView(R.id.lay_content)
        LinearLayout layContent;
        @BindView(R.id.img_head)
        CircleImageView imgHead;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
