/*
 * Shows the long-term reminders held in the static data list in a pull-to-refresh list whose rows
 * swipe open a single delete button. A pull, or a finished delete request, calls
 * AlarmSetting.getDate and then tells the adapter to redraw from the same shared list. Tapping a
 * row hands that row and its slot number to AlarmCustumSettingActy through that class's static
 * fields. The title bar's right button opens the same screen with isadd set. A RESULT_OK return
 * from either only triggers a redraw, because the setting screen calls AlarmSetting.getDate before
 * finishing.
 */
package com.km.hm_cn_hm.acty;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.adapter.AlarmCustumAdapter;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.javabean.AlarmData;
import com.km.hm_cn_hm.javabean.Result;
import com.km.hm_cn_hm.net.NetGetMethod;
import com.km.hm_cn_hm.net.NetUrl;
import com.km.hm_cn_hm.util.Dimension;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenu;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenuItem;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.OnMenuItemClickListener;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.SwipeMenuCreator;

import java.util.ArrayList;

/**
 * 长期提醒
 *
 */
public class AlarmCustumListActy extends BaseActy implements AdapterView.OnItemClickListener,IXListViewListener{
    private PullToRefreshSwipeMenuListView listView;
    private AlarmCustumAdapter adapter;
    /**
     * Request codes for startActivityForResult; onActivityResult treats both the same way and
     * redraws only on RESULT_OK.
     */
    public static final int ADDALARM = 0;
    public static final int EDITALARM = 1;
    /**
     * The adapter is built on this same list object, so changes made to it elsewhere appear only
     * after notifyDataSetChanged; being static, it also outlives this activity.
     */
    public static ArrayList<AlarmData.ListBean> data = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_alarm_custum_list);
        initViews();
    }
  private void initViews(){
      initTitleBar(R.id.title,R.drawable.back,R.drawable.icon_add, R.string.setting_alarm_alarm);
      listView = (PullToRefreshSwipeMenuListView)findViewById(R.id.content_layout);
      listView.setOnItemClickListener(this);
      initCreator();
      adapter = new AlarmCustumAdapter(this,data);
      listView.setAdapter(adapter);
      // Pull-down refresh is on and load-more is off, which is why onLoadMore is left empty.
      listView.setPullRefreshEnable(true);
      listView.setPullLoadEnable(false);
      listView.setXListViewListener(this);
  }
  private void initCreator(){
      // Every row gets the same menu: one red delete item 90 dp wide, converted to pixels by
      // Dimension.dp2px, with an 18-size white title.
      SwipeMenuCreator creator = new SwipeMenuCreator() {
          @TargetApi(Build.VERSION_CODES.M)
          @Override
          public void create(SwipeMenu menu) {
              // create "delete" item
              SwipeMenuItem deleteitem = new SwipeMenuItem(
                      getApplicationContext());
              // set item background
              deleteitem.setBackground(new ColorDrawable(getResources().getColor(R.color.red)));
              // set item width
              deleteitem.setWidth(Dimension.dp2px(90));
              // set title
              deleteitem.setTitle(getString(R.string.delete));
              deleteitem.setTitleSize(18);
              deleteitem.setTitleColor(Color.WHITE);
              menu.addMenuItem(deleteitem);
          }
      };
      listView.setMenuCreator(creator);
      listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
          @Override
          public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
              // index is the item's place in the menu built above; only one item is added, so 0 is
              // delete and case 1 is never reached from that menu.
              switch (index) {
                  case 0:
                      dlg.show();
                      // The row's IMEI and position + 1 go to the removal request, so data.get(0)
                      // is sent as 1. onItemClick gives the same numbering, where the data index
                      // is position - 1 and team is position, so both paths send the data index
                      // plus one.
                      new NetGetMethod(AlarmCustumListActy.this,NetUrl.GET_REMOVE_ALARM, App.cachedThreadPool,data.get(position).getSImei(),position+1
                      ,4){
                          @Override
                          public void runSuccsess(Result r) {
                              // The redraw waits for getDate's success callback rather than
                              // running as soon as the removal succeeds.
                              AlarmSetting.getDate(AlarmCustumListActy.this, new AlarmSetting.refreshSuccess() {
                                  @Override
                                  public void success() {
                                      adapter.notifyDataSetChanged();
                                  }
                              });
                          }

                          @Override
                          public void serverfail() {
                              showServerWarinning();
                          }

                          @Override
                          public void netfinal() {
                              // The progress dialog opened before the request is closed here, not
                              // in runSuccsess or serverfail.
                              super.netfinal();
                              dlg.dismiss();
                          }
                      };
                      break;
                  case 1:
                      break;
              }
          }
      });
  }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tb_left:
                finish();
                break;
            case R.id.tb_right:
                // isadd makes the setting screen post an add instead of an update; that screen's
                // onDestroy sets it back to false.
                AlarmCustumSettingActy.isadd = true;
                startActivityForResult(new Intent(this,AlarmCustumSettingActy.class),ADDALARM);
                break;
        }
        // The base class still receives the click after the title-bar cases are handled.
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The data index is position - 1, so position 1 reads data.get(0) while team keeps 1, the
        // 1-based slot the update request sends.
        AlarmCustumSettingActy.data = data.get(position - 1);
        AlarmCustumSettingActy.team = position;
        startActivityForResult(new Intent(this,AlarmCustumSettingActy.class),EDITALARM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the add and edit screens call AlarmSetting.getDate before returning RESULT_OK, so
        // only a redraw is needed here; any other result changes nothing.
        switch (requestCode){
            case ADDALARM:
                if(resultCode==RESULT_OK){
                    adapter.notifyDataSetChanged();
                }
                break;
            case EDITALARM:
                if(resultCode==RESULT_OK){
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // stopRefresh and the redraw both wait for getDate's success callback.
        AlarmSetting.getDate(this, new AlarmSetting.refreshSuccess() {
            @Override
            public void success() {
                listView.stopRefresh();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onLoadMore() {

    }
}
