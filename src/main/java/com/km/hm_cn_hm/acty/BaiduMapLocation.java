/*
 * Shows a tracked device's recorded positions on a Baidu map, with four tabbed lists (history,
 * emergency, fall and check-in records) in a sliding drawer. Five network loads run in parallel: a
 * summary, then one per list. Each list loader clears its fragment's static list, refills it on
 * the UI thread and then calls a RefreshSuccess callback. Each load marks its own slot in ok, and
 * the loading overlay is hidden once all five slots are set. The newest history point is
 * reverse-geocoded; the geocoder listener moves the map, drops a marker and opens an info bubble.
 * The device, coordinates and record type live in static fields.
 */
package com.km.hm_cn_hm.acty;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.astuetz.PagerSlidingTabStrip;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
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
import com.km.hm_cn_hm.javabean.ImeiAccountData;
import com.km.hm_cn_hm.javabean.RegularLocationData;
import com.km.hm_cn_hm.javabean.Result;
import com.km.hm_cn_hm.javabean.SaveLocationData;
import com.km.hm_cn_hm.net.NetGetMethod;
import com.km.hm_cn_hm.net.NetUrl;
import com.km.hm_cn_hm.util.Dimension;
import com.km.hm_cn_hm.util.Utility;
import com.km.hm_cn_hm.view.TypeTextView;

/**
 * Static fields such as imei, lat, lng, latlng, address and type outlive any single instance and
 * are reassigned on each load, so whichever activity wrote them last decides what the map and
 * bubble show.
 */
