// Stand-in for the YouTube Data API v3 search endpoint (www.googleapis.com/youtube/v3/search) on 127.0.0.1.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Answers GET ?key=..&channelId=..&maxResults=.. from the data file named by the system property
 * eltablon.youtube.datos: a JSON array of
 * {"channelId", "videoId", "title", "description", "publishedAt" (ISO 8601, e.g. "2019-05-01T12:00:00Z"), "thumbnail" (URL)}.
 * Only that channel's videos, newest first (order=date), at most maxResults (default 5); 403 without a key.
 */
public class YouTubeServer {

    /** The system property Frag_videos_youtube reads for the search URL. */
    public static final String PROPIEDAD_URL = "eltablon.urlYoutube";
    /** The system property naming the data file. */
    public static final String PROPIEDAD_DATOS = "eltablon.youtube.datos";

    private final HttpServer servidor;
    private final String url;

    private YouTubeServer(HttpServer servidor) {
        this.servidor = servidor;
        this.url = "http://127.0.0.1:" + servidor.getAddress().getPort() + "/youtube/v3/search";
    }

    /** Binds 127.0.0.1 on a free port and sets eltablon.urlYoutube to its URL. */
    public static YouTubeServer start() throws IOException {
        HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servidor.createContext("/youtube/v3/search", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> parametros = Http.parametros(exchange);
                String clave = parametros.get("key");
                // Any non-empty key is accepted, while the real API rejects unknown keys and
                // requires a part parameter; here part, order and type all go unchecked.
                if (clave == null || clave.isEmpty()) {
                    Http.responderJson(exchange, 403, "{\"error\":{\"code\":403,\"message\":"
                            + "\"The request is missing a valid API key.\",\"errors\":[{\"reason\":\"forbidden\"}]}}");
                    return;
                }
                try {
                    // maxResults is not bounded to 0–50 as in the real API; a negative value makes
                    // subList throw, and a non-number makes parseInt throw, both answered as 500
                    // below.
                    Http.responderJson(exchange, 200, buscar(parametros.get("channelId"),
                            parametros.containsKey("maxResults") ? Integer.parseInt(parametros.get("maxResults")) : 5).toString());
                } catch (Exception e) {
                    Http.responderJson(exchange, 500, "{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}");
                }
            }
        });
        servidor.start();
        YouTubeServer youTubeServer = new YouTubeServer(servidor);
        System.setProperty(PROPIEDAD_URL, youTubeServer.url);
        return youTubeServer;
    }

    private static JSONObject buscar(String canal, int maximo) throws Exception {
        List<JSONObject> videos = new ArrayList<>();
        String datos = System.getProperty(PROPIEDAD_DATOS);
        if (datos != null) {
            InputStream in = new FileInputStream(datos);
            JSONArray lista;
            try {
                lista = new JSONArray(Http.leer(in));
            } finally {
                in.close();
            }
            for (int i = 0; i < lista.length(); i++) {
                if (lista.getJSONObject(i).optString("channelId").equals(canal)) {
                    videos.add(lista.getJSONObject(i));
                }
            }
        }
        // Always sorts newest first by comparing publishedAt as text, which matches time order
        // only for timestamps written in one ISO form; the real API's default order is relevance.
        Collections.sort(videos, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.optString("publishedAt").compareTo(a.optString("publishedAt"));
            }
        });
        JSONArray items = new JSONArray();
        for (JSONObject video : videos.subList(0, Math.min(maximo, videos.size()))) {
            items.put(new JSONObject()
                    .put("kind", "youtube#searchResult")
                    .put("id", new JSONObject().put("kind", "youtube#video").put("videoId", video.optString("videoId")))
                    .put("snippet", new JSONObject()
                            .put("publishedAt", video.optString("publishedAt"))
                            .put("channelId", canal)
                            .put("title", video.optString("title"))
                            .put("description", video.optString("description"))
                            .put("thumbnails", new JSONObject().put("high", new JSONObject().put("url", video.optString("thumbnail"))))));
        }
        return new JSONObject().put("kind", "youtube#searchListResponse").put("items", items);
    }

    public String getUrl() {
        return url;
    }

    public void stop() {
        servidor.stop(0);
    }
}
