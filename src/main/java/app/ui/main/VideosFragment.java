/*
 * Shows a swipe-to-refresh list of videos for one feed, identified by typeId, uniqueId and an
 * isChannel flag taken from saved state or else from h_4. onCreateView wires the list to
 * VideosAdapter. onActivityCreated asks YoutubeViewModel to load videos and, 150 ms later,
 * attaches observers that fill the adapter, drive the refresh spinner from the refresh work and
 * show the load-more bar from the load-more work. The visible item's adapter index is saved to
 * preferences on save and scrolled to on resume; it is reset to 0 when refresh work finishes. Menu
 * items refresh, share or open the feed externally, and tapping a video opens a share dialog for
 * its link.
 */
package app.ui.main;

import androidx.lifecycle.ViewModelProviders;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.Preferences;
import app.data.dao.PlaylistDao;
import app.data.entity.FeedGroup;
import app.data.entity.Video;
import app.ui.adapter.VideosAdapter;
import app.util.AppUtils;
import app.viewmodel.YoutubeViewModel;

import c.c.b.c.f.p.g_2;

import dapstrem.app.R;

import feed.reader.app.MyApplication;
import feed.reader.app.views.RecyclerEmptyErrorView;

public class VideosFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VideosAdapter.OnVideoClickListener {


    public VideosAdapter adapter;
    public YoutubeViewModel viewModel;

    public SwipeRefreshLayout swipeRefresh;
    public RecyclerEmptyErrorView videoList;

    /**
     * typeId keys the preference entries and work tags used here; isChannel is an int where 1
     * means channel and 1 is also the default when absent.
     */
    public String uniqueId;
    public int typeId;
    public int isChannel;
    public ProgressBar loadMoreBar;

