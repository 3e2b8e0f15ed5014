/*
 * Stand-in for the Locksmith cloud server, which can't be had here. An HTTP server on 127.0.0.1
 * that keeps users, locks, grants, unlocks, feedback and files in memory and answers the app's
 * form POSTs (HttpUrls, RequestServices) with JSON objects {ret, msg, content}: ret 0 is success,
 * -4 a number already registered, -1 any other refusal, with msg in English. GET serves uploaded
 * avatars (img/) and update files (upgrade/). The SMS gateway is not rebuilt: a code request draws
 * a random code, prints it and keeps it for verify; lastCode(mobile) hands it to a test.
 *
 * In process: start(0) returns "http://127.0.0.1:<port>/" and sets the system property
 * locksmith.server that HttpUrls reads once, so it runs before HttpUrls is first loaded. Alone:
 * main with the port as its argument.
 */
package com.quavidex.host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class CloudServer {
    /** The setting HttpUrls reads: the base URL of the server. */
    public static final String PROPERTY = "locksmith.server";
    /**
     * Robolectric loads this class once in each sandbox class loader, while HttpUrls in every loader
     * reads the one system property: the running server's control handle is kept beside it, so
     * that all loaders reach the same server.
     */
    private static final String HANDLE = "locksmith.server.handle";

    private static final int RET_OK = 0;
    private static final int RET_REFUSED = -1;
    private static final int RET_REGISTERED = -4;
    private static final int ROLE_OWNER = 1;
    private static final int ROLE_ACCOUNT = 2;
    private static final int ROLE_TEMPORARY = 3;
    private static final long MINUTE = 60 * 1000L;

    private final HttpServer mHttp;
    private final String mBaseUrl;
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom mRandom = new SecureRandom();

    private final Map<String, User> mUsers = new LinkedHashMap<>();         // by userId
    private final Map<String, Lock> mLocks = new LinkedHashMap<>();         // by deviceCode
    private final Map<String, String[]> mCodes = new HashMap<>();           // mobile -> {code, type, countryCode}
    private final Map<String, String> mVerified = new HashMap<>();          // mobile -> type
    private final Map<String, Object[]> mFiles = new HashMap<>();           // path -> {type, bytes}
    private final List<Map<String, String>> mFeedback = new ArrayList<>();
    private long mNextId = 1;

    private static class User {
        String userId, mobile, password, fullName = "", imgUrl = "", token = "";
    }

    private static class Lock {
        String deviceCode;
        int deviceType;
        final Map<String, Grant> grants = new LinkedHashMap<>();            // by holder's mobile
        final List<Map<String, Object>> unlocks = new ArrayList<>();        // newest first
    }

    /** One person's key to a lock. Empty names are filled from the person's account on output. */
    private static class Grant {
        String userDeviceId, mobile, fullName = "", authMobile, authFullName = "", deviceName;
        int roleType, permanent, authorization, autoClose;
        long beginTime, endTime, addTime;
    }

    private static class Refusal extends Exception {
        final int ret;
        final int status;

        Refusal(int ret, String msg) {
            this(ret, msg, 200);
        }

        Refusal(int ret, String msg, int status) {
            super(msg);
            this.ret = ret;
            this.status = status;
        }
    }

    private CloudServer(int port) throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mHttp.createContext("/", this::handle);
        mHttp.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "CloudServer");
            thread.setDaemon(true);
            return thread;
        }));
        mBaseUrl = "http://127.0.0.1:" + mHttp.getAddress().getPort() + "/";
    }

    /**
     * Starts the server once per JVM (later calls return the running one) and points the setting
     * at it. Its threads are daemons, so it ends with the program that started it.
     */
    public static String start(int port) throws IOException {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(HANDLE) == null) {
                // A setting given before the start (the test run's reserved port) is kept.
                String given = System.getProperty(PROPERTY);
                CloudServer server = new CloudServer(port == 0 && given != null ? java.net.URI.create(given).getPort() : port);
                // The HTTP dispatcher thread takes the daemon state of the thread that starts it.
                Thread starter = new Thread(server.mHttp::start);
                starter.setDaemon(true);
                starter.start();
                try {
                    starter.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                Function<Object[], Object> handle = server::control;
                System.getProperties().put(HANDLE, handle);
                System.setProperty(PROPERTY, server.mBaseUrl);
                System.out.println("Cloud server stand-in at " + server.mBaseUrl);
            }
            return System.getProperty(PROPERTY);
        }
    }

    /** The SMS code waiting for verify for this number, null when none. */
    public static String lastCode(String mobile) {
        return (String) call("lastCode", mobile);
    }

    /** The calling code that the waiting SMS code for this number was sent with, null when none. */
    public static String lastCountryCode(String mobile) {
        return (String) call("lastCountryCode", mobile);
    }

    /** Serves data as GET upgrade/name, the update file that UpdateDialogActivity downloads. */
    public static void putUpdateFile(String name, byte[] data) {
        call("putUpdateFile", name, data);
    }

    /** The feedback stored so far, oldest first, each with the fields the app sent. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> feedback() {
        return (List<Map<String, String>>) call("feedback");
    }

    /** Forgets all users, locks, codes, feedback and files. */
    public static void reset() {
        call("reset");
    }

    @SuppressWarnings("unchecked")
    private static Object call(Object... request) {
        Function<Object[], Object> handle = (Function<Object[], Object>) System.getProperties().get(HANDLE);
        if (handle == null) {
            throw new IllegalStateException("CloudServer.start has not been called");
        }
        return handle.apply(request);
    }

    private synchronized Object control(Object[] request) {
        switch ((String) request[0]) {
            case "lastCode":
                String[] code = mCodes.get(request[1]);
                return code == null ? null : code[0];
            case "lastCountryCode":
                String[] sent = mCodes.get(request[1]);
                return sent == null ? null : sent[2];
            case "putUpdateFile":
                mFiles.put("upgrade/" + request[1], new Object[]{"application/vnd.android.package-archive", request[2]});
                return null;
            case "feedback":
                return new ArrayList<>(mFeedback);
            case "reset":
                mUsers.clear();
                mLocks.clear();
                mCodes.clear();
                mVerified.clear();
                mFiles.clear();
                mFeedback.clear();
                return null;
            default:
                throw new IllegalArgumentException(String.valueOf(request[0]));
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            if ("GET".equals(exchange.getRequestMethod())) {
                Object[] file;
                synchronized (this) {
                    file = mFiles.get(path);
                }
                if (file == null) {
                    send(exchange, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, (String) file[0], (byte[]) file[1]);
                }
                return;
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            Map<String, Object> reply = new LinkedHashMap<>();
            int status = 200;
            try {
                Object[] upload = null;
                if (contentType.startsWith("multipart/form-data")) {
                    upload = parseMultipart(body, contentType);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                }
                Object content;
                synchronized (this) {
                    content = dispatch(path, params, exchange.getRequestHeaders().getFirst("token"), upload);
                }
                reply.put("ret", RET_OK);
                reply.put("msg", "success");
                reply.put("content", content);
            } catch (Refusal refusal) {
                reply.put("ret", refusal.ret);
                reply.put("msg", refusal.getMessage());
                status = refusal.status;
            }
            send(exchange, status, "application/json;charset=UTF-8", mGson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Returns {content type, bytes, file name} of the part that carries a file, or of the last part. */
    private static Object[] parseMultipart(byte[] body, String contentType) throws Refusal {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            throw refused("Multipart request without boundary");
        }
        byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        Object[] found = null;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            String type = "application/octet-stream";
            String fileName = "";
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                } else if (lower.startsWith("content-disposition:") && lower.contains("filename=\"")) {
                    int name = lower.indexOf("filename=\"") + 10;
                    fileName = line.substring(name, line.indexOf('"', name));
                }
            }
            if (found == null || ((String) found[2]).isEmpty()) {
                found = new Object[]{type, data, fileName};
            }
            start = next;
        }
        if (found == null) {
            throw refused("No file in the upload");
        }
        return found;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- endpoints

    private Object dispatch(String path, Map<String, String> p, String token, Object[] upload) throws Refusal {
        long now = System.currentTimeMillis();
        switch (path) {
            case "user/login": {
                User user = userByMobile(required(p, "mobile"));
                if (user == null) {
                    throw refused("This number is not registered");
                }
                if (!user.password.equals(required(p, "password"))) {
                    throw refused("Wrong password");
                }
                user.token = UUID.randomUUID().toString().replace("-", "");
                Map<String, Object> content = new LinkedHashMap<>();
                content.put("userId", user.userId);
                content.put("mobile", user.mobile);
                content.put("fullName", displayName(user));
                content.put("imgUrl", user.imgUrl);
                content.put("token", user.token);
                return content;
            }
            case "user/checkCode": {
                String mobile = required(p, "mobile");
                String type = required(p, "type");
                boolean registered = userByMobile(mobile) != null;
                if (!type.equals("1") && !type.equals("2") && !type.equals("3")) {
                    throw refused("Unknown code type " + type);
                }
                if (registered && !type.equals("2")) {
                    throw new Refusal(RET_REGISTERED, "This number is already registered");
                }
                if (!registered && type.equals("2")) {
                    throw refused("This number is not registered");
                }
                String code = String.format("%06d", mRandom.nextInt(1000000));
                String countryCode = text(p, "countryCode");
                mCodes.put(mobile, new String[]{code, type, countryCode});
                System.out.println("SMS code for +" + countryCode + " " + mobile + ": " + code);
                return null;
            }
            case "user/checkCode/verify": {
                String mobile = required(p, "mobile");
                String[] code = mCodes.get(mobile);
                if (code == null || !code[0].equals(required(p, "checkCode"))) {
                    throw refused("Wrong verification code");
                }
                mCodes.remove(mobile);
                mVerified.put(mobile, code[1]);
                return null;
            }
            case "user/register": {
                String mobile = required(p, "mobile");
                if (userByMobile(mobile) != null) {
                    throw new Refusal(RET_REGISTERED, "This number is already registered");
                }
                useVerified(mobile, "1");
                User user = new User();
                user.userId = String.valueOf(mNextId++);
                user.mobile = mobile;
                user.password = required(p, "password");
                mUsers.put(user.userId, user);
                return null;
            }
            case "user/password/reset": {
                User user = userByMobile(required(p, "mobile"));
                if (user == null) {
                    throw refused("This number is not registered");
                }
                String password = required(p, "password");
                useVerified(user.mobile, "2");
                user.password = password;
                return null;
            }
            case "user/password/modify": {
                User user = user(p);
                if (!user.password.equals(required(p, "oldPassword"))) {
                    throw refused("Wrong password");
                }
                user.password = required(p, "password");
                return null;
            }
            case "user/fullname/modify":
                user(p).fullName = required(p, "fullName");
                return null;
            case "user/mobile/modify": {
                User user = user(p);
                String mobile = required(p, "mobile");
                if (userByMobile(mobile) != null) {
                    throw new Refusal(RET_REGISTERED, "This number is already registered");
                }
                useVerified(mobile, "3");
                changeMobile(user.mobile, mobile);
                user.mobile = mobile;
                return null;
            }
            case "user/logout": {
                User user = user(p);
                if (user.token.equals(token)) {
                    user.token = "";
                }
                return null;
            }
            case "user/img/modify": {
                User user = user(p);
                if (upload == null) {
                    throw refused("No file in the upload");
                }
                String name = (String) upload[2];
                String file = "img/" + user.userId + "-" + (mNextId++)
                        + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
                mFiles.put(file, new Object[]{upload[0], upload[1]});
                user.imgUrl = mBaseUrl + file;
                Map<String, Object> content = new LinkedHashMap<>();
                content.put("imgUrl", user.imgUrl);
                return content;
            }
            case "user/questionFeedback": {
                required(p, "questionDes");
                Map<String, String> feedback = new LinkedHashMap<>();
                for (String key : new String[]{"questionTitle", "userName", "questionFrom", "questionDes", "projectType"}) {
                    feedback.put(key, text(p, key));
                }
                mFeedback.add(feedback);
                return null;
            }
            case "device/isBind": {
                Map<String, Object> content = new LinkedHashMap<>();
                content.put("isBind", mLocks.containsKey(code(p)) ? 1 : 0);
                return content;
            }
            case "device/add": {
                User user = user(p);
                String deviceCode = code(p);
                if (mLocks.containsKey(deviceCode)) {
                    throw refused("This lock is already bound");
                }
                Lock lock = new Lock();
                lock.deviceCode = deviceCode;
                lock.deviceType = (int) number(p, "deviceType", 1);
                Grant owner = new Grant();
                owner.userDeviceId = String.valueOf(mNextId++);
                owner.mobile = user.mobile;
                owner.authMobile = user.mobile;
                owner.roleType = ROLE_OWNER;
                owner.permanent = 1;
                owner.authorization = 1;
                owner.deviceName = deviceCode;
                owner.addTime = now;
                lock.grants.put(user.mobile, owner);
                mLocks.put(deviceCode, lock);
                return null;
            }
            case "device/modify/devicename":
                key(p, required(p, "mobile")).deviceName = required(p, "deviceName");
                return null;
            case "device/modify/autoclose": {
                long autoClose = number(p, "autoClose", -1);
                if (autoClose != 0 && autoClose != 1) {
                    throw refused("autoClose must be 0 or 1");
                }
                key(p, required(p, "mobile")).autoClose = (int) autoClose;
                return null;
            }
            case "keys/getkeys": {
                String mobile = required(p, "mobile");
                List<Object> keys = new ArrayList<>();
                for (Lock lock : mLocks.values()) {
                    Grant grant = lock.grants.get(mobile);
                    if (grant != null && !expired(grant, now)) {
                        keys.add(describe(lock, grant));
                    }
                }
                return keys;
            }
            case "keys/getkey":
                return describe(lock(p), key(p, required(p, "mobile")));
            case "keys/delkey": {
                Lock lock = lock(p);
                Grant grant = key(p, required(p, "mobile"));
                if (grant.roleType == ROLE_OWNER) {
                    mLocks.remove(lock.deviceCode);
                } else {
                    lock.grants.remove(grant.mobile);
                }
                return null;
            }
            case "lock/members": {
                Lock lock = lock(p);
                List<Object> members = new ArrayList<>();
                for (Grant grant : lock.grants.values()) {
                    members.add(describe(lock, grant));
                }
                return members;
            }
            case "lock/add": {
                User user = user(p);
                Lock lock = lock(p);
                Grant grant = key(p, user.mobile);
                Map<String, Object> unlock = new LinkedHashMap<>();
                unlock.put("id", String.valueOf(mNextId++));
                unlock.put("userId", user.userId);
                unlock.put("mobile", user.mobile);
                unlock.put("fullName", displayName(user));
                unlock.put("deviceCode", lock.deviceCode);
                unlock.put("deviceName", grant.deviceName);
                unlock.put("addTime", now);
                lock.unlocks.add(0, unlock);
                return null;
            }
            case "lock/list": {
                User user = user(p);
                Lock lock = lock(p);
                List<Map<String, Object>> visible = visibleUnlocks(lock, key(p, user.mobile));
                int pageNo = (int) Math.max(1, number(p, "pageNo", 1));
                int pageSize = (int) number(p, "pageSize", 10);
                if (pageSize < 1) {
                    pageSize = 10;
                }
                int from = (int) Math.min(visible.size(), (long) (pageNo - 1) * pageSize);
                Map<String, Object> content = new LinkedHashMap<>();
                content.put("result", new ArrayList<>(visible.subList(from, Math.min(visible.size(), from + pageSize))));
                return content;
            }
            case "authorize/account":
            case "authorize/temporary":
                return authorize(p, path.equals("authorize/account") ? ROLE_ACCOUNT : ROLE_TEMPORARY, now);
            case "authorize/getList": {
                String authMobile = required(p, "authMobile");
                long roleType = number(p, "roleType", 0);
                Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
                Map<String, List<Object>> devices = new HashMap<>();
                for (Lock lock : mLocks.values()) {
                    for (Grant grant : lock.grants.values()) {
                        if (grant.roleType != roleType || grant.roleType == ROLE_OWNER
                                || !grant.authMobile.equals(authMobile)) {
                            continue;
                        }
                        Map<String, Object> entry = describe(lock, grant);
                        Map<String, Object> group = groups.get(grant.mobile);
                        if (group == null) {
                            group = new LinkedHashMap<>();
                            group.put("mobile", grant.mobile);
                            group.put("fullName", entry.get("fullName"));
                            group.put("imgUrl", entry.get("imgUrl"));
                            devices.put(grant.mobile, new ArrayList<>());
                            group.put("devices", devices.get(grant.mobile));
                            groups.put(grant.mobile, group);
                        }
                        devices.get(grant.mobile).add(entry);
                    }
                }
                return new ArrayList<>(groups.values());
            }
            case "authorize/getDetail":
                return describe(lock(p), key(p, required(p, "mobile")));
            case "authorize/delete": {
                Lock lock = lock(p);
                Grant grant = key(p, required(p, "mobile"));
                if (grant.roleType == ROLE_OWNER) {
                    throw refused("The owner's key goes only with the lock");
                }
                lock.grants.remove(grant.mobile);
                return null;
            }
            default:
                throw new Refusal(RET_REFUSED, "Unknown request " + path, 404);
        }
    }

    /** Creates or updates the grant of mobile on the lock, made by authMobile. */
    private Object authorize(Map<String, String> p, int roleType, long now) throws Refusal {
        Lock lock = lock(p);
        String mobile = required(p, "mobile");
        Grant granter = lock.grants.get(required(p, "authMobile"));
        if (granter == null || granter.roleType != ROLE_OWNER && (granter.authorization != 1 || expired(granter, now))) {
            throw refused("No right to grant this lock");
        }
        Grant grant = lock.grants.get(mobile);
        if (grant != null && grant.roleType == ROLE_OWNER) {
            throw refused("This number owns the lock");
        }
        if (grant == null) {
            grant = new Grant();
            grant.userDeviceId = String.valueOf(mNextId++);
            grant.mobile = mobile;
            grant.addTime = now;
            lock.grants.put(mobile, grant);
        }
        grant.roleType = roleType;
        grant.fullName = text(p, "fullName");
        grant.authMobile = granter.mobile;
        grant.authFullName = text(p, "authFullName");
        grant.deviceName = text(p, "deviceName").isEmpty() ? granter.deviceName : text(p, "deviceName");
        if (roleType == ROLE_TEMPORARY) {
            long minutes = number(p, "authorizedTime", 0);
            if (minutes <= 0) {
                throw refused("authorizedTime must be a number of minutes");
            }
            grant.beginTime = now;
            grant.endTime = now + minutes * MINUTE;
            grant.permanent = 0;
            grant.authorization = 0;
        } else {
            grant.permanent = (int) number(p, "permanent", 0);
            grant.authorization = (int) number(p, "authorization", 0);
            grant.beginTime = grant.permanent == 1 ? 0 : number(p, "beginTime", 0);
            grant.endTime = grant.permanent == 1 ? 0 : number(p, "endTime", 0);
        }
        return null;
    }

    /** A grant as the app's DeviceBean, PeopleInfo and AuthorizationEntitys read it. */
    private Map<String, Object> describe(Lock lock, Grant grant) {
        List<Map<String, Object>> unlocks = visibleUnlocks(lock, grant);
        User holder = userByMobile(grant.mobile);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("userDeviceId", grant.userDeviceId);
        bean.put("fullName", nameOf(grant.fullName, grant.mobile));
        bean.put("mobile", grant.mobile);
        bean.put("roleType", grant.roleType);
        bean.put("imgUrl", holder == null ? "" : holder.imgUrl);
        bean.put("authFullName", nameOf(grant.authFullName, grant.authMobile));
        bean.put("authMobile", grant.authMobile);
        bean.put("deviceCode", lock.deviceCode);
        bean.put("deviceType", lock.deviceType);
        bean.put("beginTime", grant.beginTime);
        bean.put("endTime", grant.endTime);
        bean.put("permanent", grant.permanent);
        bean.put("authorization", grant.authorization);
        bean.put("lastOperTime", unlocks.isEmpty() ? 0L : unlocks.get(0).get("addTime"));
        bean.put("addTime", grant.addTime);
        bean.put("operCount", unlocks.size());
        bean.put("deviceName", grant.deviceName);
        bean.put("autoClose", grant.autoClose);
        return bean;
    }

    /** The owner sees every unlock of the lock, anyone else their own. */
    private static List<Map<String, Object>> visibleUnlocks(Lock lock, Grant grant) {
        if (grant.roleType == ROLE_OWNER) {
            return lock.unlocks;
        }
        List<Map<String, Object>> own = new ArrayList<>();
        for (Map<String, Object> unlock : lock.unlocks) {
            if (grant.mobile.equals(unlock.get("mobile"))) {
                own.add(unlock);
            }
        }
        return own;
    }

    /** A time-limited grant (temporary, or account and not permanent) whose end has passed. */
    private static boolean expired(Grant grant, long now) {
        return grant.roleType != ROLE_OWNER && grant.permanent != 1 && now > grant.endTime;
    }

    private String nameOf(String given, String mobile) {
        if (!given.isEmpty()) {
            return given;
        }
        User user = userByMobile(mobile);
        return user == null ? mobile : displayName(user);
    }

    /** A person who has not set a name is shown by number. */
    private static String displayName(User user) {
        return user.fullName.isEmpty() ? user.mobile : user.fullName;
    }

    /** Moves a person's keys, grants made and unlocks from one number to another. */
    private void changeMobile(String from, String to) {
        for (Lock lock : mLocks.values()) {
            List<Grant> grants = new ArrayList<>(lock.grants.values());
            lock.grants.clear();
            for (Grant grant : grants) {
                grant.mobile = grant.mobile.equals(from) ? to : grant.mobile;
                grant.authMobile = grant.authMobile.equals(from) ? to : grant.authMobile;
                lock.grants.put(grant.mobile, grant);
            }
            for (Map<String, Object> unlock : lock.unlocks) {
                if (from.equals(unlock.get("mobile"))) {
                    unlock.put("mobile", to);
                }
            }
        }
    }

    /** A register, reset or phone change goes through only after its code was verified. */
    private void useVerified(String mobile, String type) throws Refusal {
        if (!type.equals(mVerified.get(mobile))) {
            throw refused("Verify the SMS code first");
        }
        mVerified.remove(mobile);
    }

    private User userByMobile(String mobile) {
        for (User user : mUsers.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    private User user(Map<String, String> p) throws Refusal {
        User user = mUsers.get(required(p, "userId"));
        if (user == null) {
            throw refused("Unknown user");
        }
        return user;
    }

    private Lock lock(Map<String, String> p) throws Refusal {
        Lock lock = mLocks.get(code(p));
        if (lock == null) {
            throw refused("This lock is not bound");
        }
        return lock;
    }

    private Grant key(Map<String, String> p, String mobile) throws Refusal {
        Grant grant = lock(p).grants.get(mobile);
        if (grant == null) {
            throw refused("No key to this lock");
        }
        return grant;
    }

    /** Lock codes are kept as 12 upper-case hex digits, without colons. */
    private static String code(Map<String, String> p) throws Refusal {
        return required(p, "deviceCode").replace(":", "").toUpperCase();
    }

    private static String text(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value.trim();
    }

    private static String required(Map<String, String> p, String key) throws Refusal {
        String value = text(p, key);
        if (value.isEmpty()) {
            throw refused(key + " is missing");
        }
        return value;
    }

    private static long number(Map<String, String> p, String key, long fallback) throws Refusal {
        String value = text(p, key);
        try {
            return value.isEmpty() ? fallback : Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw refused(key + " is not a number");
        }
    }

    private static Refusal refused(String msg) {
        return new Refusal(RET_REFUSED, msg);
    }
}
