/*
 * Part of the test stand-ins (StoreServer, AccountServer): one HTTP server on 127.0.0.1 per name
 * for the whole test JVM. Robolectric loads the stand-ins once per sandbox, while the app reads
 * its address settings once per sandbox, so all sandboxes share the one server (kept in the system
 * properties) and each call hands its requests to the calling sandbox's stand-in.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

final class JvmServer {

    /** Opens the server of that name on port (0: a free one) unless open; it now serves handler. */
    @SuppressWarnings("unchecked")
    static synchronized int handTo(String name, int port, HttpHandler handler) throws IOException {
        Object[] open = (Object[]) System.getProperties().get(name);
        if (open == null) {
            final AtomicReference<HttpHandler> target = new AtomicReference<HttpHandler>();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    target.get().handle(exchange);
                }
            });
            server.start();
            open = new Object[] {server.getAddress().getPort(), target};
            System.getProperties().put(name, open);
        }
        ((AtomicReference<HttpHandler>) open[1]).set(handler);
        return (Integer) open[0];
    }
}
