/*
 * Shows the medicine reminders as a pull-to-refresh list and hands the tapped reminder to
 * AlarmMedicineSettingActy for editing. The two screens share state through statics. This screen
 * writes the chosen row into AlarmMedicineSettingActy.data and its slot number into team, then
 * starts the editor. The rows themselves live in the static data field. A pull calls
 * AlarmSetting.getDate, whose success callback ends the refresh animation and redraws the rows.
 */
package com.km.hm_cn_hm.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.adapter.AlarmMedicineAdapter;
import com.km.hm_cn_hm.javabean.AlarmData;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;

import java.util.ArrayList;

/**
 * 用药提醒
 * The medicine slots are fixed: rows are only edited, never added or deleted.
 */
public class AlarmMedicineListActy extends BaseActy implements AdapterView.OnItemClickListener,IXListViewListener{
    private PullToRefreshSwipeMenuListView listView;
    private AlarmMedicineAdapter adapter;
    /**
     * Request code for the edit screen. A cancelled edit, or any other request code, leaves the
     * list as it is.
     */
    public static final int EDITALARM = 1;
    /**
     * Shared static list that AlarmSetting.getDate refills with the sType "01" alarms. The adapter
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
        initTitleBar(R.id.title,R.drawable.back,0, R.string.alarm_medicine_list_title);
        listView = (PullToRefreshSwipeMenuListView)findViewById(R.id.content_layout);
        listView.setOnItemClickListener(this);
        // Built from the static list, so a second instance of this screen would show and share the
        // very same rows.
        adapter = new AlarmMedicineAdapter(this,data);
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
        // BaseActy.onClick runs for every click, even after finish() on tb_left. finish only
        // schedules the close, so this call still executes.
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the refresh header, so position is also the 1-based slot the adapter's
        // switch uses.
        AlarmMedicineSettingActy.data = data.get(position - 1);
        // For the first row, position is 1: team becomes 1 and data is read from index 0.
        AlarmMedicineSettingActy.team = position;
        // The editor reads the two statics set just above, so they must be assigned before this
        // launch.
        startActivityForResult(new Intent(this,AlarmMedicineSettingActy.class),EDITALARM);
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
                // The refresh header is collapsed, then the list is redrawn. Both happen in the
                // callback that follows the refill of data, so the new rows are already in place.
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
