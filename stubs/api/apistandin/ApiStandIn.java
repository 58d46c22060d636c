// Stand-in for the restaurant's API server, which can't be had here: a small HTTP server on
// 127.0.0.1, on a port the system chooses, that computes each answer from the request and the
// data in stubs/api/restaurant.json. The tests and the start run it in-process.
package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiStandIn {
    /** The app's data, changed by updateProfile. */
    public final JsonObject data;
    /** The names of the calls received, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public ApiStandIn() throws IOException {
        try (FileReader reader = new FileReader("stubs/api/restaurant.json")) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** The base URL for Constants.base_url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring("/api/".length());
        calls.add(call);
        JsonObject answer;
        try {
            answer = answer(call, new JsonParser().parse(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (JsonParseException | IllegalStateException e) {
            answer = error(500, "The request is not JSON.");
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer.has("status") ? answer.get("status").getAsInt() : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private synchronized JsonObject answer(String call, JsonObject request) {
        switch (call) {
            case "getMobileAppMainData":
            case "getMenu":
                if (!text(request, "appId").equals(text(data, "appId")) || !text(request, "branchId").equals(text(data, "branchId"))) {
                    return error(403, "This restaurant branch is not available.");
                }
                JsonArray menu = new JsonArray();
                JsonArray topDishes = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("menu")) {
                    JsonObject dish = element.getAsJsonObject().deepCopy();
                    if (dish.remove("top") != null) {
                        JsonObject topDish = new JsonObject();
                        topDish.add("name", dish.get("name"));
                        topDish.add("price", dish.get("price"));
                        topDishes.add(topDish);
                    }
                    menu.add(dish);
                }
                if (call.equals("getMenu")) {
                    return success(menu);
                }
                JsonObject branch = data.getAsJsonObject("branch").deepCopy();
                branch.add("topDishList", topDishes);
                return success(branch);
            case "login":
                for (JsonElement element : data.getAsJsonArray("users")) {
                    JsonObject user = element.getAsJsonObject();
                    if (text(user, "email").equalsIgnoreCase(text(request, "email"))
                            && text(user, "password").equals(text(request, "password"))) {
                        JsonObject profile = new JsonObject();
                        for (String key : new String[]{"userId", "fbId", "name", "email"}) {
                            profile.add(key, user.get(key));
                        }
                        return success(profile);
                    }
                }
                return failure("Wrong email or password.");
            case "updateProfile":
                for (JsonElement element : data.getAsJsonArray("users")) {
                    JsonObject user = element.getAsJsonObject();
                    if (text(user, "userId").equals(text(request, "id"))) {
                        user.addProperty("name", text(request, "firstName") + " " + text(request, "lastName"));
                        user.addProperty("phone", text(request, "cellNum"));
                        return success(null);
                    }
                }
                return failure("No user with this id.");
            default:
                return error(404, "No such call: " + call);
        }
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject success(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("errorMessage", message);
        return answer;
    }

    private static JsonObject error(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", String.valueOf(status));
        answer.addProperty("message", message);
        return answer;
    }
}
