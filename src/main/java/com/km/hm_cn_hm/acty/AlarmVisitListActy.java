/*
 * Lists the visit reminders with pull-to-refresh and passes the tapped one to
 * AlarmVisitSettingActy for editing. State crosses between the screens through statics. The
 * selected row goes into AlarmVisitSettingActy.data and its slot number into team just before the
 * launch. The rows are kept in this class's static data field. Pulling down calls
 * AlarmSetting.getDate; its success callback stops the refresh header and redraws.
 */
package com.km.hm_cn_hm.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.adapter.AlarmVisitAdapter;
import com.km.hm_cn_hm.javabean.AlarmData;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;

import java.util.ArrayList;

/**
 * 就诊提醒
 * The visit slots are fixed: rows are only edited, never added or deleted.
 */
public class AlarmVisitListActy extends BaseActy implements AdapterView.OnItemClickListener,IXListViewListener{
    private PullToRefreshSwipeMenuListView listView;
    private AlarmVisitAdapter adapter;
    /**
     * Request code for the visit editor. Results with another code, or without RESULT_OK, are
     * ignored.
     */
    public static final int EDITALARM = 1;
    /**
     * Shared static list that AlarmSetting.getDate refills with the sType "02" alarms. The adapter
     * keeps this reference, so a redraw shows the refetched rows.
     */
    public static ArrayList<AlarmData.ListBean> data = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_alarm_custum_list);
        initViews();
    }
    private void initViews(){
        initTitleBar(R.id.title,R.drawable.back,0, R.string.alarm_visit_list_title);
        listView = (PullToRefreshSwipeMenuListView)findViewById(R.id.content_layout);
        listView.setOnItemClickListener(this);
        // The adapter is built on the static list, so every instance of this screen draws the same
        // rows.
        adapter = new AlarmVisitAdapter(this,data);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tb_left:
                finish();
                break;
        }
        // The parent handler runs for every click, tb_left included. finish() only schedules the
        // close, so this line is still reached.
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the refresh header, so position is also the 1-based slot the adapter's
        // switch uses.
        AlarmVisitSettingActy.data = data.get(position - 1);
        // Tapping the first row gives position 1, so team is 1 and the record comes from index 0.
        AlarmVisitSettingActy.team = position;
        // AlarmVisitSettingActy reads data and team as soon as it starts, so both must be set
        // before this call.
        startActivityForResult(new Intent(this,AlarmVisitSettingActy.class),EDITALARM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The setting screen refetches the list before returning RESULT_OK, so only a redraw is
        // needed.
        if(requestCode==EDITALARM&&resultCode==RESULT_OK){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        AlarmSetting.getDate(this, new AlarmSetting.refreshSuccess() {
            @Override
            public void success() {
                // Ends the pull animation, then redraws. By the time this callback runs, getDate
                // has already refilled data.
                listView.stopRefresh();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Never called: load-more is switched off in initViews.
    }
}
