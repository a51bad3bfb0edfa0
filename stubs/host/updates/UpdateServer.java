package updates;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the update hosts www.updates(-cn).example: on 127.0.0.1 (a free port) it serves
 * /service/release/last_version.txt with the version a run chooses and the release pages
 * last_version_{S,T,E}.html; with no version it answers every request with 500.
 */
public final class UpdateServer {
    private final HttpServer server;

    public UpdateServer(String version) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/service/release/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = path.endsWith("/last_version.txt") ? version + "\n"
                    : path.matches(".*/last_version_[STE]\\.html") ? "<html><body>Jalvenex Tube Printer " + version + "</body></html>"
                    : null;
            int status = version == null ? 500 : body == null ? 404 : 200;
            byte[] bytes = (body == null ? "error " + status : body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** The host part that replaces https://www.updates(-cn).example, e.g. "http://127.0.0.1:40123". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
