// Stand-in for the app's remote config server, which is not served: a small HTTP server on this
// machine (the JDK's com.sun.net.httpserver) that answers the splashes' requests of "<package>.json"
// with the config their listeners store. The config answers unpaid. Tests and the start command
// run it in-process, on the port of the URL in R.string.jathachMyhfd (the older splash: qbosomKings).
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public final class ConfigServer {
    public static final String CONFIG = "{\"splash\":1,\"svengeaComfo\":5,\"rate_nativo\":1,\"internal_ads\":0,"
            // The older splash (OgmbiCities) reads these; "run" 0 is unpaid.
            + "\"run\":0,\"natives\":1,\"inters\":1,\"exits\":0,\"find\":0,\"state\":0,\"toolbar\":1,"
            + "\"nat\":1,\"store\":0,\"video\":0,\"shortcut\":0,\"tool_prompt\":0,\"call_prompt\":0}";

    private ConfigServer() {
    }

    /**
     * Starts the server for the base URL (http://localhost:<port>/); stop it with stop(0). The tests
     * of one run start it one after another; another build on this machine may hold the port for a
     * few seconds, which is waited out.
     */
    public static HttpServer start(String baseUrl) throws IOException, InterruptedException {
        InetSocketAddress address = new InetSocketAddress("localhost", URI.create(baseUrl).getPort());
        HttpServer server = null;
        for (int tries = 1; server == null; tries++) {
            try {
                server = HttpServer.create(address, 0);
            } catch (BindException busy) {
                if (tries == 600) {
                    throw busy;
                }
                Thread.sleep(100);
            }
        }
        server.createContext("/", exchange -> {
            boolean config = exchange.getRequestURI().getPath().endsWith(".json");
            byte[] body = (config ? CONFIG : "not found").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", config ? "application/json" : "text/plain");
            exchange.sendResponseHeaders(config ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
