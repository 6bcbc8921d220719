// Stands in for the app's backend (the server app.network.api.ApiClient calls, address in
// res/values/network.xml): weather and air quality of a few cities, feedback, config and agreement links,
// answered from weather-data.json beside this file. Started by the README command or in-process by tests.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherServer {
    private final JsonObject data;
    private final HttpServer http;
    /** the feedback received, as sent */
    private final List<JsonObject> feedbacks = new CopyOnWriteArrayList<>();

    /** usage: WeatherServer <the app's res/values/network.xml>: serves on the port of its api_base_url */
    public static void main(String[] args) throws IOException {
        Matcher url = Pattern.compile("\"api_base_url\"[^>]*>([^<]+)<")
                .matcher(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
        if (!url.find()) throw new IllegalArgumentException("no api_base_url in " + args[0]);
        start(URI.create(url.group(1)).getPort());
        System.out.println("Backend stand-in on " + url.group(1) + " (Ctrl+C stops it)");
    }

    public static WeatherServer start(int port) throws IOException {
        return new WeatherServer(port);
    }

    private WeatherServer(int port) throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                WeatherServer.class.getResourceAsStream("weather-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/weather", ex -> answer(ex, weather(form(body(ex)))));
        http.createContext("/feedback", ex -> answer(ex, feedback(JsonParser.parseString(body(ex)).getAsJsonObject())));
        http.createContext("/config", ex -> answer(ex, config(JsonParser.parseString(body(ex)).getAsJsonObject())));
        http.createContext("/protocols", ex -> answer(ex, reply(200, "success", data.get("protocols"))));
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public List<JsonObject> getFeedbacks() {
        return feedbacks;
    }

    /** the record of the area asked, else of its city (province for the municipalities) */
    private JsonObject weather(Map<String, String> form) {
        JsonObject cities = data.getAsJsonObject("cities");
        for (String key : new String[]{"area", "city", "province"}) {
            String name = form.get(key);
            if (name != null && cities.has(name)) {
                JsonObject weather = new JsonObject();
                weather.addProperty("weatherProvider", "moji");
                weather.add("mojiData", dated(cities.getAsJsonObject(name).deepCopy()));
                return reply(200, "success", weather);
            }
        }
        return reply(404, "暂无该城市的天气数据", JsonNull.INSTANCE);
    }

    /** dates the record: forecast and AQI forecast from yesterday on, life indexes and sun times of today */
    private static JsonObject dated(JsonObject city) {
        LocalDate today = LocalDate.now();
        String[] times = new String[4];
        String[] names = {"sunrise", "sunset", "moonrise", "moonset"};
        for (int i = 0; i < 4; i++) times[i] = city.remove(names[i]).getAsString();
        JsonArray forecast = city.getAsJsonArray("forecast");
        for (int i = 0; i < forecast.size(); i++) {
            JsonObject day = forecast.get(i).getAsJsonObject();
            String date = today.plusDays(i - 1).toString();
            day.addProperty("predictDate", date);
            for (int t = 0; t < 4; t++) day.addProperty(names[t], date + " " + times[t]);
        }
        JsonObject condition = city.getAsJsonObject("condition");
        condition.addProperty("sunRise", today + " " + times[0]);
        condition.addProperty("sunSet", today + " " + times[1]);
        condition.addProperty("updatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JsonArray aqiForecast = new JsonArray();
        JsonArray values = city.getAsJsonArray("aqiForecast");
        for (int i = 0; i < values.size(); i++) {
            JsonObject day = new JsonObject();
            day.addProperty("date", today.plusDays(i - 1).toString());
            day.add("value", values.get(i));
            aqiForecast.add(day);
        }
        city.add("aqiForecast", aqiForecast);
        JsonObject liveIndex = new JsonObject();
        liveIndex.add(today.toString(), city.remove("liveIndex"));
        city.add("liveIndex", liveIndex);
        return city;
    }

    private JsonObject feedback(JsonObject request) {
        feedbacks.add(request);
        System.out.println("feedback: " + request);
        return reply(200, "success", new JsonPrimitive("提交成功，感谢您的反馈"));
    }

    private JsonObject config(JsonObject request) {
        JsonObject configs = data.getAsJsonObject("configs");
        String key = request.has("configKey") ? request.get("configKey").getAsString() : "";
        if (!configs.has(key)) return reply(404, "没有该配置", JsonNull.INSTANCE);
        JsonObject config = new JsonObject();
        config.addProperty("configValue", new Gson().toJson(configs.get(key)));
        config.addProperty("status", 1);
        return reply(200, "success", config);
    }

    private static JsonObject reply(int code, String message, JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", payload);
        return reply;
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, JsonObject reply) throws IOException {
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
