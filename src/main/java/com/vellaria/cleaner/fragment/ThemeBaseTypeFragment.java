/*
 * Shows a two-column grid of eight theme previews for one password type, marks the entry matching
 * the stored password type and theme setting, and opens the detail screen when one is tapped. A
 * subclass sets pswdType in init(), which onCreateView calls before loadLocalTheme builds
 * itemList. loadLocalTheme also registers a receiver once. On each theme-changed broadcast the
 * receiver recomputes the selection over that same itemList, and onDestroy unregisters it.
 */
package com.vellaria.cleaner.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.ThemeDetailActivity;
import com.vellaria.cleaner.activity.ThemeListActivity;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.data.ThemeListAdapter;
import com.vellaria.cleaner.model.ThemeItemInfo;
import com.vellaria.cleaner.utils.Helper;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ThemeBaseTypeFragment extends Fragment {

    /**
     * Stays 0 unless a subclass's init() overrides it; every item's type and every selection check
     * reads it.
     */
    protected int pswdType = 0;

    protected ThemeListAdapter mThemeListAdapter;

    protected PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;

    protected List<ThemeItemInfo> itemList;

    private Context mContext;
    /**
     * The cast in onAttach requires the host to be a ThemeListActivity; any other host throws
     * ClassCastException there.
     */
    private ThemeListActivity mActivity;

    /**
     * Null until the first loadLocalTheme; the null check there keeps a recreated view from
     * registering a second receiver.
     */
    protected BroadcastReceiver mReceiver = null;

    protected void init() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (ThemeListActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        ViewGroup containView = (ViewGroup) inflater.inflate(R.layout.fragment_applock_theme_page, container, false);

        // Must run before loadLocalTheme below, since that method reads pswdType to build and
        // select items.
        init();

        mPullLoadMoreRecyclerView = containView.findViewById(R.id.pullLoadMoreRecyclerView);
        mPullLoadMoreRecyclerView.setGridLayout(2);
        // Both pull-to-refresh and load-more are disabled, so the eight items are the whole list.
        mPullLoadMoreRecyclerView.setPullRefreshEnable(false);
        mPullLoadMoreRecyclerView.setPushRefreshEnable(false);
        mThemeListAdapter = new ThemeListAdapter(getActivity());
        mThemeListAdapter.setClickLisener(new ThemeListAdapter.ItemOnClickListener() {
            @Override
            public void onClicked(ThemeItemInfo info) {
                try {
                    Intent intent = new Intent(mActivity, ThemeDetailActivity.class);
                    // The detail fragment reads arguments under these same two key names, with 0
                    // as the default for a missing key.
                    intent.putExtra("type", info.type);
                    intent.putExtra("themeId", info.themeId);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mPullLoadMoreRecyclerView.setAdapter(mThemeListAdapter);

        loadLocalTheme();

        return containView;
    }

    protected void loadLocalTheme() {

        itemList = new ArrayList<>();
        // Theme ids run 0 to 7; for example, if the stored password type equals pswdType and the
        // stored theme is 3, only item 3 starts selected.
        for (int i = 0; i < 8; i++) {
            ThemeItemInfo item = new ThemeItemInfo(pswdType, Helper.getThemeShowBitmap(pswdType, i), i);
            if (pswdType == SharedData.getPswdType() && i == SharedData.getSettingTheme()) {
                item.selected = true;
            }
            itemList.add(item);
        }
        mThemeListAdapter.addAllData(itemList);
        mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();


        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.BROADCAST_MSG_CHANGED_THEME);
        // Registered once on the activity but unregistered through mContext in onDestroy; both
        // refer to the host passed to onAttach.
        if (mReceiver == null) {
            mReceiver = new Receiver();
            mActivity.registerReceiver(mReceiver, filter);
        }
    }

    private final class Receiver extends BroadcastReceiver {

        /**
         * Runs on the main thread, so it can change itemList and notify the adapter directly.
         */
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Constant.BROADCAST_MSG_CHANGED_THEME)) {
                // Clears every flag first so at most one item stays selected; when the stored
                // password type differs from pswdType, none is.
                for (ThemeItemInfo item : itemList) {
                    item.selected = false;
                    if (pswdType == SharedData.getPswdType() && item.themeId == SharedData.getSettingTheme()) {
                        item.selected = true;
                    }
                }
                mThemeListAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Drop the child fragment manager so a re-attached fragment starts with a fresh one
        try {
            // If the field cannot be found or set, the exception is only logged and detaching goes
            // on.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // If loadLocalTheme never ran, mReceiver is null and unregisterReceiver throws; the
            // catch only logs it.
            mContext.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
