// Stands in for AndroidX RecyclerView: rows shown through a framework ListView or GridView.
package androidx.recyclerview.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RecyclerView extends FrameLayout {
    public static final int NO_POSITION = -1;

    AbsListView list;
    LayoutManager layout;
    Adapter adapter;
    Rows rows;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager manager) {
        removeView(list);
        list = null;
        layout = manager;
        if (manager == null) {
            return;
        }
        if (manager instanceof GridLayoutManager) {
            GridView grid = new GridView(getContext());
            grid.setNumColumns(((GridLayoutManager) manager).spanCount);
            list = grid;
        } else {
            ListView listView = new ListView(getContext());
            listView.setDivider(null);
            list = listView;
        }
        manager.list = list;
        addView(list);
        list.setAdapter(rows);
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    // Ignored here, whereas AndroidX RecyclerView animates item changes with the given animator.
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void setAdapter(Adapter newAdapter) {
        if (rows != null) {
            adapter.unregisterAdapterDataObserver(rows.observer);
        }
        adapter = newAdapter;
        rows = newAdapter == null ? null : new Rows(newAdapter);
        if (list != null) {
            list.setAdapter(rows);
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    // scrollToPosition
    public void scrollToPosition(int position) {
        if (list != null) {
            list.setSelection(position);
        }
    }

    // smoothScrollToPosition
    public void smoothScrollToPosition(int position) {
        if (list != null) {
            list.smoothScrollToPosition(position);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return list != null && list.canScrollVertically(direction);
    }

    class Rows extends BaseAdapter {
        final Adapter source;
        int count;
        final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    notifyDataSetChanged();
                } else {
                    // Off the main thread the refresh is posted to it here, while AndroidX calls
                    // its observers at once on the calling thread.
                    new Handler(Looper.getMainLooper()).post(Rows.this::notifyDataSetChanged);
                }
            }
        };

        Rows(Adapter source) {
            this.source = source;
            count = source.getItemCount();
            source.registerAdapterDataObserver(observer);
        }

        @Override
        public void notifyDataSetChanged() {
            count = source.getItemCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return source.getItemId(position);
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            // The view type is always 0 here and any recycled row is rebound, whereas AndroidX
            // asks the adapter for each item's view type and reuses holders only of that type.
            ViewHolder holder = row == null ? source.onCreateViewHolder(parent, 0) : (ViewHolder) row.getTag();
            holder.itemView.setTag(holder);
            source.onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract int getItemCount();

        public long getItemId(int position) {
            return -1;
        }

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onChanged();
            }
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        AbsListView list;   // the list view of the RecyclerView it was handed to
    }

    public abstract static class ItemAnimator {
    }
}
