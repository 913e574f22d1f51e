package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.entity.Video;

import b.s.PagedListAdapter;

import dapstrem.app.R;

/** Rows of title and description; a playlist (isChannel false) also shows each video's channel. */
public class VideosAdapter extends PagedListAdapter<Video, VideosAdapter.RowHolder> {

    public interface OnVideoClickListener {
        void onVideoClick(Video video);
    }

    public final LayoutInflater inflater;
    public final OnVideoClickListener listener;
    public boolean isChannel;

    public VideosAdapter(Context context, OnVideoClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    // The row id without loading around the position, as saving the scroll position reads every row.
    @Override
    public long getItemId(int position) {
        return c_4.list.items.get(position).id;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(inflater.inflate(R.layout.list_item_entry, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Video video = getItem(position);
        holder.title.setText(video.title);
        holder.description.setText(video.description);
        holder.channelTitle.setText(video.channelTitle);
        holder.channelTitle.setVisibility(isChannel ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> listener.onVideoClick(video));
    }

    // a row of title, description and channel title (the entry list uses it too)
    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView description;
        public final TextView channelTitle;

        public RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            channelTitle = itemView.findViewById(R.id.channel_title);
        }
    }
}
