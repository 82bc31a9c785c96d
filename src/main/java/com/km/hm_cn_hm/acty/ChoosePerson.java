/*
 * Lists the people in the shared App.data list, refreshed by pull-down, and lets the user pick
 * one. A pick passes its data back through static fields, not the result Intent: the IMEI goes to
 * each map-location screen and Health, and the real name goes to ChoosePerson.name. The caller
 * then gets RESULT_OK and reads those fields. Both the first load and each pull-down reload the
 * list through App.RefreshDevice and redraw the adapter in its callback.
 */
package com.km.hm_cn_hm.acty;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.adapter.PersonInfoAdapter;
import com.km.hm_cn_hm.application.App;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;

/**
 * 选择人员
 */
public class ChoosePerson extends BaseActy implements AdapterView.OnItemClickListener, IXListViewListener {


    private PullToRefreshSwipeMenuListView listView;
    public PersonInfoAdapter adapter;
    /**
     * Static, so the screen that started this one can read the chosen person's real name after
     * this activity has finished.
     */
    public static String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_chooseperson);

        initViews();
    }


    private void initViews() {
        initTitleBar(R.id.title, R.drawable.back, 0, R.string.choose_person_title);

        //personnel data

        adapter = new PersonInfoAdapter(ChoosePerson.this, App.data);

        listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.listView);
        // The adapter wraps App.data itself, so refreshes that update that list show after
        // notifyDataSetChanged with no new adapter.
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(this);
        // Only pull-to-refresh is used; loading more is off, which is why onLoadMore is empty.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // The loading animation started here is stopped in the first refresh's callback.
        initAnim();
        // refresh personnel data, refresh anim
        new App.RefreshDevice(ChoosePerson.this, new App.RefreshDevice.Success() {

            @Override
            public void dosth() {
                stopAnim();
                adapter.notifyDataSetChanged();
            }
        });

    }

    // click event
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //send choose person info back
        //map location
        BaiduMapLocation.imei = App.data.get(position - 1).getImei();
        // Taps are one ahead of App.data indexes, so position 1 (the first person) reads
        // App.data.get(0); the same IMEI is written to every map screen and Health so each one
        // shows this person.
        AMapLocation.imei = App.data.get(position - 1).getImei();
        GoogleMapLocation.imei=App.data.get(position - 1).getImei();
        //health
        Health.imei=App.data.get(position - 1).getImei();
        //name
        name = App.data.get(position - 1).getRealName();
        // No Intent data is attached; RESULT_OK only tells the caller to read the static fields
        // set above.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tb_left:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {

        //refresh
        new App.RefreshDevice(ChoosePerson.this, new App.RefreshDevice.Success() {

            @Override
            public void dosth() {
                adapter.notifyDataSetChanged();
                // Ends the pull-down indicator only after the refreshed data has been handed to
                // the adapter.
                listView.stopRefresh();
            }
        });

    }

    @Override
    public void onLoadMore() {

    }

}
