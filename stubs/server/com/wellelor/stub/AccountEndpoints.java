/*
 * Stand-in for the account endpoints of the maker's server, and for the SMS service that sends
 * verification codes. Users and sent codes are kept in the StandInServer's state map ("users":
 * mobile -> User, "smsCodes": phone -> last code sent), where other endpoint groups can read them.
 * Answers are {"code":0,"msg":"","data":{...}}, or a non-zero code with the message the app shows.
 */
package com.wellelor.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountEndpoints {

    /** A registered account. */
    public static class User {
        public String userId;
        public String mobile;
        public String password;
        public String token;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    @SuppressWarnings("unchecked")
    public static Map<String, User> users(StandInServer server) {
        return (Map<String, User>) server.state.computeIfAbsent("users", k -> new ConcurrentHashMap<String, User>());
    }

    /** The SMS "inbox": the last code sent to each phone. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> smsCodes(StandInServer server) {
        return (Map<String, String>) server.state.computeIfAbsent("smsCodes", k -> new ConcurrentHashMap<String, String>());
    }

    public static void install(StandInServer server) {
        Map<String, User> users = users(server);
        Map<String, String> codes = smsCodes(server);
        server.route("/Api/SmsCode", request -> {
            String phone = json(request).get("phone").getAsString();
            // No message reaches any phone here: the code is only stored in the map, replacing any
            // earlier code for that phone, so only the latest one can pass takeCode.
            codes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
            return answer(0, "", null);
        });
        server.route("/Api/Register", request -> {
            JsonObject body = json(request);
            String mobile = string(body, "mobile");
            if (!takeCode(codes, mobile, string(body, "code"))) {
                return answer(1, "验证码错误", null);
            }
            if (users.containsKey(mobile)) {
                return answer(2, "该手机号已注册", null);
            }
            User user = new User();
            user.userId = String.valueOf(100000 + users.size());
            user.mobile = mobile;
            user.password = string(body, "password");
            users.put(mobile, user);
            return loggedIn(user);
        });
        server.route("/Api/Login", request -> {
            JsonObject body = json(request);
            User user = users.get(string(body, "mobile"));
            if (user == null || !user.password.equals(string(body, "password"))) {
                return answer(3, "帐号或密码错误", null);
            }
            return loggedIn(user);
        });
        server.route("/Api/ResetPassword", request -> {
            JsonObject body = json(request);
            String mobile = string(body, "mobile");
            if (!takeCode(codes, mobile, string(body, "code"))) {
                return answer(1, "验证码错误", null);
            }
            User user = users.get(mobile);
            if (user == null) {
                return answer(4, "该手机号未注册", null);
            }
            user.password = string(body, "newPassword");
            return loggedIn(user);
        });
        server.route("/Api/ChangePassword", request -> {
            JsonObject body = json(request);
            User user = users.get(string(body, "mobile"));
            if (user == null) {
                return answer(5, "请先登录", null);
            }
            if (!user.password.equals(string(body, "oldPassword"))) {
                return answer(6, "原密码错误", null);
            }
            user.password = string(body, "newPassword");
            return loggedIn(user);
        });
    }

    /** A code is good once, for the phone it was sent to. */
    private static boolean takeCode(Map<String, String> codes, String phone, String code) {
        return phone != null && code != null && codes.remove(phone, code);
    }

    private static StandInServer.Response loggedIn(User user) {
        user.token = UUID.randomUUID().toString();
        JsonObject data = new JsonObject();
        data.addProperty("userId", user.userId);
        data.addProperty("mobile", user.mobile);
        data.addProperty("token", user.token);
        return answer(0, "", data);
    }

    static StandInServer.Response answer(int code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return StandInServer.Response.text(answer.toString());
    }

    private static JsonObject json(StandInServer.Request request) {
        return new Gson().fromJson(request.bodyText(), JsonObject.class);
    }

    private static String string(JsonObject body, String key) {
        return body.has(key) ? body.get(key).getAsString() : null;
    }
}
