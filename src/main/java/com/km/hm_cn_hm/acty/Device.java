/*
 * Shows the user's bound devices from the shared App.data list, with pull-to-refresh, adding,
 * removing and editing. The right title button asks whether the new device has a SIM id, records
 * the answer in NewInfo.isSimid and opens NewInfo for a result. Tapping a row opens a dialog whose
 * first button unbinds the device on the server and whose second button copies the row into
 * DeviceEdit's static fields and opens DeviceEdit. After add, edit, delete or pull-down,
 * App.RefreshDevice reloads the data and the adapter is told to redraw.
 */
package com.km.hm_cn_hm.acty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.adapter.DeviceInfoAdapter;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.dialog.CallChooseDialog;
import com.km.hm_cn_hm.dialog.ChooseDialog;
import com.km.hm_cn_hm.dialog.WarningDialog;
import com.km.hm_cn_hm.javabean.Result;
import com.km.hm_cn_hm.net.NetGetMethod;
import com.km.hm_cn_hm.net.NetUrl;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;

/**
 * device list
 */
public class Device extends BaseActy implements IXListViewListener, AdapterView.OnItemClickListener {


    private PullToRefreshSwipeMenuListView listView;
    /**
     * Bound to App.data itself, so every refresh only needs notifyDataSetChanged.
     */
    private DeviceInfoAdapter adapter;

    /**
     * Request codes that onActivityResult uses to tell a finished add apart from a finished edit.
     */
    private final int ADDDEVICE = 0;
    private final int EDITDEVICE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_devices);

        initViews();
    }

    private void initViews() {


        initTitleBar(R.id.title, R.drawable.back, R.drawable.icon_add, R.string.device_title);

        //===device adapter===
        adapter = new DeviceInfoAdapter(Device.this, App.data);

        //===Initialize ListView===
        listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.listView);
        this.listView.setAdapter(adapter);
        this.listView.setPullLoadEnable(false);
        this.listView.setPullRefreshEnable(true);
        this.listView.setXListViewListener(this);
        this.listView.setOnItemClickListener(this);
        // refresh device list
        initAnim();
        // Initial load; the animation from initAnim stops in the callback once data arrives.
        new App.RefreshDevice(Device.this, new App.RefreshDevice.Success() {

            @Override
            public void dosth() {
                stopAnim();
                adapter.notifyDataSetChanged();
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_left:
                finish();
                break;
            // Either answer opens NewInfo for ADDDEVICE; the answer only sets the static isSimid
            // flag before launch, so NewInfo must read it at start.
            case R.id.tb_right:
                //dialog choose
                new ChooseDialog(Device.this, new ChooseDialog.Onclick() {

                    @Override
                    public void sure() {
                        NewInfo.isSimid = true;
                        // 创建一个Intent
                        Intent intent = new Intent(Device.this, NewInfo.class);
                        // 启动另一个Activity
                        startActivityForResult(intent, ADDDEVICE);
                    }

                    @Override
                    public void cancel() {
                        NewInfo.isSimid = false;
                        // 创建一个Intent
                        Intent intent = new Intent(Device.this, NewInfo.class);
                        // 启动另一个Activity
                        startActivityForResult(intent, ADDDEVICE);
                    }
                }, getString(R.string.sim_id), getString(R.string.is_sim_id), getString(R.string.yes), getString(R.string.no)).show();
                break;
        }

    }

    // click ListView
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // delete ,change
        final String phone = App.data.get(position - 1).getPhone(), name = App.data.get(position - 1).getRealName(), imei = App.data.get(position - 1).getImei();
        // Every value from the row is copied into finals before the dialog opens, so the delete
        // and edit callbacks use the tapped device even if App.data is reloaded in between;
        // position 1 maps to App.data.get(0).
        final int type = App.data.get(position - 1).getType();
        final int myWear = App.data.get(position - 1).getMyWear();
        // In this dialog sure() means delete (unbind) and cancel() means edit, following the
        // delete_btn and change_btn labels passed last.
        new CallChooseDialog(Device.this, new CallChooseDialog.Onclick() {

            @Override
            public void sure() {

                //delete
                dlg.show();
                // Unbinds by account and IMEI; the progress dialog shown above is closed in
                // netfinal whatever the result.
                new NetGetMethod(Device.this, NetUrl.GET_UNBIND_DEVICE, App.cachedThreadPool, App.sharedUtility.getAccount(), imei) {

                    @Override
                    public void runSuccsess(Result r) {
                        // The success message and list reload are posted to the UI thread with
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                NetGetMethod.showSuccessDelete();
                                new App.RefreshDevice(Device.this, new App.RefreshDevice.Success() {

                                    @Override
                                    public void dosth() {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void runfail(Context ctx, int code) {
                        showFailWarinning(ctx, code);
                    }

                    @Override
                    public void serverfail() {
                        showServerWarinning();
                    }

                    @Override
                    public void netfinal() {
                        // The progress dialog is dismissed after the base netfinal has run.
                        super.netfinal();
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                dlg.dismiss();
                            }
                        });
                    }
                };
            }

            @Override
            public void cancel() {
                //edit device
                // share person info between activity
                DeviceEdit.imei = imei;
                // DeviceEdit receives the row through static fields rather than Intent extras, so
                // they must be set before the activity starts.
                DeviceEdit.name = name;
                DeviceEdit.phone = phone;
                DeviceEdit.type = type;
                DeviceEdit.myWear=myWear;
                // call new activity
                Intent intent = new Intent(Device.this, DeviceEdit.class);
                // just like startActivity
                startActivityForResult(intent, EDITDEVICE);
            }
        }, getString(R.string.choose_title), imei, name, phone, getString(R.string.delete_btn), getString(R.string.change_btn)).show();
    }

    // Activity callback
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes end by reloading App.data, but only an add also shows a success
        // dialog.
        switch (requestCode) {
            case ADDDEVICE:
                // An add that was cancelled or failed leaves the list as it was.
                if (resultCode == RESULT_OK) {
                    new WarningDialog(Device.this, getString(R.string.save_success), R.mipmap.pop_icon_success).show();
                    //刷新列表
                    new App.RefreshDevice(Device.this, new App.RefreshDevice.Success() {

                        @Override
                        public void dosth() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
            case EDITDEVICE:
                // The list is reloaded after an edit whatever the result code, so a change is
                // shown even when no RESULT_OK came back.
                new App.RefreshDevice(Device.this, new App.RefreshDevice.Success() {

                    @Override
                    public void dosth() {
                        adapter.notifyDataSetChanged();

                    }
                });
                break;
            default:
                break;
        }
    }

    // up down update data
    @Override
    public void onRefresh() {
        //设置刷新listview
        new App.RefreshDevice(Device.this, new App.RefreshDevice.Success() {

            @Override
            public void dosth() {
                adapter.notifyDataSetChanged();
                // Stops the pull-down indicator only once the reloaded data reaches the adapter.
                listView.stopRefresh();
            }
        });

    }


    /**
     * Left empty because loading more is turned off in initViews.
     */
    @Override
    public void onLoadMore() {

    }


}
