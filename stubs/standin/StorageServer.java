// Stand-in for Firebase Storage's download host: serves the local bucket folder on 127.0.0.1.
package standin;

import com.google.firebase.storage.FirebaseStorage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;

/**
 * GET {url}fotos%2F{name}?alt=media answers the bytes of {bucket folder}/fotos/{name}, as the
 * addresses Utils builds from urlMultimediaFirebase expect.
 */
public class StorageServer {

    /** The system property Utils reads for urlMultimediaFirebase. */
    public static final String PROPIEDAD_URL = "eltablon.urlStorage";

    private final HttpServer servidor;
    private final String url;

    private StorageServer(HttpServer servidor) {
        this.servidor = servidor;
        this.url = "http://127.0.0.1:" + servidor.getAddress().getPort() + "/o/";
    }

    /** Binds 127.0.0.1 on a free port and sets eltablon.urlStorage to its URL. */
    public static StorageServer start() throws IOException {
        HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servidor.createContext("/o/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // getPath() is decoded, so "fotos%2Fa.jpg" arrives as "fotos/a.jpg"
                String ruta = exchange.getRequestURI().getPath().substring("/o/".length());
                File archivo = new File(FirebaseStorage.carpeta(), ruta);
                if (ruta.contains("..") || !archivo.isFile()) {
                    Http.responderJson(exchange, 404, "{\"error\":{\"code\":404,\"message\":\"Not Found.\"}}");
                    return;
                }
                String tipo = URLConnection.guessContentTypeFromName(archivo.getName());
                Http.responder(exchange, 200, tipo == null ? "application/octet-stream" : tipo,
                        Files.readAllBytes(archivo.toPath()));
            }
        });
        servidor.start();
        StorageServer storageServer = new StorageServer(servidor);
        System.setProperty(PROPIEDAD_URL, storageServer.url);
        return storageServer;
    }

    public String getUrl() {
        return url;
    }

    public void stop() {
        servidor.stop(0);
    }
}
