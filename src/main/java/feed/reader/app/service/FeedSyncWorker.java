/*
 * Background worker that picks feeds from its input, downloads each body over HTTP, parses it by
 * the feed's flags into Entry objects and stores them through insertEntries. Parsing goes from
 * parse to either parseXml or a JSON branch, then to entry and parseDate, with text pulling
 * strings from JSON items and from XML items rebuilt as JSONObjects. download is also used by
 * YoutubeTypeSyncWorker for its API calls. One feed failing does not stop the rest; doWork only
 * reports it through its result.
 */
package feed.reader.app.service;

import android.content.Context;
import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.data.AppDataComponent;
import app.data.entity.Entry;
import b.b0.Worker;
import b.b0.e_2;
import com.reader.app.data.model.FeedRecord;
import feed.reader.app.MyApplication;

/** Fetches one feed, a category's feeds or all feeds and stores their new entries. */
public class FeedSyncWorker extends Worker {

    public FeedSyncWorker(Context context, e_2 inputData) {
        super(context, inputData);
    }

    @Override
    public boolean doWork() {
        e_2 input = getInputData();
        AppDataComponent appData = ((MyApplication) getApplicationContext()).getAppData();
        // Flags are checked in order: refresh-all or search takes every feed, is_category takes
        // the category with this id, otherwise the single feed with this id; id defaults to 0.
        int id = input.getInt("id", 0);
        List<FeedRecord> feeds = input.getBoolean("is_refresh_all", false) || input.getBoolean("is_search", false)
                ? appData.getFeeds() : input.getBoolean("is_category", false) ? appData.getCategoryFeeds(id) : appData.getFeed(id);
        // Each feed is caught on its own, so a bad feed is skipped while the others are stored;
        // the result is true only if every feed parsed and inserted, and also when there were no
        // feeds.
        boolean allLoaded = true;
        for (FeedRecord feed : feeds) {
            try {
                appData.insertEntries(feed.id, parse(download(feed.url), feed));
            } catch (Exception e) {
                e.printStackTrace();
                allLoaded = false;
            }
        }
        return allLoaded;
    }

    /** The body of a GET; fails on HTTP >= 400. */
    public static String download(String url) throws IOException {
        // Connect and read each wait at most 15 s; disconnect in finally runs whether the request
        // succeeds or throws.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android) FeedReader/1.0");
            int code = conn.getResponseCode();
            // Codes of 400 and up throw before any body is read, e.g. the 404 for an unknown path,
            // which doWork counts as a failed feed.
            if (code >= 400) throw new IOException("HTTP " + code + " for " + url);
            return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    /** Milliseconds of an RFC 822 or ISO 8601 date; now when it can't be read. */
    public static long parseDate(String text) {
        // drops fractional seconds; zone-less ISO is UTC
        String s = text == null ? "" : text.trim().replaceAll("(\\d\\d:\\d\\d:\\d\\d)\\.\\d+", "$1");
        // parse with a ParsePosition returns null instead of throwing when a pattern fails, so the
        // next one is tried; text after a successful match is ignored. E.g. Mon, 01 Jan 2024
        // 10:00:00 +0000 matches the first pattern.
        for (String pattern : new String[]{
                "EEE, d MMM yyyy HH:mm:ss Z", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = format.parse(s, new ParsePosition(0));
            if (date != null) return date.getTime();
        }
        // An entry therefore always gets a date, even from empty or unreadable text.
        return System.currentTimeMillis();
    }

    private static Entry entry(String title, String link, String description, String date) {
        Entry entry = new Entry();
        entry.title = title;
        // text always yields a string, "" when missing, so the link is never null here; trimming
        // removes whitespace around XML link text.
        entry.link = link.trim();
        entry.description = description;
        entry.date = parseDate(date);
        return entry;
    }

    /** RSS 2.0 items or Atom entries. */
    static List<Entry> parseXml(String body) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(body));
        List<Entry> entries = new ArrayList<>();
        JSONObject item = null; // the open item's child texts, read like a JSON item
        String child = null; // the child being read; nested markup is skipped
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            String name = parser.getName();
            boolean isItem = "item".equals(name) || "entry".equals(name);
            // A start tag met while a child is open matches no branch and is ignored, so nested
            // markup only adds its text to the open child.
            if (event == XmlPullParser.START_TAG && isItem) {
                item = new JSONObject();
            } else if (event == XmlPullParser.START_TAG && item != null && child == null) {
                String href = parser.getAttributeValue(null, "href");
                if (!name.equals("link") || href == null) {
                    child = name;
                    // Putting "" marks the key present, so text picks it even for an empty element
                    // and does not fall back to later keys.
                    item.put(child, "");
                } else if (!item.has("link") || "alternate".equals(parser.getAttributeValue(null, "rel"))) {
                    item.put("link", href); // Atom: the alternate link, else the first
                }
            } else if (event == XmlPullParser.TEXT && child != null) {
                // Text can arrive in several TEXT events, so each one is appended rather than
                // replacing what was read.
                item.put(child, item.optString(child) + parser.getText());
            } else if (event == XmlPullParser.END_TAG && name.equals(child)) {
                child = null;
            } else if (event == XmlPullParser.END_TAG && isItem && item != null) {
                entries.add(entry(text(item, "title"), text(item, "link"),
                        text(item, "description", "summary", "encoded", "content"),
                        text(item, "pubDate", "published", "date", "updated")));
                item = null;
            }
        }
        return entries;
    }

    /** JSON Feed items[], Blogger feed.entry[], WordPress posts, else RSS or Atom. */
    static List<Entry> parse(String body, FeedRecord feed) throws Exception {
        // Flags rank is_json first, then is_google_json, then is_wordpress_json; none set means
        // XML. E.g. isGoogleJson 1 with isJson 0 is Blogger.
        boolean blogger = feed.isJson != 1 && feed.isGoogleJson == 1;
        if (feed.isJson != 1 && !blogger && feed.isWordpressJson != 1) return parseXml(body);
        // getJSONObject throws when a Blogger body lacks feed; a missing items or entry array
        // gives an empty list.
        JSONArray items = feed.isJson == 1 ? new JSONObject(body).optJSONArray("items")
                : blogger ? new JSONObject(body).getJSONObject("feed").optJSONArray("entry") : new JSONArray(body);
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // Items without a link array take url, then link; with an array but no alternate link,
            // the link stays "".
            JSONArray links = item.optJSONArray("link"); // Blogger's: the alternate one is taken
            String link = links == null ? text(item, "url", "link") : "";
            for (int j = 0; links != null && j < links.length(); j++) {
                JSONObject l = links.getJSONObject(j);
                if ("alternate".equals(l.optString("rel"))) link = l.optString("href");
            }
            entries.add(entry(text(item, "title"), link, text(item, "excerpt", "content_html", "content", "summary"),
                    text(item, "date_published", "published", "date")));
        }
        return entries;
    }

    // the first key's string, or its Blogger {"$t"} or WordPress {"rendered"} object's; else ""
    private static String text(JSONObject item, String... keys) {
        for (String key : keys) {
            JSONObject value = item.optJSONObject(key);
            // An object value yields $t, else rendered, else "", e.g. {"$t":"Blog one"} gives Blog
            // one; any other present value is returned as a string, so later keys are tried only
            // when a key is absent.
            if (value != null) return value.optString("$t", value.optString("rendered"));
            if (item.has(key)) return item.optString(key);
        }
        return "";
    }
}
