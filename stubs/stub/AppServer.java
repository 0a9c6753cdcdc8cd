package stub;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
import java.time.LocalDate;
import java.time.Period;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
        routes.put(BaseNetWorkAllApi.APP_USER_INFO, this::userInfo);
        routes.put(BaseNetWorkAllApi.APP_OCCUPATION_LIST, request -> table("occupations"));
        routes.put(BaseNetWorkAllApi.APP_EDIT_USER, this::editUser);
        routes.put(BaseNetWorkAllApi.APP_CIRCLE_UPDATE, this::circleUpdate);
        routes.put(BaseNetWorkAllApi.APP_CIRCLE_SIGN_IN_INFO, this::circleSignInInfo);
        routes.put(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_LIST, this::circleDynamicList);
        routes.put(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_LIKE, request -> circleDynamicLike(request, true));
        routes.put(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_UNLIKE, request -> circleDynamicLike(request, false));
        routes.put(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_DELETE, this::circleDynamicDelete);
        routes.put(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_ESSENCE, request -> circleDynamicMark(request, "isEssence"));
        routes.put(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_TOP, request -> circleDynamicMark(request, "isTop"));
        routes.put(BaseNetWorkAllApi.getUserOnLine, this::userOnline);
        routes.put(BaseNetWorkAllApi.APP_getOtherUserData, this::otherUserData);
        routes.put(BaseNetWorkAllApi.APP_getTgiftQiang, this::giftInfo);
        routes.put(BaseNetWorkAllApi.APP_USERAUTHSTATUS, this::authStatus);
        routes.put(BaseNetWorkAllApi.APP_beckoningGift, this::beckoning);
        routes.put(BaseNetWorkAllApi.APP_CIRCLE_FIND_USER_LIST, this::circleFindUsers);
        routes.put(BaseNetWorkAllApi.APP_CIRCLE_FIND_DYNAMIC_LIST, this::circleFindDynamics);
        routes.put(BaseNetWorkAllApi.APP_DYNAMIC_LIKE, this::dynamicLike);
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
        SharedPreferencesUtils.saveInt(context, "userId", user.get("id").getAsInt());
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
            response = envelope(refusal.code, refusal.getMessage(), JsonNull.INSTANCE);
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

    /** The signed-in user's profile (MinePersonalBean's data), without the token. */
    private JsonElement userInfo(JsonObject request) {
        JsonObject profile = signedIn(request).deepCopy();
        profile.remove("token");
        if (!profile.has("userAuthDtoList")) {
            profile.add("userAuthDtoList", new JsonArray());
        }
        return profile;
    }

    /** Stores the signed-in user's profile field that editType names: 4 address, 8 job. */
    private JsonElement editUser(JsonObject request) {
        JsonObject user = signedIn(request);
        String field = Map.of(4, "address", 8, "zhiyename").get(number(request, "editType"));
        String content = text(request, "content").trim();
        if (field == null || content.isEmpty()) {
            throw new Refusal("参数错误");
        }
        user.addProperty(field, content);
        return JsonNull.INSTANCE;
    }

    /** Stores the circle's join mode and switches; a paid circle needs a price above 0. */
    private JsonElement circleUpdate(JsonObject request) {
        JsonObject circle = find("circles", "id", text(request, "id"), "圈子不存在");
        if (number(request, "isMoney") == 2) {
            double price;
            try {
                price = Double.parseDouble(text(request, "moneyNum"));
            } catch (NumberFormatException e) {
                price = 0;
            }
            if (!(price > 0)) {
                throw new Refusal("请输入正确的价格");
            }
        }
        for (String key : new String[] {"isMoney", "cycleNum", "moneyNum", "isShare", "isExplicit", "isOnlineLook", "isSignLook"}) {
            if (request.has(key)) {
                circle.add(key, request.get(key));
            }
        }
        return JsonNull.INSTANCE;
    }

    /** The circle's sign-ins: how many, by how many users, how many by userId, and the nicks of those who signed in. */
    private JsonElement circleSignInInfo(JsonObject request) {
        String groupId = find("circles", "id", text(request, "groupId"), "圈子不存在").get("id").getAsString();
        String userId = text(request, "userId");
        JsonArray users = new JsonArray();
        Set<String> userIds = new HashSet<>();
        int signIns = 0;
        int mine = 0;
        for (JsonElement row : table("dynamics")) {
            JsonObject post = row.getAsJsonObject();
            if (groupId.equals(post.get("groupId").getAsString()) && "签到".equals(post.get("trendsLabel").getAsString())) {
                signIns++;
                mine += userId.equals(post.get("userId").getAsString()) ? 1 : 0;
                if (userIds.add(post.get("userId").getAsString())) {
                    users.add(post.get("nick"));
                }
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("signInNum", signIns);
        info.addProperty("userNum", userIds.size());
        info.addProperty("mySignInNum", mine);
        info.add("users", users);
        return info;
    }

    /**
     * A page of the circle's posts with the label trendsLabel, pinned ones (isTop 2) first, each with
     * action 1 when userId likes it.
     */
    private JsonElement circleDynamicList(JsonObject request) {
        String groupId = find("circles", "id", text(request, "groupId"), "圈子不存在").get("id").getAsString();
        String label = text(request, "trendsLabel");
        String userId = text(request, "userId");
        JsonArray pinned = new JsonArray();
        JsonArray others = new JsonArray();
        for (JsonElement row : table("dynamics")) {
            JsonObject post = row.getAsJsonObject();
            if (groupId.equals(post.get("groupId").getAsString()) && label.equals(post.get("trendsLabel").getAsString())) {
                JsonObject shown = post.deepCopy();
                shown.addProperty("action", liked(post, userId) == null ? 0 : 1);
                (post.has("isTop") && post.get("isTop").getAsInt() == 2 ? pinned : others).add(shown);
            }
        }
        pinned.addAll(others);
        return page(pinned, request);
    }

    /** userId's like of the post (a row of likes), or null. */
    private JsonObject liked(JsonObject post, String userId) {
        for (JsonElement like : table("likes")) {
            JsonObject row = like.getAsJsonObject();
            if (row.get("dynamicId").getAsString().equals(post.get("id").getAsString())
                    && row.get("userId").getAsString().equals(userId)) {
                return row;
            }
        }
        return null;
    }

    /** userId likes (or unlikes) the post: the like is stored (or removed) and laudCount follows; data is the new action. */
    private JsonElement circleDynamicLike(JsonObject request, boolean like) {
        JsonObject post = find("dynamics", "id", text(request, "dynamicId"), "动态不存在");
        String userId = text(request, "userId");
        JsonObject old = liked(post, userId);
        if (like == (old != null)) {
            throw new Refusal(like ? "已经点过赞了" : "还没有点赞");
        }
        if (like) {
            JsonObject row = new JsonObject();
            row.add("dynamicId", post.get("id"));
            row.addProperty("userId", userId);
            table("likes").add(row);
        } else {
            table("likes").remove(old);
        }
        post.addProperty("laudCount", post.get("laudCount").getAsInt() + (like ? 1 : -1));
        return new JsonPrimitive(like ? 1 : 0);
    }

    private JsonElement circleDynamicDelete(JsonObject request) {
        table("dynamics").remove(find("dynamics", "id", text(request, "dynamicId"), "动态不存在"));
        return JsonNull.INSTANCE;
    }

    /** Sets the post's flag {@code key} (isEssence or isTop) to 2 (set) or 1 (cleared). */
    private JsonElement circleDynamicMark(JsonObject request, String key) {
        JsonObject post = find("dynamics", "id", text(request, "dynamicId"), "动态不存在");
        int value = number(request, key);
        if (value != 1 && value != 2) {
            throw new Refusal("参数错误 " + key);
        }
        post.addProperty(key, value);
        return JsonNull.INSTANCE;
    }

    /** Online status and region of each user in ids (comma-separated). */
    private JsonElement userOnline(JsonObject request) {
        JsonArray result = new JsonArray();
        for (String id : text(request, "ids").split(",")) {
            JsonObject profile = find("profiles", "userid", id, "用户不存在");
            JsonObject online = new JsonObject();
            online.add("userid", profile.get("userid"));
            online.add("onlinestatus", profile.get("onlinestatus"));
            online.add("region", profile.get("region"));
            result.add(online);
        }
        return result;
    }

    /** A user's page data for the signed-in viewer: isJoin 2 if the viewer is in the user's circle, else 1. */
    private JsonElement otherUserData(JsonObject request) {
        JsonObject viewer = find("users", "token", text(request, "token"), "请先登录");
        JsonObject user = find("users", "id", text(request, "userid"), "用户不存在");
        JsonObject data = find("profiles", "userid", user.get("id").getAsString(), "用户不存在").deepCopy();
        for (String key : new String[]{"id", "nick", "sex", "pic"}) {
            data.add(key, user.get(key));
        }
        String circle = data.has("minGroupId") ? data.get("minGroupId").getAsString() : "";
        data.addProperty("isJoin", member(viewer.get("id").getAsString(), circle) ? 2 : 1);
        return data;
    }

    /** A user's info fields (age from the birthday) and received gifts, summed by gift. */
    private JsonElement giftInfo(JsonObject request) {
        JsonObject data = find("profiles", "userid", text(request, "userid"), "用户不存在").deepCopy();
        data.addProperty("age", Period.between(LocalDate.parse(data.get("birthday").getAsString()), LocalDate.now()).getYears());
        Map<String, JsonObject> gifts = new LinkedHashMap<>();
        for (JsonElement row : table("gifts")) {
            JsonObject gift = row.getAsJsonObject();
            if (gift.get("userid").equals(data.get("userid"))) {
                JsonObject sum = gifts.computeIfAbsent(gift.get("picture").getAsString(), picture -> {
                    JsonObject item = new JsonObject();
                    item.addProperty("picture", picture);
                    item.addProperty("giftnum", 0);
                    return item;
                });
                sum.addProperty("giftnum", sum.get("giftnum").getAsInt() + gift.get("num").getAsInt());
            }
        }
        JsonArray giftList = new JsonArray();
        gifts.values().forEach(giftList::add);
        data.add("giftList", giftList);
        return data;
    }

    /** A user's authentications with their status. */
    private JsonElement authStatus(JsonObject request) {
        String userId = find("users", "id", text(request, "userId"), "用户不存在").get("id").getAsString();
        JsonArray auths = new JsonArray();
        for (JsonElement auth : table("auths")) {
            if (userId.equals(auth.getAsJsonObject().get("userId").getAsString())) {
                auths.add(auth);
            }
        }
        return auths;
    }

    /** Records a heart (beckon) sent to a user. */
    private JsonElement beckoning(JsonObject request) {
        JsonObject beckon = new JsonObject();
        beckon.add("userid", find("users", "id", text(request, "userid"), "用户不存在").get("id"));
        table("beckons").add(beckon);
        return JsonNull.INSTANCE;
    }

    /** The user whose token the request carries; else refused. */
    private JsonObject tokenUser(JsonObject request) {
        return find("users", "token", text(request, "token"), "请先登录");
    }

    /** Whether the user is a member of the circle (a row of members). */
    private boolean member(String userId, String groupId) {
        for (JsonElement row : table("members")) {
            JsonObject member = row.getAsJsonObject();
            if (member.get("userId").getAsString().equals(userId) && member.get("groupId").getAsString().equals(groupId)) {
                return true;
            }
        }
        return false;
    }

    /** A page of the users who are members of a circle, the token's user left out, in file order. */
    private JsonElement circleFindUsers(JsonObject request) {
        String self = tokenUser(request).get("id").getAsString();
        JsonArray users = new JsonArray();
        for (JsonElement row : table("users")) {
            JsonObject user = row.getAsJsonObject();
            String id = user.get("id").getAsString();
            boolean inCircle = false;
            for (JsonElement member : table("members")) {
                inCircle |= member.getAsJsonObject().get("userId").getAsString().equals(id);
            }
            if (inCircle && !id.equals(self)) {
                JsonObject shown = new JsonObject();
                for (String key : new String[] {"id", "nick", "pic"}) {
                    shown.add(key, user.get(key));
                }
                users.add(shown);
            }
        }
        return page(users, request);
    }

    /**
     * A page of all circles' posts, newest first, as the token's user sees them: its circle (lon,
     * minGroupName, isJoin 2 for a member, else 1), likes (givenum; dzstate 1 liked, else 2) and comments.
     */
    private JsonElement circleFindDynamics(JsonObject request) {
        String self = tokenUser(request).get("id").getAsString();
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement row : table("dynamics")) {
            JsonObject post = row.getAsJsonObject();
            JsonObject circle = find("circles", "id", post.get("groupId").getAsString(), "圈子不存在");
            JsonObject shown = new JsonObject();
            for (String key : new String[] {"id", "userId", "nick", "content", "medal", "toushi", "createTime"}) {
                shown.add(key, post.get(key));
            }
            shown.add("pic", find("users", "id", post.get("userId").getAsString(), "用户不存在").get("pic"));
            shown.add("lon", circle.get("id"));
            shown.add("minGroupName", circle.get("name"));
            shown.addProperty("isJoin", member(self, circle.get("id").getAsString()) ? 2 : 1);
            shown.addProperty("dzstate", liked(post, self) == null ? 2 : 1);
            shown.add("givenum", post.get("laudCount"));
            shown.add("commentnum", post.get("commentNum"));
            posts.add(shown);
        }
        posts.sort(Comparator.comparing((JsonObject post) -> post.get("createTime").getAsString()).reversed());
        JsonArray rows = new JsonArray();
        posts.forEach(rows::add);
        return page(rows, request);
    }

    /** The token's user likes (state 1) or unlikes (state 2) the post; data.likeState is the new state. */
    private JsonElement dynamicLike(JsonObject request) {
        int state = number(request, "state");
        if (state != 1 && state != 2) {
            throw new Refusal("参数错误 state");
        }
        request.add("userId", tokenUser(request).get("id"));
        circleDynamicLike(request, state == 1);
        JsonObject result = new JsonObject();
        result.addProperty("likeState", state);
        return result;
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

    /** The user whose token the request carries; else refused with 1001, the app's "signed out". */
    private JsonObject signedIn(JsonObject request) {
        String token = text(request, "token");
        try {
            return find("users", "token", token, "");
        } catch (Refusal refusal) {
            throw new Refusal(1001, "登录已失效，请重新登录");
        }
    }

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
        final int code;

        Refusal(String msg) {
            this(1, msg);
        }

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
