// Stands in for the YouTube Data API v3 server: serves playlistItems and search pages from a data file.
package com.google.api.services.youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YoutubeApiServer {
    public final JSONObject data;
    public HttpServer server;
    public final Map<String, Integer> tokens = new HashMap<>();

    public YoutubeApiServer(String dataJson) throws Exception {
        data = new JSONObject(dataJson);
    }

    public int start(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/youtube/v3/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Ignores the key and part parameters, which the real API requires, and always sorts channel
     * searches newest first, whatever order is asked for.
     */
    public synchronized void handle(HttpExchange exchange) {
        try {
            Map<String, String> query = new HashMap<>();
            for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], URLDecoder.decode(keyValue.length < 2 ? "" : keyValue[1], "UTF-8"));
            }
            String path = exchange.getRequestURI().getPath();
            String q = query.getOrDefault("q", "").toLowerCase();
            List<JSONObject> items = new ArrayList<>();
            if (path.endsWith("/playlistItems")) {
                // An unknown playlistId yields an empty page here, whereas the real API answers
                // 404.
                JSONObject playlist = find("playlists", "playlistId", query.get("playlistId"));
                for (JSONObject video : list(playlist, "videos")) {
                    items.add(new JSONObject().put("snippet", snippet(video, playlist.optString("channelTitle"), items.size())
                            .put("resourceId", new JSONObject().put("videoId", video.optString("videoId")))));
                }
            } else if (path.endsWith("/search") && query.containsKey("channelId")) {
                JSONObject channel = find("channels", "channelId", query.get("channelId"));
                for (JSONObject video : list(channel, "videos")) {
                    items.add(new JSONObject().put("id", new JSONObject().put("videoId", video.optString("videoId")))
                            .put("snippet", snippet(video, channel.optString("title"), items.size())));
                }
                items.sort((a, b) -> b.optJSONObject("snippet").optString("publishedAt").compareTo(a.optJSONObject("snippet").optString("publishedAt")));
            } else if (path.endsWith("/search")) {
                for (JSONObject channel : list(data, "channels")) {
                    if ((channel.optString("title") + " " + channel.optString("description")).toLowerCase().contains(q)) {
                        items.add(new JSONObject().put("id", new JSONObject().put("channelId", channel.optString("channelId")))
                                .put("snippet", snippet(channel, channel.optString("title"), items.size())));
                    }
                }
            }
            String listing = path + query.get("playlistId") + query.get("channelId") + q;
            Integer offset = query.containsKey("pageToken") ? tokens.get(listing + query.get("pageToken")) : Integer.valueOf(0);
            if (offset == null || !path.matches(".*/(search|playlistItems)")) {
                // Errors carry the bare path, or at status 500 the exception text, as the body
                // instead of the API's JSON error object.
                send(exchange, offset == null ? 400 : 404, path);
                return;
            }
            int end = Math.min(items.size(), offset + Integer.parseInt(query.getOrDefault("maxResults", "5")));
            JSONObject body = new JSONObject().put("items", new JSONArray(items.subList(Math.min(offset, end), end)));
            if (end < items.size()) {
                String next = Integer.toHexString((listing + end).hashCode());
                tokens.put(listing + next, end);
                body.put("nextPageToken", next);
            }
            send(exchange, 200, body);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, e);
        }
    }

    /**
     * Fields missing from the data file are filled with made-up titles, descriptions and dates
     * built from the item's position, so the fortieth item gets the title Video 40.
     */
    public static JSONObject snippet(JSONObject item, String channelTitle, int position) throws Exception {
        return new JSONObject().put("title", item.optString("title", "Video " + (position + 1)))
                .put("description", item.optString("description", "d" + (position + 1))).put("channelTitle", channelTitle)
                .put("publishedAt", item.optString("publishedAt", String.format("2024-%02d-%02dT10:00:00Z", 1 + position / 28, 1 + position % 28)));
    }

    public static List<JSONObject> list(JSONObject owner, String name) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = owner.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    public JSONObject find(String name, String key, String id) throws Exception {
        for (JSONObject item : list(data, name)) {
            if (item.optString(key).equals(id)) {
                return item;
            }
        }
        return new JSONObject();
    }

    public static void send(HttpExchange exchange, int status, Object body) {
        try {
            byte[] bytes = body.toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) throws Exception {
        YoutubeApiServer apiServer = new YoutubeApiServer(Files.readString(Paths.get(args[1])));
        System.out.println("http://127.0.0.1:" + apiServer.start(Integer.parseInt(args[0])) + "/youtube/v3");
        Thread.currentThread().join();
    }
}
