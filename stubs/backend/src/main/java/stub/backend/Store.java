// Part of the stand-in for the app's backend (see BackendServer): the data it keeps in memory, seeded from
// seed.json, and the lookups the endpoints share. Every id (user, expert, opinion, video, board, topic,
// reply, collect...) comes from one counter, so an id names one thing only: the app sends an expert id or a
// topic id in the same field (user/CollectDiscuzs `bid`) and an expert's user id or expert id to the same page.
package stub.backend;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Store {
    /** Absolute URLs the server hands out for avatars (the app loads them as they are). */
    static final String PICTURE_HOST = "http://api.experts.example";

    static final class User {
        int id;
        String mobile = "", password = "", name = "", mail = "", company = "", wechat = "", logo = "";
        boolean expert;
        int eid;
        String title = "", school = "", sphere = "", introduce = "", education = "";
        boolean banned;
        String time = "";
    }

    static final class Opinion {
        int id, uid, state = 1, views;
        String title = "", guide = "", content = "", money = "0.00", time = "";
        List<String> images = new ArrayList<>();
    }

    static final class Video {
        int id, uid, views;
        String title = "", content = "", keywords = "", video = "", image = "", money = "0.00", minutes = "0", time = "";
    }

    static final class Board {
        int id, owner;
        String name = "", image = "", large = "", middle = "", small = "", time = "";
    }

    static final class Topic {
        int id, board, uid, views;
        boolean top;
        String title = "", content = "", time = "";
        List<String> images = new ArrayList<>();
    }

    static final class Reply {
        int id, topic, uid;
        String content = "", time = "";
    }

    /** A comment on an opinion (kind "opinion") or a training video (kind "train"). */
    static final class Comment {
        int id, target, uid;
        String kind = "", content = "", time = "";
    }

    /** A user's collected opinion (kind "opinion"), collected topic ("topic") or followed expert ("expert"). */
    static final class Collect {
        int id, uid, target;
        String kind = "", time = "";
    }

    /** state: 1 awaiting a price, 2 awaiting payment, 3 paid and awaiting the reply, 4 replied. */
    static final class Consult {
        int id, uid, expert, state = 1;
        String number = "", content = "", money = "", explain = "", reply, time = "";
        List<String> images = new ArrayList<>();
    }

    /** type: 1 consultation (target = cid), 2 training video (tid), 3 opinion (oid). */
    static final class Order {
        String id = "";
        int type, target, payer, owner;
        String money = "0.00", title = "", channel = "", time = "", payTime = "";
        boolean paid;
    }

    static final class Feedback {
        /** type: 0 a feedback the user sent, otherwise the platform's reply to the user (i_feedback_type). */
        int id, uid, duration, type;
        boolean voice;
        String content = "", file = "", time = "";
    }

    static final class Version {
        int code;
        String name = "", message = "", download = "", time = "";
    }

    // The seed file's keys are these field names.
    List<User> users = new ArrayList<>();
    List<Opinion> opinions = new ArrayList<>();
    List<Video> videos = new ArrayList<>();
    List<Board> boards = new ArrayList<>();
    List<Topic> topics = new ArrayList<>();
    List<Reply> replies = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();
    List<Collect> collects = new ArrayList<>();
    List<Consult> consults = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<Feedback> feedbacks = new ArrayList<>();
    List<String> hotwords = new ArrayList<>();
    List<Version> versions = new ArrayList<>();
    /** "tid:uid" of each like of a training video. */
    Set<String> likes = new HashSet<>();

    /** The security code each mobile may use (removed once used), and the last one sent to each (for GET /__code). */
    transient Map<String, String> codes, sentCodes;
    transient int nextId;
    transient int sequence;
    transient Path data;

    static Store load(InputStream seed, Path dataDir) throws IOException {
        Store s;
        try (InputStreamReader in = new InputStreamReader(seed, StandardCharsets.UTF_8)) {
            s = Http.GSON.fromJson(in, Store.class);
        } catch (JsonParseException e) {
            throw new IOException("bad seed file: " + e.getMessage(), e);
        }
        s.codes = new HashMap<>();
        s.sentCodes = new HashMap<>();
        s.data = dataDir;
        Files.createDirectories(dataDir);
        Set<Integer> ids = new HashSet<>();
        int max = 0;
        List<Integer> all = new ArrayList<>();
        for (User u : s.users) { all.add(u.id); if (u.expert) all.add(u.eid); }
        s.opinions.forEach(o -> all.add(o.id));
        s.videos.forEach(v -> all.add(v.id));
        s.boards.forEach(b -> all.add(b.id));
        s.topics.forEach(t -> all.add(t.id));
        s.replies.forEach(r -> all.add(r.id));
        s.comments.forEach(c -> all.add(c.id));
        s.collects.forEach(c -> all.add(c.id));
        s.consults.forEach(c -> all.add(c.id));
        s.feedbacks.forEach(f -> all.add(f.id));
        for (int id : all) {
            if (id <= 0 || !ids.add(id)) throw new IOException("seed ids must be positive and unique: " + id);
            max = Math.max(max, id);
        }
        s.nextId = max + 1;
        return s;
    }

    int newId() { return nextId++; }

    /** An order or consultation number: time to the second and a sequence, 18 digits. */
    String newNumber() {
        sequence = (sequence + 1) % 10000;
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", sequence);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** "9.9" → "9.90"; null when the text is not an amount of money. */
    static String money(String s) {
        try {
            BigDecimal d = new BigDecimal(s.trim());
            if (d.signum() < 0) return null;
            return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static boolean free(String money) {
        return money == null || new BigDecimal(money).signum() == 0;
    }

    static String sum(List<Order> list) {
        BigDecimal total = BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP);
        for (Order o : list) total = total.add(new BigDecimal(o.money));
        return total.toPlainString();
    }

    static boolean match(String condition, String... fields) {
        if (condition == null || condition.isBlank()) return true;
        String c = condition.trim().toLowerCase(Locale.ROOT);
        for (String f : fields) if (f != null && f.toLowerCase(Locale.ROOT).contains(c)) return true;
        return false;
    }

    // ---- lookups ----

    User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    /** The app logs in with "手机号/姓名/机构名称": a mobile number, or a name. */
    User byLogin(String login) {
        for (User u : users) if (u.mobile.equals(login)) return u;
        for (User u : users) if (!login.isEmpty() && u.name.equals(login)) return u;
        return null;
    }

    /** An expert by expert id or by user id (the app sends either). */
    User expert(int id) {
        for (User u : users) if (u.expert && (u.eid == id || u.id == id)) return u;
        return null;
    }

    String name(int uid) {
        User u = user(uid);
        return u == null ? "已注销用户" : u.name;
    }

    String logo(User u) {
        if (u == null) return PICTURE_HOST + "/upload/avatar-0.png";
        return u.logo.isEmpty() ? PICTURE_HOST + "/upload/avatar-" + u.id + ".png"
                : u.logo.startsWith("http") ? u.logo : PICTURE_HOST + u.logo;
    }

    String logo(int uid) { return logo(user(uid)); }

    int eidOf(int uid) {
        User u = user(uid);
        return u == null ? 0 : u.eid;
    }

    Opinion opinion(int id) {
        for (Opinion o : opinions) if (o.id == id) return o;
        return null;
    }

    Video video(int id) {
        for (Video v : videos) if (v.id == id) return v;
        return null;
    }

    Board board(int id) {
        for (Board b : boards) if (b.id == id) return b;
        return null;
    }

    Topic topic(int id) {
        for (Topic t : topics) if (t.id == id) return t;
        return null;
    }

    Consult consult(int id) {
        for (Consult c : consults) if (c.id == id) return c;
        return null;
    }

    Order order(String id) {
        for (Order o : orders) if (o.id.equals(id)) return o;
        return null;
    }

    Collect collect(int uid, String kind, int target) {
        for (Collect c : collects) if (c.uid == uid && c.kind.equals(kind) && c.target == target) return c;
        return null;
    }

    long count(String kind, int target) {
        return collects.stream().filter(c -> c.kind.equals(kind) && c.target == target).count();
    }

    long comments(String kind, int target) {
        return comments.stream().filter(c -> c.kind.equals(kind) && c.target == target).count();
    }

    long replies(int topic) {
        return replies.stream().filter(r -> r.topic == topic).count();
    }

    long likes(int tid) {
        return likes.stream().filter(l -> l.startsWith(tid + ":")).count();
    }

    List<Order> paid(int type, int target) {
        return orders.stream().filter(o -> o.paid && o.type == type && o.target == target).toList();
    }

    boolean hasPaid(User u, int type, int target) {
        return u != null && orders.stream().anyMatch(o -> o.paid && o.payer == u.id && o.type == type && o.target == target);
    }

    boolean unlocked(User u, int type, int target, String money, int owner) {
        return free(money) || (u != null && u.id == owner) || hasPaid(u, type, target);
    }

    // ---- files ----

    /** Keeps an uploaded file under the data dir and returns the path it is served under ("/upload/12.png"). */
    String keep(Http.Part part) throws IOException {
        String ext = "bin";
        String fn = part.filename();
        int dot = fn.lastIndexOf('.');
        if (dot >= 0) {
            String e = fn.substring(dot + 1).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
            if (!e.isEmpty() && e.length() <= 5) ext = e;
        }
        String path = "/upload/" + newId() + "." + ext;
        write(path, part.data());
        return path;
    }

    void write(String path, byte[] bytes) throws IOException {
        Path f = file(path);
        Files.createDirectories(f.getParent());
        Files.write(f, bytes);
    }

    /** The stored file for a served path, kept inside the data dir. */
    Path file(String path) {
        Path f = data.resolve(path.replaceFirst("^/+", "")).normalize();
        return f.startsWith(data) ? f : data.resolve("invalid");
    }

    static List<String> ids(String list) {
        Set<String> out = new LinkedHashSet<>();
        for (String s : list.split("[,;\\s]+")) if (!s.isBlank()) out.add(s.trim());
        return new ArrayList<>(out);
    }
}
