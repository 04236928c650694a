/*
 * Stand-in for the app's own server (http://203.0.113.10:8080, not reachable here): every endpoint under
 * /intergalwall/api/ that HomeService, MyService, TrialPlayService and the task presenters call, and the
 * static files the screens load (www/ beside this file), with users, tokens, balances, records, apprentices,
 * tasks, messages and feedback kept in memory. Seed data: seed.json beside this file. The app reaches it
 * through the JVM proxy settings that start() sets; requests for any other host are refused.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class AppServer {
    static final String HOST = "203.0.113.10", API = "/intergalwall/api/";
    static final File DIR = new File(System.getProperty("localserver.dir", "stubs/localserver"));
    /** The SMS gateway's log: one line "SMS <phone> <code>" per code sent. */
    public static final List<String> SMS_LOG = new CopyOnWriteArrayList<>();
    /** Paths that answer 500 for now, as a failing server does (API paths without the API prefix); a test fills it. */
    public static final Set<String> FAILING = Collections.synchronizedSet(new HashSet<>());
    private static HttpServer server;
    private static JsonObject seed;
    private static final Map<String, User> byPhone = new HashMap<>(), byToken = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private static int nextUid = 10001;

    /** One user of the app with its state on the server. */
    public static class User {
        public int uid, sex, tier;
        public Integer master;
        public String phone, username, token, device, head = "/img/head.png", birthday = "", job = "", area = "";
        public double balance, total, cash;
        public final Set<Integer> done = new HashSet<>(), busDone = new HashSet<>();
        public final Map<Integer, Integer> busSteps = new HashMap<>();
        public final List<Map<String, Object>> income = new ArrayList<>(), withdrawals = new ArrayList<>(),
                apprentices = new ArrayList<>(), messages = new ArrayList<>(), feedback = new ArrayList<>(),
                screenshots = new ArrayList<>();
    }

    /** Starts the server once (per class loader) on a free loopback port and points the JVM's HTTP proxy at it. */
    public static synchronized void start() {
        if (server == null) try {
            seed = JsonParser.parseString(Files.readString(new File(DIR, "seed.json").toPath())).getAsJsonObject();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", AppServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
            server.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    /** The seed data in use; a run may change it (e.g. the high task's dates). */
    public static JsonObject seed() {
        return seed;
    }

    /** The last code the SMS log shows for the phone, or null. */
    public static String lastCode(String phone) {
        String code = null;
        for (String line : SMS_LOG) if (line.startsWith("SMS " + phone + " ")) code = line.substring(line.lastIndexOf(' ') + 1);
        return code;
    }

    public static synchronized User user(String phone) {
        return byPhone.get(phone);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() + ":" + uri.getPort() : ex.getRequestHeaders().getFirst("Host");
            byte[] out;
            String type = "application/json;charset=utf-8";
            if (!(HOST + ":8080").equals(host)) {
                send(ex, 403, "text/plain", ("Refused: only " + HOST + ":8080 is served here").getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = uri.getPath();
            if (FAILING.contains(path.startsWith(API) ? path.substring(API.length()) : path)) {
                send(ex, 500, "text/plain", "Server error".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith(API)) {
                Map<String, String> params = new HashMap<>();
                List<String> files = new ArrayList<>();
                parse(uri.getRawQuery(), params);
                String contentType = ex.getRequestHeaders().getFirst("Content-Type");
                byte[] body = ex.getRequestBody().readAllBytes();
                if (contentType != null && contentType.startsWith("multipart/")) multipart(body, contentType, params, files);
                else if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) parse(new String(body, StandardCharsets.UTF_8), params);
                synchronized (AppServer.class) {
                    out = gson.toJson(api(path.substring(API.length()), params, ex.getRequestHeaders().getFirst("token"), files)).getBytes(StandardCharsets.UTF_8);
                }
            } else {
                File f = new File(DIR, "www" + path);
                if (path.contains("..") || !f.isFile()) {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                out = Files.readAllBytes(f.toPath());
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html;charset=utf-8" : "application/vnd.android.package-archive";
            }
            send(ex, 200, type, out);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : out.length);
        if (!head) try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            params.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    /** Text parts go into params, file parts are listed as "name:filename:bytes". */
    private static void multipart(byte[] body, String contentType, Map<String, String> params, List<String> files) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(boundary)) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end), data = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (filename != null) files.add(name + ":" + filename + ":" + data.length());
            else if (name != null) params.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        return i < 0 ? null : head.substring(i + key.length() + 3, head.indexOf('"', i + key.length() + 3));
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static Object api(String endpoint, Map<String, String> params, String token, List<String> files) {
        switch (endpoint) {
            case "ad/getAllAdForClient":
                return ok("成功", "result", seed.get("banners"));
            case "share/getShareInfo": {
                JsonElement share = seed.getAsJsonObject("share").get(params.getOrDefault("stype", ""));
                return share == null ? err("没有该分享信息") : ok("成功", "result", map("result", share));
            }
            case "login/sendYzm": {
                String phone = params.getOrDefault("phone", "");
                if (!phone.matches("1\\d{10}")) return err("手机号格式不正确");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                SMS_LOG.add("SMS " + phone + " " + code);
                System.out.println("SMS " + phone + " " + code);
                return ok("验证码已发送");
            }
            case "login": {
                String phone = params.getOrDefault("phone", "");
                if (!params.getOrDefault("yzm", "").equals(codes.get(phone))) return err("验证码错误");
                codes.remove(phone);
                User u = byPhone.get(phone);
                if (u == null) {
                    u = newUser(phone);
                    if (!params.getOrDefault("username", "").isEmpty()) bind(u, params.get("username"));
                }
                u.token = UUID.randomUUID().toString().replace("-", "");
                byToken.put(u.token, u);
                return ok("登录成功", "result", map("user", userJson(u), "token", u.token, "sta", u.done.contains(taskId(1)) ? 0 : 1));
            }
            case "activety/getTime": {
                JsonObject highTask = seed.getAsJsonObject("highTask");
                LocalDate today = LocalDate.now();
                return today.isBefore(LocalDate.parse(highTask.get("start").getAsString())) || today.isAfter(LocalDate.parse(highTask.get("end").getAsString()))
                        ? err("活动暂未开启") : ok("活动进行中");
            }
        }
        User u = token == null ? null : byToken.get(token);
        if (u == null || (params.containsKey("uid") && !params.get("uid").equals("" + u.uid))) return map("code", -5, "msg", "登录已失效，请重新登录");
        if (!token.equals(u.token)) return map("code", -5, "msg", "您的账号已在其他设备登录，请重新登录");
        switch (endpoint) {
            case "platform/getList":
                return ok("成功", "result", map("selfSta", done(u, 2), "bangSta", done(u, 1), "appSta", done(u, 0), "result", seed.get("tasks")));
            case "platform/finishTask":
                return finish(u, num(params.get("taskId")));
            case "login/finishLoginTaks":
                return finish(u, taskId(1));
            case "wdeposit/getSr":
                return ok("成功", "result", page(u.income, params.get("page"), params.get("count")));
            case "wdeposit/getTx":
                return ok("成功", "result", page(u.withdrawals, params.get("page"), params.get("count")));
            case "wdeposit/gets":
                return ok("成功", "result", map("account", u.balance, "total", u.total, "cash", u.cash));
            case "wdeposit/selectCount": {
                double today = 0;
                for (Map<String, Object> r : u.income) if (((String) r.get("gsTime")).startsWith(LocalDate.now().toString())) today += (Double) r.get("award");
                return ok("成功", "result", map("userAmount", map("amount", u.balance), "userTasked", map("award", today)));
            }
            case "wdeposit/push": {
                double amount;
                try { amount = Double.parseDouble(params.getOrDefault("txaward", "")); } catch (NumberFormatException e) { amount = 0; }
                if (amount <= 0 || params.getOrDefault("name", "").isEmpty() || params.getOrDefault("accountnum", "").isEmpty()) return err("提现信息不完整");
                if (amount > u.balance) return err("余额不足，无法提现");
                u.balance -= amount;
                u.cash += amount;
                u.withdrawals.add(0, map("place", num(params.get("place")), "txtime", now(), "status", 1, "txaward", amount));
                message(u, String.format("提现%.2f元已提交到账户%s", amount, params.get("accountnum")));
                return ok("提现申请已提交");
            }
            case "activety/getNumber":
                return ok("成功", "result", map("wyHigh", map("apprenticenumber", u.apprentices.size()), "type", u.tier));
            case "activety/getAward": {
                int integral = num(params.get("integral")), last = 0;
                for (JsonElement e : seed.getAsJsonArray("tiers")) {
                    JsonObject tier = e.getAsJsonObject();
                    if (tier.get("integral").getAsInt() != integral) { last = tier.get("integral").getAsInt(); continue; }
                    if (u.tier >= integral) return err("该奖励已领取");
                    if (u.tier != last) return err("请先领取上一档奖励");
                    if (u.apprentices.size() < tier.get("need").getAsInt()) return err("有效徒弟人数不足" + tier.get("need").getAsInt() + "人");
                    u.tier = integral;
                    credit(u, "高额任务奖励", integral / 100.0);
                    return ok("领取成功");
                }
                return err("没有该档奖励");
            }
            case "user/getMasterDetail": {
                int count = Math.max(1, num(params.get("count")));
                return map("code", 0, "msg", "成功", "result", page(u.apprentices, params.get("page"), "" + count),
                        "page", map("totalPage", (u.apprentices.size() + count - 1) / count));
            }
            case "user/gettotalmoenybyid": {
                double sum = 0;
                for (Map<String, Object> a : u.apprentices) sum += (Double) a.get("award");
                return ok("成功", "result", map("num", u.apprentices.size(), "totalmoney", map("totalMoney", sum)));
            }
            case "user/getUserInfo":
                return ok("成功", "result", userJson(u));
            case "user/editUserInfo": {
                u.sex = num(params.get("sex"));
                u.birthday = params.getOrDefault("birthday", "");
                u.area = params.getOrDefault("area", "");
                u.job = params.getOrDefault("job", "");
                String message = "";
                if (!u.birthday.isEmpty() && !u.area.isEmpty() && !u.job.isEmpty() && !u.done.contains(taskId(2)))
                    message = (String) finish(u, taskId(2)).get("msg");
                return ok("修改成功", "result", map("sta", message.isEmpty() ? 0 : 1, "message", message));
            }
            case "user/bindingMaster":
                return bind(u, params.getOrDefault("username", ""));
            case "user/putDeviceToken":
                if (params.getOrDefault("device", "").isEmpty()) return err("设备号为空");
                u.device = params.get("device");
                return ok("设置成功");
            case "opinion/addOpinion": {
                String opinion = decode(params.getOrDefault("opinion", ""));
                if (opinion.trim().isEmpty()) return err("反馈内容不能为空");
                u.feedback.add(map("opinion", opinion, "files", files, "time", now()));
                return ok("提交成功，感谢您的反馈");
            }
            case "myMessage/getMyMessageById": {
                int page = Math.max(1, num(params.get("page")));
                return map("code", 0, "msg", "成功", "result", page(u.messages, "" + page, "10"), "page", map("page", page));
            }
            case "task/getBusTask":
                return busTask(params.get("id")) == null ? err("任务不存在") : ok("成功", "result", busTask(params.get("id")));
            case "task/finishBusTask": {
                JsonElement task = busTask(params.get("id"));
                if (task == null) return err("任务不存在");
                if (params.containsKey("step")) {
                    u.busSteps.put(num(params.get("id")), num(params.get("step")));
                    return ok("进度已记录");
                }
                if (!u.busDone.add(num(params.get("id")))) return err("该任务已完成");
                return reward(u, task.getAsJsonObject().get("name").getAsString(), task.getAsJsonObject().get("award").getAsDouble());
            }
            case "task/uploadScreenshot":
                if (files.isEmpty()) return err("请上传截图");
                if (busTask(params.get("id")) == null) return err("任务不存在");
                u.screenshots.add(map("id", num(params.get("id")), "device", params.get("device"), "files", files, "time", now()));
                return ok("截图已提交，等待审核");
        }
        return err("接口不存在");
    }

    private static JsonElement busTask(String id) {
        for (JsonElement task : seed.getAsJsonArray("busTasks")) if (task.getAsJsonObject().get("id").getAsString().equals(id)) return task;
        return null;
    }

    private static User newUser(String phone) {
        User u = new User();
        u.uid = nextUid++;
        u.phone = phone;
        do u.username = String.format("%06d", random.nextInt(1000000)); while (find(u.username) != null);
        byPhone.put(phone, u);
        for (JsonElement text : seed.getAsJsonArray("messages")) message(u, text.getAsString());
        return u;
    }

    private static User find(String username) {
        for (User u : byPhone.values()) if (u.username.equalsIgnoreCase(username)) return u;
        return null;
    }

    private static Map<String, Object> bind(User u, String code) {
        User master = find(code);
        if (master == null) return err("邀请码不存在");
        if (master == u) return err("不能填写自己的邀请码");
        if (u.master != null) return err("您已绑定过师傅");
        if (master.master != null && master.master == u.uid) return err("不能绑定自己的徒弟");
        u.master = master.uid;
        double award = seed.get("apprenticeAward").getAsDouble();
        master.apprentices.add(0, map("phone", u.phone, "createtime", now(), "award", award));
        credit(master, "收徒奖励", award);
        return ok("绑定成功");
    }

    private static Map<String, Object> finish(User u, int taskId) {
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            if (task.get("id").getAsInt() != taskId) continue;
            if (!u.done.add(taskId)) return err("该任务已完成");
            return reward(u, task.get("taskname").getAsString(), task.get("award").getAsDouble());
        }
        return err("任务不存在");
    }

    private static Map<String, Object> reward(User u, String name, double award) {
        credit(u, name, award);
        return ok("完成任务「" + name + "」，奖励" + Math.round(award * 100) + "积分");
    }

    private static void credit(User u, String name, double award) {
        u.balance += award;
        u.total += award;
        u.income.add(0, map("name", name, "gsTime", now(), "award", award));
        message(u, name + "，奖励" + Math.round(award * 100) + "积分已到账");
    }

    private static void message(User u, String detail) {
        u.messages.add(0, map("detail", detail, "createtime", now()));
    }

    /** The id of the platform task at this index of the seed list: 0 share, 1 login, 2 complete data. */
    private static int taskId(int index) {
        return seed.getAsJsonArray("tasks").get(index).getAsJsonObject().get("id").getAsInt();
    }

    private static int done(User u, int index) {
        return u.done.contains(taskId(index)) ? 1 : 0;
    }

    private static Map<String, Object> userJson(User u) {
        return map("uid", u.uid, "username", u.username, "head", u.head, "sex", u.sex, "birthday", u.birthday, "job", u.job, "area", u.area);
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, String page, String count) {
        int size = num(count) > 0 ? num(count) : 10, from = (Math.max(1, num(page)) - 1) * size;
        return from >= all.size() ? Collections.emptyList() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int num(String s) {
        try { return (int) Double.parseDouble(s); } catch (RuntimeException e) { return 0; }
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> r = map("code", 0, "msg", msg);
        r.putAll(map(kv));
        return r;
    }

    private static Map<String, Object> err(String msg) {
        return map("code", 1, "msg", msg);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }
}
