/*
 * Turns a list of RegularLocationData entries into item_location_fall rows. Each row shows the
 * entry's createDate, formatted by Utility.LongtoString2, beside a circle icon. The caller owns
 * the list, and the adapter reads it on every getCount and getView call. Edits to that list
 * therefore appear after notifyDataSetChanged. The highlight is a single number set through
 * setSelectItem and checked against each position as the row is drawn.
 */
package com.km.hm_cn_hm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.javabean.RegularLocationData;
import com.km.hm_cn_hm.util.Utility;
import com.km.hm_cn_hm.view.TypeTextView;

import java.util.List;

/**
 * Lists the regular location records (history) by record time, with at most one row highlighted.
 */
public class RegularLocationAdapter extends BaseAdapter {

    /**
     * Must not be null, since getCount calls size on it.
     */
    private List<RegularLocationData.ListEntity> regular;

    private LayoutInflater mInflater;

    private Context mContext;

    /**
     * -1 highlights no row. The value is one more than the row position, so setSelectItem(3)
     * highlights position 2.
     */
    private int selectItem = -1;

    public RegularLocationAdapter(Context context, List<RegularLocationData.ListEntity> regular) {
        this.mInflater = LayoutInflater.from(context);
        this.regular = regular;
        mContext = context;
    }

    class ViewHolder {
        TypeTextView timeTV;

        ImageView timeIV;

        LinearLayout timeLL;
    }

    @Override
    public int getCount() {
        return regular.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entry; callers wanting the record read it from the list
        // they passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated, and its views cached in a ViewHolder tag, only when the list offers
        // no view to recycle.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_location_fall, null);
            holder = new ViewHolder();
            holder.timeTV = (TypeTextView) convertView.findViewById(R.id.time_tv);
            holder.timeIV = (ImageView) convertView.findViewById(R.id.time_iv);
            holder.timeLL = (LinearLayout) convertView.findViewById(R.id.time_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // If the time conversion fails, the error is logged and the row keeps whatever text the
        // view already showed.
        try {
            holder.timeTV.setText(Utility.LongtoString2(regular.get(position).getCreateDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both branches set the icon and the colour so that a recycled row does not keep a
        // previous highlight.
        if (position + 1 == selectItem) {
            holder.timeIV.setImageResource(R.mipmap.position_circle_orange_sel);
            holder.timeTV.setTextColor(mContext.getResources().getColor(R.color.orange));
        } else {
            holder.timeIV.setImageResource(R.mipmap.position_circle_orange_normal);
            holder.timeTV.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        return convertView;
    }

    /**
     * Takes effect on screen only after notifyDataSetChanged.
     */
    public void setSelectItem(int selectItem) {
        // Not range-checked: 0, -1 or a value past the last row simply leaves every row
        // unhighlighted.
        this.selectItem = selectItem;
    }
}
