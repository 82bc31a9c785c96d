/*
 * Shows a device's position on a 2D AMap map and fills four location-list fragments and a summary
 * header from five network requests, all keyed by one imei. The imei comes from the launching
 * intent's extra, or else from the first entry of App.data. Four requests each clear a fragment's
 * static list, append the parsed results on the UI thread and then run a callback that refreshes
 * the fragment. The fifth request sets the name and point header. Each request marks its own slot
 * through stopLoading, and the loading animation stops once all five slots are set. When the
 * regular list comes back non-empty, its point is reverse-geocoded, and onRegeocodeSearched draws
 * a marker from the shared static lat, lng, type and address fields.
 */
package com.km.hm_cn_hm.acty;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.astuetz.PagerSlidingTabStrip;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.adapter.LocationPagerAdapter;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.application.Application;
import com.km.hm_cn_hm.dialog.ErrorDialog;
import com.km.hm_cn_hm.fragment.FragLoactionSavelist;
import com.km.hm_cn_hm.fragment.FragLocationChecklist;
import com.km.hm_cn_hm.fragment.FragLocationFalllist;
import com.km.hm_cn_hm.fragment.FragLocationHistorylist;
import com.km.hm_cn_hm.javabean.CheckLocationData;
import com.km.hm_cn_hm.javabean.CheckSummaryData;
import com.km.hm_cn_hm.javabean.FallLocationData;
import com.km.hm_cn_hm.javabean.RegularLocationData;
import com.km.hm_cn_hm.javabean.Result;
import com.km.hm_cn_hm.javabean.SaveLocationData;
import com.km.hm_cn_hm.net.NetGetMethod;
import com.km.hm_cn_hm.net.NetUrl;
import com.km.hm_cn_hm.util.Dimension;
import com.km.hm_cn_hm.util.Utility;
import com.km.hm_cn_hm.view.TypeTextView;

