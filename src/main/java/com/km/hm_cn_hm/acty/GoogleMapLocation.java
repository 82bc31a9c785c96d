/*
 * Shows a device's locations on a Google map, with a sliding drawer of four tabbed record lists
 * below it. On creation the device id comes from the launching intent or from the first entry in
 * App.data. Five requests then start on App.cachedThreadPool: a check summary for the header, and
 * four lists whose rows go into the static data lists of the fragment classes. Each request
 * reports to stopLoading with its own slot, and the loading animation stops once all five slots
 * are set. The regular-history result moves the map through the static dLat, dLng, address and
 * type fields, which setUpMap reads. An activity result of RESULT_OK resets the slots and runs the
 * same five loads again.
 */
package com.km.hm_cn_hm.acty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SlidingDrawer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GoogleMapLocation extends BaseActy implements SlidingDrawer.OnDrawerOpenListener, View.OnClickListener {
    public static final String TAG = "GoogleMapLocation";
    public static double lat;
    public static double lng;
    /**
     * Snippet text under the marker drawn by setUpMap. It is set from the intent's address extra
     * or from the first regular-history item.
     */
    public static String address;
    public static String name;
    private GoogleMap mMap;
    public static LatLng latlng;
    /**
     * Marker title prefix read by setUpMap, which appends a colon. It is replaced by the intent's
     * text extra, by the selected tab, by opening the drawer, and by each history load from
     * App.data or an activity result.
     */
    public static String type = "打卡记录";
    /**
     * Used only for the first camera move in setUpMapIfNeeded. setUpMap always zooms to 17.
     */
    private int intZoomLevel = 9;//地图缩放比例
    private ImeiAccountData imei_data;
    /**
     * Device id sent with every request and used in the portrait URL. Because it is static, a
     * value set by another class or an earlier instance is what the next load uses.
     */
    public static String imei;
    private ImageView head;
    /**
     * Camera and marker position, starting at fixed coordinates. Because these are static, a later
     * opening of this screen starts its first camera move at the last position shown.
     */
    public static double dLat = 25.040255;
    public static double dLng = 121.512377;
    private TypeTextView nameTV;
    private TypeTextView pointTV;
    /**
     * Request code passed when ChoosePerson is started from the title bar.
     */
    public static final int INTENT_CHOOSE = 1;
    private SlidingDrawer mdrawer;
    private LocationPagerAdapter adapter;
    /**
     * One slot per load request, so the loading animation stops only after all five finish.
     * Slot 0 is the check summary, 1 regular history, 2 EMG, 3 fall and 4 check records. Each
     * callback sets its slot to 1.
     */
    public int[] ok = {0, 0, 0, 0, 0};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.acty_google_location);
        initViews();
        // This runs after initViews has already started the requests. setUpMap does nothing while
        // mMap is still null.
        setUpMapIfNeeded();
    }

    private void initViews() {
        initAnim();
        initTitleBar(R.id.title, R.drawable.back, R.drawable.pick_person, R.string.location_title);
        head = (ImageView) findViewById(R.id.head);
        nameTV = (TypeTextView) findViewById(R.id.name);
        pointTV = (TypeTextView) findViewById(R.id.point);
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter is handed this activity and supplies the pages that the tab strip below
        // takes its titles from.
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
        // setTextSize takes pixels here, so 18dp is converted first.
        tabs.setTextSize(Dimension.dp2px(18));
        tabs.setTabBackground(0);
        tabs.setSelectedTextColorResource(R.color.orange);
        mdrawer.setOnDrawerOpenListener(this);
        mdrawer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Maps the tab index to the label used as the marker title: tab 0 gives record3, 1
                // gives record2, 2 gives record4 and 3 gives record1. Any other index keeps the
                // previous label. The marker already on the map keeps its old title until setUpMap
                // runs again.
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // If there is an imei extra, the map centres on the lat, lon and address carried in the
        // intent, not on the history rows. This happens only when the history request returns at
        // least one row.
        final Intent get_service = getIntent();
        if (get_service.hasExtra("imei")) {
            imei = get_service.getStringExtra("imei");
            // getStringExtra returns null when there is no text extra, and that null becomes the
            // marker label.
            type = get_service.getStringExtra("text");
            getCheckSummaryData();
            getRegularData(new RefreshSuccess() {

                @Override
                public void success() {
                    FragLocationHistorylist.refreshRegularData();
                    if (FragLocationHistorylist.data.size() > 0) {
                        imei = get_service.getStringExtra("imei");
                        // getDoubleExtra falls back to 0 when lat or lon is missing.
                        dLat = get_service.getDoubleExtra("lat", 0);
                        dLng = get_service.getDoubleExtra("lon", 0);
                        address = get_service.getStringExtra("address");
                        setUpMap();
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
            imei = App.data.get(0).getImei();
            getCheckSummaryData();
            getRegularData(new RefreshSuccess() {

                @Override
                public void success() {
                    FragLocationHistorylist.refreshRegularData();
                    FragLocationHistorylist.refreshRegularData();
                    if (FragLocationHistorylist.data.size() > 0) {
                        dLat = FragLocationHistorylist.data.get(0).getGpsLat();
                        dLng = FragLocationHistorylist.data.get(0).getGpsLng();
                        address = FragLocationHistorylist.data.get(0).getAddress();
                        // The label is the same record2 label that tab 1 sets.
                        type = getResources().getString(R.string.record2);
                        setUpMap();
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
            // With no device at all, no request is sent. The dialog only offers to open the Device
            // screen.
            shownoneImei();
        }
        // The portrait URL is built from the stored account and the current imei. In the intent
        // branch, that imei is the one from the extra. The last argument, 25, is the rounding
        // passed to displayRoundImage.
        if (App.data.size() != 0) {
            Utility.displayRoundImage(String.format(NetUrl.DEVICE_PORTRAIT_URL, App.sharedUtility.getAccount(), imei), head,25);
        }
    }

    @Override
    public void onDrawerOpened() {
        // Hides the drawer handle once the drawer is open and resets the label to record3, the
        // same label as tab 0.
        findViewById(R.id.handle).setVisibility(View.GONE);
        type = getResources().getString(R.string.record3);
    }

    /**
     * Marks one request as done, then counts the slots still at 0. For example, after slots 0, 1
     * and 3 have reported, j is 2 and the animation keeps running; the fifth report brings j to 0
     * and calls stopAnim. A repeated report for the same slot changes nothing. A position outside
     * 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    public void stopLoading(int position) {
        ok[position] = 1;
        int j = 0;
        for (int i : ok) {
            if (i == 0) {
                j += 1;
            }
        }
        if (j == 0) {
            stopAnim();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMap != null) {
            // Removes the markers when the activity goes away.
            mMap.clear();
        }
    }

    /**
     * Obtains the map once from the layout's SupportMapFragment. getMap can return null, so the
     * first camera move to dLat, dLng at zoom 9 happens only when a map was returned.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the
        // map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMap();
            // Check if we were successful in obtaining the map.
            if (mMap != null) {
                System.out.println(dLat + "---fun_start----" + dLng);
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(dLat, dLng), intZoomLevel));
                System.out.println(dLat + "---fun_end----" + dLng);
            }
        }
    }

    /**
     * Clears every marker, so only the latest point is shown. The camera centres 0.001 degrees of
     * latitude (about 111 m) south of the point at zoom 17, which leaves the marker just above the
     * screen centre. Does nothing until setUpMapIfNeeded has obtained a map.
     */
    public void setUpMap() {
        if (mMap == null) {
            return;
        }
        mMap.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(dLat - 0.001, dLng), 17));
        Marker marker = mMap.addMarker(new MarkerOptions()
                .position(new LatLng(dLat, dLng)).title(type + ":")
                .snippet(address));
        // Opens the info window at once, so the title and address show without a tap.
        marker.showInfoWindow();
    }

    private String getAddressInfo(double lat, double lng) {

        List<Address> addList = new ArrayList<Address>();
        StringBuilder sb = new StringBuilder();

        try {
            Geocoder ge = new Geocoder(getApplication());
            addList = ge.getFromLocation(lat, lng, 5);

            if (addList.size() > 0) {
                Address ad = addList.get(0);
                if (ad != null) {
                    for (int i = 0; i < 3; i++) {
                        if (ad.getAddressLine(i) != null)
                            sb.append(ad.getAddressLine(i));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_left:
                finish();
                break;
            case R.id.tb_right:
                Intent choose_Intent = new Intent(this, ChoosePerson.class);
                startActivityForResult(choose_Intent, INTENT_CHOOSE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK triggers a reload, whatever the request code. Any other result leaves the
        // screen as it was.
        switch (resultCode) {
            case Activity.RESULT_OK:
                Utility.displayRoundImage(String.format(NetUrl.DEVICE_PORTRAIT_URL, App.sharedUtility.getAccount(), imei), GoogleMapLocation.this.head,25);
                // Clears the header until the new summary arrives. If the summary list is empty,
                // the header stays blank.
                nameTV.setText("");
                pointTV.setText("");
                // A fresh slot array lets stopLoading wait for all five requests again, and
                // initAnim restarts the animation those requests will stop.
                ok = new int[] { 0, 0, 0, 0, 0 };
                initAnim();
                getCheckSummaryData();
                getRegularData(new RefreshSuccess() {

                    @Override
                    public void success() {
                        FragLocationHistorylist.refreshRegularData();
                        if (FragLocationHistorylist.data.size() > 0) {
                            dLat = FragLocationHistorylist.data.get(0).getGpsLat();
                            dLng = FragLocationHistorylist.data.get(0).getGpsLng();
                            address = FragLocationHistorylist.data.get(0).getAddress();
                            type = getResources().getString(R.string.record2);
                            setUpMap();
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


    public CheckSummaryData summary_data;

    /**
     * Requests the check summary for imei. The response is parsed only when its list is non-empty,
     * and the header then shows the first entry's name and current value. stopLoading(0) is posted
     * from netfinal rather than runSuccsess, so the slot is also released when the list is empty.
     */
    public void getCheckSummaryData() {
        new NetGetMethod(this, NetUrl.GET_CHECK_SUMMARY, App.cachedThreadPool, imei) {

            @Override
            public void runSuccsess(Result r) {
                JSONObject jsonObj = (JSONObject) r.getContent();
                JSONArray j = jsonObj.getJSONArray("list");
                if (j.size() != 0) {
                    // The content is turned back into a string and parsed into CheckSummaryData.
                    // The raw JSONObject above is used only for the empty-list check.
                    summary_data = JSON.parseObject(r.getContent().toString(), CheckSummaryData.class);
                    // The header views are updated through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            nameTV.setText(summary_data.getList().get(0).getName());
                            pointTV.setText("(" + getResources().getString(R.string.location_check_all) + summary_data.getList().get(0).getCurrentVal() + ")");
                        }
                    });
                }
            }

            @Override
            public void serverfail() {

            }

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

    public RegularLocationData regular_data;

    /**
     * Called on the UI thread from each list request's netfinal. The callers use it to refresh the
     * matching fragment and release their loading slot.
     */
    public interface RefreshSuccess {
        public void success();
    }

    /**
     * Empties the history list before requesting the newest 10 items. The list stays empty if the
     * request fails.
     */
    public void getRegularData(final RefreshSuccess success) {
        FragLocationHistorylist.data.clear();
        new NetGetMethod(this, NetUrl.GET_REGULAR, App.cachedThreadPool, imei, 0, 10) {

            @Override
            public void runSuccsess(Result r) {
                regular_data = JSON.parseObject(r.getContent().toString(), RegularLocationData.class);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Both this runnable and the callback from netfinal go through
                        // runOnUiThread. When runSuccsess runs before netfinal, the callback
                        // therefore sees the filled list.
                        FragLocationHistorylist.data.addAll(regular_data.getList());
                    }
                });
            }

            @Override
            public void serverfail() {

            }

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

    public SaveLocationData save_data;

    /**
     * Same pattern as getRegularData for the EMG list (the newest 10 items). Here the callback is
     * posted before super.netfinal() runs.
     */
    public void getEMGData(final RefreshSuccess success) {
        FragLoactionSavelist.data.clear();
        new NetGetMethod(this, NetUrl.GET_EMG, App.cachedThreadPool, imei, 0, 10) {
            @Override
            public void runSuccsess(Result r) {
                save_data = JSON.parseObject(r.getContent().toString(), SaveLocationData.class);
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


    public FallLocationData fall_data;

    /**
     * Same pattern for the fall list, the newest 10 items.
     */
    public void getFallData(final RefreshSuccess success) {
        FragLocationFalllist.data.clear();
        new NetGetMethod(this, NetUrl.GET_FALL, App.cachedThreadPool, imei, 0, 10) {
            @Override
            public void runSuccsess(Result r) {
                fall_data = JSON.parseObject(r.getContent().toString(), FallLocationData.class);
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

    public CheckLocationData check_data;

    /**
     * Same pattern for the check record list, the newest 10 items.
     */
    public void getCheckData(final RefreshSuccess success) {
        FragLocationChecklist.data.clear();
        new NetGetMethod(this, NetUrl.GET_CHECK_RECORD, App.cachedThreadPool, imei, 0, 10) {
            @Override
            public void runSuccsess(Result r) {
                check_data = JSON.parseObject(r.getContent().toString(), CheckLocationData.class);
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
     * Wrapped in runOnUiThread so the dialog can be raised from any thread. Confirming starts the
     * Device activity on top of this one.
     */
    private void shownoneImei() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ErrorDialog(GoogleMapLocation.this, getString(R.string.choose_title), getString(R.string.no_imei_map), getString(R.string.yes), new ErrorDialog.Onclick() {
                    @Override
                    public void sure() {
                        startActivity(new Intent(GoogleMapLocation.this, Device.class));
                    }
                }).show();
            }
        });
    }


}
