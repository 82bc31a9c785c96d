/*
 * Lists regular location records in a pull-to-refresh list. Tapping a row copies that record's
 * coordinates and address into AMapLocation's static fields and calls markLocation(). The static
 * data list is filled outside this class, and refreshRegularData() redraws it through the static
 * adapter. A pull-down calls onRefresh, which asks the host map activity for regular data; the
 * activity answers through success(), which redraws and stops the refresh.
 */
package com.km.hm_cn_hm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.amap.api.services.core.LatLonPoint;
import com.baidu.mapapi.model.LatLng;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.acty.AMapLocation;
import com.km.hm_cn_hm.acty.BaiduMapLocation;
import com.km.hm_cn_hm.acty.GoogleMapLocation;
import com.km.hm_cn_hm.adapter.RegularLocationAdapter;
import com.km.hm_cn_hm.application.Application;
import com.km.hm_cn_hm.javabean.RegularLocationData;
import com.km.hm_cn_hm.view.TypeTextView;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 常规列表
 */
public class FragLocationHistorylist extends BaseFragment implements IXListViewListener,
        AMapLocation.RefreshSuccess, BaiduMapLocation.RefreshSuccess, GoogleMapLocation.RefreshSuccess {
    public TypeTextView emptyView;

    public PullToRefreshSwipeMenuListView list;

    /**
     * Static, assigned in initView and null before then, hence the check in refreshRegularData().
     */
    public static RegularLocationAdapter adapter;

    public static List<RegularLocationData.ListEntity> data = new ArrayList<RegularLocationData.ListEntity>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.frag_loacation_history_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Redraws once the adapter exists, since data may already hold records.
        adapter.notifyDataSetChanged();
    }


    /**
     * 初始化控件
     */
    private void initView() {
        list = (PullToRefreshSwipeMenuListView) getView().findViewById(R.id.list);
        emptyView = (TypeTextView) getView().findViewById(R.id.empty);
        adapter = new RegularLocationAdapter(Application.getContext(), data);

        list.setAdapter(adapter);
        list.setEmptyView(emptyView);
        list.setPullRefreshEnable(true);
        // 设置上拉刷新是否可用
        list.setPullLoadEnable(false);
        list.setXListViewListener(this);

        // Positions are one ahead of data indices, so position 1 reads data.get(0). setSelectItem
        // receives the unadjusted position.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter.setSelectItem(i);
                adapter.notifyDataSetInvalidated();
                AMapLocation.lat = data.get(i - 1).getGpsLat();
                AMapLocation.lng = data.get(i - 1).getGpsLng();
                AMapLocation.address = data.get(i - 1).getAddress();

                // Fully qualified because the imported LatLng is Baidu's, while
                // AMapLocation.latlng takes the AMap maps2d type.
                AMapLocation.latlng = new com.amap.api.maps2d.model.LatLng(AMapLocation.lat, AMapLocation.lng);
                AMapLocation.latLonPoint = new LatLonPoint(AMapLocation.lat, AMapLocation.lng);

                // Called only after lat, lng, address and both coordinate objects are set.
                markLocation();
            }
        });
    }

    public static void refreshRegularData() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }


    LatLng latlng;

    @Override
    public void onRefresh() {
        // Chooses the host's getRegularData by activity type; any other host is cast to
        // AMapLocation, and this fragment is the callback.
        if (getActivity() instanceof BaiduMapLocation)
            ((BaiduMapLocation) getActivity()).getRegularData(this);
        else if (getActivity() instanceof GoogleMapLocation)
            ((GoogleMapLocation) getActivity()).getRegularData(this);
        else
            ((AMapLocation) getActivity()).getRegularData(this);
    }

    @Override
    public void success() {
        // Fetch callback: redraw the list, then end the pull-down refresh.
        adapter.notifyDataSetChanged();
        list.stopRefresh();
    }


    @Override
    public void onLoadMore() {

    }
}