public class BaiduMapLocation extends BaseActy implements SlidingDrawer.OnDrawerOpenListener, OnGetGeoCoderResultListener {
	public static double lat;
	public static double lng;
	public static LatLng latlng;
	private BaiduMap baiduMap;
	private MapView mapView;
	private ImageView head;
	private TypeTextView nameTV, pointTV;
	public static final int INTENT_CHOOSE = 0;
	public static String imei;
	public static String address;
	public static String type = "打卡记录";
	public static String name;
	public SaveLocationData save_data;
	public CheckLocationData check_data;
	private LocationPagerAdapter adapter;
	private SlidingDrawer mdrawer;
	public FallLocationData fall_data;
	public RegularLocationData regular_data;
	public CheckSummaryData summary_data;
	private ImeiAccountData imei_data;
	/**
	 * One slot per parallel load: 0 summary, 1 history, 2 emergency, 3 fall, 4 check-in.
	 * stopLoading sets a slot to 1.
	 */
	public int[] ok = { 0, 0, 0, 0, 0 };
	public GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	private InfoWindow mInfoWindow;
	/**
	 * Set from each reverse-geocode result, but the bubble text is built from the static address
	 * instead.
	 */
	private String addressName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK needs this before setContentView inflates the MapView in the layout.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.acty_baidu_location);
		initViews();
	}

	private void initViews() {
		// Shows the loading overlay first. It stays until stopLoading has seen all five slots.
		initAnim();
		initTitleBar(R.id.title, R.drawable.back, R.drawable.pick_person, R.string.location_title);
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
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps type in step with the visible tab. Positions above 3 leave it unchanged.
				switch (position) {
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
			public void onPageScrollStateChanged(int state) {

			}
		});
		mapView = (MapView) findViewById(R.id.bmapView);

		// The map handle is fetched once, and zoom controls are shown while the scale bar is
		// hidden.
		if (baiduMap == null) {
			baiduMap = mapView.getMap();
			mapView.showScaleControl(false);
			mapView.showZoomControls(true);
		}
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Zoom 19 is a close street-level view. onGetReverseGeoCodeResult sets it again when it
		// recentres.
		MapStatus ms = new MapStatus.Builder().zoom(19).build();
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(ms));

		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		final Intent get_service = getIntent();
		// Picks the device in this order: an imei passed in the Intent (with its own coordinates,
		// address and record type), otherwise the first entry of App.data, otherwise a dialog that
		// sends the user to Device.
		if (get_service.hasExtra("imei")) {
			imei = get_service.getStringExtra("imei");
			type = get_service.getStringExtra("text");
			getCheckSummaryData();
			getRegularData(new RefreshSuccess() {

				@Override
				public void success() {
					FragLocationHistorylist.refreshRegularData();
					if (FragLocationHistorylist.data.size() > 0) {
						// Only in this branch do the coordinates come from the Intent extras
						// rather than the first history entry. Missing extras default to 0.
						lat = get_service.getDoubleExtra("lat", 0);
						lng = get_service.getDoubleExtra("lon", 0);
						latlng = new LatLng(lat, lng);
						address = get_service.getStringExtra("address");
						SearchProgress(latlng);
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
		} else if (App.data.size() != 0) {
			// Uses the first entry of App.data, and type becomes record2 once history arrives.
			imei = App.data.get(0).getImei();
			getCheckSummaryData();
			getRegularData(new RefreshSuccess() {

				@Override
				public void success() {
					FragLocationHistorylist.refreshRegularData();
					if (FragLocationHistorylist.data.size() > 0) {
						lat = FragLocationHistorylist.data.get(0).getGpsLat();
						lng = FragLocationHistorylist.data.get(0).getGpsLng();
						address = FragLocationHistorylist.data.get(0).getAddress();
						latlng = new LatLng(lat, lng);
						type = getResources().getString(R.string.record2);
						SearchProgress(latlng);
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
		} else if (App.data.size() == 0) {
			// With no bound device, no loads start, so the loading overlay is not hidden by
			// stopLoading here.
			shownoneImei();
		}
		// The portrait URL is filled with the stored account and the current imei.
		if (App.data.size() != 0) {
			Utility.displayRoundImage(String.format(NetUrl.DEVICE_PORTRAIT_URL,
					App.sharedUtility.getAccount(), imei), head, 25);
		}
	}

	public void stopLoading(int id) {
		// id must be 0-4, or this throws. A reload clears the slots first.
		ok[id] = 1;
		// Counts slots still at 0. For example, after ids 0, 1, 2 and 3 have reported, j is 1.
		// When id 4 reports, j becomes 0 and the overlay is hidden, in whatever order the five
		// calls arrive.
		int j = 0;
		for (int i : ok) {
			if (i == 0) {
				j++;
			}
		}
		if (j == 0) {
			stopAnim();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		default:
			break;
		case R.id.tb_left:
			finish();
			break;
		case R.id.tb_right:
			// The result comes back through onActivityResult with requestCode INTENT_CHOOSE.
			Intent i = new Intent(BaiduMapLocation.this, ChoosePerson.class);
			startActivityForResult(i, INTENT_CHOOSE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, so any RESULT_OK reloads every list for the current static
		// imei, and the map moves to its newest history entry as in onCreate.
		switch (resultCode) {
		case RESULT_OK:
			Utility.displayRoundImage(String.format(NetUrl.DEVICE_PORTRAIT_URL,
					App.sharedUtility.getAccount(), imei), head, 25);
			// The name comes from a static field on ChoosePerson. The point text is blanked until
			// the summary load refills it.
			nameTV.setText(ChoosePerson.name);
			pointTV.setText("");
			// A fresh all-zero array means all five loads must report again before stopAnim runs
			// after initAnim.
			ok = new int[] { 0, 0, 0, 0, 0 };
			initAnim();
			getCheckSummaryData();
			getRegularData(new RefreshSuccess() {

				@Override
				public void success() {
					FragLocationHistorylist.refreshRegularData();
					if (FragLocationHistorylist.data.size() > 0) {
						lat = FragLocationHistorylist.data.get(0).getGpsLat();
						lng = FragLocationHistorylist.data.get(0).getGpsLng();
						address = FragLocationHistorylist.data.get(0).getAddress();
						latlng = new LatLng(lat, lng);
						type = getResources().getString(R.string.record2);
						SearchProgress(latlng);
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
	 * The MapView lifecycle calls are forwarded here and in onPause and onResume, and the geocoder
	 * is released on destroy.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		mSearch.destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * Hides the drawer handle once the drawer is open, and resets type to the same string as tab
	 * 0.
	 */
	@Override
	public void onDrawerOpened() {
		findViewById(R.id.handle).setVisibility(View.GONE);
		type = getResources().getString(R.string.record3);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On a null or failed result only a toast is shown. The previous marker and map position
		// stay.
		if (result == null|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "对不起，没有搜索到相关数据！", Toast.LENGTH_LONG).show();
			return;
		}
		// Clearing removes the old marker and overlays, so only one position marker is ever shown.
		baiduMap.clear();
		baiduMap.addOverlay(new MarkerOptions().position(
				result.getLocation()).icon(
				BitmapDescriptorFactory
						.fromResource(R.mipmap.position_icon_location)));
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
		addressName = result.getAddress();
		// Moving the camera target 0.001 degrees of latitude south of the point makes the marker
		// appear above screen centre. This second update replaces the plain centring just above
		// and restores zoom 19.
		LatLng newll = new LatLng(lat - 0.001, lng);
		MapStatus mMapStatus = new MapStatus.Builder().target(newll)
				.zoom(19).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		baiduMap.setMapStatus(mMapStatusUpdate);
		// The bubble uses the static latlng and address, not the geocoder's location or address.
		showLocation(latlng, nameTV.getText().toString(), address);
	}

	public void SearchProgress(LatLng latLng) {
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}

	/**
	 * Builds the bubble view in code and anchors it at ll, offset 47 pixels upward. Hiding first
	 * means a repeated call replaces the bubble rather than stacking a second one.
	 */
	public void showLocation(LatLng ll, String name, String addressName) {
		TextView text = new TextView(getApplicationContext());
		// 设置文字背景
		text.setBackgroundResource(R.mipmap.custom_info_bubble);
		// 设置文字左右内边距为30
		text.setPadding(30, 20, 30, 50);
		// 设置文字
		text.setText(name + " "
				+ getResources().getString(R.string.location_at) + "\n"
				+ addressName);
		// 设置文字颜色为黑色
		text.setTextColor(getResources().getColor(R.color.black));
		// Round-trips ll through the current screen projection to get the anchor position.
		Point p = baiduMap.getProjection().toScreenLocation(ll);
		LatLng llInfo = baiduMap.getProjection().fromScreenLocation(p);
		// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
		mInfoWindow = new InfoWindow(text, llInfo, -47);
		baiduMap.hideInfoWindow();
		baiduMap.showInfoWindow(mInfoWindow);
	}

	/**
	 * Uses only the first summary entry, for example showing "(" + the check-all label +
	 * currentVal + ")". An empty list leaves both text views untouched. Slot 0 is released in
	 * netfinal, not runSuccsess, so it is freed whether or not data came back.
	 */
	public void getCheckSummaryData() {
		new NetGetMethod(BaiduMapLocation.this, NetUrl.GET_CHECK_SUMMARY,
				App.cachedThreadPool, imei) {

			@Override
			public void runSuccsess(Result result) {
				JSONArray array = ((JSONObject) result.getContent())
						.getJSONArray("list");
				if (array.size() != 0) {
					summary_data = JSON.parseObject(result.getContent()
							.toString(), CheckSummaryData.class);
					BaiduMapLocation.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							nameTV.setText(summary_data.getList().get(0)
									.getName());
							pointTV.setText("("
									+ getResources().getString(
											R.string.location_check_all)
									+ summary_data.getList().get(0)
											.getCurrentVal() + ")");
						}

					});
				}
			}

			@Override
			public void serverfail() {
			}

			@Override
			public void netfinal() {
				super.netfinal();
				BaiduMapLocation.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						stopLoading(0);
					}
				});
			}
		};
	}

	/**
	 * The list is cleared before the request. If runSuccsess never runs, it stays empty, and the
	 * callback's size check then skips the map update.
	 */
	public void getRegularData(final RefreshSuccess success) {
		FragLocationHistorylist.data.clear();
		new NetGetMethod(BaiduMapLocation.this, NetUrl.GET_REGULAR,
				App.cachedThreadPool, imei, 0, 10) {

			@Override
			public void runSuccsess(Result result) {
				// Parsing happens on the calling thread, while addAll is posted to the UI thread.
				regular_data = JSON.parseObject(result.getContent().toString(),
						RegularLocationData.class);
				BaiduMapLocation.this.runOnUiThread(new Runnable() {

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

			// The callback is posted from netfinal, so the caller's stopLoading runs on the UI
			// thread even when serverfail did nothing.
			@Override
			public void netfinal() {
				super.netfinal();
				BaiduMapLocation.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						success.success();
					}
				});
			}
		};
	}

	/**
	 * Same clear, fill and callback pattern as getRegularData, for the emergency list, which
	 * releases slot 2.
	 */
	public void getEMGData(final RefreshSuccess success) {
		FragLoactionSavelist.data.clear();
		new NetGetMethod(BaiduMapLocation.this, NetUrl.GET_EMG,
				App.cachedThreadPool, imei, 0, 10) {

			@Override
			public void runSuccsess(Result result) {
				save_data = JSON.parseObject(result.getContent().toString(),
						SaveLocationData.class);
				BaiduMapLocation.this.runOnUiThread(new Runnable() {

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
				BaiduMapLocation.this.runOnUiThread(new Runnable() {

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
	 * Same pattern for the fall list, whose callback releases slot 3.
	 */
	public void getFallData(final RefreshSuccess success) {
		FragLocationFalllist.data.clear();
		new NetGetMethod(BaiduMapLocation.this, NetUrl.GET_FALL,
				App.cachedThreadPool, imei, 0, 10) {

			@Override
			public void runSuccsess(Result result) {
				fall_data = JSON.parseObject(result.getContent().toString(),
						FallLocationData.class);
				BaiduMapLocation.this.runOnUiThread(new Runnable() {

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
				BaiduMapLocation.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						success.success();
					}
				});
			}
		};
	}

	/**
	 * Same pattern for the check-in list, whose callback releases slot 4.
	 */
	public void getCheckData(final RefreshSuccess success) {
		FragLocationChecklist.data.clear();
		new NetGetMethod(BaiduMapLocation.this, NetUrl.GET_CHECK_RECORD,
				App.cachedThreadPool, imei, 0, 10) {

			@Override
			public void runSuccsess(Result result) {
				check_data = JSON.parseObject(result.getContent().toString(),
						CheckLocationData.class);
				BaiduMapLocation.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						FragLocationChecklist.data
								.addAll(check_data.getList());
					}
				});
			}

			@Override
			public void serverfail() {
			}

			@Override
			public void netfinal() {
				super.netfinal();
				BaiduMapLocation.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						success.success();
					}
				});
			}
		};
	}

	/**
	 * Called on the UI thread after a list load finishes, so the fragment can refresh and release
	 * its loading slot.
	 */
	public interface RefreshSuccess {
		public void success();
	}

	/**
	 * Confirming the dialog closes this screen and opens Device.
	 */
	private void shownoneImei() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new ErrorDialog(BaiduMapLocation.this, getString(R.string.choose_title),
						getString(R.string.no_imei_map), getString(R.string.yes),
						new ErrorDialog.Onclick() {

							@Override
							public void sure() {
								BaiduMapLocation.this.finish();
								startActivity(new Intent(BaiduMapLocation.this, Device.class));
							}
						}).show();
			}
		});
	}
}
