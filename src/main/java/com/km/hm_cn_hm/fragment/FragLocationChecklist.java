/*
 * Shows the attendance records in a pull-to-refresh list. Tapping a row's in or out area copies
 * that record's coordinates and address into AMapLocation's static fields and then calls
 * markLocation(). The records live in the static data list, which is filled outside this class.
 * After a pull-down, onRefresh asks the host map activity to fetch them, and success() redraws the
 * list and ends the refresh. The static adapter is created in initView, so refreshCheckData() does
 * nothing until a view has been built.
 */
package com.km.hm_cn_hm.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.acty.AMapLocation;
import com.km.hm_cn_hm.acty.BaiduMapLocation;
import com.km.hm_cn_hm.acty.GoogleMapLocation;
import com.km.hm_cn_hm.adapter.CheckLocationAdapter;
import com.km.hm_cn_hm.application.Application;
import com.km.hm_cn_hm.javabean.CheckLocationData;
import com.km.hm_cn_hm.view.TypeTextView;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤列表
 */
public class FragLocationChecklist extends BaseFragment implements CheckLocationAdapter.Callback, IXListViewListener,
        AMapLocation.RefreshSuccess, BaiduMapLocation.RefreshSuccess, GoogleMapLocation.RefreshSuccess {
    public TypeTextView emptyView;

    public PullToRefreshSwipeMenuListView list;

    /**
     * Static so refreshCheckData() can reach it without an instance; it is replaced each time
     * initView runs and is null before the first run.
     */
    public static CheckLocationAdapter adapter;

    /**
     * Shared static list handed to the adapter by reference; code outside this class fills it and
     * then asks for a redraw.
     */
    public static List<CheckLocationData.ListEntity> data = new ArrayList<CheckLocationData.ListEntity>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.frag_loacation_check_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Redraws once after setup because data may already hold records loaded before this view
        // existed.
        adapter.notifyDataSetChanged();
    }


    /**
     * 初始化控件
     */
    private void initView() {
        list = (PullToRefreshSwipeMenuListView) getView().findViewById(R.id.list);
        emptyView = (TypeTextView) getView().findViewById(R.id.empty);

        // Passes this fragment as the Callback whose click() handles taps inside rows; the adapter
        // gets the application context, not the activity.
        adapter = new CheckLocationAdapter(Application.getContext(), data, this);

        list.setAdapter(adapter);
        list.setEmptyView(emptyView);
        list.setPullRefreshEnable(true);
        // 设置上拉刷新是否可用
        list.setPullLoadEnable(false);
        // Pull-down fires onRefresh(); pull-up loading is disabled above, which is why
        // onLoadMore() is left empty.
        list.setXListViewListener(this);
    }

    /**
     * The null check covers calls made before any instance has run initView.
     */
    public static void refreshCheckData() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void click(View v) {
        // The tapped view's tag carries the row index as an Integer. in_ll picks the check-in
        // point (select id 1) and out_ll picks the check-out point (select id 2). For example, tag
        // 3 on in_ll highlights row 3 and loads data.get(3)'s check-in coordinates and address.
        switch (v.getId()) {
            case R.id.in_ll:
                adapter.setSelectItem((Integer) v.getTag());
                adapter.setSelectId(1);
                adapter.notifyDataSetChanged();
                AMapLocation.lat = data.get((Integer) v.getTag()).getInGpsLat();
                AMapLocation.lng = data.get((Integer) v.getTag()).getInGpsLng();
                AMapLocation.address = data.get((Integer) v.getTag()).getInAddress();


                // Both coordinate objects are rebuilt from lat and lng so they match the record
                // just chosen; markLocation() is called only after every field is set.
                AMapLocation.latlng = new LatLng(AMapLocation.lat, AMapLocation.lng);
                AMapLocation.latLonPoint = new LatLonPoint(AMapLocation.lat, AMapLocation.lng);
                markLocation();

                break;
            case R.id.out_ll:
                adapter.setSelectItem((Integer) v.getTag());
                adapter.setSelectId(2);
                adapter.notifyDataSetChanged();
                AMapLocation.lat = data.get((Integer) v.getTag()).getOutGpsLat();
                AMapLocation.lng = data.get((Integer) v.getTag()).getOutGpsLng();
                AMapLocation.address = data.get((Integer) v.getTag()).getOutAddress();

                // A null or empty check-out address is replaced by the location_checked_none text,
                // so this branch never stores a blank address.
                if (TextUtils.isEmpty(data.get((Integer) v.getTag()).getOutAddress()))
                    AMapLocation.address = getResources().getString(R.string.location_checked_none);


                AMapLocation.latlng = new LatLng(AMapLocation.lat, AMapLocation.lng);
                AMapLocation.latLonPoint = new LatLonPoint(AMapLocation.lat, AMapLocation.lng);

                markLocation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Picks the fetch method by the host activity's type. Any host that is neither Baidu nor
        // Google is cast to AMapLocation, and this fragment is passed as the RefreshSuccess
        // callback.
        if (getActivity() instanceof BaiduMapLocation)
            ((BaiduMapLocation) getActivity()).getCheckData(this);
        else if (getActivity() instanceof GoogleMapLocation)
            ((GoogleMapLocation) getActivity()).getCheckData(this);
        else
            ((AMapLocation) getActivity()).getCheckData(this);
    }

    @Override
    public void success() {
        // Called back once the fetch finishes: redraws from the updated data, then hides the
        // pull-down header with stopRefresh().
        adapter.notifyDataSetChanged();
        list.stopRefresh();
    }

    @Override
    public void onLoadMore() {

    }

}
