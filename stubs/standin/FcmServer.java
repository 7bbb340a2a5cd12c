// Stand-in for FCM's legacy send endpoint (fcm.googleapis.com/fcm/send) on 127.0.0.1.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Accepts a POST whose Authorization header is "key=" + the expected key and whose JSON body has a
 * "condition" or "to"; keeps it and answers {"message_id": n}. Delivery to devices is not done here.
 */
public class FcmServer {

    /** The system property Utils reads for apiNotificaciones. */
    public static final String PROPIEDAD_URL = "eltablon.urlFcm";

    private final HttpServer servidor;
    private final String url;
    private final List<JSONObject> mensajes = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final AtomicLong ultimoId = new AtomicLong(1000);

    private FcmServer(HttpServer servidor) {
        this.servidor = servidor;
        this.url = "http://127.0.0.1:" + servidor.getAddress().getPort() + "/fcm/send";
    }

    /** Binds 127.0.0.1 on a free port and sets eltablon.urlFcm to its URL. */
    public static FcmServer start(final String claveEsperada) throws IOException {
        HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final FcmServer fcmServer = new FcmServer(servidor);
        servidor.createContext("/fcm/send", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!exchange.getRequestMethod().equals("POST")) {
                    Http.responderJson(exchange, 405, "{\"error\":\"MethodNotAllowed\"}");
                    return;
                }
                String autorizacion = exchange.getRequestHeaders().getFirst("Authorization");
                if (autorizacion == null || !autorizacion.equals("key=" + claveEsperada)) {
                    Http.responderJson(exchange, 401, "{\"error\":\"InvalidKey\"}");
                    return;
                }
                JSONObject mensaje;
                try {
                    mensaje = new JSONObject(Http.leer(exchange.getRequestBody()));
                } catch (Exception e) {
                    Http.responderJson(exchange, 400, "{\"error\":\"InvalidJson\"}");
                    return;
                }
                if (!mensaje.has("condition") && !mensaje.has("to")) {
                    Http.responderJson(exchange, 400, "{\"error\":\"MissingRegistration\"}");
                    return;
                }
                fcmServer.mensajes.add(mensaje);
                Http.responderJson(exchange, 200, "{\"message_id\":" + fcmServer.ultimoId.incrementAndGet() + "}");
            }
        });
        servidor.start();
        System.setProperty(PROPIEDAD_URL, fcmServer.url);
        return fcmServer;
    }

    /** Starts it expecting the key the app sends (Utils.keyNotificaciones). */
    public static FcmServer start() throws IOException {
        return start("YOUR_FCM_SERVER_KEY");
    }

    /** The accepted messages, oldest first. */
    public List<JSONObject> getMensajes() {
        synchronized (mensajes) {
            return new ArrayList<>(mensajes);
        }
    }

    public String getUrl() {
        return url;
    }

    public void stop() {
        servidor.stop(0);
    }
}
