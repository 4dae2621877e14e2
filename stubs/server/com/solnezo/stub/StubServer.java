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

public class StubServer {
    public static final int PORT = Integer.getInteger("solnezo.stub.port", 8765);

    private static HttpServer sServer;

    /** Starts the server once for this JVM; later calls do nothing. */
    public static synchronized void ensureStarted() throws IOException {
        if (sServer != null) return;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/shop/", new ContentHandler());
        server.createContext("/feed/", new FeedHandler());
        server.createContext("/directions/", new DirectionsHandler());
        server.start();
        sServer = server;
    }

    public static void main(String[] args) throws IOException {
        ensureStarted();
        System.out.println("stub server on http://127.0.0.1:" + PORT + "/");
    }
}
