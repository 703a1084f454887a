package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server for the web services the app calls and that cannot be reached here: Google
 * geocoding (by address and by lat/lng), ipfind's /me and the forecast API's
 * /forecast/KEY/lat,lng. It listens on loopback and answers in each API's JSON shape, computed
 * from the request: places are searched in places.tsv, a reverse lookup names the nearest place,
 * the caller's address is looked up in the table at the end of places.tsv, and the forecast is
 * worked out from the coordinates and the time. Any key is accepted.
 * Run it with: java -cp CLASSPATH stubserver.ApiStubServer [port]
 */
public class ApiStubServer {
    static class Place {
        final String name;
        final String country;
        final double lat;
        final double lng;
        final String timeZone;

        Place(String[] columns) {
            name = columns[0];
            country = columns[1];
            lat = Double.parseDouble(columns[2]);
            lng = Double.parseDouble(columns[3]);
            timeZone = columns[4];
        }

        String formattedAddress() {
            return name + ", " + country;
        }
    }

    private static final String[] ICONS = {"clear-day", "partly-cloudy-day", "cloudy", "rain"};
    private static final String[] SUMMARIES = {"Clear", "Partly Cloudy", "Overcast", "Rain"};

    private final List<Place> places = new ArrayList<>();
    private final Map<String, String> callers = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public static ApiStubServer start(int port) throws IOException {
        ApiStubServer stub = new ApiStubServer();
        stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    public static void main(String[] args) throws IOException {
        ApiStubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in server at " + stub.baseUrl());
    }

    private ApiStubServer() throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                ApiStubServer.class.getResourceAsStream("places.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] columns = line.split("\t");
                if (line.startsWith("@")) {
                    callers.put(columns[0].substring(1), columns[1]);
                } else if (!line.startsWith("#") && columns.length == 5) {
                    places.add(new Place(columns));
                }
            }
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        Object body;
        int status = 200;
        if (path.equals("/maps/api/geocode/json") && query.containsKey("address")) {
            body = geocode(search(query.get("address")));
        } else if (path.equals("/maps/api/geocode/json") && query.containsKey("latlng")) {
            double[] latLng = parseLatLng(query.get("latlng"));
            // A reverse lookup here always gives exactly one result: the nearest listed place,
            // however far away it is. Google's reverse geocoding usually returns several results
            // of differing precision and can return ZERO_RESULTS.
            body = geocode(Arrays.asList(nearest(latLng[0], latLng[1])));
        } else if (path.equals("/me")) {
            body = ipLocation(exchange.getRemoteAddress().getAddress().getHostAddress());
        } else if (path.startsWith("/forecast/") && path.split("/").length == 4) {
            double[] latLng = parseLatLng(URLDecoder.decode(path.split("/")[3], "UTF-8"));
            body = forecast(latLng[0], latLng[1], System.currentTimeMillis() / 1000);
        } else {
            status = 404;
            body = map("error", "Not found: " + path);
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8").trim());
                }
            }
        }
        return query;
    }

    private static double[] parseLatLng(String text) {
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    List<Place> search(String text) {
        List<Place> found = new ArrayList<>();
        for (Place place : places) {
            // Matching is a case-insensitive substring test on "name, country", so a misspelt or
            // reordered query such as "France Paris" finds nothing. Google's geocoder matches much
            // more loosely.
            if (!text.isEmpty() && place.formattedAddress().toLowerCase().contains(text.toLowerCase())) {
                found.add(place);
            }
        }
        return found;
    }

    Place nearest(double lat, double lng) {
        Place best = places.get(0);
        for (Place place : places) {
            if (distance(place, lat, lng) < distance(best, lat, lng)) {
                best = place;
            }
        }
        return best;
    }

    private static double distance(Place place, double lat, double lng) {
        double dLng = Math.abs(place.lng - lng) % 360;
        dLng = Math.min(dLng, 360 - dLng) * Math.cos(Math.toRadians((place.lat + lat) / 2));
        return Math.hypot(place.lat - lat, dLng);
    }

    private Map<String, Object> geocode(List<Place> found) {
        List<Object> results = new ArrayList<>();
        for (Place place : found) {
            results.add(map("formatted_address", place.formattedAddress(),
                    "address_components", Arrays.asList(
                            map("long_name", place.name, "short_name", place.name, "types", Arrays.asList("locality", "political")),
                            map("long_name", place.country, "short_name", place.country, "types", Arrays.asList("country", "political"))),
                    "geometry", map("location", map("lat", place.lat, "lng", place.lng))));
        }
        // The status is only ever OK or ZERO_RESULTS. Google's geocoder can also answer with
        // statuses such as REQUEST_DENIED, OVER_QUERY_LIMIT or INVALID_REQUEST, which this server
        // never sends.
        return map("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    private Map<String, Object> ipLocation(String callerAddress) {
        String name = callers.getOrDefault(callerAddress, places.get(0).name);
        Place place = search(name).get(0);
        return map("ip_address", callerAddress, "country", place.country, "city", place.name,
                "latitude", place.lat, "longitude", place.lng, "timezone", place.timeZone);
    }

    /** Degrees Fahrenheit: colder away from the equator, in the local winter and at night. */
    static double temperature(double lat, double lng, long time, ZoneId zone) {
        ZonedDateTime local = Instant.ofEpochSecond(time).atZone(zone);
        double season = Math.cos(2 * Math.PI * (local.getDayOfYear() - 15) / 365.0) * Math.signum(lat) * Math.abs(lat) / 3;
        double day = 8 * Math.sin(2 * Math.PI * (local.getHour() + local.getMinute() / 60.0 - 9) / 24);
        return Math.round((82 - 0.6 * Math.abs(lat) - season + day + (lng % 5)) * 100) / 100.0;
    }

    private static Map<String, Object> dataPoint(double lat, double lng, long time, ZoneId zone) {
        double temperature = temperature(lat, lng, time, zone);
        double cloud = (Math.sin(lat * 3 + lng * 2 + time / 86400.0 * 1.3) + 1) / 2;
        int sky = Math.min(3, (int) (cloud * 4));
        String icon = sky == 3 && temperature < 32 ? "snow" : ICONS[sky];
        String summary = sky == 3 && temperature < 32 ? "Snow" : SUMMARIES[sky];
        double wind = Math.round((3 + 12 * Math.abs(Math.sin(lng + time / 25200.0))) * 100) / 100.0;
        return map("time", time, "summary", summary, "icon", icon, "temperature", temperature,
                "humidity", Math.round(cloud * 100) / 100.0, "windSpeed", wind);
    }

    private Map<String, Object> forecast(double lat, double lng, long now) {
        ZoneId zone = ZoneId.of(nearest(lat, lng).timeZone);
        List<Object> hours = new ArrayList<>();
        long hour = now - now % 3600;
        for (int i = 0; i < 48; i++) {
            hours.add(dataPoint(lat, lng, hour + i * 3600L, zone));
        }
        List<Object> days = new ArrayList<>();
        ZonedDateTime midnight = Instant.ofEpochSecond(now).atZone(zone).truncatedTo(ChronoUnit.DAYS);
        for (int i = 0; i < 8; i++) {
            long start = midnight.plusDays(i).toEpochSecond();
            Map<String, Object> day = dataPoint(lat, lng, start + 12 * 3600, zone);
            day.remove("temperature");
            day.put("time", start);
            day.put("temperatureMax", temperature(lat, lng, start + 15 * 3600, zone));
            day.put("temperatureMin", temperature(lat, lng, start + 3 * 3600, zone));
            days.add(day);
        }
        Map<String, Object> currently = dataPoint(lat, lng, now, zone);
        return map("latitude", lat, "longitude", lng, "timezone", zone.getId(), "currently", currently,
                "hourly", map("summary", currently.get("summary"), "icon", currently.get("icon"), "data", hours),
                "daily", map("summary", currently.get("summary"), "icon", currently.get("icon"), "data", days));
    }
}
