/*
 * Binds the medicine alarm list, one row per alarm, showing its time and schedule description. The
 * row switch mirrors the alarm's active flag, and a toggle calls App.listUpdateAlarm with the
 * 1-based row number and the fixed value 1, where the custom list passes 4.
 */
package com.km.hm_cn_hm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.acty.BaseActy;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.javabean.AlarmData;
import com.km.hm_cn_hm.util.Utility;
import com.km.hm_cn_hm.view.SwitchView;
import com.km.hm_cn_hm.view.TypeTextView;

import java.util.ArrayList;
import java.util.List;

public class AlarmMedicineAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Replaced by the constructor and setList, so the initial empty list only matters if neither
     * supplies one.
     */
    private List<AlarmData.ListBean> list = new ArrayList<>();
    private BaseActy ctx;

    public AlarmMedicineAdapter(Context context, List<AlarmData.ListBean> list) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        // Requires a BaseActy context; any other context type throws at construction.
        this.ctx = (BaseActy) context;
    }

    public void setList(List<AlarmData.ListBean> data) {
        // The list is swapped without a notify; the caller has to refresh the view.
        this.list = data;
    }

    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // The position is returned as the item, not the alarm object.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final AlarmData.ListBean alarm = list.get(position);
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_alarm_medicine, null);
            holder = new ViewHolder();
            holder.switchView = (SwitchView) view.findViewById(R.id.switchView);
            holder.time = (TypeTextView) view.findViewById(R.id.time);
            holder.info = (TypeTextView) view.findViewById(R.id.info);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The switch is open only when the flag is exactly "Y".
        holder.switchView.setOpened(alarm.getIsvalid().equals("Y"));
        holder.info.setText(Utility.ToInfoTime(ctx, alarm));
        // Hour and minute are joined with a colon and no padding.
        holder.time.setText(alarm.getSHour() + ":" + alarm.getSMin());
        // Resetting the listener on each bind keeps a recycled row's switch tied to its current
        // alarm and position.
        holder.switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(View view) {
                // Position 0 is sent as 1, so the server-side index is 1-based.
                App.listUpdateAlarm(ctx, AlarmMedicineAdapter.this, alarm, position + 1, 1, true);
            }

            @Override
            public void toggleToOff(View view) {
                App.listUpdateAlarm(ctx, AlarmMedicineAdapter.this, alarm, position + 1, 1, false);
            }
        });
        return view;
    }

    public class ViewHolder {
        TypeTextView time;
        TypeTextView info;
        SwitchView switchView;
    }

}
