/*
 * Stand-in for the app wall's gift server (the maker's, which cannot be had). It serves, on the
 * loopback interface only, the files of a data folder: the version document (version.xml), the
 * list documents (the LIST/SECOND/THIRD_FILE_NAME of pop.properties and pop_game.properties) and
 * the icon and poster images. "{BASE}" in an .xml file is replaced by the server's own base URL,
 * so the image links point back at it. A "Range: bytes=N-" request is answered 206 with the rest
 * of the file, or 416 when N is at or past its end; a missing file is 404.
 *
 * Run for a session of the app (the assets' pop.properties point BASE_URL at 127.0.0.1:8089):
 *   java stubs/appwall/server/GiftServer.java stubs/appwall/server/data 8089
 */
package appwall.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GiftServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    private final File root;
    private final HttpServer server;

    /** Binds to the loopback address; port 0 takes a free port. */
    public GiftServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public GiftServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            if (!"GET".equals(exchange.getRequestMethod()) || !file.getPath().startsWith(root.getPath())
                    || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            if (file.getName().endsWith(".xml")) {
                body = new String(body, StandardCharsets.UTF_8).replace("{BASE}", getBaseUrl())
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            Matcher m = range == null ? null : RANGE.matcher(range.trim());
            if (m != null && m.matches()) {
                long from = Long.parseLong(m.group(1));
                if (from >= body.length) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                    exchange.sendResponseHeaders(416, -1);
                    return;
                }
                exchange.getResponseHeaders().set("Content-Range",
                        "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                exchange.sendResponseHeaders(206, body.length - from);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body, (int) from, (int) (body.length - from));
                }
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    public static void main(String[] args) throws IOException {
        File root = new File(args.length > 0 ? args[0] : "stubs/appwall/server/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        GiftServer server = new GiftServer(root, port).start();
        System.out.println("gift server stand-in at " + server.getBaseUrl() + " serving " + root);
    }
}
