/*
 * Backs the YouTube screens. loadVideos and loadChannels build a paged list on the disk executor,
 * then swap it in on the executor from b.b.a.a.a_2.c() as the single source behind videoList or
 * channelList. videoSource and channelSource track the attached source. The video lists carry
 * boundary callbacks that call the static enqueueTypeRefresh or enqueueLoadMoreType, and the
 * channel list uses YoutubeLoadMoreCallback, which reads searchQuery. These enqueue paths
 * coordinate through Preferences: a stored page token decides whether a fresh fetch or a load-more
 * may run, and a syncing or searching flag, set before each job is enqueued, stops a second one
 * from starting.
 */
package app.viewmodel;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import b.b0.e_2;
import b.b0.g_2;
import b.b0.k;
import b.b0.q;
import b.b0.r;
import b.n.a_2;
import b.n.p;
import b.s.f_2;

import app.AppExecutors;
import app.data.AppDataComponent;
import app.data.Preferences;
import app.data.entity.Channel;
import app.data.entity.FeedGroup;
import app.data.entity.Video;

import feed.reader.app.MyApplication;
import feed.reader.app.service.YoutubeSearchWorker;
import feed.reader.app.service.YoutubeTypeSyncWorker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class YoutubeViewModel extends a_2 {

    public AppDataComponent repository;
    public AppExecutors appExecutors = new AppExecutors();
    public q workManager = q.a();

    public final p<b.s.h_2<Channel>> channelList;
    public final p<b.s.h_2<Video>> videoList;
    public final p<List<FeedGroup>> typeList;
    public LiveData<b.s.h_2<Channel>> channelSource;
    public LiveData<b.s.h_2<Video>> videoSource;

    /**
     * Written only by enqueueVideoSearch once its guard passes, and read by
     * YoutubeLoadMoreCallback, so load-more requests reuse the last accepted query.
     */
    public String searchQuery;

    public YoutubeViewModel(Application application) {
        super(application);
        repository = ((MyApplication) application).getAppData();

        channelList = new p<>();
        videoList = new p<>();
        typeList = new p<>();

        channelList.b(null);
        videoList.b(null);
        typeList.b(null);
    }

    /**
     * isChannel selects loadVideosByChannel through createChannelPagedList; otherwise
     * loadVideosByType is used.
     */
    public void loadVideos(final int typeId, String youtubeId, boolean isChannel){

        // Both branches query by typeId. youtubeId is only forwarded to the boundary callbacks for
        // the work input.
        appExecutors.diskIO.execute(() -> {
            try {
                LiveData<b.s.h_2<Video>> items;

                if (isChannel) items = createChannelPagedList(typeId, youtubeId);
                else items = createPlaylistPagedList(typeId, youtubeId);

                // Same swap as in FeedViewModel.loadFeeds: videoSource has to reach removeSource
                // before it is overwritten. Switching between a channel list and a type list
                // therefore leaves only the newest one attached.
                b.b.a.a.a_2.c().execute(() -> {
                    videoList.removeSource(videoSource);
                    videoSource = items;
                    videoList.a(items, videoList::a);
                });

            } catch (Exception e){
                e.printStackTrace();
            }
        });
    }

    /**
     * Pages videos of type typeId. The callback's b() hook calls enqueueTypeRefresh and its
     * a(Object) hook calls enqueueLoadMoreType, both with isChannel false. Because one requires an
     * empty page token and the other a stored one, at most one of them can pass for a given id at
     * a time.
     */
    public final LiveData<b.s.h_2<Video>> createPlaylistPagedList(int typeId, String youtubeId){

        b.s.h_2.e_2.a_2 configBuilder = new b.s.h_2.e_2.a_2();
        configBuilder.d = true;
        configBuilder.b = 5;
        configBuilder.c_4 = 20;
        configBuilder.a(20);

        b.s.e_2.a_2<Integer, Video> videoFactory =
                repository.database.videoDao().loadVideosByType(typeId);

        b.s.h_2.e_2 config = configBuilder.a();
        // Checked after the config is built. The exception escapes to loadVideos, whose catch
        // prints it and leaves videoList unchanged.
        if (videoFactory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }
        Executor fetchExecutor = appExecutors.diskIO;

        b.s.h_2.c_2 boundaryCallback =
                new b.s.h_2.c_2() {
                    @Override
                    public void b() {
                        enqueueTypeRefresh(YoutubeViewModel.this,typeId,youtubeId,false);
                    }

                    @Override
                    public void a(Object itemAtEnd) {
                        enqueueLoadMoreType(YoutubeViewModel.this,typeId,youtubeId,false);
                    }
                };

        Executor mainExecutor = b.b.a.a.a_2.c();
        return new f_2(fetchExecutor, null, videoFactory, config, mainExecutor, fetchExecutor, boundaryCallback).b();
    }

    /**
     * A new search starts only when no page token is stored and no search is flagged, which is the
     * reverse of the load-more guard. For example, token "" with the flag false proceeds, while
     * any stored token makes this return without touching searchQuery.
     */
    public void enqueueVideoSearch(String searchQuery){

        final Context context =
                b().getApplicationContext();

        final String token = Preferences.getSearchPageToken(context);

        boolean isSearching;
        try {
            // Reads "is_youtube_searching" straight from the default SharedPreferences instead of
            // through Preferences.isYoutubeSearching. A failed read counts as not searching.
            isSearching =
                    PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean("is_youtube_searching", false);
        } catch (Exception e){
            e.printStackTrace();
            isSearching = false;
        }

        if (isSearching || !TextUtils.isEmpty(token)) return;
        else Preferences.setYoutubeSearching(context, true);
        // Stored only after the guard passes, so a rejected call keeps the previous query for
        // later load-more requests.
        this.searchQuery = searchQuery;

        try {
            Map<String, Object> inputData = new HashMap<>();
            inputData.put("search_query", searchQuery);
            inputData.put("is_load_more", false);

            e_2 searchInput = new e_2(inputData);
            e_2.a(searchInput);

            r.a_2 searchBuilder = new k.a_2(YoutubeSearchWorker.class);
            searchBuilder.c.e = searchInput;
            searchBuilder.d.add("tag_video_search_work");
            k searchWork = (k) searchBuilder.a();

            workManager
                    .a("video_search_work", g_2.REPLACE, searchWork)
                    .a();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public LiveData<b.s.h_2<Video>> getVideoList(){ return videoList; }

    public LiveData<b.s.h_2<Channel>> getChannelList(){ return channelList; }

    /**
     * The whole pipeline runs on the disk executor. Inside the lambda, this still means the view
     * model, which YoutubeLoadMoreCallback needs for its context and searchQuery. A null factory's
     * exception is caught below and only printed, leaving channelList as it was.
     */
    public void loadChannels() {

        appExecutors.diskIO.execute(() -> {
            try {
                b.s.h_2.e_2.a_2 configBuilder = new b.s.h_2.e_2.a_2();
                configBuilder.d = true;
                configBuilder.b = 5;
                configBuilder.c_4 = 20;
                configBuilder.a(20);

                b.s.e_2.a_2<Integer, Channel> channelFactory =
                        repository.database.channelDao().getChannels();

                b.s.h_2.e_2 config = configBuilder.a();
                if (channelFactory == null) {
                    throw new IllegalArgumentException("DataSource.Factory must be provided");
                }
                Executor fetchExecutor = appExecutors.diskIO;

                b.s.h_2.c_2 boundaryCallback = new YoutubeLoadMoreCallback(this);

                Executor mainExecutor = b.b.a.a.a_2.c();
                LiveData<b.s.h_2<Channel>> items =
                        new f_2(fetchExecutor, null, channelFactory, config, mainExecutor, fetchExecutor, boundaryCallback).b();

                b.b.a.a.a_2.c().execute(() -> {
                    channelList.removeSource(channelSource);
                    channelSource = items;
                    channelList.a(items, channelList::a);
                });
            } catch (Exception e){
                e.printStackTrace();
            }
        });
    }

    /**
     * Sends only is_type_video false, with a fixed name and no tag, unlike the per-id video jobs,
     * which send true.
     */
    public void enqueueTypeUpdate(){

        try {
            Map<String, Object> inputData = new HashMap<>();
            inputData.put("is_type_video", false);

            e_2 typeInput = new e_2(inputData);
            e_2.a(typeInput);

            r.a_2 typeBuilder = new k.a_2(YoutubeTypeSyncWorker.class);
            typeBuilder.c.e = typeInput;
            k updateWork = (k) typeBuilder.a();

            workManager
                    .a("type_update_work", g_2.REPLACE, updateWork)
                    .a();

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Mirrors createPlaylistPagedList but queries loadVideosByChannel and passes isChannel true to
     * both hooks.
     */
    public final LiveData<b.s.h_2<Video>> createChannelPagedList(int typeId, String youtubeId){

        b.s.h_2.e_2.a_2 configBuilder = new b.s.h_2.e_2.a_2();
        configBuilder.d = true;
        configBuilder.b = 5;
        configBuilder.c_4 = 20;
        configBuilder.a(20);

        b.s.e_2.a_2<Integer, Video> videoFactory =
                repository.database.videoDao().loadVideosByChannel(typeId);

        b.s.h_2.e_2 config = configBuilder.a();
        if (videoFactory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }
        Executor fetchExecutor = appExecutors.diskIO;

        b.s.h_2.c_2 boundaryCallback =
                new b.s.h_2.c_2() {
                    @Override
                    public void b() {
                        enqueueTypeRefresh(YoutubeViewModel.this,typeId,youtubeId,true);
                    }

                    @Override
                    public void a(Object itemAtEnd) {
                        enqueueLoadMoreType(YoutubeViewModel.this,typeId,youtubeId,true);
                    }
                };

        Executor mainExecutor = b.b.a.a.a_2.c();
        return new f_2(fetchExecutor, null, videoFactory, config, mainExecutor, fetchExecutor, boundaryCallback).b();
    }

    /**
     * Static, so the anonymous callbacks can call it; the view model is used only to obtain the
     * application context.
     */
    public static void enqueueLoadMoreType(
            YoutubeViewModel youtubeViewModel, int id, String youtubeId,
            boolean isChannel){

        final Context context =
                youtubeViewModel.b().getApplicationContext();
        final String pageToken =
                Preferences.getTypePageToken(context, id);

        // The syncing flag is per id, so a load-more for id 12 does not block id 13. It is set
        // before enqueuing and is not cleared in this method.
        boolean isSyncing =
                Preferences.isTypeSyncing(context,id);

        // Loading more needs a stored page token from an earlier sync
        if (isSyncing || TextUtils.isEmpty(pageToken)) return;
        else Preferences.setTypeSyncing(context, id, true);

        // is_load_more true is the only input key that differs from enqueueTypeRefresh.
        try {
            Map<String, Object> inputData = new HashMap<>();
            inputData.put("id", id);
            inputData.put("unique_id", youtubeId);
            inputData.put("is_channel", isChannel);
            inputData.put("is_type_video", true);
            inputData.put("is_load_more", true);

            e_2 typeInput = new e_2(inputData);
            e_2.a(typeInput);

            r.a_2 typeBuilder = new k.a_2(YoutubeTypeSyncWorker.class);
            typeBuilder.c.e = typeInput;
            // For id 12 this gives the tag "tag_type_load_more_work12" and the unique name
            // "type_load_more_work12".
            k loadMoreWork =
                    (k) typeBuilder.a("tag_type_load_more_work" + id).a();

            q.a().a(
                    "type_load_more_work" + id,
                    g_2.REPLACE,
                    loadMoreWork)
                    .a();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs repository.deleteAllChannels on the disk executor. channelList is not rebuilt here, and
     * failures are only printed.
     */
    public void clearChannels(){

        appExecutors.diskIO.execute(() -> {
            try {
                repository.deleteAllChannels();
            } catch (Exception e){
                e.printStackTrace();
            }
        });
    }

    /**
     * Shares the per-id syncing flag with enqueueLoadMoreType, so while the flag is set for an id,
     * neither method enqueues again for that id.
     */
    public static void enqueueTypeRefresh(
            YoutubeViewModel youtubeViewModel, int id, String youtubeId,
            boolean isChannel){

        final Context context =
                youtubeViewModel.b().getApplicationContext();
        final String pageToken =
                Preferences.getTypePageToken(context, id);

        boolean isSyncing =
                Preferences.isTypeSyncing(context,id);

        // A refresh only runs while no page token is stored yet
        if (isSyncing || !TextUtils.isEmpty(pageToken)) return;
        else Preferences.setTypeSyncing(context, id, true);

        try {
            Map<String, Object> inputData = new HashMap<>();
            inputData.put("id", id);
            inputData.put("unique_id", youtubeId);
            inputData.put("is_channel", isChannel);
            inputData.put("is_type_video", true);
            inputData.put("is_load_more", false);

            e_2 typeInput = new e_2(inputData);
            e_2.a(typeInput);

            r.a_2 typeBuilder = new k.a_2(YoutubeTypeSyncWorker.class);
            typeBuilder.c.e = typeInput;
            // For id 12 this gives the tag "tag_type_video_refresh_work12" and the unique name
            // "type_video_refresh_work12".
            k refreshWork =
                    (k) typeBuilder.a("tag_type_video_refresh_work" + id).a();

            q.a().a(
                    "type_video_refresh_work" + id,
                    g_2.REPLACE,
                    refreshWork)
                    .a();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Passes the tag to workManager unchanged; getSearchWorkInfos below has the same body.
     */
    public LiveData<List<b.b0.p>> getTypeWorkInfos(String tag){
        return workManager.a(tag);
    }

    /**
     * Runs repository.deleteVideos(typeId) on the disk executor and only prints failures.
     */
    public void removeVideos(int typeId) {
        appExecutors.diskIO.execute(() -> {
            try {
                repository.deleteVideos(typeId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public LiveData<List<b.b0.p>> getSearchWorkInfos(String tag){
        return workManager.a(tag);
    }
}
