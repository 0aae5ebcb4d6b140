/*
 * Shows one row per BatteryUsageInfo, with icon, name, a rounded progress bar and a percentage
 * label. It reuses recycled rows through a ViewHolder kept in the view tag.
 */
package com.vellaria.cleaner.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.model.BatteryUsageInfo;
import com.vellaria.cleaner.view.RoundCornerProgressBar;

import java.util.List;

public class BatteryUsageListAdapter extends ArrayAdapter<BatteryUsageInfo> {
    private int resid;
    /**
     * Despite its name, textViewResourceId is the row layout inflated for each item.
     */
    public BatteryUsageListAdapter(Context context, int textViewResourceId,
                                   List<BatteryUsageInfo> objects) {
        super(context, textViewResourceId, objects);
        resid=textViewResourceId;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        BatteryUsageInfo usageInfo=getItem(pos);
        View v;
        ViewHolder holder;
        if (convertView==null){
            // Inflating with a null parent means the layout's root layout params are not applied
            // against the list.
            v= LayoutInflater.from(getContext()).inflate(resid,null);
            holder=new ViewHolder();
            holder.icon=(ImageView) v.findViewById(R.id.icon);
            holder.name=(TextView)v.findViewById(R.id.name);
            holder.progress=(RoundCornerProgressBar)v.findViewById(R.id.progress);
            holder.progressText=(TextView)v.findViewById(R.id.progressText);
            v.setTag(holder);
        }else{
            v=convertView;
            holder=(ViewHolder)v.getTag();
        }
        holder.icon.setImageDrawable(usageInfo.getIcon());
        holder.name.setText(usageInfo.getName());
        // The bar and the label both come from getPowerPercent; for example, 42 fills the bar to
        // 42 and shows "42%".
        holder.progress.setProgress(usageInfo.getPowerPercent());
        holder.progressText.setText(usageInfo.getPowerPercent()+"%");

        return v;
    }
    /**
     * Holds the looked-up child views so recycled rows skip findViewById.
     */
    class ViewHolder{
        ImageView icon;
        TextView name;
        RoundCornerProgressBar progress;
        TextView progressText;
    }
}
