package com.vellaria.cleaner.data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.model.ThemeItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of lock themes: each cell shows the theme's cover and a tick on the theme in use.
 */
public class ThemeListAdapter extends RecyclerView.Adapter<ThemeListAdapter.ViewHolder> {

    public interface ItemOnClickListener {
        void onClicked(ThemeItemInfo info);
    }

    private Context context;
    private List<ThemeItemInfo> items = new ArrayList<>();
    private ItemOnClickListener clickListener;

    public ThemeListAdapter(Context context) {
        this.context = context;
    }

    public void setClickLisener(ItemOnClickListener listener) {
        this.clickListener = listener;
    }

    public void addAllData(List<ThemeItemInfo> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.theme_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ThemeItemInfo info = items.get(position);
        holder.imgCover.setImageBitmap(info.cover);
        holder.imgSelected.setVisibility(Boolean.TRUE.equals(info.selected) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClicked(info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCover;
        ImageView imgSelected;

        ViewHolder(View itemView) {
            super(itemView);
            imgCover = (ImageView) itemView.findViewById(R.id.imgCover);
            imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
        }
    }
}
