/*
 * Fills a list of AppInfo rows, where each row is either a section header or an app entry with
 * icon, name and lock state. Every row uses the same inflated layout. The section and item parts
 * switch visibility depending on AppInfo.type. Rows are recycled through a ViewHolder stored in
 * the view tag.
 */
package com.vellaria.cleaner.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.model.AppInfo;
import com.vellaria.cleaner.utils.FontClass;

public class AppInfoAdapter extends ArrayAdapter<AppInfo> {
    private int resid;
    private Context context;

    /**
     * No list is passed in, so the adapter starts empty until items are added through ArrayAdapter
     * methods.
     */
    public AppInfoAdapter(Context context, int resource) {
        super(context, resource);
        this.context=context;
        resid=resource;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        AppInfo appInfo=getItem(pos);
        View v;
        ViewHolder holder;
        if (convertView==null){
            // Inflating with a null parent means the layout's root layout params are not applied
            // against the list.
            v=LayoutInflater.from(getContext()).inflate(resid,null);
            holder=new ViewHolder();
            holder.section=(TextView)v.findViewById(R.id.section);
            holder.item=(LinearLayout)v.findViewById(R.id.item);
            holder.appIcon=(ImageView)v.findViewById(R.id.appIcon);
            holder.appName=(TextView)v.findViewById(R.id.appName);
            holder.appTag=(ImageView)v.findViewById(R.id.appTag);
            v.setTag(holder);
        }else{
            v=convertView;
            // This assumes convertView was created by this adapter, since only those views carry a
            // ViewHolder tag.
            holder=(ViewHolder)v.getTag();
        }
        // Both branches set both visibilities because a recycled row may last have shown the other
        // kind.
        if (appInfo.type==AppInfo.SECTION) {
            holder.section.setVisibility(View.VISIBLE);
            holder.item.setVisibility(View.GONE);
            holder.section.setText(appInfo.section);
            FontClass.setBoldTypeface(context,new TextView[]{holder.section}
                    , FontClass.Font.PRODUCT_SANS);
        }else{
            holder.section.setVisibility(View.GONE);
            holder.item.setVisibility(View.VISIBLE);
            holder.appIcon.setImageDrawable(appInfo.icon);
            holder.appName.setText(appInfo.appName);
            FontClass.setTypeface(context,new TextView[]{holder.appName}
                    , FontClass.Font.PRODUCT_SANS);
            // Selected apps show the locked icon. Both cases set an image so a recycled row never
            // keeps a stale lock state.
            if (appInfo.isSelected) {
                holder.appTag.setImageResource(R.drawable.ic_locked);
            }else {
                holder.appTag.setImageResource(R.drawable.ic_unlock);
            }
        }

        return v;
    }
    /**
     * Holds the looked-up child views so recycled rows skip findViewById.
     */
    class ViewHolder{
        TextView section;
        LinearLayout item;
        ImageView appIcon;
        TextView appName;
        ImageView appTag;
    }
}
