/*
 * Loads the movies once in the constructor, after replacing every {base} marker in the data file
 * with the server's own address, so URLs served to the app lead back here. The port is bound when
 * the server is created, which is why getBaseUrl already works in the constructor. start() must
 * still follow before any request is answered.
 */
package movieapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the public movie API that ApiConfig names, which no machine here reaches: the JDK's
 * HttpServer on 127.0.0.1 at a free port. It answers list_movies.json (every movie, those of the
 * genre parameter, or those whose title holds query_term, case ignored) and movie_details.json
 * (movie_id) from stubs/movieapi/movies.json, in the JSON shape that network.Response reads, with
 * cover URLs that point at itself, where it serves a plain placeholder image.
 */
public class MovieApiStub {

    private final HttpServer server;
    private final JsonArray movies;

    private MovieApiStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String data = new String(Files.readAllBytes(Paths.get("stubs/movieapi/movies.json")), StandardCharsets.UTF_8);
        movies = JsonParser.parseString(data.replace("{base}", getBaseUrl())).getAsJsonArray();
        server.createContext("/api/v2/list_movies.json", exchange -> listMovies(exchange));
        server.createContext("/api/v2/movie_details.json", exchange -> movieDetails(exchange));
        server.createContext("/cover/", exchange -> cover(exchange));
    }

    public static MovieApiStub start() throws IOException {
        MovieApiStub stub = new MovieApiStub();
        stub.server.start();
        return stub;
    }

    /**
     * What goes in the app's API base URL setting in place of the API host.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Every match is returned in one answer. The public list_movies endpoint pages its results
     * with limit and page parameters, which this stub ignores.
     */
    private void listMovies(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String genre = query.get("genre");
        String term = query.get("query_term");
        JsonArray found = new JsonArray();
        for (JsonElement element : movies) {
            JsonObject movie = element.getAsJsonObject();
            boolean genreMatches = genre == null;
            for (JsonElement movieGenre : movie.getAsJsonArray("genres")) {
                genreMatches |= movieGenre.getAsString().equalsIgnoreCase(genre);
            }
            String title = movie.get("title_english").getAsString().toLowerCase(Locale.ROOT);
            if (genreMatches && (term == null || title.contains(term.toLowerCase(Locale.ROOT)))) {
                found.add(movie);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("movie_count", found.size());
        data.add("movies", found);
        answer(exchange, data);
    }

    private void movieDetails(HttpExchange exchange) throws IOException {
        String id = query(exchange).get("movie_id");
        JsonObject data = new JsonObject();
        for (JsonElement element : movies) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                data.add("movie", element);
            }
        }
        answer(exchange, data);
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        return params;
    }

    private static void answer(HttpExchange exchange, JsonObject data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("status", "ok");
        body.add("data", data);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void cover(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.createGraphics();
        graphics.setColor(Color.ORANGE);
        graphics.fillRect(0, 0, 20, 30);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        send(exchange, png.toByteArray());
    }

    private static void send(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
