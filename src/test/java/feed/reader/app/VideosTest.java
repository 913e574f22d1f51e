/*
 * Runs the videos screen against a local YouTube API server loaded from stubs/youtube_data.json.
 * The server's address goes into the config before each test, and the server is stopped after it.
 * open starts the app, picks a menu entry by title and waits for a first page of 20 videos with
 * syncing off. The tests then page, refresh, share, restore position, search channels and enqueue
 * work, counting the work records per tag.
 */
package feed.reader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.data.Preferences;
import app.data.entity.Channel;
import app.ui.main.VideosFragment;
import app.viewmodel.YoutubeViewModel;

import b.b0.p;

import com.google.api.services.youtube.YoutubeApiServer;

import dapstrem.app.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

public class VideosTest extends AppTest {
    public YoutubeApiServer api;

    @Before
    public void api() throws Exception {
        // start(0) returns the port that the API URL is built on.
        api = new YoutubeApiServer(Files.readString(Paths.get("stubs/youtube_data.json")));
        config.put("youtube_api_url", "http://127.0.0.1:" + api.start(0) + "/youtube/v3");
        config.put("default_feeds_json", "");
    }

    @After
    public void stopApi() {
        api.stop();
    }

    public VideosFragment videos() {
        return (VideosFragment) controller.get().getSupportFragmentManager().findFragmentByTag("videos");
    }

    public int count() {
        return videos().adapter.getItemCount();
    }

    public List<Channel> channels() {
        return appData().database.query(Channel.class, "SELECT * FROM channels");
    }

    /**
     * Waits for a non-null value before counting, so an empty list gives 0 instead of failing on
     * null.
     */
    public int works(LiveData<List<p>> infos) {
        settle(() -> infos.getValue() != null);
        return infos.getValue().size();
    }

    public VideosFragment open(String title) {
        start();
        select(activity, title);
        settle(() -> count() == 20 && !Preferences.isTypeSyncing(activity, videos().typeId));
        return videos();
    }

    /**
     * Sends the menu id to the activity the controller holds now, which after recreate is the new
     * one.
     */
    public void select(int id) {
        controller.get().onOptionsItemSelected(new RoboMenuItem(id));
        settle(() -> true);
    }

    @Test
    public void aPlaylistPagesThroughItsVideosAndRefreshesFromTheFirstPage() {
        VideosFragment videos = open("Android Developers uploads");
        assertEquals(View.GONE, videos.getView().findViewById(R.id.empty_view).getVisibility());
        assertEquals("and01", videos.adapter.getItem(0).videoId);
        videos.videoList.scrollToPosition(19);
        // Scrolling to the last of the first 20 loads the next page, 27 in all, after which the
        // stored page token is empty.
        settle(() -> count() == 27 && videos.loadMoreBar.getVisibility() == View.GONE);
        assertEquals("", Preferences.getTypePageToken(activity, videos.typeId));
        videos.videoList.scrollToPosition(26);
        settle(() -> true);
        // At item 26, with the token empty, the type must still have only one load-more record.
        assertEquals(1, works(videos.viewModel.getSearchWorkInfos("tag_type_load_more_work" + videos.typeId)));
        LiveData<List<p>> refresh = videos.viewModel.getTypeWorkInfos("tag_type_video_refresh_work" + videos.typeId);
        select(R.id.menu_refresh);
        // The menu refresh adds a second refresh record; the check needs the first record
        // finished, at least 20 items and the spinner stopped.
        settle(() -> refresh.getValue().size() == 2 && refresh.getValue().get(0).state.isFinished() && count() >= 20 && !videos.swipeRefresh.isRefreshing());
    }