public class AMapLocation extends BaseActy implements GeocodeSearch.OnGeocodeSearchListener,
		AMap.OnMapLoadedListener, SlidingDrawer.OnDrawerOpenListener {
	private Marker marker;
	private MapView mapView;
	private AMap aMap;
	/**
	 * Set together with lat, lng and latLonPoint just before getAddress; onRegeocodeSearched
	 * places the marker at this point.
	 */
	public static LatLng latlng = null;
	private GeocodeSearch geocoderSearch;
	private ImageView head;
	public static double lat, lng;
	public static LatLonPoint latLonPoint;
	public static String address;
	/**
	 * Used as the marker title; it comes from the intent's text extra, the selected tab, the
	 * drawer opening, or record2 after the regular list loads.
	 */
	public static String type = null;
	/**
	 * Passed to every request and to the portrait URL; being static, it keeps its value across
	 * instances of this activity.
	 */
	public static String imei;
	public static final int INTENT_CHOOSE = 3;
	private TypeTextView nameTV, pointTV;
	private SlidingDrawer mdrawer;
	private LocationPagerAdapter adapter;
	public SaveLocationData save_data;
	public RegularLocationData regular_data;
	public CheckLocationData check_data;
	public CheckSummaryData summary_data;
	public FallLocationData fall_data;
	/**
	 * Completion flags for the five requests, indexed 0 summary, 1 regular, 2 EMG, 3 fall, 4
	 * check; stopLoading sets them and onActivityResult resets them.
	 */
	public int[] ok = { 0, 0, 0, 0, 0 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_amap_location);
		mapView = (MapView) findViewById(R.id.amap);
		// MapView must receive the activity's lifecycle calls, starting with onCreate here, before
		// initViews asks it for the map.
		mapView.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		initAnim();
		initTitleBar(R.id.title, R.drawable.back, R.drawable.pick_person,
				R.string.location_title);
		head = (ImageView) findViewById(R.id.head);
		nameTV = (TypeTextView) findViewById(R.id.name);
		pointTV = (TypeTextView) findViewById(R.id.point);
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new LocationPagerAdapter(getSupportFragmentManager(), this);
		mdrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);
		pager.setAdapter(adapter);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);
		tabs.setViewPager(pager);
		tabs.setTypeface(Application.fontFace, Typeface.NORMAL);
		tabs.setUnderlineColorResource(R.color.line_color);
		tabs.setDividerColor(Color.TRANSPARENT);
		tabs.setIndicatorColorResource(R.color.orange);
		tabs.setIndicatorHeight(8);
		tabs.setTextColorResource(R.color.grey);
		tabs.setTextSize(Dimension.dp2px(18));
		tabs.setTabBackground(0);
		tabs.setSelectedTextColorResource(R.color.orange);
		mdrawer.setOnDrawerOpenListener(this);
		mdrawer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				// Tab positions 0 to 3 map to record3, record2, record4 and record1; any other
				// position leaves type unchanged.
				switch (pos) {
				case 0:
					type = getResources().getString(R.string.record3);
					break;
				case 1:
					type = getResources().getString(R.string.record2);
					break;
				case 2:
					type = getResources().getString(R.string.record4);
					break;
				case 3:
					type = getResources().getString(R.string.record1);
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		UiSettings uiSettings = aMap.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);
		final Intent get_service = getIntent();
		// Launched with an imei extra: the marker goes at the intent's lat and lon (0 when absent)
		// with its text as title, but only if the regular list is non-empty.
		if (get_service.hasExtra("imei")) {
			aMap.clear();
			imei = get_service.getStringExtra("imei");
			type = get_service.getStringExtra("text");
			getCheckSummaryData();
			getRegularData(new RefreshSuccess() {
				@Override
				public void success() {
					FragLocationHistorylist.refreshRegularData();
					if (FragLocationHistorylist.data.size() > 0) {
						lat = get_service.getDoubleExtra("lat", 0);
						lng = get_service.getDoubleExtra("lon", 0);
						latLonPoint = new LatLonPoint(lat, lng);
						latlng = new LatLng(lat, lng);
						address = get_service.getStringExtra("address");
						getAddress(latLonPoint);
					}
					stopLoading(1);
				}
			});
			getEMGData(new RefreshSuccess() {
				@Override
				public void success() {
					FragLoactionSavelist.refreshSaveData();
					stopLoading(2);
				}
			});
			getFallData(new RefreshSuccess() {
				@Override
				public void success() {
					FragLocationFalllist.refreshFallData();
					stopLoading(3);
				}
			});
			getCheckData(new RefreshSuccess() {
				@Override
				public void success() {
					FragLocationChecklist.refreshCheckData();
					stopLoading(4);
				}
			});
		} else {
			// Without an extra, the first device in App.data is used, and the marker goes at the
			// first record of the regular list.
			if (App.data.size() != 0) {
				imei = App.data.get(0).getImei();
				getCheckSummaryData();
				getRegularData(new RefreshSuccess() {
					@Override
					public void success() {
						FragLocationHistorylist.refreshRegularData();
						if (FragLocationHistorylist.data.size() > 0) {
							lat = FragLocationHistorylist.data.get(0).getGpsLat();
							lng = FragLocationHistorylist.data.get(0).getGpsLng();
							address = FragLocationHistorylist.data.get(0)
									.getAddress();
							latlng = new LatLng(lat, lng);
							latLonPoint = new LatLonPoint(lat, lng);
							type = getResources().getString(R.string.record2);
							getAddress(latLonPoint);
						}
						stopLoading(1);
					}
				});
				getEMGData(new RefreshSuccess() {
					@Override
					public void success() {
						FragLoactionSavelist.refreshSaveData();
						stopLoading(2);
					}
				});
				getFallData(new RefreshSuccess() {
					@Override
					public void success() {
						FragLocationFalllist.refreshFallData();
						stopLoading(3);
					}
				});
				getCheckData(new RefreshSuccess() {
					@Override
					public void success() {
						FragLocationChecklist.refreshCheckData();
						stopLoading(4);
					}
				});
			} else if(App.data.size() == 0){
				// No device exists, so a dialog sends the user to the Device screen instead of
				// loading anything.
				shownoneImei();
			}
					
		}
		// The portrait URL is filled with the stored account and imei; it is skipped when App.data
		// is empty.
		if (App.data.size() != 0)
			Utility.displayRoundImage(
					String.format(NetUrl.DEVICE_PORTRAIT_URL,
							App.sharedUtility.getAccount(), imei), head, 25);
	}

	@Override
	public void onDrawerOpened() {
		// The handle is hidden once the drawer is open, and type is set to record3, the same value
		// tab 0 gives.
		findViewById(R.id.handle).setVisibility(View.GONE);
		type = getResources().getString(R.string.record3);
	}

	/**
	 * Marks one request finished and counts the slots still at 0; e.g. with ok = {1,1,1,0,1},
	 * stopLoading(3) leaves a count of 0 and stops the animation. Every caller runs on the UI
	 * thread, so the array is only touched from there.
	 */
	public void stopLoading(int position) {
		ok[position] = 1;
		int j = 0;
		for (int i : ok) {
			if (i == 0)
				j++;
		}
		if (j == 0)
			stopAnim();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tb_left:
			finish();
			break;
		case R.id.tb_right:
			// ChoosePerson is started for a result; onActivityResult reloads everything when it
			// returns RESULT_OK.
			startActivityForResult(new Intent(this, ChoosePerson.class), INTENT_CHOOSE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, so any request code that returns RESULT_OK triggers the
		// reload.
		switch (resultCode) {
		case RESULT_OK:
			// Clears the old marker and header so earlier results don't stay on screen while the
			// new requests run.
			aMap.clear();
			Utility.displayRoundImage(
					String.format(NetUrl.DEVICE_PORTRAIT_URL,
							App.sharedUtility.getAccount(), imei), head, 25);
			nameTV.setText("");
			pointTV.setText("");
			// 重新加载前清空各请求的完成标记
			ok = new int[] { 0, 0, 0, 0, 0 };
			// Restarts the loading animation, which stopLoading ends again once all five reset
			// flags are set.
			initAnim();
			getCheckSummaryData();
			getRegularData(new RefreshSuccess() {
				@Override
				public void success() {
					FragLocationHistorylist.refreshRegularData();
					if (FragLocationHistorylist.data.size() > 0) {
						lat = FragLocationHistorylist.data.get(0).getGpsLat();
						lng = FragLocationHistorylist.data.get(0).getGpsLng();
						address = FragLocationHistorylist.data.get(0)
								.getAddress();
						latlng = new LatLng(lat, lng);
						latLonPoint = new LatLonPoint(lat, lng);
						type = getResources().getString(R.string.record2);
						getAddress(latLonPoint);
					}
					stopLoading(1);
				}
			});
			getEMGData(new RefreshSuccess() {
				@Override
				public void success() {
					FragLoactionSavelist.refreshSaveData();
					stopLoading(2);
				}
			});
			getFallData(new RefreshSuccess() {
				@Override
				public void success() {
					FragLocationFalllist.refreshFallData();
					stopLoading(3);
				}
			});
			getCheckData(new RefreshSuccess() {
				@Override
				public void success() {
					FragLocationChecklist.refreshCheckData();
					stopLoading(4);
				}
			});
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only when the summary list is non-empty does it show the first entry's name and, e.g., "(" +
	 * location_check_all + currentVal + ")". Flag 0 is set from netfinal, not runSuccsess, so the
	 * header does not need data for loading to finish.
	 */
	public void getCheckSummaryData() {
		new NetGetMethod(this, NetUrl.GET_CHECK_SUMMARY, App.cachedThreadPool, imei) {

			@Override
			public void runSuccsess(Result r) {
				if (((JSONObject) r.getContent()).getJSONArray("list")
						.size() != 0) {
					summary_data = JSON.parseObject(r.getContent().toString(),
							CheckSummaryData.class);
					// Android requires view changes on the main thread, so the header update is
					// posted there.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							nameTV.setText(summary_data.getList().get(0)
									.getName());
							pointTV.setText("(" + getResources().getString(R.string.location_check_all)
											+ summary_data.getList().get(0)
													.getCurrentVal() + ")");
						}
					});
				}

			}

			@Override
			public void serverfail() {
				showServerWarinning();
			}

			@Override
			public void netfinal() {
				super.netfinal();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						stopLoading(0);
					}
				});
			}
		};
	}

	/**
	 * Clears the static history list before the request, then appends the parsed list on the UI
	 * thread. The callback is posted from netfinal rather than runSuccsess, so callers check the
	 * list size instead of assuming that data arrived.
	 */
	public void getRegularData(final RefreshSuccess success) {
		FragLocationHistorylist.data.clear();
		// imei, 0 and 10 are the request arguments; the other three list requests pass the same
		// values.
		new NetGetMethod(this, NetUrl.GET_REGULAR, App.cachedThreadPool, imei,
				0, 10) {
			@Override
			public void runSuccsess(Result r) {
				regular_data = JSON.parseObject(r.getContent().toString(),
						RegularLocationData.class);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						FragLocationHistorylist.data.addAll(regular_data
								.getList());
					}
				});

			}

			@Override
			public void serverfail() {
			}

			@Override
			public void netfinal() {
				super.netfinal();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						success.success();
					}
				});
			}
		};
	}

	/**
	 * Same pattern for FragLoactionSavelist, except that the success callback is posted before
	 * super.netfinal runs, unlike the other three list requests.
	 */
	public void getEMGData(final RefreshSuccess success) {
		FragLoactionSavelist.data.clear();
		new NetGetMethod(this, NetUrl.GET_EMG, App.cachedThreadPool, imei, 0,
				10) {
			@Override
			public void runSuccsess(Result r) {
				save_data = JSON.parseObject(r.getContent().toString(),
						SaveLocationData.class);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						FragLoactionSavelist.data.addAll(save_data.getList());
					}
				});
			}

			@Override
			public void serverfail() {
			}

			@Override
			public void netfinal() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						success.success();
					}
				});
				super.netfinal();
			}
		};
	}

	/**
	 * Same clear, fetch, append and notify pattern as getRegularData, applied to the fall list.
	 */
	public void getFallData(final RefreshSuccess success) {
		FragLocationFalllist.data.clear();
		new NetGetMethod(this, NetUrl.GET_FALL, App.cachedThreadPool, imei, 0,
				10) {
			@Override
			public void runSuccsess(Result r) {
				fall_data = JSON.parseObject(r.getContent().toString(),
						FallLocationData.class);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						FragLocationFalllist.data.addAll(fall_data.getList());
					}
				});
			}

			@Override
			public void serverfail() {
			}

			@Override
			public void netfinal() {
				super.netfinal();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						success.success();
					}
				});
			}
		};
	}

	/**
	 * Same pattern again, for FragLocationChecklist and the check records.
	 */
	public void getCheckData(final RefreshSuccess success) {
		FragLocationChecklist.data.clear();
		new NetGetMethod(this, NetUrl.GET_CHECK_RECORD, App.cachedThreadPool,
				imei, 0, 10) {
			@Override
			public void runSuccsess(Result r) {
				check_data = JSON.parseObject(r.getContent().toString(),
						CheckLocationData.class);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						FragLocationChecklist.data.addAll(check_data.getList());
					}
				});
			}

			@Override
			public void serverfail() {
			}

			@Override
			public void netfinal() {
				super.netfinal();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						success.success();
					}
				});
			}
		};
	}

	/**
	 * Starts an asynchronous reverse-geocode of the point with a radius of 200 and
	 * GeocodeSearch.AMAP. A fresh GeocodeSearch is built on each call, and it reports back to
	 * onRegeocodeSearched on this activity.
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	// 逆地理编码回调：成功时在地图上标出当前位置，否则提示错误
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Code 0 is treated as success; 27 and 32 get the network and key error messages, and any
		// other code gets the generic one.
		if (rCode == 0) {
			// The geocoded address is only checked for presence; the marker's snippet uses the
			// stored address field, not this result.
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				// The camera targets 0.0015 degrees of latitude south of the point at zoom 17, so
				// the marker sits a little above the centre; e.g. lat 30.0 centres the view at
				// 29.9985.
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(lat - 0.0015, lng), 17));
				// Clearing after the camera move removes any earlier marker, so only one marker is
				// shown.
				aMap.clear();
				marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
						.position(latlng).title(type).snippet(address)
						.draggable(true));
				// Hue 0.0 selects the red variant of the default marker.
				marker.setIcon(BitmapDescriptorFactory.defaultMarker(0.0f));
				// Opens the info window right away, showing type as the title and address as the
				// snippet.
				marker.showInfoWindow();
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.no_result),
						Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(this,
					getResources().getString(R.string.error_network),
					Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(this, getResources().getString(R.string.error_key),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, getResources().getString(R.string.error_other),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

	}

	@Override
	public void onMapLoaded() {

	}

	/**
	 * The dialog's confirm action closes this screen and opens Device.
	 */
	private void shownoneImei() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new ErrorDialog(AMapLocation.this, getString(R.string.choose_title),
						getString(R.string.no_imei_map),
						getString(R.string.yes), new ErrorDialog.Onclick() {
							@Override
							public void sure() {
								AMapLocation.this.finish();
								startActivity(new Intent(AMapLocation.this,
										Device.class));
							}
						}).show();
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs each host lifecycle event forwarded to render and release its resources;
		// onPause, onSaveInstanceState and onDestroy below each pass theirs on after the
		// superclass call.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * Run on the UI thread when a list request finishes; callers use it to refresh the matching
	 * fragment and mark that request's loading flag.
	 */
	public interface RefreshSuccess {
		void success();
	}
}
