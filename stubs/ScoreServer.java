/*
 * Stand-in for the game's server, which is not part of this project. It answers the name that
 * HttpRequestThread posts to http://games.example:8080/gamma/req? (stubs/hosts points that name at
 * this machine) with 200 and a short reply made from the name, words joined by underscores; any
 * other path answers 404. Run it with: java stubs/ScoreServer.java
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ScoreServer {
    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/", ScoreServer::handle);
        server.start();
        System.out.println("ScoreServer listening on 127.0.0.1:8080");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String name = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " name=" + name);
        if (!exchange.getRequestURI().getPath().equals("/gamma/req")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] reply = ("Name_" + name + "_received").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(reply);
        }
    }
}
