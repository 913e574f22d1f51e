/*
 * Shows one category's entries as a paged list laid out by the layout preference, with a refresh
 * spinner while that category's refresh work runs. The view model is asked for feeds in
 * onActivityCreated, and each list it posts is handed to the adapter. Work infos tagged with the
 * category id drive the spinner. Pulling down enqueues a refresh of the same category, and tapping
 * an entry updates its status through the view model and then opens its link.
 */
package app.ui.main;

import androidx.lifecycle.ViewModelProviders;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.Preferences;
import app.data.entity.Entry;
import app.ui.adapter.VideosAdapter.RowHolder;
import app.util.AppUtils;
import app.viewmodel.FeedViewModel;

import b.s.PagedListAdapter;

import dapstrem.app.R;

import feed.reader.app.views.RecyclerEmptyErrorView;

/** A page of the entry list: one category's entries; pulling down refreshes its feeds. */
public class CategoryEntryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public int mode;
    public int categoryId;

    public FeedViewModel viewModel;
    public EntryAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerEmptyErrorView entryList;

    /**
     * onCreateView reads mode and category id back under these same keys.
     */
    public static CategoryEntryFragment newInstance(int mode, int categoryId, boolean tracking) {
        CategoryEntryFragment fragment = new CategoryEntryFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putInt("category_id", categoryId);
        args.putBoolean("tracking", tracking);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_category_entries, container, false);
        mode = h_4.getInt("mode");
        categoryId = h_4.getInt("category_id");

        swipeRefresh = layout.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(AppUtils.getRefreshColor(g(), true));
        swipeRefresh.setOnRefreshListener(this);

        // list: titles; double: two columns; large: with descriptions
        String layoutType = Preferences.getLayoutType(g());
        entryList = layout.findViewById(R.id.entry_list);
        // "layout_type_double" gives a two-column grid; "layout_type_list", "layout_type_large"
        // and any other value give a single column.
        entryList.setLayoutManager("layout_type_double".equals(layoutType)
                ? new GridLayoutManager(g(), 2) : new LinearLayoutManager(g()));
        // Only the large layout shows descriptions.
        adapter = new EntryAdapter("layout_type_large".equals(layoutType));
        entryList.setAdapter(adapter);
        entryList.setEmptyView(layout.findViewById(R.id.empty_view));
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        H = true;
        viewModel = ViewModelProviders.of(this).get(FeedViewModel.class);
        viewModel.loadFeeds(g(), mode, categoryId, true, false, null);
        viewModel.getFeedList().a(this, entries -> {
            // A null list is skipped, leaving the adapter's current list in place.
            if (entries != null) {
                adapter.c_4.a(entries);
            }
        });
        // The tag carries the category id, e.g. "tag_feed_refresh_work4" for category 4, so each
        // page follows only its own refresh. The spinner follows the first work info and stays as
        // it is when there is none.
        viewModel.getWorkInfosByTag("tag_feed_refresh_work" + categoryId).a(this, workInfos -> {
            if (workInfos != null && !workInfos.isEmpty()) {
                swipeRefresh.setRefreshing(!workInfos.get(0).state.isFinished());
            }
        });
    }

    @Override
    public void onRefresh() {
        viewModel.enqueueRefresh(categoryId, true);
    }

    /**
     * Binds entries into the same row layout and holder that the video list uses; the channel
     * title view is never set here.
     */
    public class EntryAdapter extends PagedListAdapter<Entry, RowHolder> {
        public final boolean isLarge;

        public EntryAdapter(boolean isLarge) {
            this.isLarge = isLarge;
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_entry, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            Entry entry = getItem(position);
            holder.title.setText(entry.title);
            holder.description.setVisibility(isLarge ? View.VISIBLE : View.GONE);
            // The description is parsed as HTML even when it is hidden; a null description becomes
            // an empty string so fromHtml always gets text.
            holder.description.setText(Html.fromHtml(entry.description == null ? "" : entry.description, Html.FROM_HTML_MODE_COMPACT));
            holder.itemView.setOnClickListener(v -> {
                // The status update comes before opening, so it is requested even when opening the
                // link fails.
                viewModel.updateEntryStatus(entry.id);
                AppUtils.openUrl(g(), entry.link);
            });
        }
    }
}
