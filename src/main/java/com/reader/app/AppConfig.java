package com.reader.app;

import c.c.d.l.a_2;

/** Settings read from Remote Config (in-app defaults in res/xml). */
public class AppConfig {

    /** The feeds JSON; "" = use the bundled asset. */
    public static String getFeedsJson() {
        return a_2.b().c("default_feeds_json");
    }

    public static boolean isMopubEnabled() {
        return a_2.b().a("is_mopub_enabled");
    }

    public static boolean isFacebookEnabled() {
        return a_2.b().a("is_facebook_enabled");
    }

    public static String getYoutubeApiUrl() {
        return a_2.b().c("youtube_api_url");
    }

    public static String getYoutubeApiKey() {
        return a_2.b().c("youtube_api_key");
    }
}
