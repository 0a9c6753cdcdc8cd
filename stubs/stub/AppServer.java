package stub;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.SqlitBeanUtils;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;
import com.torteren.secondmoveliveproject.utils.user.UserUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the app's server, which can't be had here. A JDK HttpServer on a free loopback port
 * answers each endpoint that the app calls in the app's envelope {"code":0,"msg":...,"data":...},
 * computed from an in-memory store loaded from a JSON data file (stubs/data.json by default): the
 * request is stored, changed or paged there; a wrong request is refused with code 1 and a msg.
 * It also stands in for the sign-in service, which isn't rebuilt (see {@link #signIn}).
 */
public class AppServer {

    public static final String DEFAULT_DATA = "stubs/data.json";

    /** The store: a table (JSON array of objects) under each name. */
    public final JsonObject store;
    private final HttpServer http;
    private final Map<String, Function<JsonObject, JsonElement>> routes = new HashMap<>();

    public AppServer(String dataFile) throws IOException {
        store = JsonParser.parseString(Files.readString(Path.of(dataFile))).getAsJsonObject();
        routes.put(BaseNetWorkAllApi.APP_ROOM_ONLINE, this::roomOnline);
        routes.put(BaseNetWorkAllApi.APP_ROOM_ADMIN, this::roomAdmin);
        routes.put(BaseNetWorkAllApi.APP_ROOM_JINYAN, this::roomJinyan);
        routes.put(BaseNetWorkAllApi.APP_CIRCLE_NOTICE, this::circleNotice);
        routes.put(BaseNetWorkAllApi.APP_CIRCLE_ORDER, this::circleOrder);
        routes.put(BaseNetWorkAllApi.APP_ROOM_DETAILS, this::roomDetails);
        routes.put(BaseNetWorkAllApi.APP_ROOM_USER_INFO, this::roomUserInfo);
        routes.put(BaseNetWorkAllApi.APP_USER_FOLLOW, this::userFollow);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Signs in user {@code index} of the data as a finished login leaves it: the profile response
     * kept by UserUtils, the user's token, the user's entity in the database and the IM login.
     */
    public void signIn(Context context, int index) {
        JsonObject user = table("users").get(index).getAsJsonObject();
        UserUtils.saveUserJson(context, envelope(0, "success", user).toString());
        SharedPreferencesUtils.saveString(context, "token", user.get("token").getAsString());
        UserDataBean entity = new Gson().fromJson(user, UserDataBean.class);
        entity.userId = user.get("id").getAsInt();
        SqlitBeanUtils.getDb(context, "USER_DATA_BEAN").getUserDataBeanDao().save(entity);
        V2TIMManager.getInstance().login(entity.tengxuncode, "", null);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Function<JsonObject, JsonElement> route = routes.get(exchange.getRequestURI().getPath().substring(1));
        if (route == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        JsonObject response;
        try {
            response = envelope(0, "success", route.apply(request(exchange)));
        } catch (Refusal refusal) {
            response = envelope(1, refusal.getMessage(), JsonNull.INSTANCE);
        }
        byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data);
        return envelope;
    }

    /** The request's parameters: its JSON or form body, and its query. */
    private static JsonObject request(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject request = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : form(body, new JsonObject());
        return form(exchange.getRequestURI().getRawQuery(), request);
    }

    private static JsonObject form(String encoded, JsonObject into) {
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] keyValue = pair.split("=", 2);
                into.addProperty(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return into;
    }

    // Endpoints

    /** How many are in room roomId: {"zaixian": its online number}. */
    private JsonElement roomOnline(JsonObject request) {
        JsonObject online = new JsonObject();
        online.add("zaixian", find("rooms", "id", text(request, "roomId"), "房间不存在").get("onlinenum"));
        return online;
    }

    /** The owner of room roomId makes user userId its admin (roomrole 1), or an admin no longer. */
    private JsonElement roomAdmin(JsonObject request) {
        JsonObject row = roomUser(request, false);
        row.addProperty("roomrole", row.get("roomrole").getAsInt() == 1 ? 0 : 1);
        return row;
    }

    /** The owner or an admin of room roomId chat-mutes user userId (isjinyan 1) or lets them speak (2). */
    private JsonElement roomJinyan(JsonObject request) {
        JsonObject row = roomUser(request, true);
        int state = number(request, "isjinyan");
        if (state != 1 && state != 2) {
            throw new Refusal("参数错误 isjinyan");
        }
        row.addProperty("isjinyan", state);
        return row;
    }

    /**
     * The roomUsers row (made if missing) of user userId in room roomId, for the signed-in user to
     * change: refused unless they own the room (or, with {@code admins}, are its admin), or for the owner.
     */
    private JsonObject roomUser(JsonObject request, boolean admins) {
        String me = find("users", "token", text(request, "token"), "请先登录").get("id").getAsString();
        JsonObject room = find("rooms", "id", text(request, "roomId"), "房间不存在");
        String id = find("users", "id", text(request, "userId"), "用户不存在").get("id").getAsString();
        JsonObject row = null;
        JsonObject mine = null;
        for (JsonElement roomUser : table("roomUsers")) {
            JsonObject candidate = roomUser.getAsJsonObject();
            if (candidate.get("roomId").getAsString().equals(room.get("id").getAsString())) {
                String userId = candidate.get("userId").getAsString();
                row = userId.equals(id) ? candidate : row;
                mine = userId.equals(me) ? candidate : mine;
            }
        }
        boolean owner = room.get("userId").getAsString().equals(me);
        if (room.get("userId").getAsString().equals(id) || !owner && !(admins && mine != null && mine.get("roomrole").getAsInt() == 1)) {
            throw new Refusal(owner ? "不能设置房主" : "没有权限");
        }
        if (row == null) {
            row = new JsonObject();
            row.add("roomId", room.get("id"));
            row.addProperty("userId", Integer.parseInt(id));
            row.addProperty("roomrole", 0);
            row.addProperty("isjinyan", 2);
            table("roomUsers").add(row);
        }
        return row;
    }

    /** Stores the circle's notice title and content. */
    private JsonElement circleNotice(JsonObject request) {
        JsonObject circle = find("circles", "id", text(request, "groupId"), "圈子不存在");
        circle.addProperty("noticeTitle", text(request, "noticeTitle"));
        circle.addProperty("noticeContent", text(request, "noticeContent"));
        return JsonNull.INSTANCE;
    }

    /** The circle's orders, a page of pageSize. */
    private JsonElement circleOrder(JsonObject request) {
        String groupId = find("circles", "id", text(request, "groupId"), "圈子不存在").get("id").getAsString();
        JsonArray orders = new JsonArray();
        for (JsonElement order : table("orders")) {
            if (groupId.equals(order.getAsJsonObject().get("groupId").getAsString())) {
                orders.add(order);
            }
        }
        return page(orders, request);
    }

    /** A live room's details. */
    private JsonElement roomDetails(JsonObject request) {
        return find("rooms", "id", text(request, "roomId"), "房间不存在");
    }

    /**
     * A user (by userId, else by IM tengxuncode) as room roomId sees them: the signed-in user's
     * follow state, the room's role (2 for its owner) and chat-mute state, and whether they can be
     * kicked out (kickOut 0 for users of noble rank 7 and up).
     */
    private JsonElement roomUserInfo(JsonObject request) {
        JsonObject me = find("users", "token", text(request, "token"), "请先登录");
        JsonObject room = find("rooms", "id", text(request, "roomId"), "房间不存在");
        JsonObject user = request.has("userId") ? find("users", "id", text(request, "userId"), "用户不存在")
                : find("users", "tengxuncode", text(request, "tengxuncode"), "用户不存在");
        String id = user.get("id").getAsString();
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "tengxuncode", "nick", "pic", "sex"}) {
            info.add(key, user.get(key));
        }
        info.addProperty("guanzhuState", following(me.get("id").getAsString(), id) == null ? 2 : 1);
        JsonObject roomUser = null;
        for (JsonElement row : table("roomUsers")) {
            if (row.getAsJsonObject().get("roomId").getAsString().equals(room.get("id").getAsString())
                    && row.getAsJsonObject().get("userId").getAsString().equals(id)) {
                roomUser = row.getAsJsonObject();
            }
        }
        info.addProperty("roomrole", room.get("userId").getAsString().equals(id) ? 2 : roomUser == null ? 0 : roomUser.get("roomrole").getAsInt());
        info.addProperty("isjinyan", roomUser == null ? 2 : roomUser.get("isjinyan").getAsInt());
        info.addProperty("kickOut", user.has("nobleid") && user.get("nobleid").getAsInt() >= 7 ? 0 : 1);
        return info;
    }

    /** The signed-in user follows (type 1) or unfollows (type 2) user userId. */
    private JsonElement userFollow(JsonObject request) {
        String me = find("users", "token", text(request, "token"), "请先登录").get("id").getAsString();
        String id = find("users", "id", text(request, "userId"), "用户不存在").get("id").getAsString();
        String type = text(request, "type");
        if (me.equals(id) || !type.equals("1") && !type.equals("2")) {
            throw new Refusal(me.equals(id) ? "不能关注自己" : "参数错误 type");
        }
        JsonElement row = following(me, id);
        if (type.equals("2")) {
            table("follows").remove(row);
        } else if (row == null) {
            JsonObject follow = new JsonObject();
            follow.addProperty("userId", Integer.parseInt(me));
            follow.addProperty("followId", Integer.parseInt(id));
            table("follows").add(follow);
        }
        return JsonNull.INSTANCE;
    }

    private JsonElement following(String userId, String followId) {
        for (JsonElement row : table("follows")) {
            if (row.getAsJsonObject().get("userId").getAsString().equals(userId)
                    && row.getAsJsonObject().get("followId").getAsString().equals(followId)) {
                return row;
            }
        }
        return null;
    }

    // Store and request helpers

    private JsonArray table(String name) {
        if (!store.has(name)) {
            store.add(name, new JsonArray());
        }
        return store.getAsJsonArray(name);
    }

    /** The row of {@code table} whose {@code key} is {@code value}; else refused with {@code missing}. */
    private JsonObject find(String table, String key, String value, String missing) {
        for (JsonElement row : table(table)) {
            JsonElement field = row.getAsJsonObject().get(key);
            if (field != null && !field.isJsonNull() && field.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        throw new Refusal(missing);
    }

    private static String text(JsonObject request, String key) {
        JsonElement value = request.get(key);
        if (value == null || value.isJsonNull()) {
            throw new Refusal("缺少参数 " + key);
        }
        return value.getAsString();
    }

    private static int number(JsonObject request, String key) {
        try {
            return Integer.parseInt(text(request, key));
        } catch (NumberFormatException e) {
            throw new Refusal("参数错误 " + key);
        }
    }

    /** Page {@code page} (from 1) of {@code rows}, {@code pageSize} rows a page. */
    private static JsonArray page(JsonArray rows, JsonObject request) {
        int page = number(request, "page");
        int size = number(request, "pageSize");
        if (page < 1 || size < 1) {
            throw new Refusal("参数错误 page");
        }
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            result.add(rows.get(i));
        }
        return result;
    }

    private static class Refusal extends RuntimeException {
        Refusal(String msg) {
            super(msg);
        }
    }
}
