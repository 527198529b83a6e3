/*
 * Stand-in (stubs/) for the fund service behind http://fund-service.example/, which cannot be had
 * here. A small HTTP server on this machine, answering from fund-service.json: the JVM's proxy
 * setting (http.proxyHost/http.proxyPort) points the app's requests at it.
 *   /gjj/index.go          the token's account; with flush=1, code 2023 until the request carries
 *                          the captcha last issued for the token (then the refreshed account)
 *   /user/getLoginYzm.go   a new random 4-digit captcha for the token, as a PNG
 *   /gjj/getAgentInfos.go  the city's agents, nearest first, with their distance from the position
 *   /app/getAppConfig.go   the app config (upgrade offer)
 */
package stub.fundservice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class FundService {

    /** The service's data; a test may change it. */
    public final JSONObject data;
    /** The path of each request received, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    private FundService() throws IOException {
        data = JSON.parseObject(Files.readString(Path.of("stubs/fund-service/fund-service.json")));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the service on a free local port and points this JVM's HTTP proxy at it. */
    public static FundService start() throws IOException {
        final FundService service = new FundService();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.server.getAddress().getPort()));
        return service;
    }

    public void stop() {
        server.stop(0);
    }

    /** The captcha last issued for the token and not yet given back. */
    public String issuedCaptcha(String token) {
        return captchas.get(token);
    }

    private void handle(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        requests.add(path);
        final Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        final String token = params.getOrDefault("accessToken", "");
        switch (path) {
            case "/gjj/index.go":
                send(exchange, "application/json", account(token, params).toJSONString().getBytes(StandardCharsets.UTF_8));
                break;
            case "/user/getLoginYzm.go":
                send(exchange, "image/png", captcha(token));
                break;
            case "/gjj/getAgentInfos.go":
                final JSONObject agents = new JSONObject();
                agents.put("code", 0);
                agents.put("data", agents(params));
                send(exchange, "application/json", agents.toJSONString().getBytes(StandardCharsets.UTF_8));
                break;
            case "/app/getAppConfig.go":
                final JSONObject config = new JSONObject(data.getJSONObject("config"));
                config.put("code", 0);
                send(exchange, "application/json", config.toJSONString().getBytes(StandardCharsets.UTF_8));
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
        }
    }

    private JSONObject account(String token, Map<String, String> params) {
        final JSONObject answer = new JSONObject();
        final JSONObject account = data.getJSONObject("accounts").getJSONObject(token);
        if ("1".equals(params.get("flush"))) {
            final String yzm = params.get("yzm");
            if (yzm == null || !captchas.remove(token, yzm)) {
                answer.put("code", 2023);
                return answer;
            }
            if (account != null && account.containsKey("flushedBalance")) {
                account.put("balance", account.remove("flushedBalance"));
            }
        }
        answer.put("code", 0);
        if (account != null) {
            answer.put("balance", account.getString("balance"));
            answer.put("headPhoto", account.getString("headPhoto"));
        }
        return answer;
    }

    private byte[] captcha(String token) throws IOException {
        final String code = String.format("%04d", random.nextInt(10000));
        captchas.put(token, code);
        final BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        final Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 100, 40);
        graphics.setColor(Color.DARK_GRAY);
        graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        graphics.drawString(code, 18, 30);
        graphics.dispose();
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private JSONArray agents(Map<String, String> params) {
        final JSONArray cityAgents = data.getJSONObject("agents").getJSONArray(params.getOrDefault("ccitycode", ""));
        final List<JSONObject> answer = new ArrayList<>();
        if (cityAgents != null) {
            final double latitude = Double.parseDouble(params.get("clatitude"));
            final double longitude = Double.parseDouble(params.get("clongitude"));
            for (int i = 0; i < cityAgents.size(); i++) {
                final JSONObject agent = cityAgents.getJSONObject(i);
                final JSONObject item = new JSONObject();
                item.put("title", agent.getString("title"));
                item.put("address", agent.getString("address"));
                item.put("phone", agent.getString("phone"));
                item.put("metres", metres(latitude, longitude, agent.getDoubleValue("latitude"), agent.getDoubleValue("longitude")));
                answer.add(item);
            }
        }
        answer.sort((a, b) -> Double.compare(a.getDoubleValue("metres"), b.getDoubleValue("metres")));
        for (JSONObject item : answer) {
            final double metres = (Double) item.remove("metres");
            item.put("distance", metres < 1000 ? Math.round(metres) + "m" : String.format("%.1fkm", metres / 1000));
        }
        return new JSONArray(new ArrayList<>(answer));
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        final double dLat = Math.toRadians(lat2 - lat1);
        final double dLng = Math.toRadians(lng2 - lng1);
        final double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            final int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("application") ? "; charset=UTF-8" : ""));
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
