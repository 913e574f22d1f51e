// Stands in for AndroidX PagedListAdapter: a RecyclerView adapter over the PagedList its differ c_4 holds.
package b.s;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PagedListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public final AsyncPagedListDiffer<T> c_4 = new AsyncPagedListDiffer<>(this);

    public T getItem(int position) {
        return c_4.list.get(position);
    }

    @Override
    public int getItemCount() {
        return c_4.list == null ? 0 : c_4.list.size();
    }
}
