/*
 * Stand-in for the news feed that AbstractProjectsListFragment loads (by default an RSS 2.0 feed on
 * the broadcaster's site). It serves the files kept in stubs/data/feed/ by name: the feed itself
 * (rss.xml) and the JPEG images its enclosures name. An unknown name answers 404.
 */
package com.solnezo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FeedHandler implements HttpHandler {

    private final Path mDir = Paths.get(System.getProperty("solnezo.stub.data", "stubs/data"), "feed");

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/feed/".length());
        Path file = mDir.resolve(name).normalize();
        if (name.isEmpty() || !file.getParent().equals(mDir.normalize()) || !Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type",
                name.endsWith(".xml") ? "application/rss+xml; charset=UTF-8" : "image/jpeg");
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
