/*
 * Builds the shared base for the health fragments and the location list fragments: a "please wait"
 * progress dialog, a title bar helper and a handler that pushes a chosen point to the host map
 * screen. onActivityCreated creates the dialog and onDestroyView dismisses it, so the dialog
 * exists only between those two callbacks. initTitleBar routes its button clicks to this
 * fragment's onClick, which subclasses override. markLocation reads the static fields of
 * AMapLocation and writes the static fields of the host activity before asking that activity to
 * redraw.
 */
package com.km.hm_cn_hm.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.acty.AMapLocation;
import com.km.hm_cn_hm.acty.BaiduMapLocation;
import com.km.hm_cn_hm.acty.GoogleMapLocation;
import com.km.hm_cn_hm.view.TitleBar;

public class BaseFragment extends Fragment implements View.OnClickListener {

    private Context mContext;
	/**
	 * Null until onActivityCreated runs; subclasses may show it any time after that.
	 */
	public ProgressDialog dlg ;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Posts a Runnable with an empty body to the host activity's UI thread; getActivity() must be
     * non-null when this is called.
     */
    public void runOnuihandle(){
        getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		dlg = new ProgressDialog(getContext());
		dlg.setMessage(getString(R.string.please_wait));
		dlg.setCanceledOnTouchOutside(false);
    }

    /**
     * Set by initTitleBar; stays null if a subclass never calls it.
     */
    private TitleBar titleBar;

	protected void initTitleBar(int titleId, int titleText) {
		initTitleBar(titleId, 0, 0, titleText);
	}

	/**
	 * Must run after onCreateView has returned a view, because getView() is dereferenced. A zero
	 * resource id hides that side's button; any other id sets its image, shows it and sends its
	 * clicks to onClick.
	 */
	protected void initTitleBar(int titleId, int left, int right, int titleText) {
		titleBar = (TitleBar) getView().findViewById(titleId);
        titleBar.setTitle(titleText);
		if (left == 0) {
			titleBar.left.setVisibility(View.GONE);
		} else {
			titleBar.left.setImageResource(left);
			titleBar.left.setVisibility(View.VISIBLE);
			titleBar.left.setOnClickListener(this);
		}
		if (right == 0) {
			titleBar.right.setVisibility(View.GONE);
		} else {
			titleBar.right.setImageResource(right);
			titleBar.right.setVisibility(View.VISIBLE);
			titleBar.right.setOnClickListener(this);
		}
	}

    /**
     * Marks the point that a location list row put into AMapLocation's lat, lng and address on
     * whichever of the three location screens hosts the list, the way that screen marks a point.
     */
    protected void markLocation() {
        if (getActivity() instanceof BaiduMapLocation) {
            BaiduMapLocation.lat = AMapLocation.lat;
            BaiduMapLocation.lng = AMapLocation.lng;
            BaiduMapLocation.address = AMapLocation.address;
            BaiduMapLocation.latlng = new com.baidu.mapapi.model.LatLng(AMapLocation.lat, AMapLocation.lng);
            ((BaiduMapLocation) getActivity()).SearchProgress(BaiduMapLocation.latlng);
        } else if (getActivity() instanceof GoogleMapLocation) {
            // The Google screen keeps the pair as dLat/dLng and redraws through setUpMap. Any
            // other host is cast straight to AMapLocation and asked for the address of its own
            // latLonPoint, so a host of another type would throw ClassCastException.
            GoogleMapLocation.dLat = AMapLocation.lat;
            GoogleMapLocation.dLng = AMapLocation.lng;
            GoogleMapLocation.address = AMapLocation.address;
            ((GoogleMapLocation) getActivity()).setUpMap();
        } else {
            ((AMapLocation) getActivity()).getAddress(AMapLocation.latLonPoint);
        }
    }

    /**
     * The switch has no cases, so title bar clicks do nothing unless a subclass overrides this
     * method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    //在Fragment销毁之前关闭dialog
	@Override
	public void onDestroyView() {
		dlg.dismiss();
		super.onDestroyView();
	}
}
