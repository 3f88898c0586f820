// Stand-in for the app's backend API (a server not rebuilt here): an HTTPS server on port 443 of
// 127.0.0.1, with a certificate made for its host names at start and trusted by this JVM, that
// keeps its users, codes, tokens, pictures and groups in memory. It routes by the last path
// segment, whatever the host or path prefix, and prints each verification code as the SMS would
// bring it.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class Backend implements HttpHandler {

    static class User {
        int id;
        String mobile, countryCode, countryId, countryName, deviceId, deviceType, deviceToken;
        String displayName = "", status = "", image = "Avatar.png", otp;
    }

    static class Group {
        int id, createdBy;
        String name;
        List<User> members = new ArrayList<>();
    }

    private static HttpsServer server;
    private static final Map<String, User> usersByNumber = new LinkedHashMap<>();
    private static final Map<String, User> usersByToken = new HashMap<>();
    private static final Map<String, byte[]> images = new HashMap<>();
    private static final List<Group> groups = new ArrayList<>();
    private static final SecureRandom random = new SecureRandom();

    public static synchronized void start() throws Exception {
        if (server == null) {
            SSLContext tls = tls();
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/", new Backend());
            server.start();
        }
    }

    // a key and self-signed certificate for the code's host names, both served and trusted
    private static SSLContext tls() throws Exception {
        File file = File.createTempFile("backend", ".p12");
        file.delete();
        char[] password = "backend".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", "backend", "-alias", "backend",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=backend.example",
                "-ext", "SAN=dns:backend.example,dns:app.example,dns:api.example,dns:chat-host.example")
                .redirectErrorStream(true).start();
        readAll(keytool.getInputStream());
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keys.load(in, password);
        }
        file.delete();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return tls;
    }

    // the code last sent by SMS to this number
    public static synchronized String otpFor(String countryCode, String mobile) {
        User user = usersByNumber.get(countryCode + mobile);
        return user == null ? null : user.otp;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String route = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = readAll(exchange.getRequestBody());
        try {
            if (path.contains("/user_image/")) {
                byte[] image = images.get(route);
                send(exchange, image == null ? 404 : 200, "image/jpeg", image == null ? new byte[0] : image);
                return;
            }
            String prefix = path.substring(0, path.lastIndexOf('/', path.lastIndexOf('/') - 1) + 1);
            String imageBase = "https://" + exchange.getRequestHeaders().getFirst("Host") + prefix + "user_image/";
            JSONObject reply;
            if (route.equals("Login")) {
                reply = login(new JSONObject(new String(body, StandardCharsets.UTF_8)), imageBase);
            } else if (route.equals("verify")) {
                reply = verify(new JSONObject(new String(body, StandardCharsets.UTF_8)));
            } else {
                User user = usersByToken.get(String.valueOf(exchange.getRequestHeaders().getFirst("auth_key")));
                if (user == null) {
                    reply = reply("false", "Invalid Token");
                } else if (route.equals("Friend")) {
                    reply = friends(new JSONObject(new String(body, StandardCharsets.UTF_8)), imageBase);
                } else {
                    Map<String, byte[]> form = form(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                    if (route.equals("Profile")) {
                        reply = profile(user, form, imageBase);
                    } else if (route.equals("GroupList")) {
                        reply = groupList(user, imageBase);
                    } else if (route.equals("AddFriendToGroup")) {
                        reply = addGroup(user, text(form, "group_name"), text(form, "member_id"));
                    } else {
                        reply = reply("failed", "Unknown request");
                    }
                }
            }
            send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 400, "application/json", ("{\"status\":\"failed\",\"message\":\"Bad request\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject login(JSONObject in, String imageBase) throws JSONException {
        String countryCode = in.optString("country_code"), mobile = in.optString("user_mobile");
        if (mobile.isEmpty()) {
            return reply("failed", "Mobile number required");
        }
        User user = usersByNumber.get(countryCode + mobile);
        if (user == null) {
            user = new User();
            user.id = usersByNumber.size() + 1;
            user.mobile = mobile;
            user.countryCode = countryCode;
            usersByNumber.put(countryCode + mobile, user);
        }
        user.countryId = in.optString("country_id", "0");
        user.countryName = in.optString("country_name");
        user.deviceId = in.optString("device_id");
        user.deviceType = in.optString("device_type");
        user.deviceToken = in.optString("device_token");
        user.otp = String.format("%06d", random.nextInt(1000000));
        System.out.println("SMS to +" + countryCode + " " + mobile + ": your verification code is " + user.otp);
        JSONObject data = profileData(user, imageBase)
                .put("user_id", String.valueOf(user.id)).put("user_mobile", mobile).put("user_name", mobile)
                .put("user_dob", "").put("user_gender", 0).put("country_code", countryCode)
                .put("country_id", Integer.parseInt(user.countryId.isEmpty() ? "0" : user.countryId))
                .put("country_name", user.countryName).put("device_id", user.deviceId)
                .put("device_type", user.deviceType).put("device_token", user.deviceToken).put("emoji_counter", 0);
        return reply("success", "Verification code sent").put("data", data);
    }

    private JSONObject verify(JSONObject in) throws JSONException {
        for (User user : usersByNumber.values()) {
            if (String.valueOf(user.id).equals(in.optString("user_id")) && user.otp != null
                    && user.otp.equals(in.optString("mobile_otp"))) {
                user.otp = null;
                String token = UUID.randomUUID().toString();
                usersByToken.put(token, user);
                return reply("success", "Verified").put("data", new JSONObject().put("token", token));
            }
        }
        return reply("failed", "Invalid OTP");
    }

    private JSONObject profile(User user, Map<String, byte[]> form, String imageBase) throws JSONException {
        user.displayName = text(form, "user_name");
        user.status = text(form, "user_status");
        if (form.get("file") != null && form.get("file").length > 0) {
            user.image = "user_" + user.id + "_" + System.currentTimeMillis() + ".jpg";
            images.put(user.image, form.get("file"));
        }
        return reply("success", "Profile updated").put("data", profileData(user, imageBase));
    }

    private JSONObject friends(JSONObject in, String imageBase) throws JSONException {
        JSONArray posted = in.optJSONArray("friend_data"), found = new JSONArray();
        for (int i = 0; posted != null && i < posted.length(); i++) {
            JSONObject contact = posted.getJSONObject(i);
            String number = contact.optString("friend_number").replaceAll("[^0-9]", "");
            for (User user : usersByNumber.values()) {
                if (number.equals(user.mobile) || number.equals(user.countryCode + user.mobile)) {
                    found.put(profileData(user, imageBase).put("friend_id", String.valueOf(user.id))
                            .put("friend_name", contact.optString("friend_name"))
                            .put("country_code", user.countryCode).put("user_mobile", user.mobile));
                }
            }
        }
        return reply("success", "Friend list").put("friend_list", found);
    }

    private JSONObject groupList(User caller, String imageBase) throws JSONException {
        JSONArray data = new JSONArray();
        for (Group group : groups) {
            if (!group.members.contains(caller)) {
                continue;
            }
            JSONArray members = new JSONArray();
            for (User member : group.members) {
                members.put(new JSONObject().put("member_id", String.valueOf(member.id))
                        .put("member_name", member.displayName).put("country_code", member.countryCode)
                        .put("mobile_no", member.mobile).put("user_image", imageBase + member.image)
                        .put("user_status", member.status));
            }
            data.put(new JSONObject().put("group_id", group.id).put("group_name", group.name)
                    .put("group_createby", group.createdBy).put("member", members));
        }
        return reply("success", "Group list").put("data", data);
    }

    private JSONObject addGroup(User caller, String name, String memberIds) throws JSONException {
        if (name.isEmpty() || memberIds.isEmpty()) {
            return reply("failed", "Group name and members required");
        }
        Group group = new Group();
        group.id = groups.size() + 1;
        group.name = name;
        group.createdBy = caller.id;
        group.members.add(caller);
        for (String id : memberIds.split(",")) {
            for (User user : usersByNumber.values()) {
                if (String.valueOf(user.id).equals(id.trim()) && !group.members.contains(user)) {
                    group.members.add(user);
                }
            }
        }
        if (group.members.size() == 1) {
            return reply("failed", "No such member");
        }
        groups.add(group);
        return reply("success", "Group created")
                .put("data", new JSONObject().put("group_id", group.id).put("group_name", name));
    }

    private static JSONObject profileData(User user, String imageBase) throws JSONException {
        return new JSONObject().put("display_name", user.displayName).put("user_status", user.status)
                .put("avatar_image", imageBase + user.image).put("user_image", imageBase + user.image);
    }

    private static JSONObject reply(String status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    private static String text(Map<String, byte[]> form, String name) {
        return form.containsKey(name) ? new String(form.get(name), StandardCharsets.UTF_8).trim() : "";
    }

    // the fields of a url-encoded or multipart form
    private static Map<String, byte[]> form(String contentType, byte[] body) throws IOException {
        Map<String, byte[]> fields = new HashMap<>();
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int headersEnd = part.indexOf("\r\n\r\n"), nameAt = part.indexOf("name=\"");
                if (headersEnd < 0 || nameAt < 0 || nameAt > headersEnd) {
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(headersEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                fields.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8").getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
