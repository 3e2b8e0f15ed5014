/*
 * Lists country calling codes in a RecyclerView, each row showing a country name and its code.
 * setData copies the given list into the adapter's own list and notifies, so the rows redraw at
 * once. Taps on a row go to an optional listener as the row position, and getItem returns the
 * entry at that position.
 */
package com.quavidex.locksmith.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.locksmith.LockSmithApplication;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.bean.SelectCountryBean;

import java.util.ArrayList;
import java.util.List;

public class SelectCountryAdapter extends RecyclerView.Adapter<SelectCountryAdapter.ViewHolder> {

    private static final String TAG = SelectCountryAdapter.class.getSimpleName().toString();
    private Context mContext;
    private ArrayList<SelectCountryBean.CountryCodeBean> content = new ArrayList<>();
    private OnItemClickListener listener;

    public SelectCountryAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null list throws at addAll, after the old rows have already been cleared.
     */
    public void setData(List<SelectCountryBean.CountryCodeBean> data) {
        content.clear();
        content.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_selectcountry, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The language check runs on every bind: Chinese picks the zh name, and any other setting
        // picks the en name.
        if(LockSmithApplication.getInstance().isChinese()){
            holder.tvName.setText(content.get(position).getZh());
        }else{
            holder.tvName.setText(content.get(position).getEn());
        }
        // A plus sign is put in front of the code, so a code of 44 reads "+44".
        holder.tvCode.setText("+" + content.get(position).getCode());
        holder.layContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onNoDoubleClick  fasfds");
                // With no listener set, a tap only writes the log line.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return content.size();
    }

    public Object getItem(int position) {
        // Returns the entry typed as Object, so a caller needs a cast to reach its fields.
        return content.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_code)
        TextView tvCode;
        @BindView(R.id.lay_content)
        RelativeLayout layContent;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
