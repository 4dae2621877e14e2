/*
 * Stand-in for the directions web service that RouteCalculationTask asks ("directions/json?"). It
 * places origin and destination, given as "lat,lng" or as a town from
 * stubs/data/directions_places.txt (the part before a comma is the name), and answers one route
 * with one leg: the great-circle distance as text and value, and start and end addresses (the
 * known town within 10 km of a point, else the point itself). A place it can't find gives status
 * NOT_FOUND, a missing parameter INVALID_REQUEST, each with no routes.
 */
package com.solnezo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class DirectionsHandler implements HttpHandler {

    private static final double EARTH_RADIUS_M = 6371000;
    private static final double NEAR_M = 10000;

    private final Map<String, double[]> mPlaces = new LinkedHashMap<String, double[]>();

    public DirectionsHandler() {
        try {
            for (String line : Files.readAllLines(new File(ContentHandler.DATA_DIR, "directions_places.txt").toPath(),
                    StandardCharsets.UTF_8)) {
                String[] f = line.split(";");
                if (line.startsWith("#") || f.length != 3) continue;
                mPlaces.put(f[0].trim(), new double[] { Double.parseDouble(f[1]), Double.parseDouble(f[2]) });
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String p : query.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
            }
        }
        String json;
        // Only origin and destination are read; any other parameter, such as a travel mode, is
        // ignored, whereas a real directions service would honour it.
        String origin = q.get("origin"), destination = q.get("destination");
        if (origin == null || origin.isEmpty() || destination == null || destination.isEmpty()) {
            json = "{\"status\":\"INVALID_REQUEST\",\"routes\":[]}";
        } else {
            double[] from = place(origin), to = place(destination);
            if (from == null || to == null) {
                json = "{\"status\":\"NOT_FOUND\",\"routes\":[]}";
            } else {
                // This is the straight great-circle distance between the two points, whereas a
                // real directions service measures along the roads of the route.
                long meters = Math.round(distance(from, to));
                String text = meters < 1000 ? meters + " m" : String.format(Locale.US, "%.1f km", meters / 1000.0);
                // Each leg carries only a distance and the two addresses, with none of the
                // duration or steps that a real directions leg also holds.
                json = "{\"status\":\"OK\",\"routes\":[{\"legs\":[{\"distance\":{\"text\":\"" + text + "\",\"value\":" + meters
                        + "},\"start_address\":\"" + address(from) + "\",\"end_address\":\"" + address(to) + "\"}]}]}";
            }
        }
        ContentHandler.send(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** "lat,lng" or a known town (case ignored, text after the first comma dropped); null if unknown. */
    private double[] place(String s) {
        String[] f = s.split(",");
        if (f.length == 2) {
            try {
                return new double[] { Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim()) };
            } catch (NumberFormatException e) {
                // not a point: try the name
            }
        }
        for (Map.Entry<String, double[]> e : mPlaces.entrySet()) {
            if (e.getKey().equalsIgnoreCase(f[0].trim())) return e.getValue();
        }
        return null;
    }

    private String address(double[] p) {
        for (Map.Entry<String, double[]> e : mPlaces.entrySet()) {
            if (distance(p, e.getValue()) <= NEAR_M) return e.getKey() + ", Danmark";
        }
        return String.format(Locale.US, "%.6f,%.6f", p[0], p[1]);
    }

    /** Great-circle distance in meters (haversine). */
    static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h));
    }
}
