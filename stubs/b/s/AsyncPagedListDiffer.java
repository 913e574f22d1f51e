// Stands in for AndroidX AsyncPagedListDiffer: a(h_2) submits a list; its new pages refresh the adapter.
package b.s;

import androidx.recyclerview.widget.RecyclerView;

public class AsyncPagedListDiffer<T> {
    public final Runnable onChanged;
    public final RecyclerView.Adapter<?> adapter;
    public h_2<T> list;

    public AsyncPagedListDiffer(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        onChanged = adapter::notifyDataSetChanged;
    }

    public void a(h_2<T> newList) {
        if (list != null) {
            list.callbacks.remove(onChanged);
        }
        list = newList;
        if (list != null) {
            list.callbacks.add(onChanged);
        }
        adapter.notifyDataSetChanged();
    }
}
