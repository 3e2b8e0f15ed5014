/*
 * Feeds an ExpandableListView from a list of grantee groups, each holding a list of
 * AuthorizationEntitys. Group rows show name and mobile; child rows show lock name, code and
 * either a permanent label or a begin-end window with an expired marker checked against the clock
 * when the row is bound. Ids are plain positions and hasStableIds is false, so setData simply
 * clears, copies and notifies. Rows are recycled through convertView, so each visibility is set on
 * every bind.
 */
package com.quavidex.locksmith.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.quavidex.locksmith.R;
import com.quavidex.locksmith.bean.AuthGetListRequestResult;
import com.quavidex.locksmith.bean.AuthorizationEntitys;
import com.quavidex.locksmith.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 授权列表：一组是一位被授权人，组内每行是他的一条授权（锁名、编号、授权时段），过期的授权标出“已过期”
 */
public class AuthorizationExpandListViewAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Never null; setData refills it in place.
     */
    private ArrayList<AuthGetListRequestResult.ContentBean> groups = new ArrayList<>();

    public AuthorizationExpandListViewAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the groups, so clearing the caller's list later changes nothing here; null shows
     * none.
     */
    public void setData(List<AuthGetListRequestResult.ContentBean> data) {
        groups.clear();
        if (data != null) {
            groups.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose devices list is null shows no children.
        List<AuthorizationEntitys> devices = groups.get(groupPosition).getDevices();
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The list view asks only for positions below getChildrenCount, which is 0 when devices is
        // null.
        return groups.get(groupPosition).getDevices().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, and child ids restart at 0 in each group, which matches
        // hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so every text and visibility below is set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_authorization_group, parent, false);
        }
        AuthGetListRequestResult.ContentBean group = groups.get(groupPosition);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_authorization_group_name);
        // Name and mobile are joined by two spaces; a null value prints as "null" through string
        // concatenation.
        tvName.setText(group.getFullName() + "  " + group.getMobile());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_authorization_child, parent, false);
        }
        AuthorizationEntitys entity = groups.get(groupPosition).getDevices().get(childPosition);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_authorization_lock_name);
        TextView tvCode = (TextView) convertView.findViewById(R.id.tv_authorization_lock_code);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_authorization_time);
        TextView tvExpired = (TextView) convertView.findViewById(R.id.tv_authorization_expired);
        tvName.setText(entity.getDeviceName());
        tvCode.setText(entity.getDeviceCode());
        // Only permanent == 1 has no window; every other grant shows it, e.g.
        // "2024.05.01 10:00:00 - 2024.05.01 10:30:00" for a 30-minute temporary one.
        if (entity.getPermanent() == 1) {
            tvTime.setText(R.string.authorization_permanent);
            // GONE must be set here too, since a recycled row may still carry VISIBLE from an
            // expired grant.
            tvExpired.setVisibility(View.GONE);
        } else {
            tvTime.setText(DateTimeUtil.formatDateDotTime(entity.getBeginTime()) + " - "
                    + DateTimeUtil.formatDateDotTime(entity.getEndTime()));
            // endTime is compared with the current time in epoch milliseconds: an end 1 ms in the
            // past shows the marker, a null end never does. A grant that expires while on screen
            // is marked only when its row is bound again.
            boolean expired = entity.getEndTime() != null && System.currentTimeMillis() > entity.getEndTime();
            tvExpired.setVisibility(expired ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    /**
     * True, so that taps on a grant reach the list's OnChildClickListener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
