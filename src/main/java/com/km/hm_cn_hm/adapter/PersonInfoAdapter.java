/*
 * Binds person entries from ImeiAccountData into rows showing a round portrait, the real name, and
 * the phone number or a no-phone string when the phone is empty. Like DeviceInfoAdapter but
 * without the status icon and in-use label, it recycles rows through a ViewHolder held in the view
 * tag. setList swaps the backing list, and the getters on ViewHolder let code outside the adapter
 * reach a row's views through its tag.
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

import java.util.List;

public class PersonInfoAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<ImeiAccountData.ListEntity> list;

    /**
     * Taken once at construction, so portrait URLs from this adapter keep using that account.
     */
    private String account= App.sharedUtility.getAccount();

    private Context ctx;

    public PersonInfoAdapter(Context context, List<ImeiAccountData.ListEntity> list) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        ctx=context;
    }

    /**
     * Replaces only the list reference; rows change when the list next redraws.
     */
    public void setList(List<ImeiAccountData.ListEntity> list) {
        this.list = list;
    }

    public class ViewHolder {
        ImageView headIV;

        TypeTextView nameTV;

        TypeTextView numberTV;

        public ImageView getHeadIV() {
            return headIV;
        }

        public TypeTextView getNameTV() {
            return nameTV;
        }

        public TypeTextView getNumberTV() {
            return numberTV;
        }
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
        ImeiAccountData.ListEntity item = list.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_personinfo, null);
            holder = new ViewHolder();
            holder.headIV = (ImageView) convertView.findViewById(R.id.head);
            holder.nameTV = (TypeTextView) convertView.findViewById(R.id.name);
            holder.numberTV = (TypeTextView) convertView.findViewById(R.id.phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Resets the portrait to the default icon first, so a recycled row starts from it before
        // displayRoundImage is handed the portrait URL.
        holder.headIV.setImageResource(R.mipmap.icon);
        holder.nameTV.setText(item.getRealName());
        holder.numberTV.setText(Utility.emptyString(item.getPhone()) ? ctx.getString(R.string.no_phone) : item.getPhone());
        Utility.displayRoundImage(String.format(NetUrl.DEVICE_PORTRAIT_URL, account, item.getImei()), holder.headIV,25);
        return convertView;
    }
}
