// Stand-in for the online theme store, which can't be reached from here: a small HTTP server on
// 127.0.0.1 that answers the requests the app makes, computed from each request and from the
// catalogue in catalogue.json beside this file.
//   search  /app/v9/uipages/search/THEME|FONT/index?keywords=K&cardStart=N
//           products of that type whose name holds K, PAGE_SIZE a page, page N (from 1);
//           a page with no products is a body with no "imageUrl"
//   detail  /thm/download/v2/<uuid>   {"apiData":{"downloadUrl":"http://127.0.0.1:<port>/files/<uuid>.mtz"}}
//   files   /files/<uuid>.mtz         a zip holding description.xml with the product's name and type;
//                                     404 for a product marked "withdrawn"
//   images  /images/<uuid>.png        a thumbnail in the product's colour
// start() also installs the redirect that sends the app's https addresses on the store's two hosts
// here; https to any other host fails, as the device has no other network.
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeStore {

    public static final int PAGE_SIZE = 4;
    static final String PORT_PROPERTY = "theme.store.port";
    static final Set<String> HOSTS = Set.of("api.zhuti.xiaomi.com", "thm.market.xiaomi.com");

    private final JSONArray catalogue;
    private final int port;

    private ThemeStore() throws IOException {
        try (InputStream in = ThemeStore.class.getResourceAsStream("catalogue.json")) {
            catalogue = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        port = server.getAddress().getPort();
    }

    /** Starts the store once for this JVM and installs the redirect; returns the store's port. */
    public static synchronized int start() throws IOException {
        String running = System.getProperty(PORT_PROPERTY);
        if (running != null) {
            return Integer.parseInt(running);
        }
        int port = new ThemeStore().port;
        System.setProperty(PORT_PROPERTY, Integer.toString(port));
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new Redirect() : null);
        return port;
    }

    /** https on the store's hosts goes to the store here; the port is read when a connection opens. */
    static class Redirect extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            // Unlike a device with a network, https here never reaches a remote host. For the two
            // store hosts, the request goes as plain http to the loopback server on the port saved
            // in the system property, keeping only the path and query from url.getFile(). Any
            // other host fails with an IOException.
            if (!HOSTS.contains(url.getHost())) {
                throw new IOException("no network on this device for " + url.getHost());
            }
            int port = Integer.parseInt(System.getProperty(PORT_PROPERTY));
            return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        byte[] body = null;
        String type = "application/json; charset=UTF-8";
        try {
            if (path.startsWith("/app/v9/uipages/search/") && parts.length == 7) {
                body = search(parts[5], query(exchange.getRequestURI().getRawQuery()));
            } else if (path.startsWith("/thm/download/v2/") && product(parts[4]) != null) {
                body = ("{\"apiData\":{\"downloadUrl\":\"http://127.0.0.1:" + port + "/files/" + parts[4] + ".mtz\"}}")
                        .getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/files/") && path.endsWith(".mtz")) {
                JSONObject product = product(parts[2].substring(0, parts[2].length() - 4));
                if (product != null && !product.optBoolean("withdrawn")) {
                    body = mtz(product);
                    type = "application/octet-stream";
                }
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                JSONObject product = product(parts[2].substring(0, parts[2].length() - 4));
                if (product != null) {
                    body = png(product.getString("color"));
                    type = "image/png";
                }
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        if (body == null) {
            body = "not found".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] search(String productType, Map<String, String> query) throws org.json.JSONException {
        String keywords = query.getOrDefault("keywords", "");
        int page = Integer.parseInt(query.getOrDefault("cardStart", "1"));
        List<JSONObject> matches = new ArrayList<>();
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject product = catalogue.getJSONObject(i);
            if (product.getString("type").equals(productType) && product.getString("name").contains(keywords)) {
                matches.add(product);
            }
        }
        StringBuilder products = new StringBuilder();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(matches.size(), page * PAGE_SIZE); i++) {
            JSONObject product = matches.get(i);
            String uuid = product.getString("uuid");
            products.append(products.length() == 0 ? "" : ",")
                    .append("{\"uuid\":").append(JSONObject.quote(uuid))
                    .append(",\"name\":").append(JSONObject.quote(product.getString("name")))
                    .append(",\"imageUrl\":\"http://127.0.0.1:").append(port).append("/images/").append(uuid).append(".png\"}");
        }
        String cards = products.length() == 0 ? "" : "{\"products\":[" + products + "]}";
        return ("{\"apiData\":{\"cards\":[" + cards + "]}}").getBytes(StandardCharsets.UTF_8);
    }

    private JSONObject product(String uuid) throws org.json.JSONException {
        for (int i = 0; i < catalogue.length(); i++) {
            if (catalogue.getJSONObject(i).getString("uuid").equals(uuid)) {
                return catalogue.getJSONObject(i);
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static byte[] mtz(JSONObject product) throws IOException, org.json.JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("description.xml"));
            zip.write(("<theme><title>" + product.getString("name") + "</title><type>" + product.getString("type")
                    + "</type></theme>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static byte[] png(String color) throws IOException {
        BufferedImage image = new BufferedImage(90, 154, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(color).getRGB();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }
}
