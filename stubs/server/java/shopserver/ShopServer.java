// Stand-in for the app's backend server (not the real one), and for WeChat's sign-in web API.
// Routes by path whatever the host, case-insensitively; answers HTTP 200 with JSON.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public class ShopServer {
    interface Api {
        Object call(JsonObject body);
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Api> routes = new HashMap<>();
    private final Store store;
    private final Orders orders;
    private final HttpServer http;

    private ShopServer(int port, String seed) throws IOException {
        store = new Store(seed);
        orders = new Orders(store);
        new Accounts(store).register(this);
        new Catalogue(store).register(this);
        new News(store).register(this);
        new Reviews(store).register(this);
        orders.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        ShopServer s = new ShopServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/server/seed.json");
        System.out.println("shop server on " + s.url() + "; the back office's command: ship <order id>");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) System.out.println(s.command(line));
    }

    /** Starts on the port (0 = any free one) with stubs/server/seed.json. */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port, "stubs/server/seed.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code made for the phone, for any purpose. */
    public synchronized String code(String phone) {
        return store.lastCode.get(phone);
    }

    /** A line of the back office's console: "ship <order id>" ships a paid order (state 2 with a carrier, a tracking number and traces). */
    public synchronized String command(String line) {
        String[] words = line.trim().split("\\s+");
        if (words.length != 2 || !words[0].equals("ship") || !words[1].matches("\\d{1,9}")) return "usage: ship <order id>";
        return "order " + words[1] + (orders.ship(Integer.parseInt(words[1])) ? " shipped" : " is not paid and unshipped");
    }

    void on(String path, Api api) {
        routes.put(path.toLowerCase(Locale.ROOT), api);
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            byte[] body = readAll(ex.getRequestBody());
            Api api = routes.get(path);
            if (api != null) {
                Object r;
                try {
                    r = api.call(request(ex, body));
                } catch (RuntimeException e) {
                    System.out.println(path + ": " + e);
                    r = Store.reply(400, "请求有误");
                }
                send(ex, 200, r instanceof String ? "text/plain" : "application/json",
                        (r instanceof String ? (String) r : gson.toJson((JsonElement) r)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/app/public/uppicture")) {
                send(ex, 200, "application/json", gson.toJson(upload(ex, body)).getBytes(StandardCharsets.UTF_8));
            } else if (store.files.containsKey(ex.getRequestURI().getPath())) {
                String p = ex.getRequestURI().getPath();
                send(ex, 200, p.endsWith(".png") ? "image/png" : "image/jpeg", store.files.get(p));
            } else if (store.seededFiles.contains(ex.getRequestURI().getPath())) {
                send(ex, 200, "image/png", solid(ex.getRequestURI().getPath()));
            } else if (store.settings.getAsJsonObject("pages").has(path)) {
                send(ex, 200, "text/html", page(store.settings.getAsJsonObject("pages").getAsJsonObject(path)));
            } else {
                send(ex, 404, "application/json", "{\"code\":404,\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    /** The JSON body ({} when empty), plus the query string's parameters. */
    private JsonObject request(HttpExchange ex, byte[] body) throws IOException {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonElement e = text.isEmpty() ? null : JsonParser.parseString(text);
        JsonObject o = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null)
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (!o.has(kv[0])) o.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        return o;
    }

    /** Stores the one file of a multipart/form-data body (any part name) and answers its id and path. */
    private JsonObject upload(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] data = body;
        String name = "upload.jpg";
        if (type != null && type.contains("boundary=")) {
            String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
            String text = "\r\n" + new String(body, StandardCharsets.ISO_8859_1);
            data = new byte[0];
            for (int start = text.indexOf(boundary); start >= 0; start = text.indexOf(boundary, start + 1)) {
                int head = text.indexOf("\r\n\r\n", start), end = text.indexOf(boundary, head);
                if (head < 0 || end < 0) break;
                String headers = text.substring(start, head);
                if (data.length == 0 || headers.contains("filename=\"")) data = Arrays.copyOfRange(body, head + 2, end - 2);
                if (headers.contains("filename=\"")) {
                    name = headers.substring(headers.indexOf("filename=\"") + 10).split("\"")[0];
                    break;
                }
            }
        }
        if (data.length == 0) return Store.reply(400, "上传失败");
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
        JsonObject pic = store.insert("pictures", Store.obj("pic", ""));
        String path = "/Uploads/u/" + Store.i(pic, "id") + ext;
        pic.addProperty("pic", path);
        store.files.put(path, data);
        JsonObject r = Store.reply(200, "上传成功");
        r.addProperty("id", Store.i(pic, "id"));
        r.addProperty("pic", path);
        return r;
    }

    /** A plain PNG in one colour taken from the path, so that each seeded picture shows and differs. */
    private static byte[] solid(String path) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, path.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] page(JsonObject p) {
        String title = Store.s(p, "title");
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + Store.s(p, "text") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type.startsWith("image") ? type : type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
