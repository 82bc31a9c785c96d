/*
 * Binds the check-in and check-out times of location records, one row each, and highlights one
 * half of one row. The host sets the selected row and which half (1 for check-in, 2 for check-out)
 * and then redraws. Clicks on either half go to the host's Callback, and each half is tagged with
 * its row position so the host can tell which record was tapped.
 */
package com.km.hm_cn_hm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.javabean.CheckLocationData;
import com.km.hm_cn_hm.util.Utility;
import com.km.hm_cn_hm.view.TypeTextView;

import java.util.List;

public class CheckLocationAdapter extends BaseAdapter implements View.OnClickListener {
    private List<CheckLocationData.ListEntity> check;
    private LayoutInflater mInflater;
    /**
     * 1 highlights check-in and 2 highlights check-out on the selected row; -1 means nothing is
     * picked.
     */
    private int selectId = -1;
    /**
     * Position of the highlighted row; -1 matches no row, so every row draws in its normal style.
     */
    private int selectItem = -1;
    private Context mContext;

    @Override
    public void onClick(View view) {
        // Every click on any row half is forwarded unchanged; the host reads the position from the
        // view's tag and tells the halves apart by view id.
        mCallback.click(view);
    }

    public interface Callback {
        public void click(View v);
    }

    private Callback mCallback;

    public CheckLocationAdapter(Context context, List<CheckLocationData.ListEntity> checklist,
                                Callback callback) {
        this.mInflater = LayoutInflater.from(context);

        check = checklist;
        mCallback = callback;
        mContext = context;
    }

    public int getCount() {
        return check.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the record.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_location_check, null);
            holder = new ViewHolder();
            holder.in_timeTV = (TypeTextView) view.findViewById(R.id.in_time);
            holder.out_timeTV = (TypeTextView) view.findViewById(R.id.out_time);
            holder.in_timeIV = (ImageView) view.findViewById(R.id.in_iv);
            holder.out_timeIV = (ImageView) view.findViewById(R.id.out_iv);
            holder.in_timeLL = (LinearLayout) view.findViewById(R.id.in_ll);
            holder.out_timeLL = (LinearLayout) view.findViewById(R.id.out_ll);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A failure while formatting the dates is only printed, which leaves whatever text the
        // reused row showed before.
        try {
            holder.in_timeTV.setText(Utility.LongtoString2(check.get(position).getCheckInDate()));
            // An empty check-out date means the visit is still open, so a placeholder string is
            // shown instead of a time.
            if (!TextUtils.isEmpty(check.get(position).getCheckOutDate())) {
                holder.out_timeTV.setText(Utility.LongtoString2(
                        check.get(position).getCheckOutDate()));
            } else {
                holder.out_timeTV.setText(mContext.getResources().getString(
                        R.string.location_checked_none));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter itself is the listener, so all clicks go through onClick and then to the
        // callback.
        holder.in_timeLL.setOnClickListener(this);
        holder.out_timeLL.setOnClickListener(this);
        // Tags are reset on every bind so a recycled row reports its current position, not an old
        // one.
        holder.in_timeLL.setTag(position);
        holder.out_timeLL.setTag(position);
        if (position == selectItem) {
            // For example, with selectItem 3 and selectId 2, row 3 shows the selected orange icon
            // and orange text on check-out, and check-in is drawn normal.
            if (selectId == 1) {
                holder.in_timeIV.setImageResource(R.mipmap.position_circle_green_sel);
                holder.out_timeIV.setImageResource(R.mipmap.position_circle_orange_normal);
                holder.in_timeTV.setTextColor(mContext.getResources().getColor(R.color.orange));
                holder.out_timeTV.setTextColor(mContext.getResources().getColor(R.color.black));
            } else if (selectId == 2) {
                holder.in_timeIV.setImageResource(R.mipmap.position_circle_green_normal);
                holder.out_timeIV.setImageResource(R.mipmap.position_circle_orange_sel);
                holder.out_timeTV.setTextColor(mContext.getResources().getColor(R.color.orange));
                holder.in_timeTV.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        } else {
            // Rows that are not selected are fully reset, clearing any highlight a recycled view
            // carried.
            holder.in_timeIV.setImageResource(R.mipmap.position_circle_green_normal);
            holder.out_timeIV.setImageResource(R.mipmap.position_circle_orange_normal);
            holder.in_timeTV.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.out_timeTV.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        return view;
    }

    public void setSelectItem(int selectItem) {
        // Takes effect only on the next getView; the host must call notifyDataSetChanged.
        this.selectItem = selectItem;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }

    class ViewHolder {
        TypeTextView in_timeTV;
        TypeTextView out_timeTV;
        ImageView in_timeIV;
        ImageView out_timeIV;
        LinearLayout in_timeLL;
        LinearLayout out_timeLL;

    }
}
