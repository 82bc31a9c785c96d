/*
 * Shows one watch wearer's health readings in a five-page tab pager and loads them from the
 * server. On start it takes the device IMEI from the intent or from the first entry of App.data.
 * It then fires five requests whose results fill the static data lists of the blood pressure,
 * blood glucose, heart rate, steps and blood oxygen fragments, and attaches the pager adapter only
 * after every request has reported to stopLoading. Selecting a page stores that metric's code in
 * MyMarkerView.MARKER_TYPE and reloads it; a date-picker result reloads the same metric by range,
 * and a person-picker result reloads all five. Each finished reload finds the current page's
 * fragment by its pager tag and calls chartRefresh on it.
 */
package com.km.hm_cn_hm.acty;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.astuetz.PagerSlidingTabStrip;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.adapter.HealthPageAdapter;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.application.Application;
import com.km.hm_cn_hm.dialog.ErrorDialog;
import com.km.hm_cn_hm.fragment.FragBloodGlucose;
import com.km.hm_cn_hm.fragment.FragBloodOxygen;
import com.km.hm_cn_hm.fragment.FragBloodPressure;
import com.km.hm_cn_hm.fragment.FragHeartRate;
import com.km.hm_cn_hm.fragment.FragStep;
import com.km.hm_cn_hm.javabean.BGData;
import com.km.hm_cn_hm.javabean.BOData;
import com.km.hm_cn_hm.javabean.BPData;
import com.km.hm_cn_hm.javabean.HRData;
import com.km.hm_cn_hm.javabean.HealthChooseDate;
import com.km.hm_cn_hm.javabean.Result;
import com.km.hm_cn_hm.javabean.StepData;
import com.km.hm_cn_hm.net.NetGetMethod;
import com.km.hm_cn_hm.net.NetUrl;
import com.km.hm_cn_hm.util.Dimension;
import com.km.hm_cn_hm.util.MyMarkerView;
import com.km.hm_cn_hm.util.Utility;
import com.km.hm_cn_hm.view.TypeTextView;

/**
 * 健康界面
 */
public class Health extends BaseActy {