    @Override
    public void onVideoClick(Video video) {
        // Builds the video's short link from videoId; that link is passed both as the link and as
        // the fourth share argument, with the YouTube scheme string.
        String videoUrl = String.format("https://youtu.be/%s", video.videoId);
        Bundle args = AppUtils.createShareArgs(
                video.title,
                videoUrl,
                video.description,
                videoUrl,
                getString(R.string.scheme_youtube)
        );
        AppUtils.showShareDialog(g(), l(),args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onPrepareOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        H = true;
        int scrolledOffset = 0;
        try {
            // The offset defaults to 0 when the key is missing or the read throws, so the list
            // then jumps to the top without animation.
            scrolledOffset = PreferenceManager.getDefaultSharedPreferences(g()).getInt("scrolled_position" + typeId, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        scrollToPosition(scrolledOffset, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the three identifiers lets onCreateView restore them from saved state ahead of
        // h_4.
        outState.putInt("type_id", typeId);
        outState.putString("unique_id", uniqueId);
        outState.putInt("is_channel", isChannel);

        if (videoList != null && videoList.getLayoutManager() != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) videoList.getLayoutManager();
            int position = layoutManager.O();

            // If the first layout-manager query gives NO_POSITION, a second query supplies the
            // position instead.
            if (position == RecyclerView.NO_POSITION) {
                position = layoutManager.Q();
            }

            // id stays 0 when the adapter is empty or the lookup throws.
            int id = 0;
            try {
                if (adapter != null && adapter.getItemCount() > 0) {
                    id = (int) adapter.getItemId(position);
                }
            } catch (Exception ignored) {
            }

            // Find the adapter index of the item that was visible
            int positionIndex = -1;
            try {
                // A linear scan maps the item id back to its current adapter index. Any exception
                // leaves positionIndex at -1, so nothing is stored.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (id == adapter.getItemId(i)) {
                        positionIndex = i;
                        break;
                    }
                }
            } catch (Exception ignored) {
            }

            // Stores only when a match is found; for example, an item found at index 7 is stored
            // as 7 for this typeId.
            if (positionIndex >= 0) {
                Preferences.setScrolledPosition(g(), typeId, positionIndex);
            }
        }
    }

    /**
     * Resets this type's stored next-page token to an empty string and removes its videos through
     * the view model. It does nothing until onActivityCreated has set viewModel.
     */
    public final void refreshVideos() {
        if (viewModel != null) {
            Preferences.setNextPageToken(g(), typeId, "");
            viewModel.removeVideos(typeId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                refreshVideos();
                return true;
            case R.id.menu_share: {
                // The DAO lookup runs on a new thread, and the share dialog is posted back to the
                // UI thread with runOnUiThread.
                new Thread(() -> {
                    try {
                        if (g() == null) {
                            return;
                        }
                        String link;
                        String scheme;
                        PlaylistDao playlistDao = ((MyApplication) g().getApplicationContext()).getAppData().database.playlistDao();
                        FeedGroup playlist = playlistDao.getByUniqueId(uniqueId);
                        // A channel (isChannel == 1) uses the channel URL and channel scheme;
                        // anything else is treated as a playlist. The description is empty and
                        // uniqueId is the fourth share argument.
                        if (playlist.isChannel == 1) {
                            link = AppUtils.getChannelUrl(playlist.uniqueId);
                            scheme = getString(R.string.scheme_channel);
                        } else {
                            link = AppUtils.getPlaylistUrl(playlist.uniqueId);
                            scheme = getString(R.string.scheme_playlist);
                        }

                        Bundle bundle = AppUtils.createShareArgs(
                                playlist.title,
                                link,
                                "",
                                playlist.uniqueId,
                                scheme
                        );
                        if (g() != null) {
                            g().runOnUiThread(() -> {
                                AppUtils.showShareDialog(g(), l(), bundle);
                            });
                        }
                    } catch (Exception e) {
                        // Any failure, including a playlist not found by uniqueId, is only logged
                        // and no dialog appears.
                        e.printStackTrace();
                    }
                }).start();
            }
            // This return follows the share block, so the share case consumes the click as soon as
            // the thread starts.
            return true;
            case R.id.menu_open_on_youtube:
                // With no uniqueId there is nothing to open, but the click is still reported as
                // handled.
                if (TextUtils.isEmpty(uniqueId)) {
                    return true;
                }

                boolean isChannel = this.isChannel == 1;
                if (g() != null) {
                    try {
                        Intent intent;
                        // Channels and playlists build their intents through different g_2 calls;
                        // the playlist path starts from the playlist URL.
                        if (isChannel) {
                            intent = g_2.b(g(), uniqueId);
                        } else {
                            FragmentActivity context = g();
                            intent = g_2.a(context, Uri.parse(AppUtils.getPlaylistUrl(uniqueId)));
                            g_2.a(intent, context);
                        }
                        startActivity(intent, null);
                    } catch (Exception e) {
                        // Fall back to opening the page by URL
                        String url = isChannel ? AppUtils.getChannelUrl(uniqueId) : AppUtils.getPlaylistUrl(uniqueId);
                        AppUtils.openUrl(g(), url);
                    }
                }
                return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_youtube_videos, container, false);
        // Saved state takes precedence over h_4. Missing keys give typeId 0, an empty uniqueId and
        // isChannel 1.
        if (savedInstanceState != null) {
            typeId = savedInstanceState.getInt("type_id", 0);
            uniqueId = savedInstanceState.getString("unique_id", "");
            isChannel = savedInstanceState.getInt("is_channel", 1);
        } else if (this.h_4 != null) {
            typeId = this.h_4.getInt("type_id", 0);
            uniqueId = this.h_4.getString("unique_id", "");
            isChannel = this.h_4.getInt("is_channel", 1);
        }

        swipeRefresh = layout.findViewById(R.id.swipe_refresh_layout);
        videoList = layout.findViewById(R.id.video_list);
        loadMoreBar = layout.findViewById(R.id.loadMoreBar);

        ImageView emptyIcon = layout.findViewById(R.id.empty_icon);
        if (emptyIcon != null) {
            emptyIcon.setImageResource(R.drawable.empty_video_list);
        }
        if (swipeRefresh != null) {
            // getRefreshColor gives the spinner colours with true and its background with false.
            swipeRefresh.setColorSchemeResources(AppUtils.getRefreshColor(g(), true));
            swipeRefresh.setProgressBackgroundColorSchemeResource(AppUtils.getRefreshColor(g(), false));
            swipeRefresh.setOnRefreshListener(this);
        }

        adapter = new VideosAdapter(g(), this);
        // The adapter is told whether this feed is a channel, using the same == 1 rule as the
        // menu.
        adapter.isChannel = this.isChannel == 1;
        videoList.setLayoutManager(new LinearLayoutManager(g()));
        videoList.setItemAnimator(new DefaultItemAnimator());
        videoList.setAdapter(adapter);
        videoList.setEmptyView(layout.findViewById(R.id.empty_view));
        return layout;
    }

    @Override
    public void onRefresh() {
        refreshVideos();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.menu_refresh);
        if (menuItem != null) {
            // All three actions are shown only for typeId > 0, so a feed with the default typeId 0
            // shows none of them.
            menuItem.setVisible(this.typeId > 0);
        }
        menuItem = menu.findItem(R.id.menu_share);
        if (menuItem != null) {
            menuItem.setVisible(this.typeId > 0);
            AppUtils.tintMenuIcon(g(), menuItem);
        }
        menuItem = menu.findItem(R.id.menu_open_on_youtube);
        if (menuItem != null) {
            menuItem.setVisible(this.typeId > 0);
            AppUtils.tintMenuIcon(g(), menuItem);
        }
    }

    /**
     * Does nothing before onCreateView has found the list.
     */
    public final void scrollToPosition(int position, boolean smoothScroll) {
        if (videoList != null) {
            if (smoothScroll)
                videoList.smoothScrollToPosition(position);
            else
                videoList.scrollToPosition(position);
        }
    }

    @Override
    public void onPause() {
        H = true;
        if (swipeRefresh != null) {
            // The spinner is stopped after 250 ms, re-checking swipeRefresh inside the delayed
            // task.
            swipeRefresh.postOnAnimationDelayed(() -> {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
            }, 250);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        H = true;
        // ViewModelProviders.of(this) scopes the view model to this fragment, and videos for the
        // restored identifiers are requested at once.
        viewModel = ViewModelProviders.of(this).get(YoutubeViewModel.class);
        viewModel.loadVideos(typeId, uniqueId, isChannel == 1);
        // Observers are attached 150 ms after loadVideos is called.
        new Handler().postDelayed(() -> {
            viewModel.getVideoList().a(this, videos -> {
                // Null lists are ignored; any other list replaces the adapter's data through
                // c_4.a.
                if (videos == null) {
                    return;
                }
                if (adapter != null)
                    adapter.c_4.a(videos);
            });

            // Show the refresh indicator while the refresh work is running
            viewModel.getTypeWorkInfos("tag_type_video_refresh_work" + typeId).a(this, workInfos -> {
                if (workInfos == null || workInfos.isEmpty()) {
                    return;
                }
                if (!workInfos.get(0).state.isFinished()) {
                    // While that work is unfinished, the spinner starts after 150 ms unless it is
                    // already spinning.
                    if (swipeRefresh != null && !swipeRefresh.isRefreshing()) {
                        swipeRefresh.postOnAnimationDelayed(() -> {
                            if (swipeRefresh != null) {
                                swipeRefresh.setRefreshing(true);
                            }
                        }, 150);
                    }
                } else {
                    if (swipeRefresh != null) {
                        swipeRefresh.postOnAnimationDelayed(() -> {
                            if (swipeRefresh != null) {
                                swipeRefresh.setRefreshing(false);
                            }
                        }, 250);
                    }
                    // When refresh work finishes, the saved scroll position resets to 0, so the
                    // next resume starts at the top of the refreshed list.
                    Preferences.setScrolledPosition(g(), typeId, 0);
                }
            });

            // Show the progress bar while more videos are loading
            viewModel.getSearchWorkInfos("tag_type_load_more_work" + typeId).a(this, workInfos -> {
                if (workInfos == null || workInfos.isEmpty()) {
                    return;
                }
                if (!workInfos.get(0).state.isFinished()) {
                    if (loadMoreBar != null) {
                        loadMoreBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (loadMoreBar != null) {
                        loadMoreBar.setVisibility(View.GONE);
                    }
                }
            });
        }, 150);
    }
}
