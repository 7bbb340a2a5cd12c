// Helpers shared by the stand-in servers for Google's hosts (storage, FCM send, YouTube search).
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

class Http {

    static void responder(HttpExchange exchange, int codigo, String tipo, byte[] cuerpo) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", tipo);
        exchange.sendResponseHeaders(codigo, cuerpo.length == 0 ? -1 : cuerpo.length);
        OutputStream out = exchange.getResponseBody();
        out.write(cuerpo);
        out.close();
    }

    static void responderJson(HttpExchange exchange, int codigo, String json) throws IOException {
        responder(exchange, codigo, "application/json; charset=UTF-8", json.getBytes("UTF-8"));
    }

    static String leer(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    static Map<String, String> parametros(HttpExchange exchange) throws IOException {
        Map<String, String> mapa = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String par : query.split("&")) {
                int igual = par.indexOf('=');
                if (igual > 0) {
                    mapa.put(URLDecoder.decode(par.substring(0, igual), "UTF-8"),
                            URLDecoder.decode(par.substring(igual + 1), "UTF-8"));
                }
            }
        }
        return mapa;
    }
}
