/*
 * RecyclerView that shows either itself or a separate empty view, chosen by its adapter's item
 * count. It observes whichever adapter it is given and re-checks after an adapter swap, after a
 * new empty view and on full change notifications.
 */
package feed.reader.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A list that shows its empty view instead of itself while its adapter has no rows. */
public class RecyclerEmptyErrorView extends RecyclerView {
    public View emptyView;

    /**
     * Only onChanged is overridden, so range notifications such as item inserts do not trigger a
     * re-check.
     */
    public final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }
    };

    public RecyclerEmptyErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The previous adapter is unregistered first, so its later changes no longer toggle this
        // view.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    public void checkIfEmpty() {
        // Does nothing until both an empty view and an adapter are set; e.g. 0 items shows the
        // empty view and hides the list.
        if (emptyView != null && getAdapter() != null) {
            boolean empty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }
}
