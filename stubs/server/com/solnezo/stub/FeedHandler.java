/*
 * Stand-in for the news feed that AbstractProjectsListFragment loads (by default an RSS 2.0 feed on
 * the broadcaster's site). It serves the files kept in stubs/data/feed/ by name: the feed itself
 * (rss.xml, its links set to the address asked for) and the JPEG images its enclosures name. An
 * unknown name answers 404.
 */
package com.solnezo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class FeedHandler implements HttpHandler {

    private final Path mDir = new File(ContentHandler.DATA_DIR, "feed").toPath();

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
        if (name.endsWith(".xml")) {
            // the feed's links name the stub's default address; answer with the one asked for
            String host = ex.getRequestHeaders().getFirst("Host");
            body = new String(body, StandardCharsets.UTF_8).replace("127.0.0.1:8765", host).getBytes(StandardCharsets.UTF_8);
        }
        // Every name not ending in .xml is sent as image/jpeg, whereas a web server would pick the
        // type from the file.
        ContentHandler.send(ex, 200, name.endsWith(".xml") ? "application/rss+xml; charset=UTF-8" : "image/jpeg", body);
    }
}
