/*
 * Queries the YouTube API at the configured URL for channels matching search_query through
 * YoutubeTypeSyncWorker.fetchPage, stores them through insertChannels and saves the next page
 * token for a later load-more run.
 */
package feed.reader.app.service;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.data.Preferences;
import app.data.entity.Channel;
import b.b0.Worker;
import b.b0.e_2;
import feed.reader.app.MyApplication;

/** One page of channels matching the search query. */
public class YoutubeSearchWorker extends Worker {

    public YoutubeSearchWorker(Context context, e_2 inputData) {
        super(context, inputData);
    }

    @Override
    public boolean doWork() {
        Context context = getApplicationContext();
        e_2 input = getInputData();
        try {
            // A load-more run continues from the stored search token, otherwise the first page is
            // fetched; encode turns a null query into an empty parameter.
            JSONObject page = YoutubeTypeSyncWorker.fetchPage("/search?part=snippet&type=channel&q="
                    + YoutubeTypeSyncWorker.encode(input.getString("search_query")),
                    input.getBoolean("is_load_more", false) ? Preferences.getSearchPageToken(context) : null);
            JSONArray items = page.optJSONArray("items");
            List<Channel> channels = new ArrayList<>();
            for (int i = 0; items != null && i < items.length(); i++) {
                // An item without snippet or id throws, failing the whole page before anything is
                // inserted.
                JSONObject item = items.getJSONObject(i), snippet = item.getJSONObject("snippet");
                Channel channel = new Channel();
                channel.channelId = item.getJSONObject("id").optString("channelId");
                channel.title = snippet.optString("title");
                channel.description = snippet.optString("description");
                channels.add(channel);
            }
            ((MyApplication) context).getAppData().insertChannels(channels);
            // An absent nextPageToken is stored as ""; the token is saved only after the channels
            // were inserted.
            Preferences.setSearchPageToken(context, page.optString("nextPageToken", ""));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // set by the view model on enqueueing
            Preferences.setYoutubeSearching(context, false);
        }
    }
}
