package com.vellaria.cleaner.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.model.CleanItemInfo;
import com.vellaria.cleaner.utils.FontClass;
import com.vellaria.cleaner.utils.Helper;

import java.util.List;

/**
 * List adapter for junk and running-app rows: icon, name, size and a tick showing whether the
 * item is selected for cleaning.
 */
public class CleanListAdapter extends ArrayAdapter<CleanItemInfo> {
    private int resid;

    public CleanListAdapter(Context context, int resource, List<CleanItemInfo> objects) {
        super(context, resource, objects);
        resid = resource;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        CleanItemInfo info = getItem(pos);
        View v;
        ViewHolder holder;
        if (convertView == null) {
            v = LayoutInflater.from(getContext()).inflate(resid, null);
            holder = new ViewHolder();
            holder.appIcon = (ImageView) v.findViewById(R.id.appIcon);
            holder.appName = (TextView) v.findViewById(R.id.appName);
            holder.appSize = (TextView) v.findViewById(R.id.appSize);
            holder.appCheck = (ImageView) v.findViewById(R.id.appCheck);
            FontClass.setTypeface(getContext(), new TextView[]{holder.appName, holder.appSize},
                    FontClass.Font.PRODUCT_SANS);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        holder.appIcon.setImageDrawable(info.getIcon());
        holder.appName.setText(info.getName());
        holder.appSize.setText(Helper.convertStorage(info.getSize()));
        holder.appCheck.setImageResource(info.isSelected() ? R.drawable.setting_tick : R.drawable.setting_tick_uncheck);
        return v;
    }

    class ViewHolder {
        ImageView appIcon;
        TextView appName;
        TextView appSize;
        ImageView appCheck;
    }
}
