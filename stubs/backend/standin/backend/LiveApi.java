// Stand-in part of the platform backend (see StoreBackend): the current live sale, its replays and replay collections,
// and the customers' live-sale reservations (status, claim, removal; kept in memory while the server runs), answered from
// stubs/backend/data/live.json.
package standin.backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

final class LiveApi {
    private static Object server;
    private static JSONObject live;
    private static int claims;

    private LiveApi() {
    }

    /** The answer to a live-sale request, or null when the path is not one of them. */
    static synchronized String answer(HttpExchange exchange, Path data) throws Exception {
        // the app asks for the same paths with and without the "/api" segment (StoreApi.getJson inserts it)
        String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/").replaceFirst("^/api/", "/");
        if (!path.matches("/(v1/live_video/.+|reservation/.+)")) return null;
        if (server != exchange.getHttpContext().getServer()) {
            server = exchange.getHttpContext().getServer();
            String base = "https://localhost:" + exchange.getLocalAddress().getPort();
            live = new JSONObject(new String(Files.readAllBytes(data.resolve("live.json")), StandardCharsets.UTF_8).replace("${BASE}", base));
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String method = exchange.getRequestMethod();
        if (path.equals("/v1/live_video/current_live")) {
            return success().put("data", live.getJSONObject("current_live")).toString();
        } else if (path.equals("/v1/live_video/replay")) {
            JSONArray replays = live.getJSONArray("replays");
            for (int i = 0; i < replays.length(); i++) {
                if (replays.getJSONObject(i).getString("value").equals(param(exchange, "id"))) {
                    return new JSONObject(replays.getJSONObject(i).toString()).put("status", "success").toString();
                }
            }
            return error("Replay not found");
        } else if (path.equals("/v1/live_video/replay_collection")) {
            JSONArray replays = live.getJSONArray("replays"), videos = new JSONArray();
            String category = param(exchange, "category");
            int limit = param(exchange, "limit").isEmpty() ? 20 : Integer.parseInt(param(exchange, "limit"));
            for (int i = 0; i < replays.length() && videos.length() < limit; i++) {
                JSONObject replay = replays.getJSONObject(i);
                if (!category.isEmpty() && !category.equals(replay.getString("category"))) continue;
                JSONObject video = new JSONObject().put("type", "replayLivevideo");
                for (String key : new String[]{"value", "thumbnail_image", "viewer_count", "live_video_name", "start_time", "end_time", "translate_key", "reservationEnable"}) {
                    video.put(key, replay.get(key));
                }
                videos.put(video);
            }
            return success().put("category", category).put("videos", videos).toString();
        } else if (path.equals("/reservation/status")) {
            return success().put("data", reservations(param(exchange, "email"))).toString();
        } else if (path.equals("/reservation/claim") && method.equals("POST")) {
            JSONObject claim = new JSONObject(body);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            reservations(claim.getString("emailId")).getJSONArray("reserved").put(new JSONObject()
                    .put("reservationId", "claim-" + (++claims))
                    .put("liveOrWalldropId", claim.optString("liveVideoId"))
                    .put("reservationEndTime", format.format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L)))
                    .put("productDetail", claim.getJSONObject("productDetails")));
            return success().put("message", "Reservation claimed").toString();
        } else if (method.equals("DELETE")) {
            String id = path.substring("/reservation/".length());
            for (Iterator<String> emails = live.getJSONObject("reservations").keys(); emails.hasNext(); ) {
                JSONObject lists = reservations(emails.next());
                for (String state : new String[]{"reserved", "waitlisted", "expired"}) {
                    JSONArray list = lists.getJSONArray(state);
                    for (int i = 0; i < list.length(); i++) {
                        if (list.getJSONObject(i).getString("reservationId").equals(id)) {
                            list.remove(i);
                            return success().put("message", "Reservation removed").toString();
                        }
                    }
                }
            }
            return error("Reservation not found");
        }
        return error("not found");
    }

    private static JSONObject reservations(String email) throws Exception {
        JSONObject all = live.getJSONObject("reservations");
        String key = email.toLowerCase(Locale.ROOT);
        if (!all.has(key)) {
            all.put(key, new JSONObject().put("reserved", new JSONArray()).put("waitlisted", new JSONArray()).put("expired", new JSONArray()));
        }
        return all.getJSONObject(key);
    }

    private static String param(HttpExchange exchange, String name) throws Exception {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
        }
        return "";
    }

    private static JSONObject success() throws Exception {
        return new JSONObject().put("status", "success");
    }

    private static String error(String message) throws Exception {
        return new JSONObject().put("status", "error").put("message", message).toString();
    }
}
