/*
 * Stand-in for the app's servers (not the app's own code): the backend stand-in's entry point.
 * The app's servers (main API, OAG gateway and token service, chatbot and chatbot-performance APIs) can't be
 * had; this serves their endpoints on this machine from the accounts data file, one listener per base URL of
 * src/main/res/values/settings.xml (api_base_url, oag_base_url, oag_token_base_url, chatbot_api_base_url_env_uat,
 * chatbot_general_performance_url_env_uat). Tests and the app's start runner call start(context); reset() reloads the
 * data; stop() closes the listeners.
 */
package stubs.backend;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.channels.FileChannel;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

public final class BackendServer {

    // The listeners are bound once per JVM: a server started from another class loader (another Robolectric
    // sandbox) is found here and stopped before this one binds the same ports.
    private static final String RUNNING_KEY = "stubs.backend.BackendServer.stop";
    private static final Runnable STOP = BackendServer::stop;
    private static final String PORTS_KEY = "stubs.backend.BackendServer.ports";

    private static final Object LOCK = new Object();
    private static Store store;
    private static List<HttpServer> servers;

    private BackendServer() {
    }

    /** Binds one listener per configured base URL; does nothing when already serving. */
    public static synchronized void start(Context context) {
        if (servers != null) {
            return;
        }
        Object other = System.getProperties().get(RUNNING_KEY);
        if (other instanceof Runnable && other != STOP) {
            ((Runnable) other).run();
        }
        holdMachinePorts();
        synchronized (LOCK) {
            store = Store.load();
        }
        List<HttpServer> bound = new ArrayList<>();
        try {
            bind(bound, context, "api_base_url", MainApi.router());
            bind(bound, context, "oag_base_url", OagApi.gateway());
            bind(bound, context, "oag_token_base_url", OagApi.tokenService());
            bind(bound, context, "chatbot_api_base_url_env_uat", ChatbotApi.chatbot());
            bind(bound, context, "chatbot_general_performance_url_env_uat", ChatbotApi.performance());
        } catch (IOException e) {
            for (HttpServer s : bound) {
                s.stop(0);
            }
            throw new UncheckedIOException(e);
        }
        servers = bound;
        System.getProperties().put(RUNNING_KEY, STOP);
    }

    // The ports are fixed loopback ports (settings.xml, the SDK config): where several checkouts build on one machine at once,
    // one JVM at a time holds them, until it exits.
    public static void holdMachinePorts() {
        if (System.getProperties().containsKey(PORTS_KEY)) {
            return;
        }
        try {
            FileChannel channel = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "myvodafone-ports.lock"),
                    StandardOpenOption.CREATE, StandardOpenOption.WRITE);
            System.getProperties().put(PORTS_KEY, channel.lock());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Closes the listeners. */
    public static synchronized void stop() {
        if (servers != null) {
            for (HttpServer s : servers) {
                s.stop(0);
            }
            servers = null;
        }
        System.getProperties().remove(RUNNING_KEY, STOP);
    }

    /** Forgets every write and session: the data file as shipped. */
    public static void reset() {
        synchronized (LOCK) {
            store = Store.load();
        }
    }

    static Store store() {
        return store;
    }

    private static void bind(List<HttpServer> bound, Context context, String setting, Http.Handler handler)
            throws IOException {
        int id = context.getResources().getIdentifier(setting, "string", context.getPackageName());
        if (id == 0) {
            return;
        }
        URI uri = URI.create(context.getString(id));
        int port = uri.getPort() > 0 ? uri.getPort() : 80;
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), port), 0);
        server.createContext("/", Http.serve(handler, LOCK));
        server.start();
        bound.add(server);
    }
}
