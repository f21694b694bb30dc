/*
 * Stand-in for the app's API servers (calendar-api.example, api.example, saas.hixiaoman.com), which
 * can't be had: a loopback HTTP server that answers every path ApiService declares, the report
 * upload and the place-log upload from api.json beside it and from each request's parameters, serves
 * api.json's files as they are, and keeps every request it receives, its encoded "data" field decoded.
 */
package server;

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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.network.ApiClient;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    private static final String[] HOSTS = {"calendar-api.example", "api.example", "saas.hixiaoman.com"};
    private static final String WEEK = "日一二三四五六";

    /**
     * One request as received: its path, its query and form fields (and the uid header), and its
     * body, which is the decoded "data" field where there is one.
     */
    public static class Received {
        public final String path;
        public final Map<String, String> params;
        public final String body;

        Received(String path, Map<String, String> params, String body) {
            this.path = path;
            this.params = params;
            this.body = body;
        }
    }

    private final JsonObject data = JsonParser.parseReader(new InputStreamReader(
            ApiServer.class.getResourceAsStream("api.json"), UTF_8)).getAsJsonObject();
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private final Map<String, JsonObject> schedules = new LinkedHashMap<>();
    private int nextId = 1;
    private HttpServer http;

    /**
     * Serves on a free loopback port and points the app's hosts at it. Returns the base url.
     */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        for (String host : HOSTS) {
            System.setProperty("app.host." + host, base);
        }
        // The client takes its base url when it is built.
        ApiClient.instance = null;
        return base;
    }

    public void stop() {
        http.stop(0);
        for (String host : HOSTS) {
            System.clearProperty("app.host." + host);
        }
        ApiClient.instance = null;
    }

    public List<Received> received() {
        return received;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body, params);
        }
        String uid = exchange.getRequestHeaders().getFirst("uid");
        if (uid != null) {
            params.put("uid", uid);
        }
        if (params.containsKey("data")) {
            // The app's uploads are Base64 of the UTF-8 JSON (app.codec.StringEncoder).
            body = new String(Base64.getDecoder().decode(params.get("data")), UTF_8);
        }
        String path = exchange.getRequestURI().getPath();
        received.add(new Received(path, params, body));
        // A file of api.json's files, such as the guide's animation, is sent as it is.
        JsonElement file = data.getAsJsonObject("files").get(path);
        JsonElement answer;
        synchronized (this) {
            answer = file != null ? file : answer(path, params, body, LocalDate.now());
        }
        JsonObject response = new JsonObject();
        response.addProperty("code", answer == null ? 404 : 200);
        response.add("data", answer);
        byte[] out = (file != null ? file : response).toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    /**
     * null for a path no server knows; JsonNull where the thing asked for does not exist.
     */
    private JsonElement answer(String path, Map<String, String> params, String body, LocalDate today) {
        switch (path) {
            case "/calendar/v1/config":
                return data.get("config");
            case "/calendar/v1/home":
                return feed(params.get("xz"), today);
            case "/calendar/v2/constellation/info":
                return fortune(params.get("xz"), today);
            case "/calendar/v1/share":
                return share(today);
            case "/calendar/v1/vacation/list":
                return holidays();
            case "/calendar/v1/history/thatYearToday":
                return history(Long.parseLong(params.get("timestamp")));
            case "/calendar/v1/weather/cityList":
                return cities(JsonParser.parseString(body).getAsJsonArray(), today);
            case "/calendar/v1/dream/dreamInfo":
                JsonArray dream = dreams("title", params.get("title"), true);
                return dream.size() == 0 ? JsonNull.INSTANCE : dream.get(0);
            case "/calendar/v1/dream/searchList":
                return object("list", dreams("title", params.get("title"), false));
            case "/calendar/v1/dream/getListByCategory":
                return object("list", dreams("category", params.get("category"), true));
            case "/calendar/v1/schedule/add":
                params.put("id", String.valueOf(nextId++));
                schedules.put(params.get("id"), new JsonObject());
                // fall through: the new schedule takes the posted fields
            case "/calendar/v1/schedule/edit":
            case "/calendar/v1/schedule/delay":
                JsonObject schedule = schedules.get(params.get("id"));
                if (schedule != null) {
                    params.forEach(schedule::addProperty);
                }
                return orNull(schedule);
            case "/calendar/v1/schedule/del":
                return orNull(schedules.remove(params.get("id")));
            case "/calendar/v1/schedule/info":
            case "/calendar/v1/schedule/getRemind":
                return orNull(schedules.get(params.get("id")));
            case "/calendar/v1/schedule/list":
                return scheduleList(params.get("uid"));
            default:
                return data.getAsJsonObject("paths").get(path);
        }
    }

    /**
     * One row of each type the calendar tab knows, in the order of api.json's feed, the news row
     * last; the constellation row starts with the sign xz.
     */
    private JsonArray feed(String xz, LocalDate today) {
        JsonArray rows = data.getAsJsonArray("feed").deepCopy();
        for (JsonElement row : rows) {
            JsonObject item = row.getAsJsonObject();
            switch (item.get("itemType").getAsInt()) {
                case 1000:
                    item.add("data", object("schedule", scheduleList(null)));
                    break;
                case 1008:
                    item.add("data", scheduleList(null));
                    break;
                case 1002:
                    item.add("data", signs(xz, today));
                    break;
                case 1003:
                    item.add("data", forecast(today));
                    break;
                case 1006:
                    JsonArray titles = new JsonArray();
                    data.getAsJsonArray("dreams").forEach(d -> titles.add(d.getAsJsonObject().get("title")));
                    item.add("data", object("index", titles));
                    break;
            }
        }
        return rows;
    }

    private JsonArray signs(String xz, LocalDate today) {
        JsonArray signs = data.getAsJsonArray("signs");
        int first = Math.max(signIndex(xz), 0);
        JsonArray list = new JsonArray();
        for (int j = 0; j < signs.size(); j++) {
            int i = (first + j) % signs.size();
            JsonObject sign = object("name", signs.get(i).getAsJsonArray().get(0));
            sign.add("desc", signs.get(i).getAsJsonArray().get(1));
            sign.addProperty("star", 1 + (today.getDayOfYear() + i * 3) % 5);
            list.add(sign);
        }
        return list;
    }

    /**
     * The index of the sign whose name starts with xz (a name or the name without 座), else -1.
     */
    private int signIndex(String xz) {
        JsonArray signs = data.getAsJsonArray("signs");
        for (int i = 0; i < signs.size(); i++) {
            if (xz != null && !xz.isEmpty() && signs.get(i).getAsJsonArray().get(0).getAsString().startsWith(xz)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The sign's scores for the day, one per part of api.json's fortune.
     */
    private JsonElement fortune(String xz, LocalDate today) {
        int index = signIndex(xz);
        if (index < 0) {
            return JsonNull.INSTANCE;
        }
        JsonArray detail = new JsonArray();
        for (JsonElement label : data.getAsJsonArray("fortune")) {
            int score = 60 + (today.getDayOfYear() * 7 + index * 13 + detail.size() * 29) % 41;
            JsonObject part = object("label", label);
            part.addProperty("score", score);
            part.addProperty("desc", score >= 80 ? "运势上佳，把握机会。" : "运势平稳，按部就班。");
            detail.add(part);
        }
        JsonObject bean = object("name", data.getAsJsonArray("signs").get(index).getAsJsonArray().get(0));
        bean.add("detail", detail);
        return bean;
    }

    private JsonArray forecast(LocalDate today) {
        JsonArray days = new JsonArray();
        for (int i = 0; i < 5; i++) {
            LocalDate date = today.plusDays(i);
            JsonObject weather = weatherOn(date, 0);
            JsonObject day = object("weekDate", new JsonPrimitive(i == 0 ? "今天" : i == 1 ? "明天"
                    : "周" + WEEK.charAt(date.getDayOfWeek().getValue() % 7)));
            day.addProperty("monthDate", date.format(DateTimeFormatter.ofPattern("MM/dd")));
            day.add("weatherText", weather.get("text"));
            day.add("tempLow", weather.get("low"));
            day.add("tempHigh", weather.get("high"));
            day.add("weatherCode", weather.get("code"));
            days.add(day);
        }
        return days;
    }

    private JsonObject weatherOn(LocalDate date, int salt) {
        JsonArray weather = data.getAsJsonArray("weather");
        return weather.get(Math.floorMod(date.getDayOfYear() + salt, weather.size())).getAsJsonObject();
    }

    /**
     * One entry per requested city, its weather picked by its location and the day.
     */
    private JsonObject cities(JsonArray requests, LocalDate today) {
        JsonArray list = new JsonArray();
        for (JsonElement request : requests) {
            JsonElement location = request.getAsJsonObject().get("location");
            JsonObject weather = weatherOn(today, location.getAsString().hashCode());
            JsonObject city = object("location", location);
            city.addProperty("weather", weather.get("text").getAsString() + " " + weather.get("high").getAsInt() + "°C");
            list.add(city);
        }
        return object("weatherCityBean", list);
    }

    private JsonObject share(LocalDate today) {
        JsonArray quotes = data.getAsJsonArray("quotes");
        JsonObject share = object("day", new JsonPrimitive(today.format(DateTimeFormatter.ofPattern("dd"))));
        share.addProperty("date", today.format(DateTimeFormatter.ofPattern("yyyy年MM月")));
        share.addProperty("week", String.valueOf(WEEK.charAt(today.getDayOfWeek().getValue() % 7)));
        share.add("content", quotes.get(today.getDayOfYear() % quotes.size()));
        share.add("qrcode", data.get("image"));
        share.add("image", data.get("image"));
        return object("share", share);
    }

    /**
     * Each day of api.json's ranges [from, to, status].
     */
    private JsonObject holidays() {
        JsonArray days = new JsonArray();
        for (JsonElement range : data.getAsJsonArray("holidays")) {
            JsonArray r = range.getAsJsonArray();
            LocalDate to = LocalDate.parse(r.get(1).getAsString());
            for (LocalDate d = LocalDate.parse(r.get(0).getAsString()); !d.isAfter(to); d = d.plusDays(1)) {
                JsonObject day = object("date", new JsonPrimitive(d.toString()));
                day.add("status", r.get(2));
                days.add(day);
            }
        }
        return object("holidays", days);
    }

    /**
     * The events of api.json's history on the month and day of the timestamp (epoch milliseconds).
     */
    private JsonObject history(long timestamp) {
        String monthDay = Instant.ofEpochMilli(timestamp).atZone(ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("MM-dd"));
        JsonArray list = new JsonArray();
        for (JsonElement event : data.getAsJsonArray("history")) {
            if (monthDay.equals(event.getAsJsonObject().get("md").getAsString())) {
                list.add(event);
            }
        }
        return object("list", list);
    }

    private JsonArray dreams(String field, String value, boolean exact) {
        JsonArray found = new JsonArray();
        for (JsonElement dream : data.getAsJsonArray("dreams")) {
            String text = dream.getAsJsonObject().get(field).getAsString();
            if (value != null && (exact ? text.equals(value) : text.contains(value))) {
                found.add(dream);
            }
        }
        return found;
    }

    /**
     * The schedules posted under uid, or all of them for a null uid.
     */
    private JsonArray scheduleList(String uid) {
        JsonArray list = new JsonArray();
        for (JsonObject schedule : schedules.values()) {
            if (uid == null || schedule.has("uid") && uid.equals(schedule.get("uid").getAsString())) {
                list.add(schedule);
            }
        }
        return list;
    }

    private static JsonElement orNull(JsonObject object) {
        return object == null ? JsonNull.INSTANCE : object;
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }
}
