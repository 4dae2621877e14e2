/*
 * Stand-in for the servers the app talks to, which can't be had here: the vendor's content server
 * (DataManager.URL_BASE, under /shop/), the news feed (under /feed/) and the directions service
 * (under /directions/). It runs on this machine's loopback; the settings solnezo.url.base,
 * solnezo.url.feed and solnezo.url.directions point the app at it.
 */
package com.solnezo.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Properties;

public class StubServer {
    public static final int PORT = Integer.getInteger("solnezo.stub.port", 8765);

    private static final String KEY_SERVER = "solnezo.stub.server";
    private static final String KEY_OWNER = "solnezo.stub.owner";

    /**
     * Starts the server once for this JVM. Robolectric loads this class once per sandbox, so the
     * server is kept in the JVM-wide properties, and each copy of this class that calls here
     * binds the paths to its own handlers (whose state its tests set).
     */
    public static synchronized void ensureStarted() throws IOException {
        Properties props = System.getProperties();
        synchronized (props) {
            HttpServer server = (HttpServer) props.get(KEY_SERVER);
            if (server == null) {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
                server.start();
                props.put(KEY_SERVER, server);
            } else if (props.get(KEY_OWNER) == StubServer.class) {
                return;
            } else {
                server.removeContext("/shop/");
                server.removeContext("/feed/");
                server.removeContext("/directions/");
            }
            server.createContext("/shop/", new ContentHandler());
            server.createContext("/feed/", new FeedHandler());
            server.createContext("/directions/", new DirectionsHandler());
            props.put(KEY_OWNER, StubServer.class);
        }
    }

}