    /**
     * Last parsed step response; every step request, initial, page-change or by range, overwrites
     * it before its list is copied on the main thread.
     */
    public StepData step_data;
    /**
     * Starts all 0; stopLoading sets an entry to 1 and attaches the adapter only when no 0 is
     * left.
     */
    public int[] ok = {0, 0, 0, 0, 0};
    /**
     * Last parsed heart rate response, overwritten by each heart rate request in the same way as
     * step_data.
     */
    public HRData hr_data;
    public BPData bp_data;
    public BGData bg_data;
    public BOData bo_data;
    /**
     * Device id sent with every request, and used in the portrait URL. It is static, so the
     * person-choice result reads its value as it stands then, without this class assigning it
     * again.
     */
    public static String imei;
    /**
     * Built once in initViews but attached to the pager only in setAdapter, once all five initial
     * loads have reported.
     */
    public static HealthPageAdapter adapter;
    /**
     * Request codes passed to startActivityForResult in onClick and told apart in
     * onActivityResult.
     */
    public static final int HEALTH_CHOOSE = 3;
    public static final int HEALTH_SELECT_BY_DATE = 4;
    /**
     * Shows the time text of the newest loaded record for the metric of the page that was last
     * selected.
     */
    public static TypeTextView updateTime;
    /**
     * Opens the date picker; its text is either the choose_date string or the stored range of the
     * current metric joined by "~".
     */
    private TypeTextView updateBtn;
    /**
     * Range sent by the ...SelectData requests; both are set from the date picker's result just
     * before one of those requests runs.
     */
    public String start_date;
    public String end_date;
    /**
     * Per-metric display range last picked, shown on updateBtn. An empty start means no range has
     * been picked for that metric.
     */
    private HealthChooseDate date_choose = new HealthChooseDate();
    private ImageView head;
    private TypeTextView name;
    /**
     * Time text of the first record per metric. It holds the location_empty string until a record
     * arrives, or when formatting throws. It is copied into updateTime when the page is selected.
     */
    private String StepsDate;
    private String BPDate;
    private String BGDate;
    private String HRDate;
    private String BODate;
    /**
     * Page order: 0 blood pressure, 1 blood glucose, 2 heart rate, 3 steps, 4 blood oxygen, as the
     * casts in the load methods require.
     */
    public ViewPager pager;
    /**
     * Pager index to open when the adapter is attached. It is set from the intent's type and reset
     * to 0 in setAdapter, so a later re-attach opens the first page.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acty_health);
        // initViews issues the five loads before initAnim runs; stopAnim in stopLoading, or in the
        // device refresh callback, ends the animation.
        initViews();
        initAnim();
    }

    private void initViews() {

        initTitleBar(R.id.title, R.drawable.back, R.drawable.pick_person, R.string.health_title);//title

        head = (ImageView) findViewById(R.id.head);
        name = (TypeTextView) findViewById(R.id.name);
        updateTime = (TypeTextView) findViewById(R.id.update_time);
        updateBtn = (TypeTextView) findViewById(R.id.update_btn);
        // The activity itself is the listener; onClick matches the update_btn id and opens the
        // date picker.
        updateBtn.setOnClickListener(this);

        pager = (ViewPager) findViewById(R.id.viewpager);
        // Page 0 is blood pressure, whose metric code is 1. This value decides which range request
        // the date picker triggers if no page change has happened yet.
        MyMarkerView.MARKER_TYPE = 1;

        Intent get_service = getIntent();
        // When the caller names a device, that IMEI is used and the device list is refreshed so
        // the wearer's name can be looked up.
        if (get_service.hasExtra("imei")) {
            imei = get_service.getStringExtra("imei");
            new App.RefreshDevice(this, new App.RefreshDevice.Success() {

                @Override
                public void dosth() {
                    stopAnim();
                    // Linear search of App.data for the matching IMEI; if none matches, the name
                    // view keeps its current text.
                    for (int i = 0; i < App.data.size(); i++) {
                        if (App.data.get(i).getImei().equals(imei)) {
                            name.setText(App.data.get(i).getRealName());
                            break;
                        }
                    }
                }
            });
            // The five loads are all handed App.cachedThreadPool and may report in any order,
            // which is why stopLoading counts slots rather than waiting for one of them.
            getBPData();
            getBGData();
            getHRData();
            getStepData();
            getBOData();
            // The intent must carry "type" whenever it carries "imei", because switching on a null
            // String throws NullPointerException. "BP" keeps page 0, "BS" opens page 1 and "BO"
            // opens page 4, once setAdapter has given the pager its pages. Any other value leaves
            // the page as it is.
            switch (get_service.getStringExtra("type")) {
                case "BP":
                    break;
                case "BS":
                    page = 1;
                    break;
                case "BO":
                    page = 4;
                    break;
            }
        } else {//人工赋值data[0].getImei()进行判断
            // Without an IMEI in the intent, the first device in App.data is shown.
            if (App.data.size() != 0) {
                imei = App.data.get(0).getImei();
                name.setText(App.data.get(0).getRealName());
                getBPData();
                getBGData();
                getHRData();
                getStepData();
                getBOData();
            } else if (App.data.size() == 0) {
                shownoneImei();
            }
        }

        // The portrait URL is formatted from the account and the IMEI chosen above; the step is
        // skipped when App.data is empty.
        if (App.data.size() != 0) {
            Utility.displayRoundImage(
                    String.format(NetUrl.DEVICE_PORTRAIT_URL,
                            App.sharedUtility.getAccount(), imei), head, 25);
        }

        // Page index to MARKER_TYPE code: 0 gives 1, 1 gives 2, 2 gives 4, 3 gives 5 and 4 gives
        // 3. The cases in onActivityResult use the same codes, so a date pick always reloads the
        // page that is showing.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

                switch (arg0) {
                    case 0:
                        MyMarkerView.MARKER_TYPE = 1;
                        // dlg is shown here and dismissed by getBPData1's netfinal once the chart
                        // has been refreshed.
                        dlg.show();
                        // Reloads with the same fixed arguments as the initial load, not with the
                        // range held in date_choose.
                        getBPData1();
                        // The button shows the range last picked for this metric; an empty start
                        // falls back to the choose_date text.
                        if (!TextUtils.isEmpty(date_choose.getBp_date_start())) {
                            updateBtn.setText(
                                    date_choose.getBp_date_start() + "~" + date_choose.getBp_date_end());
                        } else {
                            updateBtn.setText(getResources().getString(R.string.choose_date));
                        }
                        // BPDate was just reset by getBPData1, which runs synchronously up to
                        // sending its request.
                        updateTime.setText(BPDate);
                        break;
                    case 1:
                        // Code 2 makes a later date pick call getBGSelectData.
                        MyMarkerView.MARKER_TYPE = 2;
                        dlg.show();
                        getBGData1();
                        if (!TextUtils.isEmpty(date_choose.getBg_date_start())) {
                            updateBtn.setText(
                                    date_choose.getBg_date_start() + "~" + date_choose.getBg_date_end());
                        } else {
                            updateBtn.setText(getResources().getString(R.string.choose_date));
                        }
                        updateTime.setText(BGDate);
                        break;
                    case 2:
                        // Heart rate is page 2 but code 4; only agreement with the case in
                        // onActivityResult matters.
                        MyMarkerView.MARKER_TYPE = 4;
                        dlg.show();
                        getHRData1();
                        if (!TextUtils.isEmpty(date_choose.getHr_date_start())) {
                            updateBtn.setText(date_choose.getHr_date_start() + "~" + date_choose.getHr_date_end());
                        } else {
                            updateBtn.setText(getResources().getString(R.string.choose_date));
                        }
                        updateTime.setText(HRDate);

                        break;
                    case 3:
                        // Steps are page 3 and code 5.
                        MyMarkerView.MARKER_TYPE = 5;
                        dlg.show();
                        getStepData1();
                        if (!TextUtils.isEmpty(date_choose.getStep_date_start())) {
                            updateBtn.setText(
                                    date_choose.getStep_date_start() + "~" + date_choose.getStep_date_end());
                        } else {
                            updateBtn.setText(getResources().getString(R.string.choose_date));
                        }
                        updateTime.setText(StepsDate);
                        break;
                    case 4:
                        // Blood oxygen is page 4 but code 3, the value onActivityResult maps to
                        // getBOSelectData.
                        MyMarkerView.MARKER_TYPE = 3;
                        dlg.show();
                        getBOData1();
                        if (!TextUtils.isEmpty(date_choose.getBo_date_start())) {
                            updateBtn.setText(date_choose.getBo_date_start() + "~" + date_choose.getBo_date_end());
                        } else {
                            updateBtn.setText(getResources().getString(R.string.choose_date));
                        }
                        updateTime.setText(BODate);
                        break;
                }
            }

            // Scrolling does no work; only a completed page selection triggers a reload.
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });

        // The adapter receives the support fragment manager and this activity. It stays detached
        // until stopLoading finds every slot filled.
        adapter = new HealthPageAdapter(getSupportFragmentManager(), this);
    }

    /**
     * 标记一项数据加载完毕，全部加载完毕后设置adapter
     *
     * @param i 数据项序号
     */
    public void stopLoading(int i) {
        // Slot indices are fixed per metric: 0 blood pressure, 1 blood glucose, 2 heart rate, 3
        // steps, 4 blood oxygen, each set from the matching initial load's netfinal. The adapter
        // is attached only when no slot is still 0. Choosing another person clears the slots
        // before its five loads, so the adapter is attached again once all five have reported.
        ok[i] = 1;
        // s counts metrics still pending. For example, after four reports ok is {1,1,1,1,0}, so s
        // is 1 and nothing happens; the fifth report makes s 0.
        int s = 0;
        for (int x : ok) {
            if (x == 0) {
                s++;
            }
        }
        if (s == 0) {
            // stopLoading is called from netfinal callbacks, so the animation stop and the pager
            // work are posted to the main thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    stopAnim();
                    setAdapter();
                }
            });
        }
    }

    /**
     * 设置adapter
     */
    public void setAdapter() {
        // Clears views left from an earlier attach, as when a second person is chosen, before the
        // adapter is set again.
        pager.removeAllViews();
        pager.setAdapter(adapter);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // The tab strip takes its tabs from the pager's adapter, so it is bound only after
        // setAdapter.
        tabs.setViewPager(pager);
        tabs.setShouldExpand(true);
        tabs.setUnderlineHeight(1);//设置下划线（分割线）的高度
        tabs.setTypeface(Application.fontFace, Typeface.NORMAL);//字体
        tabs.setDividerColor(Color.TRANSPARENT);//设置分割线的颜色
        tabs.setIndicatorColorResource(R.color.white);//设置指示器颜色
        tabs.setIndicatorHeight(0);//设置指示器颜色的高度
        tabs.setTabBackground(R.color.health_title);//整体背景颜色
        tabs.setSelectedTabBackgroundColor(R.color.title_green);//点击背景颜色
        tabs.setTextColorResource(R.color.health_title_text_unclick);
        tabs.setTextSize(Dimension.dp2px(15));
        tabs.setSelectedTextColorResource(R.color.white);
        // Example: an intent with type BO left page at 4, so the blood oxygen tab opens. Because
        // the index then changes, the ViewPager calls onPageSelected(4), which sets code 3 and
        // reloads blood oxygen.
        pager.setCurrentItem(page);
        // Resetting keeps an intent-chosen page from applying to the re-attach that follows a
        // person change.
        page = 0;
    }

    @Override
    protected void onResume() {
        // Nothing reloads on resume; data changes only through the loads started from onCreate,
        // page selection and the two picker results.
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both cases act only on RESULT_OK; a cancelled picker leaves every view and list
        // unchanged.
        switch (requestCode) {
            case HEALTH_CHOOSE:
                if (resultCode == RESULT_OK) {
                    initAnim();
                    // Back to code 1, since the re-attached pager opens page 0, the blood pressure
                    // page.
                    MyMarkerView.MARKER_TYPE = 1;

                    // Only the starts are cleared. Every display check tests the start, so an
                    // empty start makes the button show choose_date even though the old end value
                    // is still stored.
                    date_choose.setBp_date_start("");
                    date_choose.setBg_date_start("");
                    date_choose.setBo_date_start("");
                    date_choose.setHr_date_start("");
                    date_choose.setStep_date_start("");
                    updateBtn.setText(getResources().getString(R.string.choose_date));

                    // Uses imei as it stands at this point; the shown name comes from
                    // ChoosePerson's static name field.
                    Utility.displayRoundImage(String.format(NetUrl.DEVICE_PORTRAIT_URL,
                            App.sharedUtility.getAccount(), imei), head, 25);
                    name.setText(ChoosePerson.name);

                    // These five loads report to stopLoading again, into cleared slots.
                    ok = new int[]{0, 0, 0, 0, 0};
                    getBPData();
                    getBGData();
                    getHRData();
                    getStepData();
                    getBOData();
                }

                break;

            case HEALTH_SELECT_BY_DATE:
                if (resultCode == RESULT_OK) {
                    initAnim();

                    // start_date and end_date are what the range request sends; date_s and date_e
                    // only feed the button text and date_choose.
                    start_date = data.getStringExtra("start_date");
                    end_date = data.getStringExtra("end_date");
                    String date_s = data.getStringExtra("date_s");
                    String date_e = data.getStringExtra("date_e");

                    Log.d("Health", start_date + "end:" + end_date);

                    // The code stored at the last page selection picks the range request, so the
                    // reload targets the visible page.
                    switch (MyMarkerView.MARKER_TYPE) {
                        case 1:
                            // The request is sent before the text branch, so it runs with
                            // start_date and end_date even when date_s is empty.
                            getBPSelectData();
                            // Three outcomes: no new and no stored range shows choose_date; no new
                            // but a stored range shows the stored one again; a new date_s is
                            // stored with date_e and shown.
                            if (TextUtils.isEmpty(date_s) && TextUtils.isEmpty(date_choose.getBp_date_start())) {
                                updateBtn.setText(getResources().getString(R.string.choose_date));
                            } else if (TextUtils.isEmpty(date_s) && !TextUtils.isEmpty(date_choose.getBp_date_start())) {
                                updateBtn.setText(
                                        date_choose.getBp_date_start() + "~" + date_choose.getBp_date_end());
                            } else {
                                date_choose.setBp_date_start(date_s);
                                date_choose.setBp_date_end(date_e);
                                updateBtn.setText(
                                        date_choose.getBp_date_start() + "~" + date_choose.getBp_date_end());

                            }
                            break;

                        case 2:
                            // Same three-way text rule as the blood pressure case, using the
                            // glucose fields of date_choose.
                            getBGSelectData();
                            if (TextUtils.isEmpty(date_s) && TextUtils.isEmpty(date_choose.getBg_date_start())) {
                                updateBtn.setText(getResources().getString(R.string.choose_date));
                            } else if (TextUtils.isEmpty(date_s) && !TextUtils.isEmpty(date_choose.getBg_date_start())) {
                                updateBtn.setText(
                                        date_choose.getBg_date_start() + "~" + date_choose.getBg_date_end());
                            } else {
                                date_choose.setBg_date_start(date_s);
                                date_choose.setBg_date_end(date_e);
                                updateBtn.setText(
                                        date_choose.getBg_date_start() + "~" + date_choose.getBg_date_end());

                            }
                            break;
                        case 3:
                            // Code 3 is blood oxygen, so the oxygen fields of date_choose are
                            // used.
                            getBOSelectData();
                            if (TextUtils.isEmpty(date_s) && TextUtils.isEmpty(date_choose.getBo_date_start())) {
                                updateBtn.setText(getResources().getString(R.string.choose_date));
                            } else if (TextUtils.isEmpty(date_s) && !TextUtils.isEmpty(date_choose.getBo_date_start())) {
                                updateBtn.setText(
                                        date_choose.getBo_date_start() + "~" + date_choose.getBo_date_end());
                            } else {
                                date_choose.setBo_date_start(date_s);
                                date_choose.setBo_date_end(date_e);
                                updateBtn.setText(
                                        date_choose.getBo_date_start() + "~" + date_choose.getBo_date_end());

                            }
                            break;
                        case 4:
                            // Code 4 is heart rate, page 2.
                            getHRSelectData();
                            if (TextUtils.isEmpty(date_s) && TextUtils.isEmpty(date_choose.getHr_date_start())) {
                                updateBtn.setText(getResources().getString(R.string.choose_date));
                            } else if (TextUtils.isEmpty(date_s) && !TextUtils.isEmpty(date_choose.getHr_date_start())) {
                                updateBtn.setText(
                                        date_choose.getHr_date_start() + "~" + date_choose.getHr_date_end());
                            } else {
                                date_choose.setHr_date_start(date_s);
                                date_choose.setHr_date_end(date_e);
                                updateBtn.setText(
                                        date_choose.getHr_date_start() + "~" + date_choose.getHr_date_end());

                            }
                            break;
                        case 5:
                            // Code 5 is steps, page 3.
                            getStepSelectData();
                            if (TextUtils.isEmpty(date_s) && TextUtils.isEmpty(date_choose.getStep_date_start())) {
                                updateBtn.setText(getResources().getString(R.string.choose_date));
                            } else if (TextUtils.isEmpty(date_s) && !TextUtils.isEmpty(date_choose.getStep_date_start())) {
                                updateBtn.setText(
                                        date_choose.getStep_date_start() + "~" + date_choose.getStep_date_end());
                            } else {
                                date_choose.setStep_date_start(date_s);
                                date_choose.setStep_date_end(date_e);
                                updateBtn.setText(
                                        date_choose.getStep_date_start() + "~" + date_choose.getStep_date_end());

                            }
                            break;
                    }

                }
                break;
        }

        // The base class also receives the result, after this handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Initial blood pressure load. It empties the shared static list and resets BPDate so values
     * from a previous person do not remain, then reports slot 0 from netfinal.
     */
    public void getBPData() {
        FragBloodPressure.data.clear();
        // Placeholder that stays when no record arrives or the time fails to format.
        BPDate = getResources().getString(R.string.location_empty);
        new NetGetMethod(Health.this, NetUrl.GET_BP, App.cachedThreadPool,//
                imei, "0", "7") {

            @Override
            public void runSuccsess(Result r) {
                // The parsed body is kept in bp_data and read by the Runnable posted just below.
                bp_data = JSON.parseObject(r.getContent().toString(), BPData.class);

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // The fragment list changes only on the main thread. BPDate is formatted
                        // from the first element's bpTime; if that throws, the trace is printed
                        // and the placeholder stays.
                        FragBloodPressure.data.addAll(bp_data.getList());
                        if (bp_data.getList().size() > 0) {
                            try {
                                BPDate = Utility.LongtoString1(bp_data.getList().get(0).getBpTime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
            }

            @Override
            public void serverfail() {
                // Of the five initial loads, only this one shows a server warning, posted to the
                // main thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showServerWarinning();
                    }
                });
            }

            @Override
            public void netfinal() {
                // Reports slot 0 after the base handling in super.netfinal.
                super.netfinal();
                stopLoading(0);
            }
        };
    }

    /**
     * Same flow as getBPData for blood glucose: the date comes from bsTime, slot 1 is reported,
     * and serverfail shows nothing.
     */
    public void getBGData() {
        FragBloodGlucose.data.clear();
        BGDate = getResources().getString(R.string.location_empty);
        new NetGetMethod(Health.this, NetUrl.GET_BG, App.cachedThreadPool,//
                imei, "0", "7") {

            @Override
            public void runSuccsess(Result r) {
                bg_data = JSON.parseObject(r.getContent().toString(), BGData.class);

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        FragBloodGlucose.data.addAll(bg_data.getList());
                        if (bg_data.getList().size() > 0) {
                            try {
                                BGDate = Utility.LongtoString1(bg_data.getList().get(0).getBsTime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void serverfail() {
            }

            @Override
            public void netfinal() {
                super.netfinal();
                stopLoading(1);
            }
        };
    }

    /**
     * Heart rate load, reporting slot 2. Its records may carry no bsTime, in which case createDate
     * is formatted instead.
     */
    public void getHRData() {
        FragHeartRate.data.clear();
        HRDate = getResources().getString(R.string.location_empty);
        new NetGetMethod(Health.this, NetUrl.GET_HR, App.cachedThreadPool,//
                imei, "0", "7") {

            @Override
            public void runSuccsess(Result r) {
                hr_data = JSON.parseObject(r.getContent().toString(), HRData.class);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        FragHeartRate.data.addAll(hr_data.getList());
                        if (hr_data.getList().size() > 0) {
                            try {
                                // When the first record's bsTime is null, the same record's
                                // createDate is used; an exception from either path keeps the
                                // placeholder.
                                if (FragHeartRate.data.get(0).getBsTime() != null) {
                                    HRDate = Utility.LongtoString1(hr_data.getList().get(0).getBsTime());
                                } else {
                                    HRDate = Utility.LongtoString1(hr_data.getList().get(0).getCreateDate());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void serverfail() {
            }

            @Override
            public void netfinal() {
                super.netfinal();
                stopLoading(2);
            }
        };
    }

    /**
     * Step load, reporting slot 3. Its date comes from the first record's eTime.
     */
    public void getStepData() {
        FragStep.data.clear();
        StepsDate = getResources().getString(R.string.location_empty);
        new NetGetMethod(Health.this, NetUrl.GET_STEP, App.cachedThreadPool,//
                imei, "0", "7") {

            @Override
            public void runSuccsess(Result r) {
                step_data = JSON.parseObject(r.getContent().toString(), StepData.class);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        FragStep.data.addAll(step_data.getList());
                        if (step_data.getList().size() > 0) {
                            try {
                                StepsDate = Utility.LongtoString1(step_data.getList().get(0).getETime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

            }

            @Override
            public void serverfail() {
            }

            @Override
            public void netfinal() {
                super.netfinal();
                stopLoading(3);
            }
        };
    }

    /**
     * Blood oxygen load, reporting slot 4. Its date comes from the first record's oxyTime.
     */
    public void getBOData() {
        FragBloodOxygen.data.clear();
        BODate = getResources().getString(R.string.location_empty);
        new NetGetMethod(Health.this, NetUrl.GET_BO, App.cachedThreadPool,//
                imei, "0", "7") {

            @Override
            public void runSuccsess(Result r) {
                bo_data = JSON.parseObject(r.getContent().toString(), BOData.class);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        FragBloodOxygen.data.addAll(bo_data.getList());
                        if (bo_data.getList().size() > 0) {
                            try {
                                BODate = Utility.LongtoString1(bo_data.getList().get(0).getOxyTime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void serverfail() {
            }

            @Override
            public void netfinal() {
                super.netfinal();
                stopLoading(4);
            }
        };
    }

    /**
     * Date-range reload for blood pressure, started from onActivityResult. It leaves BPDate and
     * the ok slots untouched and ends the animation that onActivityResult started with stopAnim.
     */
    public void getBPSelectData() {
        FragBloodPressure.data.clear();
        // Unlike the default loads, the range fields start_date and end_date replace the fixed
        // arguments.
        new NetGetMethod(Health.this, NetUrl.GET_BP_SELECT_BY_DATE, App.cachedThreadPool,//
                imei, start_date, end_date) {

            @Override
            public void runSuccsess(Result r) {
                bp_data = JSON.parseObject(r.getContent().toString(), BPData.class);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        FragBloodPressure.data.addAll(bp_data.getList());

                    }
                });
            }

            @Override
            public void serverfail() {
                showServerWarinning();
            }

            @Override
            public void netfinal() {

                super.netfinal();

                // The chart refresh is posted to the main thread, where the list fill from
                // runSuccsess is also posted.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        //tag为android:switcher:viewId:Position，viewId为ViewPager的布局Id，Position为当前ViewPager的位置
                        FragBloodPressure fragment = (FragBloodPressure) getSupportFragmentManager()
                                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
                        // The cast relies on code 1 being current only while page 0, the blood
                        // pressure page, is shown.
                        fragment.chartRefresh();
                        stopAnim();
                    }
                });
            }
        };
    }

    /**
     * Same as getBPSelectData for blood glucose; the tag lookup finds the page 1 fragment while
     * code 2 is current.
     */
    public void getBGSelectData() {
        FragBloodGlucose.data.clear();
        new NetGetMethod(Health.this, NetUrl.GET_BG_SELECT_BY_DATE, App.cachedThreadPool,//
                imei, start_date, end_date) {

            @Override
            public void runSuccsess(Result r) {
                bg_data = JSON.parseObject(r.getContent().toString(), BGData.class);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        FragBloodGlucose.data.addAll(bg_data.getList());
                    }
                });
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

                        FragBloodGlucose fragment = (FragBloodGlucose) getSupportFragmentManager()
                                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
                        fragment.chartRefresh();
                        stopAnim();
                    }
                });

            }
        };
    }

    /**
     * Heart rate range reload; code 4 is current only while page 2 is shown, so the lookup yields
     * a FragHeartRate.
     */
    public void getHRSelectData() {
        FragHeartRate.data.clear();
        new NetGetMethod(Health.this, NetUrl.GET_HR_SELECT_BY_DATE, App.cachedThreadPool,//
                imei, start_date, end_date) {

            @Override
            public void runSuccsess(Result r) {
                hr_data = JSON.parseObject(r.getContent().toString(), HRData.class);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        FragHeartRate.data.addAll(hr_data.getList());
                    }
                });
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
                        FragHeartRate fragment = (FragHeartRate) getSupportFragmentManager()
                                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
                        fragment.chartRefresh();
                        stopAnim();

                    }
                });

            }
        };
    }

    /**
     * Step range reload for page 3, reached through code 5.
     */
    public void getStepSelectData() {
        FragStep.data.clear();
        new NetGetMethod(Health.this, NetUrl.GET_STEP_SELECT_BY_DATE, App.cachedThreadPool,//
                imei, start_date, end_date) {

            @Override
            public void runSuccsess(Result r) {
                step_data = JSON.parseObject(r.getContent().toString(), StepData.class);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        FragStep.data.addAll(step_data.getList());
                    }
                });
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
                        FragStep fragment = (FragStep) getSupportFragmentManager()
                                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
                        fragment.chartRefresh();
                        stopAnim();
                    }
                });

            }
        };
    }

    /**
     * Blood oxygen range reload for page 4, reached through code 3.
     */
    public void getBOSelectData() {
        FragBloodOxygen.data.clear();
        new NetGetMethod(Health.this, NetUrl.GET_BO_SELECT_BY_DATE, App.cachedThreadPool,//
                imei, start_date, end_date) {

            @Override
            public void runSuccsess(Result r) {
                bo_data = JSON.parseObject(r.getContent().toString(), BOData.class);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        FragBloodOxygen.data.addAll(bo_data.getList());
                    }
                });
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
                        FragBloodOxygen fragment = (FragBloodOxygen) getSupportFragmentManager()
                                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
                        fragment.chartRefresh();
                        stopAnim();
                    }
                });

            }
        };
    }

    /**
     * Reload used on page selection. It makes the same request and BPDate update as getBPData, but
     * leaves the ok slots alone; when done it refreshes the visible chart and dismisses dlg
     * instead of attaching the adapter.
     */
    public void getBPData1() {
        FragBloodPressure.data.clear();
        BPDate = getResources().getString(R.string.location_empty);
        new NetGetMethod(Health.this, NetUrl.GET_BP, App.cachedThreadPool,//
                imei, "0", "7") {

            @Override
            public void runSuccsess(Result r) {
                bp_data = JSON.parseObject(r.getContent().toString(), BPData.class);

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        FragBloodPressure.data.addAll(bp_data.getList());
                        if (bp_data.getList().size() > 0) {
                            try {
                                BPDate = Utility.LongtoString1(bp_data.getList().get(0).getBpTime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
            }

            @Override
            public void serverfail() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showServerWarinning();
                    }
                });
            }

            @Override
            public void netfinal() {
                super.netfinal();
                // Posted to the main thread like the list fill, because it touches the fragment
                // and the dialog.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        //tag为android:switcher:viewId:Position，viewId为ViewPager的布局Id，Position为当前ViewPager的位置
                        FragBloodPressure fragment = (FragBloodPressure) getSupportFragmentManager()
                                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
                        fragment.chartRefresh();
                        // Pairs with dlg.show in onPageSelected for page 0.
                        dlg.dismiss();
                    }
                });
            }
        };
    }

    /**
     * Page 1 reload: the same glucose request and BGDate handling as getBGData, then chart refresh
     * and dlg dismissal.
     */
    public void getBGData1() {
        FragBloodGlucose.data.clear();
        BGDate = getResources().getString(R.string.location_empty);
        new NetGetMethod(Health.this, NetUrl.GET_BG, App.cachedThreadPool,//
                imei, "0", "7") {

            @Override
            public void runSuccsess(Result r) {
                bg_data = JSON.parseObject(r.getContent().toString(), BGData.class);

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        FragBloodGlucose.data.addAll(bg_data.getList());
                        if (bg_data.getList().size() > 0) {
                            try {
                                BGDate = Utility.LongtoString1(bg_data.getList().get(0).getBsTime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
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

                        FragBloodGlucose fragment = (FragBloodGlucose) getSupportFragmentManager()
                                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
                        fragment.chartRefresh();
                        dlg.dismiss();
                    }
                });

            }
        };
    }

    /**
     * Page 2 reload: the same heart rate request and bsTime or createDate fallback as getHRData.
     */
    public void getHRData1() {
        FragHeartRate.data.clear();
        HRDate = getResources().getString(R.string.location_empty);
        new NetGetMethod(Health.this, NetUrl.GET_HR, App.cachedThreadPool,//
                imei, "0", "7") {

            @Override
            public void runSuccsess(Result r) {
                hr_data = JSON.parseObject(r.getContent().toString(), HRData.class);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        FragHeartRate.data.addAll(hr_data.getList());
                        if (hr_data.getList().size() > 0) {
                            try {
                                if (FragHeartRate.data.get(0).getBsTime() != null) {
                                    HRDate = Utility.LongtoString1(hr_data.getList().get(0).getBsTime());
                                } else {
                                    HRDate = Utility.LongtoString1(hr_data.getList().get(0).getCreateDate());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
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
                        FragHeartRate fragment = (FragHeartRate) getSupportFragmentManager()
                                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
                        fragment.chartRefresh();
                        dlg.dismiss();

                    }
                });

            }
        };
    }

    /**
     * Page 3 reload: the same step request and eTime date as getStepData.
     */
    public void getStepData1() {
        FragStep.data.clear();
        StepsDate = getResources().getString(R.string.location_empty);
        new NetGetMethod(Health.this, NetUrl.GET_STEP, App.cachedThreadPool,//
                imei, "0", "7") {

            @Override
            public void runSuccsess(Result r) {
                step_data = JSON.parseObject(r.getContent().toString(), StepData.class);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        FragStep.data.addAll(step_data.getList());
                        if (step_data.getList().size() > 0) {
                            try {
                                StepsDate = Utility.LongtoString1(step_data.getList().get(0).getETime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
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
                        FragStep fragment = (FragStep) getSupportFragmentManager()
                                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
                        fragment.chartRefresh();
                        dlg.dismiss();
                    }
                });

            }
        };
    }

    /**
     * Page 4 reload: the same blood oxygen request and oxyTime date as getBOData.
     */
    public void getBOData1() {
        FragBloodOxygen.data.clear();
        BODate = getResources().getString(R.string.location_empty);
        new NetGetMethod(Health.this, NetUrl.GET_BO, App.cachedThreadPool,//
                imei, "0", "7") {

            @Override
            public void runSuccsess(Result r) {
                bo_data = JSON.parseObject(r.getContent().toString(), BOData.class);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        FragBloodOxygen.data.addAll(bo_data.getList());
                        if (bo_data.getList().size() > 0) {
                            try {
                                BODate = Utility.LongtoString1(bo_data.getList().get(0).getOxyTime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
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
                        FragBloodOxygen fragment = (FragBloodOxygen) getSupportFragmentManager()
                                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
                        fragment.chartRefresh();
                        dlg.dismiss();
                    }
                });

            }
        };
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this switch acts on the ids it knows.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tb_left:
                // The left title image closes the screen.
                finish();
                break;
            case R.id.tb_right:
                // Person picker; its RESULT_OK leads to the full five-metric reload in
                // onActivityResult.
                Intent intent_choose = new Intent(this, ChoosePerson.class);
                startActivityForResult(intent_choose, HEALTH_CHOOSE);
                break;
            case R.id.update_btn:
                // Date picker; onActivityResult reads its extras start_date, end_date, date_s and
                // date_e.
                Intent intent_date = new Intent(this, HealthDateActy.class);
                startActivityForResult(intent_date, HEALTH_SELECT_BY_DATE);
                break;
            default:
                break;
        }
    }

    /*
     * 提示没有手表信息
	 */
    private void shownoneImei() {
        // Called from initViews on the main thread, where runOnUiThread runs the body at once.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new ErrorDialog(Health.this, getString(R.string.choose_title),//
                        getString(R.string.no_imei_map), getString(R.string.yes), new ErrorDialog.Onclick() {

                    @Override
                    public void sure() {
                        // finish comes before startActivity, so going back from the device screen
                        // does not return to this one.
                        finish();
                        startActivity(new Intent(Health.this, Device.class));
                    }
                }).show();
            }
        });
    }

}
