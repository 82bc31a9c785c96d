/*
 * Shows the saved locations in a pull-to-refresh list whose data list and adapter are static, so
 * other code can change the list and redraw it through refreshSaveData. Tapping an entry copies
 * its coordinates and address into AMapLocation's static fields and calls markLocation. A pull
 * asks the hosting map activity to reload through getEMGData, and that activity calls success back
 * when the data is ready.
 */
package com.km.hm_cn_hm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.acty.AMapLocation;
import com.km.hm_cn_hm.acty.BaiduMapLocation;
import com.km.hm_cn_hm.acty.GoogleMapLocation;
import com.km.hm_cn_hm.adapter.SaveLocationAdapter;
import com.km.hm_cn_hm.application.Application;
import com.km.hm_cn_hm.javabean.SaveLocationData;
import com.km.hm_cn_hm.view.TypeTextView;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

public class FragLoactionSavelist extends BaseFragment implements IXListViewListener,
        AMapLocation.RefreshSuccess, BaiduMapLocation.RefreshSuccess, GoogleMapLocation.RefreshSuccess {

    private   PullToRefreshSwipeMenuListView list;
    public    TypeTextView emptyView;
    /**
     * One list is shared by every instance, and the adapter wraps this same object, so updates
     * have to change it in place; assigning a new list would leave the adapter showing the old
     * one.
     */
    public static List<SaveLocationData.ListEntity> data = new ArrayList<>();
    public static SaveLocationAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_loacation_save_list, null);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
            initView();
            // This relies on initView having just assigned the static adapter.
            adapter.notifyDataSetChanged();

    }
    private void initView() {
        list = (PullToRefreshSwipeMenuListView) getView().findViewById(R.id.list);
        emptyView = (TypeTextView) getView().findViewById(R.id.empty);
        adapter = new SaveLocationAdapter(Application.getContext(), data);
        list.setAdapter(adapter);
        list.setEmptyView(emptyView);
        list.setPullRefreshEnable(true);
        list.setPullLoadEnable(false);
        list.setXListViewListener(this);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list reports positions with one row ahead of the data, so tapping the first
                // entry gives position 1 and reads data.get(0). setSelectItem, by contrast,
                // receives the raw position.
                adapter.setSelectItem(position);
                adapter.notifyDataSetInvalidated();
                AMapLocation.lat = data.get(position - 1).getGpsLat();
                AMapLocation.lng = data.get(position - 1).getGpsLng();
                AMapLocation.address = data.get(position - 1).getAddress();
                AMapLocation.latlng = new LatLng(AMapLocation.lat,AMapLocation.lng);
                AMapLocation.latLonPoint = new LatLonPoint(AMapLocation.lat, AMapLocation.lng);
                markLocation();
            }
        });
    }
    @Override
    public void onClick(View v) {

    }
    /**
     * Does nothing until initView has created the adapter, so it can be called before this
     * fragment's view exists.
     */
    public static void refreshSaveData(){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onRefresh() {
        // Any host that is neither BaiduMapLocation nor GoogleMapLocation is cast to AMapLocation,
        // so the fragment must sit in one of these three activities.
        if (getActivity() instanceof BaiduMapLocation)
            ((BaiduMapLocation) getActivity()).getEMGData(this);
        else if (getActivity() instanceof GoogleMapLocation)
            ((GoogleMapLocation) getActivity()).getEMGData(this);
        else
            ((AMapLocation) getActivity()).getEMGData(this);
    }

    @Override
    public void success() {
        adapter.notifyDataSetChanged();
        list.stopRefresh();
    }
    @Override
    public void onLoadMore() {

    }
}
