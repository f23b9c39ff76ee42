/*
 * Shows a list of scene names in a RecyclerView and reports taps by position. The adapter keeps
 * its own ArrayList, copied from the list given to the constructor or to replaceScenes. Each row
 * view stores its adapter position as a tag, which onClick reads back for the OnItemClickListener.
 */
package com.dallalix.teldatro.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.SceneBean;

import java.util.ArrayList;

public class SceneSelectAdapter extends RecyclerView.Adapter implements View.OnClickListener{


    /**
     * Never null; the constructor and replaceScenes copy entries into it instead of keeping the
     * caller's list.
     */
    private ArrayList<SceneBean> scenes = new ArrayList<>();
    private OnItemClickListener listener = null;

    public SceneSelectAdapter() {
    }

    public SceneSelectAdapter(ArrayList<SceneBean> scenelist) {
        if (scenelist != null) {
            scenes.addAll(scenelist);
        }
    }

    /**
     * A null argument leaves the current scenes in place and skips the refresh.
     */
    public void replaceScenes(ArrayList<SceneBean> scenelist) {
        if (scenelist != null) {
            scenes.clear();
            scenes.addAll(scenelist);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the internal list itself, so changes a caller makes to it bypass
     * notifyDataSetChanged.
     */
    public ArrayList<SceneBean> getScenes() {
        return scenes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createSceneViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindSceneViewHolder((SceneViewHolder) viewHolder, i);
    }

    public SceneViewHolder createSceneViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_scene_select, viewGroup, false);
        SceneViewHolder vh = new SceneViewHolder(view);
        // The adapter is the one click listener for every row and tells rows apart by the position
        // tag set in bindSceneViewHolder.
        view.setOnClickListener(this);
        return vh;
    }

    public void bindSceneViewHolder(SceneViewHolder viewHolder, int position) {
        viewHolder.nameView.setText(scenes.get(position).name);
        // onClick casts this tag back to int to report which row was tapped.
        viewHolder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {
        return scenes == null ? 0 : scenes.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, (int)v.getTag());
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    public static class SceneViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public SceneViewHolder(View view) {
            super(view);
            nameView = (TextView)view.findViewById(R.id.actv_item);
        }
    }
}
