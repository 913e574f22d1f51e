/*
 * Does one of two jobs chosen by is_type_video: store a page of one feed group's videos, listed
 * from a channel search or a playlist, or rebuild the stored feed groups from the feeds JSON.
 * Video pages come through fetchPage, which builds the URL from AppConfig and downloads with
 * FeedSyncWorker.download; each page's next token is saved under the group id. encode and
 * fetchPage also serve YoutubeSearchWorker.
 */
package feed.reader.app.service;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.data.AppDataComponent;
import app.data.Preferences;
import app.data.entity.Video;
import app.util.AppUtils;
import b.b0.Worker;
import b.b0.e_2;
import com.reader.app.AppConfig;
import feed.reader.app.MyApplication;

/** A page of a playlist's or channel's videos, or a reload of the feed groups. */
public class YoutubeTypeSyncWorker extends Worker {

    public YoutubeTypeSyncWorker(Context context, e_2 inputData) {
        super(context, inputData);
    }

    @Override
    public boolean doWork() {
        e_2 input = getInputData();
        // A feed-group reload returns here, so the finally below that clears the syncing flag does
        // not run for it.
        if (!input.getBoolean("is_type_video", false)) return syncFeedGroups();
        Context context = getApplicationContext();
        int id = input.getInt("id", 0);
        try {
            AppDataComponent appData = ((MyApplication) context).getAppData();
            // Channels are listed by date through search with ids in item.id; playlists through
            // playlistItems with ids in snippet.resourceId.
            boolean isChannel = input.getBoolean("is_channel", false);
            JSONObject page = fetchPage((isChannel ? "/search?part=snippet&type=video&order=date&channelId="
                    : "/playlistItems?part=snippet&playlistId=") + encode(input.getString("unique_id")),
                    input.getBoolean("is_load_more", false) ? Preferences.getTypePageToken(context, id) : null);
            JSONArray items = page.optJSONArray("items");
            // Positions continue after the videos already stored for this group, e.g. 20 stored
            // and 20 fetched give positions 20 to 39.
            int start = appData.countVideos(id);
            List<Video> videos = new ArrayList<>();
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i), snippet = item.getJSONObject("snippet");
                Video video = new Video();
                video.typeId = id;
                video.position = start + i;
                video.videoId = (isChannel ? item.getJSONObject("id") : snippet.getJSONObject("resourceId"))
                        .optString("videoId");
                video.title = snippet.optString("title");
                video.description = snippet.optString("description");
                video.channelTitle = snippet.optString("channelTitle");
                video.publishedAt = snippet.optString("publishedAt");
                videos.add(video);
            }
            appData.insertVideos(videos);
            // Saved only after the insert succeeded; an absent token is stored as "".
            Preferences.setNextPageToken(context, id, page.optString("nextPageToken", ""));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // set by the view model on enqueueing
            Preferences.setTypeSyncing(context, id, false);
        }
    }

    private boolean syncFeedGroups() {
        Context context = getApplicationContext();
        try {
            String json = AppConfig.getFeedsJson();
            // An empty remote JSON falls back to the bundled default_feeds.json asset.
            if (TextUtils.isEmpty(json)) json = AppUtils.readAsset(context, "default_feeds.json");
            JSONArray defaults = new JSONObject(json).getJSONArray("defaults");
            // the stored language, else the first
            String code = Preferences.getLanguageCode(context);
            // The first block is the fallback and the loop keeps the last block whose id equals
            // the code, e.g. es picks the second block of a config listing en then es; an empty
            // defaults array throws and the sync fails.
            JSONObject language = defaults.getJSONObject(0);
            for (int i = 0; i < defaults.length(); i++) {
                if (defaults.getJSONObject(i).optString("id").equals(code)) language = defaults.getJSONObject(i);
            }
            AppDataComponent appData = ((MyApplication) context).getAppData();
            // Old groups are cleared first, so the reload replaces the stored groups instead of
            // adding to them.
            appData.clearFeedGroups();
            appData.insertFeedGroups(Preferences.parseFeedGroups(language));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 20 items of the API's path?query, from pageToken on unless null
    static JSONObject fetchPage(String path, String pageToken) throws Exception {
        // The page size is fixed at 20; path must already hold a ? query, since every parameter
        // here is joined with &.
        String url = AppConfig.getYoutubeApiUrl() + path + "&maxResults=20&key=" + encode(AppConfig.getYoutubeApiKey());
        if (pageToken != null) url += "&pageToken=" + encode(pageToken);
        return new JSONObject(FeedSyncWorker.download(url));
    }

    static String encode(String value) throws Exception {
        // A null value becomes "", so a missing input string gives an empty parameter rather than
        // an exception.
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
