/*
 * Stand-in for the remote switch that WelcomeActivity asks for its JSON config (an outside server that
 * can't be reached here). Run: java stubs/SwitchServer.java PORT FILE; it answers every GET on
 * 127.0.0.1:PORT with FILE's current content as JSON, so the operator edits FILE to steer the app.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class SwitchServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(Paths.get(args[1]));
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Switch stand-in on http://127.0.0.1:" + args[0] + "/ serving " + args[1]);
    }
}
