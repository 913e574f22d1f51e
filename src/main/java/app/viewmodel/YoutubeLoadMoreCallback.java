/*
 * Enqueues a YoutubeSearchWorker job marked is_load_more for the view model's last accepted search
 * when its a(Object) hook runs, while b() does nothing. YoutubeViewModel.loadChannels passes it as
 * the boundary callback of the channel paged list.
 */
package app.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import b.b0.e_2;
import b.b0.g_2;
import b.b0.k;
import b.b0.q;
import b.b0.r;

import app.data.Preferences;

import feed.reader.app.service.YoutubeSearchWorker;

import java.util.HashMap;
import java.util.Map;

public class YoutubeLoadMoreCallback extends b.s.h_2.c_2 {

    public final YoutubeViewModel viewModel;

    public YoutubeLoadMoreCallback(YoutubeViewModel viewModel){
        this.viewModel = viewModel;
    }

    @Override
    public void b() { }

    @Override
    public void a(Object itemAtEnd) {

        // Whatever enqueueVideoSearch last stored after its guard passed. It is still null if no
        // search has been accepted yet.
        String query = viewModel.searchQuery;

        final Context context =
                viewModel.b().getApplicationContext();
        final String token =
                Preferences.getSearchPageToken(context);

        // Requires a stored page token and no search in progress. The flag is set before
        // enqueuing, so a repeat call while it is still true returns early.
        if (Preferences.isYoutubeSearching(context) || TextUtils.isEmpty(token)) return;
        else Preferences.setYoutubeSearching(context, true);

        try {
            Map<String, Object> inputData = new HashMap<>();
            inputData.put("search_query", query);
            inputData.put("is_load_more", true);

            e_2 searchInput = new e_2(inputData);
            e_2.a(searchInput);

            r.a_2 loadMoreBuilder = new k.a_2(YoutubeSearchWorker.class);
            loadMoreBuilder.c.e = searchInput;
            loadMoreBuilder.d.add("tag_load_more_work");
            k loadMoreWork = (k) loadMoreBuilder.a();

            q.a().a(
                    "load_more_work",
                    g_2.REPLACE,
                    loadMoreWork)
                    .a();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
