/*
 * Lists the devices in App.data and places a phone call to the number of the device tapped. When
 * App.data is empty at creation, a dialog offers to leave for the Device screen. A device refresh
 * runs once at start behind the loading animation and again on each pull-to-refresh, and the
 * adapter is notified each time; loading more is disabled.
 */
package com.km.hm_cn_hm.acty;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.adapter.DeviceInfoAdapter;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.dialog.ErrorDialog;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;

public class Call extends BaseActy implements OnItemClickListener,IXListViewListener{
	private PullToRefreshSwipeMenuListView listView;
	private DeviceInfoAdapter adapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_call);
		// The views are still built after this dialog is queued, so the empty list sits behind it.
		if (App.data.size() == 0) {
			shownoneImei();
		}
		initViews();
	}

	private void initViews() {
		initTitleBar(R.id.title, R.drawable.back, 0, R.string.call_title);
		adapter = new DeviceInfoAdapter(Call.this, App.data);

		listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		initAnim();
		new App.RefreshDevice(Call.this,
				new App.RefreshDevice.Success() {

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
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list's positions are offset by one from App.data, so position - 1 is the data index.
		final String phone = App.data.get(position - 1).getPhone();
		// A device with no phone holds an empty string and gets a notice instead of a call.
		if (phone.equals("")) {
			new ErrorDialog(Call.this, getResources().getString(
					R.string.waring_text2), getResources().getString(
					R.string.call_phone_none), getResources().getString(
					R.string.confirm_btn), new ErrorDialog.Onclick() {
				@Override
				public void sure() {
					
				}
			}).show();
		} else {
			// ACTION_CALL dials the number straight away rather than opening the dialer.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phone));
			startActivity(intent);
		}
	}

	private void shownoneImei() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new ErrorDialog(Call.this,
						Call.this.getString(R.string.choose_title),
						Call.this.getString(R.string.no_imei_map),
						Call.this.getString(R.string.yes),
						new ErrorDialog.Onclick() {

							@Override
							public void sure() {
								// This screen is closed before Device opens, so going back does
								// not return here.
								finish();
								startActivity(new Intent(Call.this,
										Device.class));
							}
						}).show();
			}
		});
	}

	@Override
	public void onRefresh() {
		new App.RefreshDevice(Call.this, new App.RefreshDevice.Success() {

			@Override
			public void dosth() {
				// Unlike the first load, this path ends the pull-to-refresh state instead of the
				// loading animation.
				adapter.notifyDataSetChanged();
				listView.stopRefresh();
			}
		});
	}

	@Override
	public void onLoadMore() {
		
	}
}
