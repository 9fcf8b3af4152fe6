/*
 * Stand-in for the community server, which can't be had: a small working replacement that speaks
 * the v1 HTTP protocol the SDK's requests use, on the JDK's HTTP server, with all state in memory
 * (see Community). Run it with main(port), or in-process with start(0) and stop().
 */
package communityserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class CommunityServer {

    private static HttpServer server;
    private static ExecutorService pool;

    private CommunityServer() {
    }

    /**
     * Starts a server with fresh state on the given port of this machine (0 picks a free one).
     *
     * @return the base URL, such as http://127.0.0.1:8080/
     */
    public static synchronized String start(int port) throws IOException {
        stop();
        final Community community = new Community();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(community, exchange);
            }
        });
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("Community stand-in server at " + start(port) + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    /** One request as the handlers see it. */
    static final class Call {
        final String method;
        final String path;
        final String base;
        final String token;
        final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        final List<byte[]> files = new ArrayList<byte[]>();

        Call(String method, String path, String base, String token) {
            this.method = method;
            this.path = path;
            this.base = base;
            this.token = token;
        }

        void add(String name, String value) {
            List<String> values = params.get(name);
            if (values == null) {
                values = new ArrayList<String>();
                params.put(name, values);
            }
            values.add(value);
        }

        String param(String name) {
            List<String> values = params.get(name);
            return values == null ? null : values.get(0);
        }

        List<String> all(String name) {
            List<String> values = params.get(name);
            return values == null ? new ArrayList<String>() : values;
        }

        int intParam(String name, int orElse) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return orElse;
            }
        }
    }

    private static void serve(Community community, HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + server.getAddress().getPort();
            }
            if (path.startsWith("files/")) {
                byte[] data = community.file(path.substring("files/".length()));
                send(exchange, data == null ? 404 : 200, contentType(data), data == null ? new byte[0] : data);
                return;
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("token ") ? auth.substring(6).trim() : null;
            Call call = new Call(exchange.getRequestMethod(), path, "http://" + host + "/", token);
            readForm(call, exchange.getRequestURI().getRawQuery());
            readBody(call, exchange);
            JSONObject answer = community.handle(call);
            byte[] body = (answer == null ? new JSONObject().put("err_code", 404).put("err_msg",
                    "no such call: " + call.method + " " + path) : answer).toString().getBytes(StandardCharsets.UTF_8);
            send(exchange, answer == null ? 404 : 200, "application/json; charset=utf-8", body);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String contentType(byte[] data) {
        if (data != null && data.length > 3 && data[0] == (byte) 0x89 && data[1] == 'P') {
            return "image/png";
        }
        if (data != null && data.length > 3 && data[0] == (byte) 0xFF && data[1] == (byte) 0xD8) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static void readForm(Call call, String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            call.add(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void readBody(Call call, HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        if (type == null) {
            return;
        }
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/form-data") && boundary.find()) {
            readMultipart(call, bytes.toByteArray(), boundary.group(1));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            readForm(call, bytes.toString("UTF-8"));
        }
    }

    /** Splits a multipart/form-data body: text parts become params, parts with a file name files. */
    private static void readMultipart(Call call, byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2; // past the boundary and its CRLF (or "--")
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, blank, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                return;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
            byte[] data = Arrays.copyOfRange(body, headerEnd + blank.length, next - 2);
            if (attribute(headers, "filename") != null) {
                call.files.add(data);
            } else {
                Matcher charset = Pattern.compile("charset=\"?([\\w-]+)").matcher(headers);
                call.add(attribute(headers, "name"), new String(data, charset.find()
                        ? Charset.forName(charset.group(1)) : StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attribute(String headers, String name) {
        Matcher m = Pattern.compile("[;\\s]" + name + "=\"([^\"\\r\\n;]*)").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer: for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
