/*
 * Binds a list of OtherApp items into a RecyclerView. onCreateViewHolder inflates other_app_row,
 * and each holder finds its icon and name views once and registers itself as the row's click
 * listener. onBindViewHolder copies the icon resource and name of the item at that position. A tap
 * goes to the listener set through setOnItemClickListener, together with the row's current adapter
 * position. The list is held by reference, so changes to it appear only after the adapter is
 * notified.
 */
package com.teltavik.cleaner.master.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavik.cleaner.master.Classes.OtherApp;
import com.teltavik.cleaner.master.R;

import java.util.List;

/**
 * Shows each other app's icon and name; a tapped row is reported with its position.
 */
public class OtherAppsAdapter extends RecyclerView.Adapter<OtherAppsAdapter.MyViewHolder> {

    /**
     * Read by onBindViewHolder and getItemCount; this is the caller's own list object.
     */
    private List<OtherApp> list;
    /**
     * Null until setOnItemClickListener is called; taps before that are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public OtherAppsAdapter(List<OtherApp> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView name;

        public MyViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.otherAppIcon);
            name = view.findViewById(R.id.otherAppName);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // getAdapterPosition gives the row's place at tap time, which can differ from the
                // position it was bound with if the list has changed since; it is
                // RecyclerView.NO_POSITION while an adapter update is pending.
                onItemClickListener.onClick(v, getAdapterPosition());
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, but the parent is still
        // passed so the row's layout params are built for it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.other_app_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        OtherApp otherApp = list.get(position);
        // getIcon is a drawable resource id, so setImageResource loads it.
        holder.icon.setImageResource(otherApp.getIcon());
        holder.name.setText(otherApp.getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
