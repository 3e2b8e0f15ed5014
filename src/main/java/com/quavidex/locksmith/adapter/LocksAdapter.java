/*
 * Pages through locks in a ViewPager, one page per DeviceBean, showing its name and an icon and
 * label for its lock and connection state. The adapter owns its list and refills it only through
 * setData. Pages are inflated in instantiateItem and tagged with their position, and
 * getItemPosition compares that tag with the fragment's current page to decide which pages the
 * pager rebuilds after a notify. Tapping the state icon checks the authorization window and then
 * hands the device to FragmentHomePage.
 */
package com.quavidex.locksmith.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavidex.locksmith.R;
import com.quavidex.locksmith.bean.DeviceBean;
import com.quavidex.locksmith.fragment.FragmentHomePage;
import com.quavidex.locksmith.manager.DeviceManager;
import com.quavidex.locksmith.utils.ToastUI;

import java.util.ArrayList;

public class LocksAdapter extends PagerAdapter {
    private static final String TAG = "LocksAdapter";
    private ArrayList<DeviceBean> devices = new ArrayList<DeviceBean>();
    private FragmentHomePage mFragment;
    /**
     * True only while setData notifies, so that every page is rebuilt from the new list.
     */
    private boolean isDataReset = false;

    public LocksAdapter(FragmentHomePage mFragment) {
        this.mFragment = mFragment;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View item = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.layout_vp_locks, null);
        // The tag is read back in getItemPosition. After a plain notifyDataSetChanged with page 2
        // showing, only the page tagged 2 is rebuilt, and the pages tagged 1 and 3 are kept.
        item.setTag(position);
        TextView tvName = (TextView) item.findViewById(R.id.tv_name);
        ImageView ivState = (ImageView) item.findViewById(R.id.iv_lock_state);
        TextView tvState = (TextView) item.findViewById(R.id.tv_lock_state);
        final DeviceBean deviceBean = devices.get(position);
        tvName.setText(deviceBean.getDeviceName());
        updataDeviceState(ivState, tvState, deviceBean);
        container.addView(item);
        ivState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read on each tap from the bean captured when this page was built.
                int roleType = deviceBean.getRoleType();
                int permanent = deviceBean.getPermanent();
                Long beginTime = deviceBean.getBeginTime();
                Long endTime = deviceBean.getEndTime();
                // Example: a roleType 3 key whose window ended before now shows the overtime toast
                // and reports the bean to the fragment. A roleType 1 key, or a roleType 2 key with
                // permanent not 0, always goes to switchLock.
                long time = System.currentTimeMillis();
                // Time-limited authorizations may only operate the lock within their window
                if (((roleType == 2 && permanent == 0) || roleType == 3) && time < beginTime) {
                    ToastUI.showShort(R.string.authotization_time_noarrive);
                } else if (((roleType == 2 && permanent == 0) || roleType == 3) && time > endTime) {
                    ToastUI.showShort(R.string.authotization_overtime);
                    mFragment.authorizationTimeOver(deviceBean);
                } else {
                    mFragment.switchLock(deviceBean.getDeviceCode());
                }
            }
        });
        return item;
    }

    /**
     * This is called only from instantiateItem on a freshly inflated view, so a state other than
     * the six checked leaves the label with the layout's own text.
     */
    private void updataDeviceState(ImageView ivState, TextView tvState, DeviceBean deviceBean) {
        ivState.setImageResource(deviceBean.isLocked() ? R.mipmap.lock_close_ic : R.mipmap.lock_open_ic);
        if (deviceBean.getState() == DeviceManager.STATE_CLOSE) {
            tvState.setText(R.string.lock_closed);

        } else if (deviceBean.getState() == DeviceManager.STATE_OPEN) {
            tvState.setText(R.string.lock_opened);

        } else if (deviceBean.getState() == DeviceManager.STATE_SCANING) {
            tvState.setText(R.string.lock_searching);

        } else if (deviceBean.getState() == DeviceManager.STATE_CONNECTING) {
            tvState.setText(R.string.lock_connecting);
        } else if (deviceBean.getState() == DeviceManager.STATE_CONNECTED) {
            // While connected, the label names the action under way: a locked bean shows
            // lock_opening and an unlocked one shows lock_closing.
            tvState.setText(deviceBean.isLocked() ? mFragment.getString(R.string.lock_opening) : mFragment.getString(R.string.lock_closing));

        } else if (deviceBean.getState() == DeviceManager.STATE_SCAN_FAIL) {
            tvState.setText(R.string.find_not_device);
        }
    }


    @Override
    public int getItemPosition(Object object) {
        View view = (View) object;
        //得到当前显示的页数
        int currentpage = mFragment.getCurPageIndex();
        //得到这个view的tag也就是做viewpager时，给每一个页添加一个tag
        int positon = (int) view.getTag();
        //如果当前页的页数与某个view的在viewpager中的页数相等，
        //就返回POSITION_NONE，重新刷新其对应的view
        if (currentpage == positon || isDataReset) {
            return POSITION_NONE;
        } else {
            return POSITION_UNCHANGED;
        }
    }

    /**
     * Refills the adapter's own list, then notifies. The notify call leads the pager to call
     * getItemPosition for each page, and each page is rebuilt, since a lock may have gone or moved.
     */
    public void setData(ArrayList<DeviceBean> data) {
        // The given list is copied into the adapter's own list, so later changes to the caller's
        // list reach the pages only through another setData call.
        devices.clear();
        devices.addAll(data);
        isDataReset = true;
        // ViewPager calls getItemPosition from inside notifyDataSetChanged, which is why the flag
        // can be cleared right after this call returns.
        notifyDataSetChanged();
        isDataReset = false;
    }
}