    @Test
    public void aPlaylistSharesOpensOnTheWebAndKeepsTypeAndPosition() {
        VideosFragment videos = open("Android Developers uploads");
        assertEquals(View.VISIBLE, row(videos.videoList, 0).findViewById(R.id.channel_title).getVisibility());
        String url = "https://www.youtube.com/playlist?list=" + videos.uniqueId;
        select(R.id.menu_open_on_youtube);
        assertEquals(url, shadowOf(activity).getNextStartedActivity().getDataString());
        select(R.id.menu_share);
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Share option 0 starts a chooser whose wrapped intent carries the playlist URL as
        // EXTRA_TEXT.
        assertEquals(url, shadowOf(activity).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        row(videos.videoList, 0).performClick();
        // A row tap opens a dialog whose second option opens the video's youtu.be link.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("https://youtu.be/and01", shadowOf(activity).getNextStartedActivity().getDataString());

        assertTrue(menu(activity).findItem(R.id.menu_share).isVisible());
        LinearLayoutManager layout = (LinearLayoutManager) videos.videoList.getLayoutManager();
        videos.videoList.scrollToPosition(5);
        settle(() -> layout.Q() == 5);
        // Pausing with a saved state stores position 5 under scrolled_position plus the type id;
        // after a scroll to 0, resume must return to 5.
        controller.pause().saveInstanceState(new Bundle());
        assertEquals(5, Preferences.prefs(activity).getInt("scrolled_position" + videos.typeId, 0));
        videos.videoList.scrollToPosition(0);
        controller.resume();
        settle(() -> layout.Q() == 5);
        // The recreated screen must be a new fragment for the same type, and back must then lead
        // to the entry list.
        controller.recreate();
        settle(() -> videos() != videos && count() > 0);
        assertEquals(videos.typeId, videos().typeId);
        controller.get().onBackPressed();
        assertNotNull(entryList());
    }

    @Test
    public void aChannelListsNewestFirstOpensInTheAppAndSearchesChannels() {
        VideosFragment videos = open("Google for Developers");
        assertEquals("gdv26", videos.adapter.getItem(0).videoId);
        assertEquals(View.GONE, row(videos.videoList, 0).findViewById(R.id.channel_title).getVisibility());
        select(R.id.menu_open_on_youtube);
        assertEquals("com.google.android.youtube", shadowOf(activity).getNextStartedActivity().getPackage());

        YoutubeViewModel model = videos.viewModel;
        // Loading type 0 with id x must empty the adapter, and every size recorded for the videos
        // list must be 0.
        model.loadVideos(0, "x", false);
        settle(() -> count() == 0);
        assertEquals(Set.of(0), new HashSet<>(sizesAfterChange(model.getVideoList(), "videos")));
        LiveData<List<p>> search = model.getSearchWorkInfos("tag_video_search_work");
        model.enqueueVideoSearch("ted");
        settle(() -> !Preferences.isYoutubeSearching(activity));
        assertEquals("UCsT0YIqwnpJCM-mx7-gSA4Q", channels().get(0).channelId);
        // With a next-page token set, a second search, a forced type refresh and a load-more on a
        // type marked syncing are queued. The test expects one search record, one refresh record
        // and no load-more record.
        Preferences.setSearchPageToken(activity, "next");
        model.enqueueVideoSearch("ted");
        YoutubeViewModel.enqueueTypeRefresh(model, videos.typeId, videos.uniqueId, true);
        Preferences.setTypeSyncing(activity, videos.typeId, true);
        YoutubeViewModel.enqueueLoadMoreType(model, videos.typeId, videos.uniqueId, true);
        assertEquals(1, works(search));
        assertEquals(1, works(model.getTypeWorkInfos("tag_type_video_refresh_work" + videos.typeId)));
        assertEquals(0, works(model.getTypeWorkInfos("tag_type_load_more_work" + videos.typeId)));

        LiveData<List<p>> more = model.getSearchWorkInfos("tag_load_more_work");
        model.loadChannels();
        settle(() -> model.getChannelList().getValue() != null);
        // Reading the first channel must start the load-more work, which must finish and clear the
        // searching flag.
        model.getChannelList().getValue().get(0);
        settle(() -> more.getValue().size() == 1 && more.getValue().get(0).state.isFinished());
        assertFalse(Preferences.isYoutubeSearching(activity));
        // After channels and feed groups are cleared, a type update must leave channels empty and
        // two feed groups stored.
        model.clearChannels();
        appData().clearFeedGroups();
        model.enqueueTypeUpdate();
        settle(() -> channels().isEmpty() && appData().getFeedGroups().size() == 2);
    }
}
