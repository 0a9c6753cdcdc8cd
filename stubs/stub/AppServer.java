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
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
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
    /** Rows by createTime, the latest first. */
    private static final Comparator<JsonObject> NEWEST_FIRST =
            Comparator.comparing((JsonObject row) -> row.get("createTime").getAsString()).reversed();

    /** The store: a table (JSON array of objects) under each name. */
    public final JsonObject store;
    private final HttpServer http;
    private final Map<String, Function<JsonObject, JsonElement>> routes = new HashMap<>();
    /** The msg of a successful answer; a route may set its own. */
    private String message;
    /** Uploaded files by name, served under files/. */
    private final Map<String, byte[]> files = new HashMap<>();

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
        routes.put(BaseNetWorkAllApi.GROUP_INFO, this::groupInfo);
        routes.put(BaseNetWorkAllApi.GROUP_PREVIEW, this::groupPreview);
        routes.put(BaseNetWorkAllApi.GROUP_JOIN_FREE, this::groupJoinFree);
        routes.put(BaseNetWorkAllApi.GROUP_JOIN_PAY, this::groupJoinPay);
        routes.put(BaseNetWorkAllApi.GROUP_QUIT, this::groupQuit);
        routes.put(BaseNetWorkAllApi.APPLY_GROUP_INFO_MODIFY, this::groupModify);
        routes.put(BaseNetWorkAllApi.GROUP_STATISTICS, this::groupStatistics);
        routes.put(BaseNetWorkAllApi.GROUP_JOIN_APPLY_COUNT, request -> new JsonPrimitive(waiting(request).size()));
        routes.put(BaseNetWorkAllApi.GROUP_JOIN_APPLY_LIST, request -> page(withUsers(waiting(request)), request));
        routes.put(BaseNetWorkAllApi.GROUP_JOIN_APPLY_DETAIL, request -> withUsers(rowsOf(apply(request))).get(0));
        routes.put(BaseNetWorkAllApi.GROUP_JOIN_AUDIT, this::groupAudit);
        routes.put(BaseNetWorkAllApi.UPLOAD_FILE, this::upload);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.createContext("/files/", this::file);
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
            message = "success";
            JsonElement data = route.apply(request(exchange));
            response = envelope(0, message, data);
        } catch (Refusal refusal) {
            response = envelope(refusal.code, refusal.getMessage(), JsonNull.INSTANCE);
        }
        byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private synchronized void file(HttpExchange exchange) throws IOException {
        byte[] bytes = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        if (bytes != null) {
            exchange.getResponseBody().write(bytes);
        }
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
        String me = tokenUser(request).get("id").getAsString();
        JsonObject room = find("rooms", "id", text(request, "roomId"), "房间不存在");
        String id = find("users", "id", text(request, "userId"), "用户不存在").get("id").getAsString();
        JsonObject row = roomUserRow(room, id);
        JsonObject mine = roomUserRow(room, me);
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

    /** User userId's row of roomUsers in the room, or null. */
    private JsonObject roomUserRow(JsonObject room, String userId) {
        JsonObject found = null;
        for (JsonElement row : rows("roomUsers", "roomId", room.get("id").getAsString())) {
            found = row.getAsJsonObject().get("userId").getAsString().equals(userId) ? row.getAsJsonObject() : found;
        }
        return found;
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
        return page(rows("orders", "groupId", groupId), request);
    }

    /** The group (by id or short id) as the signed-in user sees it: isJoin and role added. */
    private JsonElement groupInfo(JsonObject request) {
        JsonObject user = signedIn(request);
        JsonObject group = group(text(request, "groupId"));
        JsonObject info = group.deepCopy();
        info.addProperty("isJoin", isJoin(group, user));
        info.addProperty("role", group.get("ownerId").equals(user.get("id")) ? 2 : member(group, user) != null ? 1 : 0);
        return info;
    }

    /** A page of the group's members and of its sign-ins, and its prize pool with the counts. */
    private JsonElement groupPreview(JsonObject request) {
        find("users", "id", text(request, "userId"), "用户不存在");
        String id = find("groups", "id", text(request, "groupId"), "群不存在").get("id").getAsString();
        JsonArray members = withUsers(rows("groupMembers", "groupId", id));
        JsonArray signIns = withUsers(rows("groupSignIns", "groupId", id));
        int online = 0;
        for (JsonElement member : members) {
            online += member.getAsJsonObject().get("onlinestatus").getAsInt() == 1 ? 1 : 0;
        }
        JsonElement jackpot = JsonNull.INSTANCE;
        for (JsonElement row : rows("groupJackpots", "groupId", id)) {
            jackpot = row.deepCopy();
            jackpot.getAsJsonObject().addProperty("onlineNum", online);
            jackpot.getAsJsonObject().addProperty("signinNum", signIns.size());
        }
        JsonObject preview = new JsonObject();
        preview.add("allGroupUser", page(members, request));
        preview.add("rongMinGroupJackpot", jackpot);
        preview.add("signInList", page(signIns, request));
        return preview;
    }

    /** Records the user's application to join the group (by short id), pending the owner's review. */
    private JsonElement groupJoinFree(JsonObject request) {
        JsonObject user = signedIn(request);
        JsonObject group = joinable(request, user);
        if (isJoin(group, user) == 1) {
            throw new Refusal("已申请，请等待审核");
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("id", nextId("groupApplies"));
        apply.add("groupId", group.get("id"));
        apply.add("userId", user.get("id"));
        apply.addProperty("status", 0);
        table("groupApplies").add(apply);
        message = "申请成功";
        return JsonNull.INSTANCE;
    }

    /**
     * An unpaid order for the group's price for the user's sex: Alipay's order string (payType 1) or
     * WeChat's pay fields (2). No money moves here.
     */
    private JsonElement groupJoinPay(JsonObject request) {
        JsonObject user = signedIn(request);
        JsonObject group = joinable(request, user);
        int payType = number(request, "payType");
        String money = group.get(user.get("sex").getAsInt() == 1 ? "nanMoney" : "nvMoney").getAsString();
        if (payType != 1 && payType != 2) {
            throw new Refusal("不支持的支付方式");
        }
        if (money.isEmpty() || Double.parseDouble(money) <= 0) {
            throw new Refusal("该群免费加入");
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", nextId("groupPayments"));
        order.add("groupId", group.get("id"));
        order.add("userId", user.get("id"));
        order.addProperty("payType", payType);
        order.addProperty("money", money);
        order.addProperty("status", 0);
        order.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        table("groupPayments").add(order);
        String tradeNo = "G" + order.get("id").getAsString();
        if (payType == 1) {
            String fields = "out_trade_no=" + tradeNo + "&total_amount=" + money + "&subject=" + group.get("minGroupName").getAsString();
            // The sign is a Java hashCode in hex, not the merchant signature that Alipay checks,
            // so no real payment can start from this string.
            return new JsonPrimitive(fields + "&sign=" + Integer.toHexString(fields.hashCode()));
        }
        JsonObject pay = new JsonObject();
        pay.addProperty("partnerid", "1900000109");
        pay.addProperty("prepayid", "wx" + tradeNo);
        pay.addProperty("package", "Sign=WXPay");
        pay.addProperty("noncestr", Integer.toHexString(tradeNo.hashCode()));
        pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // noncestr and sign are Java hashCodes in hex, not the signature that WeChat Pay checks,
        // so a real payment cannot start from these fields.
        pay.addProperty("sign", Integer.toHexString(pay.toString().hashCode()));
        return pay;
    }

    /** Removes the signed-in user from the group's members. */
    private JsonElement groupQuit(JsonObject request) {
        JsonObject user = signedIn(request);
        JsonObject member = member(find("groups", "id", text(request, "groupId"), "群不存在"), user);
        if (member == null) {
            throw new Refusal("你不是该群成员");
        }
        table("groupMembers").remove(member);
        message = "已退出该群";
        return JsonNull.INSTANCE;
    }

    /** Stores the settings that the group's owner sent. */
    private JsonElement groupModify(JsonObject request) {
        JsonObject group = owned(find("groups", "id", text(request, "groupId"), "群不存在"), text(request, "userId"));
        int isMoney = number(request, "isMoney");
        if (isMoney != 1 && isMoney != 2) {
            throw new Refusal("参数错误 isMoney");
        }
        group.addProperty("minGroupName", text(request, "minGroupName"));
        group.addProperty("content", text(request, "content"));
        group.addProperty("isMoney", isMoney);
        group.addProperty("nanMoney", text(request, "nanMoney"));
        group.addProperty("nvMoney", text(request, "nvMoney"));
        group.addProperty("groupHeads", text(request, "groupHeads"));
        message = "修改成功";
        return JsonNull.INSTANCE;
    }

    /**
     * The group's figures from its members and paid payments: paying users, members, direct sales
     * and sales through an inviter, and the income of yesterday and of the last seven days.
     */
    private JsonElement groupStatistics(JsonObject request) {
        JsonObject group = owned(find("groups", "id", text(request, "societyId"), "群不存在"), text(request, "userId"));
        String id = group.get("id").getAsString();
        Set<String> payers = new HashSet<>();
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        LocalDate today = LocalDate.now();
        for (JsonElement row : rows("groupPayments", "groupId", id)) {
            JsonObject pay = row.getAsJsonObject();
            if (pay.get("status").getAsInt() == 1) {
                BigDecimal money = pay.get("money").getAsBigDecimal();
                LocalDate day = LocalDate.parse(pay.get("createTime").getAsString().substring(0, 10));
                payers.add(pay.get("userId").getAsString());
                sums[pay.has("inviterId") ? 1 : 0] = sums[pay.has("inviterId") ? 1 : 0].add(money);
                sums[2] = day.equals(today.minusDays(1)) ? sums[2].add(money) : sums[2];
                sums[3] = day.isAfter(today.minusDays(7)) && !day.isAfter(today) ? sums[3].add(money) : sums[3];
            }
        }
        JsonObject statistics = new JsonObject();
        statistics.addProperty("allPayUser", String.valueOf(payers.size()));
        statistics.addProperty("userNum", String.valueOf(rows("groupMembers", "groupId", id).size()));
        String[] names = {"directSaleMoney", "disMoney", "yesterdayMoneyBySociety", "sevenDayMoneyBySociety"};
        for (int i = 0; i < names.length; i++) {
            statistics.addProperty(names[i], sums[i].toPlainString());
        }
        return statistics;
    }

    /** Agrees to an application (status 1: the applicant becomes a member) or refuses it (0: dropped). */
    private JsonElement groupAudit(JsonObject request) {
        JsonObject apply = apply(request);
        int status = number(request, "status");
        if (status == 1) {
            apply.addProperty("status", 1);
            JsonObject member = new JsonObject();
            member.add("groupId", apply.get("groupId"));
            member.add("userId", apply.get("userId"));
            member.addProperty("onlinestatus", 0);
            table("groupMembers").add(member);
        } else if (status == 0) {
            table("groupApplies").remove(apply);
        } else {
            throw new Refusal("参数错误 status");
        }
        message = status == 1 ? "已同意" : "已拒绝";
        return JsonNull.INSTANCE;
    }

    /** Keeps the uploaded file (its bytes in base64) and answers the URL it is served at. */
    private JsonElement upload(JsonObject request) {
        signedIn(request);
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(text(request, "data"));
        } catch (IllegalArgumentException e) {
            throw new Refusal("参数错误 data");
        }
        String name = text(request, "prefix") + (files.size() + 1) + "-" + text(request, "name");
        files.put(name, bytes);
        return new JsonPrimitive(baseUrl() + "files/" + name);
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

    /**
     * The circle's sign-ins: how many, by how many users, how many by userId, and the nicks of those
     * who signed in, each once, by their latest sign-in, newest first.
     */
    private JsonElement circleSignInInfo(JsonObject request) {
        String groupId = find("circles", "id", text(request, "groupId"), "圈子不存在").get("id").getAsString();
        String userId = text(request, "userId");
        JsonArray users = new JsonArray();
        Set<String> userIds = new HashSet<>();
        int signIns = 0;
        int mine = 0;
        List<JsonObject> posts = new ArrayList<>();
        rows("dynamics", "groupId", groupId).forEach(row -> posts.add(row.getAsJsonObject()));
        posts.sort(NEWEST_FIRST);
        for (JsonObject post : posts) {
            if ("签到".equals(post.get("trendsLabel").getAsString())) {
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
        for (JsonElement row : rows("dynamics", "groupId", groupId)) {
            JsonObject post = row.getAsJsonObject();
            if (label.equals(post.get("trendsLabel").getAsString())) {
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
        JsonObject viewer = tokenUser(request);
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
        for (JsonElement row : rows("gifts", "userid", data.get("userid").getAsString())) {
            JsonObject gift = row.getAsJsonObject();
            JsonObject sum = gifts.computeIfAbsent(gift.get("picture").getAsString(), picture -> {
                JsonObject item = new JsonObject();
                item.addProperty("picture", picture);
                item.addProperty("giftnum", 0);
                return item;
            });
            sum.addProperty("giftnum", sum.get("giftnum").getAsInt() + gift.get("num").getAsInt());
        }
        JsonArray giftList = new JsonArray();
        gifts.values().forEach(giftList::add);
        data.add("giftList", giftList);
        return data;
    }

    /** A user's authentications with their status. */
    private JsonElement authStatus(JsonObject request) {
        return rows("auths", "userId", find("users", "id", text(request, "userId"), "用户不存在").get("id").getAsString());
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
        posts.sort(NEWEST_FIRST);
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
        JsonObject me = tokenUser(request);
        JsonObject room = find("rooms", "id", text(request, "roomId"), "房间不存在");
        JsonObject user = request.has("userId") ? find("users", "id", text(request, "userId"), "用户不存在")
                : find("users", "tengxuncode", text(request, "tengxuncode"), "用户不存在");
        String id = user.get("id").getAsString();
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "tengxuncode", "nick", "pic", "sex"}) {
            info.add(key, user.get(key));
        }
        info.addProperty("guanzhuState", following(me.get("id").getAsString(), id) == null ? 2 : 1);
        JsonObject roomUser = roomUserRow(room, id);
        info.addProperty("roomrole", room.get("userId").getAsString().equals(id) ? 2 : roomUser == null ? 0 : roomUser.get("roomrole").getAsInt());
        info.addProperty("isjinyan", roomUser == null ? 2 : roomUser.get("isjinyan").getAsInt());
        info.addProperty("kickOut", user.has("nobleid") && user.get("nobleid").getAsInt() >= 7 ? 0 : 1);
        return info;
    }

    /** The signed-in user follows (type 1) or unfollows (type 2) user userId. */
    private JsonElement userFollow(JsonObject request) {
        String me = tokenUser(request).get("id").getAsString();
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

    /** {@code group}, refused unless {@code userId} owns it. */
    private static JsonObject owned(JsonObject group, String userId) {
        if (!group.get("ownerId").getAsString().equals(userId)) {
            throw new Refusal("只有群主可以管理");
        }
        return group;
    }

    /** The waiting applications of the request's group, which the signed-in user owns. */
    private JsonArray waiting(JsonObject request) {
        JsonObject group = owned(find("groups", "id", text(request, "groupId"), "群不存在"), signedIn(request).get("id").getAsString());
        JsonArray waiting = new JsonArray();
        for (JsonElement apply : rows("groupApplies", "groupId", group.get("id").getAsString())) {
            if (apply.getAsJsonObject().get("status").getAsInt() == 0) {
                waiting.add(apply);
            }
        }
        return waiting;
    }

    /** The waiting application applyId, in a group that the signed-in user owns. */
    private JsonObject apply(JsonObject request) {
        JsonObject apply = find("groupApplies", "id", text(request, "applyId"), "申请不存在");
        owned(find("groups", "id", apply.get("groupId").getAsString(), "群不存在"), signedIn(request).get("id").getAsString());
        if (apply.get("status").getAsInt() != 0) {
            throw new Refusal("申请已处理");
        }
        return apply;
    }

    private static JsonArray rowsOf(JsonObject row) {
        JsonArray rows = new JsonArray();
        rows.add(row);
        return rows;
    }

    private JsonObject group(String idOrShortId) {
        for (JsonElement row : table("groups")) {
            JsonObject group = row.getAsJsonObject();
            if (group.get("id").getAsString().equals(idOrShortId) || group.get("shortId").getAsString().equals(idOrShortId)) {
                return group;
            }
        }
        throw new Refusal("群不存在");
    }

    /** The group named by the request's short id, refused when the user is a member already. */
    private JsonObject joinable(JsonObject request, JsonObject user) {
        JsonObject group = find("groups", "shortId", text(request, "shortId"), "群不存在");
        if (member(group, user) != null) {
            throw new Refusal("你已是该群成员");
        }
        return group;
    }

    /** The user's row in the group's members, or null. */
    private JsonObject member(JsonObject group, JsonObject user) {
        for (JsonElement row : rows("groupMembers", "groupId", group.get("id").getAsString())) {
            if (row.getAsJsonObject().get("userId").equals(user.get("id"))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** 2 when the user is a member of the group, 1 when an application waits, else 0. */
    private int isJoin(JsonObject group, JsonObject user) {
        if (member(group, user) != null) {
            return 2;
        }
        for (JsonElement apply : rows("groupApplies", "groupId", group.get("id").getAsString())) {
            JsonObject row = apply.getAsJsonObject();
            if (row.get("userId").equals(user.get("id")) && row.get("status").getAsInt() == 0) {
                return 1;
            }
        }
        return 0;
    }

    /** Copies of {@code rows} with the nick and pic of each row's user. */
    private JsonArray withUsers(JsonArray rows) {
        JsonArray result = new JsonArray();
        for (JsonElement row : rows) {
            JsonObject copy = row.getAsJsonObject().deepCopy();
            JsonObject user = find("users", "id", copy.get("userId").getAsString(), "用户不存在");
            copy.add("nick", user.get("nick"));
            copy.add("pic", user.get("pic"));
            result.add(copy);
        }
        return result;
    }

    /** The rows of {@code table} whose {@code key} is {@code value}, in table order. */
    private JsonArray rows(String table, String key, String value) {
        JsonArray result = new JsonArray();
        for (JsonElement row : table(table)) {
            if (value.equals(row.getAsJsonObject().get(key).getAsString())) {
                result.add(row);
            }
        }
        return result;
    }

    private int nextId(String table) {
        int max = 0;
        for (JsonElement row : table(table)) {
            max = Math.max(max, row.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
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
