/*
 * Turns a list of RunningAppInfo items into list rows, each showing one item's icon and name. Rows
 * are inflated from the layout id given to the constructor and reused through a ViewHolder kept in
 * each view's tag.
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
import com.vellaria.cleaner.model.RunningAppInfo;

import java.util.List;

public class RunningAppInfoAdapter extends ArrayAdapter<RunningAppInfo> {

    private int resid;

    public RunningAppInfoAdapter(Context context, int resource, List<RunningAppInfo> objects) {
        super(context, resource, objects);
        resid = resource;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        RunningAppInfo info = getItem(pos);

        View view;
        ViewHolder viewHolder;
        // Only a freshly inflated row runs findViewById; a recycled row already carries its holder
        // in its tag. The layout passed as resource must contain appIcon and appName, or the later
        // setImageDrawable call fails on a null holder field.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resid,null);
            viewHolder = new ViewHolder();

            viewHolder.appIcon = (ImageView)view.findViewById(R.id.appIcon);
            viewHolder.appName = (TextView)view.findViewById(R.id.appName);
            view.setTag(viewHolder);

        } else {
            view = convertView;
            viewHolder = (ViewHolder)view.getTag();

        }
        viewHolder.appIcon.setImageDrawable(info.getIcon());
        viewHolder.appName.setText(info.getName());

        return view;
    }

    class ViewHolder {
        ImageView appIcon;
        TextView appName;
    }



}
