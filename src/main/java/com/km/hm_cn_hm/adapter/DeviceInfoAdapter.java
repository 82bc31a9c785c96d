/*
 * Binds a list of device entries from ImeiAccountData into list rows, one row per entry, reusing
 * inflated rows through a ViewHolder kept in each view's tag. Each row shows the entry's name and
 * its phone number, or a no-phone string when the phone is empty. It also shows an in-use label
 * for the worn device, a colored status icon chosen from a per-IMEI value in App.sharedUtility,
 * and a round portrait from a URL built from the account and IMEI. setList only swaps the backing
 * list, so the list must be told to redraw before rows change.
 */
package com.km.hm_cn_hm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.javabean.ImeiAccountData;
import com.km.hm_cn_hm.net.NetUrl;
import com.km.hm_cn_hm.util.Utility;
import com.km.hm_cn_hm.view.TypeTextView;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<ImeiAccountData.ListEntity> list=new ArrayList<ImeiAccountData.ListEntity>();

    /**
     * Read once when the adapter is created, so every portrait URL uses the account stored at that
     * moment even if the stored account later changes.
     */
    private String account= App.sharedUtility.getAccount();

    private Context ctx;

    public DeviceInfoAdapter(Context context, List<ImeiAccountData.ListEntity> list) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        ctx=context;
    }

    public void setList(List<ImeiAccountData.ListEntity> list) {
        this.list = list;
    }

    public class ViewHolder {
        ImageView headIV;

        TypeTextView nameTV;

        TypeTextView numberTV;

        ImageView watchIV;

        TypeTextView imeiSwitchTV;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        ImeiAccountData.ListEntity entity = list.get(position);
        // A row is inflated only when no recycled view is offered; otherwise the holder saved in
        // the tag is reused, so every field below has to be set again on each call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_callinfo, null);
            holder = new ViewHolder();
            holder.headIV = (ImageView) convertView.findViewById(R.id.head);
            holder.watchIV = (ImageView) convertView.findViewById(R.id.device);
            holder.nameTV = (TypeTextView) convertView.findViewById(R.id.name);
            holder.numberTV = (TypeTextView) convertView.findViewById(R.id.phone);
            holder.imeiSwitchTV = (TypeTextView) convertView.findViewById(R.id.device_use_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTV.setText(entity.getRealName());
        holder.numberTV.setText(Utility.emptyString(entity.getPhone()) ? ctx.getString(R.string.no_phone) : entity.getPhone());
        // Only 0 and 1 are handled: 0 clears the label and 1 shows the in-use text, while any
        // other value leaves the text the recycled row last had.
        switch (entity.getMyWear()) {
            case 0:
                holder.imeiSwitchTV.setText("");
                break;
            case 1:
                holder.imeiSwitchTV.setText(ctx.getResources().getString(R.string.watch_use));
                break;
        }
        // The stored per-IMEI value picks the icon: 0 red, 1 gray, 2 yellow; any other value keeps
        // the previous image.
        switch (App.sharedUtility.getColor(entity.getImei())) {
            case 0:
                holder.watchIV.setImageResource(R.mipmap.set_button_red);
                break;
            case 1:
                holder.watchIV.setImageResource(R.mipmap.set_button_gray);
                break;
            case 2:
                holder.watchIV.setImageResource(R.mipmap.set_button_yellow);
                break;
        }
        Utility.displayRoundImage(String.format(NetUrl.DEVICE_PORTRAIT_URL, account, entity.getImei()), holder.headIV,25);
        return convertView;
    }
}
