/*
 * Stand-in for the user-centre endpoints of the maker's server: the profile ("GetUserInfo",
 * "EditUserInfo"), the balance ("Amount") and the phone change ("ChangePhone"), for the users that
 * AccountEndpoints stored. A request names its user by "UserId" and "Phone"; profiles and balances
 * are kept in the StandInServer's state ("profiles", "balances": userId -> ...). A new account has
 * no nickname or sex and a zero balance.
 */
package com.wellelor.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserEndpoints {

    /** The balance of one account, as the app reads it. */
    public static class Balance {
        public double Amount;
        public int FreeOrdinaryTxt;
        public int DaMaTuFreeQty;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, JsonObject> profiles(StandInServer server) {
        return (Map<String, JsonObject>) server.state.computeIfAbsent("profiles", k -> new ConcurrentHashMap<String, JsonObject>());
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Balance> balances(StandInServer server) {
        return (Map<String, Balance>) server.state.computeIfAbsent("balances", k -> new ConcurrentHashMap<String, Balance>());
    }

    public static void install(StandInServer server) {
        Map<String, AccountEndpoints.User> users = AccountEndpoints.users(server);
        Map<String, JsonObject> profiles = profiles(server);
        server.route("/Api/GetUserInfo", request -> {
            AccountEndpoints.User user = user(users, request);
            if (user == null) {
                return notLoggedIn();
            }
            JsonObject data = profiles.getOrDefault(user.userId, new JsonObject()).deepCopy();
            data.addProperty("Token", user.token);
            return AccountEndpoints.answer(0, "", data);
        });
        server.route("/Api/EditUserInfo", request -> {
            AccountEndpoints.User user = user(users, request);
            if (user == null) {
                return notLoggedIn();
            }
            JsonObject body = json(request);
            JsonObject profile = profiles.computeIfAbsent(user.userId, k -> new JsonObject());
            for (String key : new String[]{"NickName", "Sex"}) {
                if (body.has(key)) {
                    profile.add(key, body.get(key));
                }
            }
            return AccountEndpoints.answer(0, "", profile);
        });
        server.route("/Api/Amount", request -> {
            AccountEndpoints.User user = user(users, request);
            if (user == null) {
                return notLoggedIn();
            }
            return AccountEndpoints.answer(0, "", new Gson().toJsonTree(balances(server).getOrDefault(user.userId, new Balance())));
        });
        server.route("/Api/ChangePhone", request -> {
            AccountEndpoints.User user = user(users, request);
            if (user == null) {
                return notLoggedIn();
            }
            String phone = string(json(request), "NewPhone");
            if (phone == null || !phone.matches("[0-9]{11}")) {
                return AccountEndpoints.answer(7, "请输入正确的手机号", null);
            }
            if (users.putIfAbsent(phone, user) != null) {
                return AccountEndpoints.answer(2, "该手机号已注册", null);
            }
            users.remove(user.mobile);
            user.mobile = phone;
            return AccountEndpoints.answer(0, "", null);
        });
    }

    /** The account the request names by UserId and Phone, or null. */
    private static AccountEndpoints.User user(Map<String, AccountEndpoints.User> users, StandInServer.Request request) {
        JsonObject body = json(request);
        String phone = string(body, "Phone");
        AccountEndpoints.User user = phone == null ? null : users.get(phone);
        return user != null && user.userId.equals(string(body, "UserId")) ? user : null;
    }

    private static StandInServer.Response notLoggedIn() {
        return AccountEndpoints.answer(5, "请先登录", null);
    }

    private static JsonObject json(StandInServer.Request request) {
        JsonElement body = new Gson().fromJson(request.bodyText(), JsonElement.class);
        return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    private static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }
}
