// Part of the stand-in for the app's backend (see BackendServer): every endpoint the app calls, by path.
// Replies carry the field names of the bean each one is parsed into: fastjson beans (`errorCode` 0 = success,
// `msg`), the Gson-read login/loginOut replies (`status` "success", `Msg`), the vendor `app/...` replies
// (`status`, `Msg`, `ErrorCode`) and the feedback reply (`ErrorCode`, read by exact name).
package stub.backend;

import stub.backend.Http.Req;
import stub.backend.Store.Board;
import stub.backend.Store.Collect;
import stub.backend.Store.Comment;
import stub.backend.Store.Consult;
import stub.backend.Store.Feedback;
import stub.backend.Store.Opinion;
import stub.backend.Store.Order;
import stub.backend.Store.Reply;
import stub.backend.Store.Topic;
import stub.backend.Store.User;
import stub.backend.Store.Version;
import stub.backend.Store.Video;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import static stub.backend.Http.m;

final class Api {
    /** Salt of the request check of user/check_security_code (RegisitrationModel.sendCode). */
    static final String VCODE_SALT = "VCODE_SALT_PLACEHOLDER";

    interface Handler {
        Object handle(Req r) throws IOException;
    }

    private final Store s;
    private final Qiniu qiniu;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Integer> searches = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    Api(Store s, Qiniu qiniu) {
        this.s = s;
        this.qiniu = qiniu;
        account();
        content();
        consults();
        expertContent();
        money();
        forum();
        vendor();
    }

    /** The handler for a path ("/Content/getOpinions", "/app/EAliPay " ...): case and surrounding slashes ignored. */
    Handler route(String path) {
        return routes.get(key(path));
    }

    private static String key(String path) {
        return path.trim().replaceAll("^/+|/+$", "").toLowerCase(Locale.ROOT);
    }

    private void on(Handler h, String... paths) {
        for (String p : paths) routes.put(key(p), h);
    }

    // ---- replies ----

    static Map<String, Object> ok(String msg, Object... extra) {
        Map<String, Object> r = m("errorCode", 0, "msg", msg, "Msg", msg, "status", "success");
        r.putAll(m(extra));
        return r;
    }

    static Map<String, Object> err(String msg) {
        return m("errorCode", 1, "msg", msg, "Msg", msg, "status", "error");
    }

    /** The envelope of the vendor `app/...` replies (TokenBean, EpNumBeans, the pay beans). */
    static Map<String, Object> app(boolean success, String msg, Object data) {
        return m("status", success ? "success" : "error", "Msg", msg, "msg", msg, "IntegralMsg", null,
                "ErrorCode", success ? 0 : 1, "errorCode", success ? 0 : 1, "totalCount", 0, "data", data);
    }

    /** The user a request speaks for: `uid` (or `compid`) or `mobile`, checked against `passwd` (or `rcode`) when sent. */
    User who(Req r) {
        return who(r, r.has("uid") ? "uid" : "compid");
    }

    User who(Req r, String uidKey) {
        User u = r.num(uidKey) > 0 ? s.user(r.num(uidKey)) : null;
        if (u == null && !r.get("mobile").isEmpty()) u = s.byLogin(r.get("mobile"));
        if (u == null) return null;
        String pw = r.has("passwd") ? r.get("passwd") : r.has("rcode") ? r.get("rcode") : null;
        return pw == null || pw.equals(u.password) ? u : null;
    }

    User expertWho(Req r) {
        User u = who(r);
        return u != null && u.expert ? u : null;
    }

    static <T> List<T> page(Req r, List<T> all) {
        int size = r.num("pageSize"), page = Math.max(1, r.num("page"));
        if (size <= 0) return all;
        int from = (page - 1) * size;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    static <T> List<T> newest(List<T> list, Predicate<T> keep, java.util.function.ToIntFunction<T> id) {
        List<T> out = new ArrayList<>(list.stream().filter(keep).toList());
        out.sort(Comparator.comparingInt(id).reversed());
        return out;
    }

    static String md5(String s) {
        try {
            return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<String> keepAll(Req r) throws IOException {
        List<String> paths = new ArrayList<>();
        for (Http.Part p : r.files) if (p.data().length > 0) paths.add(s.keep(p));
        return paths;
    }

    private static String typeName(int type) {
        return type == 1 ? "consult" : type == 2 ? "train" : "opinion";
    }

    // ---- JSON rows ----

    Map<String, Object> userInfo(User u) {
        String logo = s.logo(u);
        return m("i_ui_identifier", u.id, "i_e_identifier", u.eid, "nvc_logo", logo, "nvc_log", logo, "nvc_name", u.name,
                "accountName", u.mobile, "password", u.password, "is_expert", u.expert ? "true" : "false",
                "prefiximg", Store.PICTURE_HOST, "is_appshow", "1");
    }

    Map<String, Object> expertRow(User u, int rowId) {
        return m("id", rowId, "uid", u.id, "eid", u.eid, "name", u.name, "school", u.school, "title", u.title,
                "sphere", u.sphere, "head", s.logo(u));
    }

    Map<String, Object> opinionRow(Opinion o, User viewer) {
        Collect c = viewer == null ? null : s.collect(viewer.id, "opinion", o.id);
        return m("oid", o.id, "i_opinion_identifier", o.id, "nvc_title", o.title, "d_money", o.money,
                "is_payment", s.hasPaid(viewer, 3, o.id) ? 1 : 0, "i_o_collect_identifier", c == null ? 0 : c.id,
                "i_view", o.views, "i_comment", (int) s.comments("opinion", o.id), "i_collect", (int) s.count("opinion", o.id),
                "i_ui_identifier", o.uid, "i_e_identifier", s.eidOf(o.uid), "nvc_guide", o.guide, "dt_publish_time", o.time);
    }

    String cover(Video v) {
        return v.image.isEmpty() ? "/cover/" + v.id + ".png" : v.image;
    }

    Map<String, Object> videoRow(Video v, boolean unlocked) {
        return m("tid", v.id, "stid", v.id, "i_train_identifier", v.id, "nvc_title", v.title, "nvc_keywords", v.keywords,
                "i_praise_count", (int) s.likes(v.id), "i_interact_count", (int) s.comments("train", v.id),
                "i_view_count", v.views, "dt_start_time", v.time, "dt_end_time", "", "nvc_video", unlocked ? v.video : "",
                "i_e_identifier", s.eidOf(v.uid), "d_money", v.money, "nvc_image", cover(v),
                "nvc_video_during", v.minutes + " 分钟", "nvc_content", v.content);
    }

    Map<String, Object> topicRow(Topic t, int rowId) {
        Board b = s.board(t.board);
        return m("id", rowId, "bid", t.id, "title", t.title, "name", s.name(t.uid), "time", t.time,
                "viewcount", String.valueOf(t.views), "reply", String.valueOf(s.replies(t.id)), "head", s.logo(t.uid),
                "discuz", b == null ? "" : b.name, "uptop", t.top ? "true" : "false");
    }

    Map<String, Object> orderRow(Order o, boolean forExpert) {
        return m("title", o.title, "money", o.money, "time", o.payTime, "name", s.name(forExpert ? o.payer : o.owner),
                "type", typeName(o.type), "orderNo", o.id);
    }

    // ---- account ----

    private void account() {
        on(r -> {
            User u = s.byLogin(r.get("mobile"));
            if (u == null || !u.password.equals(r.get("passwd")))
                return m("status", "error", "Msg", "账号或密码错误", "errorCode", 1, "totalCount", 0, "data", null);
            return m("status", "success", "Msg", "登录成功", "errorCode", 0, "totalCount", 0, "data", userInfo(u));
        }, "user/login");

        on(r -> {
            String mobile = r.get("mobile");
            if (mobile.isEmpty()) return err("请输入手机号");
            if (!md5(mobile + VCODE_SALT).equalsIgnoreCase(r.get("vcode"))) return err("请求校验失败");
            String code = String.format("%06d", random.nextInt(1_000_000));
            s.codes.put(mobile, code);
            s.sentCodes.put(mobile, code);
            System.out.println("security code for " + mobile + ": " + code);
            return ok("验证码已发送");
        }, "user/check_security_code");

        on(r -> {
            String mobile = r.get("mobile"), passwd = r.get("passwd");
            boolean expert = "1".equals(r.get("usertype"));
            if (mobile.isEmpty() || passwd.isEmpty()) return err("请输入手机号和密码");
            if (!r.get("code").equals(s.codes.get(mobile))) return err("验证码错误");
            if (s.users.stream().anyMatch(u -> u.mobile.equals(mobile))) return err("该手机号已注册");
            if (expert && r.get("true_name").isEmpty()) return err("请输入姓名/机构名称");
            User u = new User();
            u.id = s.newId();
            u.mobile = mobile;
            u.password = passwd;
            u.expert = expert;
            u.name = expert ? r.get("true_name") : "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
            if (expert) u.eid = s.newId();
            u.time = Store.now();
            s.users.add(u);
            s.codes.remove(mobile);
            return ok("注册成功", "totalCount", 0, "data", userInfo(u));
        }, "user/register");

        on(r -> {
            User u = s.user(r.num("uid"));
            if (u == null) return err("用户不存在");
            return ok("", "totalCount", 0, "data", m("mobile", u.mobile, "nvc_name", u.name, "nvc_mail", u.mail,
                    "nvc_belong_company", u.company, "nvc_wechart", u.wechat, "nvc_logo", s.logo(u),
                    "nvc_expert_title", u.title, "nvc_school", u.school, "nvc_sphere", u.sphere,
                    "is_expert", u.expert ? 1 : 0, "prefiximg", Store.PICTURE_HOST, "nvc_password", ""));
        }, "user/getUserInfo");

        on(r -> {
            User u = who(r);
            if (u == null) return err("请重新登录");
            if (!r.files.isEmpty()) {
                List<String> kept = keepAll(r);
                if (kept.isEmpty()) return err("图片为空");
                u.logo = kept.get(0);
                return ok("头像已更新", "totalCount", 0, "data", userInfo(u));
            }
            if (r.has("name") && !r.get("name").isEmpty()) u.name = r.get("name");
            if (r.has("mail")) u.mail = r.get("mail");
            if (r.has("company")) u.company = r.get("company");
            if (r.has("wechat")) u.wechat = r.get("wechat");
            if (u.expert) {
                if (r.has("title")) u.title = r.get("title");
                if (r.has("school")) u.school = r.get("school");
                if (r.has("sphere")) u.sphere = String.join(",", Store.ids(r.get("sphere").replace('，', ',')));
            }
            return ok("修改成功", "totalCount", 0, "data", userInfo(u));
        }, "user/editUserInfo");

        on(r -> {
            User u = who(r);
            if (u == null) return err("密码错误");
            String mobile = r.get("new_mobile");
            if (mobile.isEmpty()) return err("请输入新手机号");
            if (!r.get("code").equals(s.codes.get(mobile))) return err("验证码错误");
            if (s.users.stream().anyMatch(o -> o != u && o.mobile.equals(mobile))) return err("该手机号已注册");
            u.mobile = mobile;
            s.codes.remove(mobile);
            return ok("修改成功", "totalCount", 0, "data", userInfo(u));
        }, "user/editMobile");

        on(r -> {
            User u = s.user(r.num("uid"));
            if (u == null) return err("请先登录");
            if (!u.password.equals(r.get("old_pwd"))) return err("原密码错误");
            if (r.get("new_pwd").isEmpty()) return err("请输入新密码");
            if (!r.get("new_pwd").equals(r.get("sure_new_pwd"))) return err("两次输入的密码不一致");
            u.password = r.get("new_pwd");
            return ok("修改成功");
        }, "user/editPwd");

        on(r -> {
            User u = s.user(r.num("uid"));
            if (u == null || !u.expert) return err("专家不存在");
            return ok("", "totalCount", 0, "data", m("introduce", u.introduce));
        }, "user/getExpertIntroduce");

        on(r -> {
            User u = s.user(r.num("uid"));
            if (u == null || !u.expert) return err("专家不存在");
            u.introduce = r.get("introduce");
            return ok("保存成功", "data", m("introduce", u.introduce));
        }, "user/editExpertIntroduce");

        on(r -> {
            String mobile = r.get("mobile");
            User u = s.users.stream().filter(o -> o.mobile.equals(mobile)).findFirst().orElse(null);
            if (u == null) return err("该手机号未注册");
            if (!r.get("code").equals(s.codes.get(mobile))) return err("验证码错误");
            if (r.get("passwd").isEmpty()) return err("请输入新密码");
            u.password = r.get("passwd");
            s.codes.remove(mobile);
            return ok("修改成功", "totalCount", 0, "data", null);
        }, "user/resetpassword");

        on(r -> {
            User u = s.user(r.num("i_ui_identifier"));
            if (u == null) return m("status", "error", "Msg", "用户不存在", "errorCode", 1, "totalCount", 0, "data", null);
            int id = u.id;
            s.users.remove(u);
            s.collects.removeIf(c -> c.uid == id || (c.kind.equals("expert") && c.target == id));
            s.consults.removeIf(c -> c.uid == id || c.expert == id);
            s.opinions.removeIf(o -> o.uid == id);
            s.videos.removeIf(v -> v.uid == id);
            s.likes.removeIf(l -> l.endsWith(":" + id));
            return m("status", "success", "Msg", "账户已注销", "errorCode", 0, "totalCount", 0, "data", null);
        }, "CompanyApp/loginOut");

        on(r -> {
            User u = s.user(r.num("uid"));
            if (u == null || !r.get("password").equals(u.password))
                return m("ErrorCode", 1, "Msg", "请先登录", "status", "error");
            Feedback f = new Feedback();
            f.voice = "true".equalsIgnoreCase(r.get("is_voice")) || "1".equals(r.get("is_voice"));
            if (f.voice) {
                List<String> kept = keepAll(r);
                if (kept.isEmpty()) return m("ErrorCode", 1, "Msg", "没有收到语音", "status", "error");
                f.file = kept.get(0);
                f.duration = r.num("i_duration");
            } else if (r.get("content").isEmpty()) {
                return m("ErrorCode", 1, "Msg", "请输入反馈内容", "status", "error");
            }
            f.id = s.newId();
            f.uid = u.id;
            f.content = r.get("content");
            f.time = Store.now();
            s.feedbacks.add(f);
            return m("ErrorCode", 0, "Msg", "提交成功", "status", "success");
        }, "user/addFeedback");

        on(r -> {
            User u = s.user(r.num("uid"));
            List<Object> list = new ArrayList<>();
            for (Feedback f : s.feedbacks) {
                if (u == null || f.uid != u.id) continue;
                list.add(m("dt_add_time", f.time, "i_duration", f.duration, "i_feedback_type", f.type, "nvc_save_url", f.file,
                        "prefiximg", Store.PICTURE_HOST, "nvc_feedback_content", f.content, "is_voice", f.voice ? 1 : 0,
                        "nvc_logo", s.logo(u)));
            }
            return ok("", "totalCount", list.size(), "data", m("list", list));
        }, "user/getFeedback");
    }

    // ---- opinions, experts, videos (public) ----

    private void content() {
        on(r -> home(null, 3), "Content/getHomeContent");
        on(r -> {
            String c = r.get("condition");
            if (!c.isEmpty()) searches.merge(c, 1, Integer::sum);
            return home(c, Integer.MAX_VALUE);
        }, "Content/getSearch");

        Handler opinions = r -> {
            User author = r.get("eid").isEmpty() ? null : s.expert(r.num("eid"));
            if (!r.get("eid").isEmpty() && author == null) return ok("", "totalCount", 0, "data", List.of());
            String c = r.get("condition");
            List<Opinion> all = newest(s.opinions, o -> (author == null || o.uid == author.id)
                    && Store.match(c, o.title, o.guide, o.content, s.name(o.uid)), o -> o.id);
            User viewer = who(r);
            List<Object> rows = new ArrayList<>();
            for (Opinion o : page(r, all)) rows.add(opinionRow(o, viewer));
            return ok("", "totalCount", all.size(), "data", rows);
        };
        on(opinions, "Content/getOpinions", "Content/getOpinionsByeid");

        on(r -> {
            String c = r.get("condition");
            List<User> all = s.users.stream().filter(u -> u.expert && (r.get("eid").isEmpty() || u.eid == r.num("eid") || u.id == r.num("eid"))
                    && Store.match(c, u.name, u.title, u.school, u.sphere)).toList();
            List<Object> rows = new ArrayList<>();
            for (User u : page(r, all)) rows.add(expertRow(u, u.eid));
            return ok("", "totalCount", all.size(), "data", rows);
        }, "Content/getExperts");

        Handler videos = r -> {
            User author = r.get("eid").isEmpty() ? null : s.expert(r.num("eid"));
            if (!r.get("eid").isEmpty() && author == null) return ok("", "totalCount", 0, "data", List.of());
            String c = r.get("condition");
            List<Video> all = newest(s.videos, v -> (author == null || v.uid == author.id)
                    && Store.match(c, v.title, v.keywords, v.content, s.name(v.uid)), v -> v.id);
            List<Object> rows = new ArrayList<>();
            for (Video v : page(r, all)) rows.add(videoRow(v, Store.free(v.money)));
            return ok("", "totalCount", all.size(), "data", rows);
        };
        on(videos, "Content/getRecorded", "Content/getTrainsByeid");

        on(r -> {
            Opinion o = s.opinion(r.num("oid"));
            if (o == null) return err("见解不存在");
            User viewer = who(r);
            o.views++;
            boolean open = s.unlocked(viewer, 3, o.id, o.money, o.uid);
            List<Object> comments = new ArrayList<>();
            for (Comment c : s.comments) {
                if (c.kind.equals("opinion") && c.target == o.id)
                    comments.add(m("name", s.name(c.uid), "head", s.logo(c.uid), "content", c.content, "time", c.time));
            }
            return ok("", "totalCount", 0, "data", m("i_opinion_identifier", o.id, "i_e_identifier", s.eidOf(o.uid),
                    "nvc_title", o.title, "nvc_guide", o.guide, "nvc_content", open ? o.content : "", "d_money", o.money,
                    "i_state", o.state, "i_view", o.views, "i_comment", comments.size(), "i_collect", (int) s.count("opinion", o.id),
                    "is_delete", 0, "dt_publish_time", o.time, "type", open ? "1" : "0",
                    "commentCount", comments.size(), "commentList", comments));
        }, "Content/getOpinionDetail");

        on(r -> {
            User u = who(r);
            if (u == null) return err("请先登录");
            Opinion o = s.opinion(r.num("oid"));
            if (o == null) return err("见解不存在");
            if (!s.unlocked(u, 3, o.id, o.money, o.uid)) return err("请先购买该见解");
            if (r.get("content").isEmpty()) return err("请输入评论内容");
            addComment("opinion", o.id, u, r.get("content"));
            return ok("评论成功");
        }, "content/commentOpinion");

        on(r -> {
            Video v = s.video(r.num("tid"));
            if (v == null) return err("培训不存在");
            User viewer = who(r);
            v.views++;
            boolean open = s.unlocked(viewer, 2, v.id, v.money, v.uid);
            boolean liked = viewer != null && s.likes.contains(v.id + ":" + viewer.id);
            Map<String, Object> inner = videoRow(v, open);
            inner.put("type", open ? "1" : "0");
            inner.put("agree", liked ? "1" : "0");
            return ok("", "totalCount", 0, "data", m("type", open ? 1 : 0, "agree", liked ? 1 : 0, "data", inner));
        }, "Content/getTrainDetail");

        on(r -> {
            List<Object> rows = new ArrayList<>();
            for (Comment c : s.comments) {
                if (c.kind.equals("train") && c.target == r.num("tid"))
                    rows.add(m("nvc_name", s.name(c.uid), "nvc_title", c.content, "i_ui_identifier", String.valueOf(c.uid),
                            "head", s.logo(c.uid), "time", c.time));
            }
            return ok("", "totalCount", rows.size(), "data", rows);
        }, "content/getTrainComment");

        on(r -> {
            User u = who(r, "id");
            if (u == null) return err("请先登录");
            Video v = s.video(r.num("tid"));
            if (v == null) return err("培训不存在");
            if (!s.unlocked(u, 2, v.id, v.money, v.uid)) return err("请先购买该培训");
            if (r.get("content").isEmpty()) return err("请输入评论内容");
            addComment("train", v.id, u, r.get("content"));
            return ok("评论成功");
        }, "content/commentTrain");

        on(r -> {
            User u = who(r, "id");
            if (u == null) return err("请先登录");
            Video v = s.video(r.num("tid"));
            if (v == null) return err("培训不存在");
            String like = v.id + ":" + u.id;
            if (s.likes.remove(like)) return ok("已取消点赞");
            s.likes.add(like);
            return ok("点赞成功");
        }, "content/agreeTrain");

        on(r -> {
            User u = s.user(r.num("uid"));
            if (u == null) return err("请先登录");
            List<Object> rows = new ArrayList<>();
            for (Order o : newest(s.orders, o -> o.paid && o.type == 2 && o.payer == u.id, o -> s.orders.indexOf(o))) {
                Video v = s.video(o.target);
                if (v == null) continue;
                Map<String, Object> row = videoRow(v, true);
                row.put("dt_pay_time", o.payTime);
                row.put("i_interact_count", String.valueOf(row.get("i_interact_count")));
                rows.add(row);
            }
            return ok("", "totalCount", rows.size(), "data", m("count", String.valueOf(rows.size()), "list", rows));
        }, "user/getTrains");
    }

    private void addComment(String kind, int target, User u, String text) {
        Comment c = new Comment();
        c.id = s.newId();
        c.kind = kind;
        c.target = target;
        c.uid = u.id;
        c.content = text;
        c.time = Store.now();
        s.comments.add(c);
    }

    /** Content/getHomeContent (a few of each, newest first) and Content/getSearch (all that match). */
    private Map<String, Object> home(String c, int limit) {
        List<Object> opinions = new ArrayList<>(), discuz = new ArrayList<>(), experts = new ArrayList<>(), recorded = new ArrayList<>();
        newest(s.opinions, o -> Store.match(c, o.title, o.guide, o.content, s.name(o.uid)), o -> o.id).stream()
                .limit(limit).forEach(o -> opinions.add(opinionRow(o, null)));
        newest(s.topics, t -> Store.match(c, t.title, t.content, s.name(t.uid)), t -> t.id).stream()
                .limit(limit).forEach(t -> discuz.add(topicRow(t, t.id)));
        s.users.stream().filter(u -> u.expert && Store.match(c, u.name, u.title, u.school, u.sphere))
                .limit(limit).forEach(u -> experts.add(expertRow(u, u.eid)));
        newest(s.videos, v -> Store.match(c, v.title, v.keywords, v.content, s.name(v.uid)), v -> v.id).stream()
                .limit(limit).forEach(v -> recorded.add(videoRow(v, Store.free(v.money))));
        return ok("", "data", m("opinions", opinions, "discuz", discuz, "expert", experts, "recorded", recorded));
    }

    // ---- consultations ----

    private void consults() {
        on(r -> {
            User u = who(r);
            if (u == null) return err("请重新登录");
            User expert = s.expert(r.num("eid"));
            if (expert == null) return err("专家不存在");
            if (expert.id == u.id) return err("不能向自己咨询");
            if (r.get("content").isEmpty()) return err("请输入咨询内容");
            Consult c = new Consult();
            c.id = s.newId();
            c.number = s.newNumber();
            c.uid = u.id;
            c.expert = expert.id;
            c.content = r.get("content");
            c.images = keepAll(r);
            c.time = Store.now();
            s.consults.add(c);
            return ok("提交成功", "data", m("cid", c.id, "nvc_order_number", c.number));
        }, "content/consultExpert");

        on(r -> {
            User u = who(r);
            if (u == null) return err("请重新登录");
            Consult c = s.consult(r.num("cid"));
            if (c == null || c.uid != u.id) return err("咨询不存在");
            if (c.state > 2) return err("已付款的咨询不能修改");
            if (r.get("content").isEmpty()) return err("请输入咨询内容");
            c.content = r.get("content");
            c.images = keepAll(r);
            c.state = 1;
            c.money = "";
            c.explain = "";
            return ok("修改成功");
        }, "user/editConsult");

        on(r -> {
            Consult c = s.consult(r.num("cid"));
            if (c == null || c.uid != r.num("uid")) return err("咨询不存在");
            return ok("", "data", m("cid", c.id, "nvc_content", c.content, "nvc_image", String.join(",", c.images)));
        }, "user/getConsult");

        on(r -> {
            User u = who(r);
            if (u == null) return err("请重新登录");
            List<Object> rows = new ArrayList<>();
            for (Consult c : newest(s.consults, c -> c.uid == u.id && c.state == r.num("type"), c -> c.id)) {
                rows.add(m("cid", c.id, "nvc_name", s.name(c.expert), "nvc_content", c.content, "time", c.time,
                        "d_money", c.money, "d_earnest_explain", c.explain, "nvc_order_number", c.number,
                        "nvc_reply_content", c.reply, "nvc_image", String.join(",", c.images), "prefiximg", Store.PICTURE_HOST));
            }
            return ok("", "totalCount", rows.size(), "data", m("count", String.valueOf(rows.size()), "list", rows));
        }, "user/getConsults");

        on(r -> {
            Consult c = s.consult(r.num("cid"));
            if (c == null || c.uid != r.num("uid")) return err("咨询不存在");
            s.consults.remove(c);
            return ok("删除成功");
        }, "user/consultDelete");

        on(r -> {
            User u = expertWho(r);
            if (u == null) return err("请重新登录");
            List<Object> rows = new ArrayList<>();
            for (Consult c : newest(s.consults, c -> c.expert == u.id && c.state == r.num("type"), c -> c.id)) {
                rows.add(m("cid", c.id, "i_consult_identifier", c.id, "nvc_name", s.name(c.uid), "nvc_content", c.content,
                        "dt_submit_time", c.time, "time", c.time, "d_money", c.money, "nvc_order_number", c.number,
                        "i_order_type", c.state));
            }
            return ok("", "totalCount", rows.size(), "data", m("list", rows));
        }, "expert/getConsults");

        on(r -> {
            User u = expertWho(r);
            if (u == null) return err("请重新登录");
            Consult c = s.consult(r.num("cid"));
            if (c == null || c.expert != u.id) return err("咨询不存在");
            return ok("", "totalCount", 1, "data", m("list", List.of(m("cid", c.id, "nvc_name", s.name(c.uid),
                    "nvc_content", c.content, "dt_submit_time", c.time, "time", c.time, "d_money", c.money,
                    "d_earnest_explain", c.explain, "nvc_reply_content", c.reply, "nvc_image", String.join(",", c.images),
                    "prefiximg", Store.PICTURE_HOST, "nvc_order_number", c.number))));
        }, "expert/getConsult");

        on(r -> {
            User u = expertWho(r);
            if (u == null) return err("请重新登录");
            Consult c = s.consult(r.num("cid"));
            if (c == null || c.expert != u.id) return err("咨询不存在");
            if (c.state > 2) return err("该咨询已付款，不能再定价");
            String money = Store.money(r.get("money"));
            if (money == null) return err("请输入正确的金额");
            c.money = money;
            c.explain = r.get("introduce");
            c.state = Store.free(money) ? 3 : 2;
            return ok("定价成功");
        }, "expert/ensureMoney");

        on(r -> {
            User u = expertWho(r);
            if (u == null) return err("请重新登录");
            Consult c = s.consult(r.num("cid"));
            if (c == null || c.expert != u.id) return err("咨询不存在");
            if (c.state < 3) return err("用户尚未付款");
            if (r.get("content").isEmpty()) return err("请输入回复内容");
            c.reply = r.get("content");
            c.state = 4;
            return ok("回复成功");
        }, "expert/replyConsult");
    }

    // ---- an expert's own opinions and videos ----

    private void expertContent() {
        on(r -> {
            User u = expertWho(r);
            if (u == null) return err("请重新登录");
            List<Object> rows = new ArrayList<>();
            for (Opinion o : newest(s.opinions, o -> o.uid == u.id, o -> o.id)) {
                rows.add(m("i_opinion_identifier", o.id, "nvc_title", o.title, "i_view", o.views,
                        "i_comment", (int) s.comments("opinion", o.id), "d_money", o.money, "pay", Store.sum(s.paid(3, o.id)),
                        "i_state", o.state, "dt_publish_time", o.time));
            }
            return ok("", "totalCount", rows.size(), "data", m("list", rows));
        }, "expert/getOpinions");

        Handler save = r -> {
            User u = expertWho(r);
            if (u == null) return err("请重新登录");
            int oid = r.num("oid");
            Opinion o = oid == 0 ? new Opinion() : s.opinion(oid);
            if (o == null || (oid != 0 && o.uid != u.id)) return err("见解不存在");
            if (r.get("title").isEmpty() || r.get("content").isEmpty()) return err("请输入标题和内容");
            String money = r.get("money").isEmpty() ? "0.00" : Store.money(r.get("money"));
            if (money == null) return err("请输入正确的金额");
            if (oid == 0) {
                o.id = s.newId();
                o.uid = u.id;
                o.time = Store.now();
                s.opinions.add(o);
            }
            o.title = r.get("title");
            o.guide = r.get("guide");
            o.content = r.get("content");
            o.money = money;
            List<String> pictures = keepAll(r);
            if (!pictures.isEmpty()) o.images = pictures;
            return ok(oid == 0 ? "发布成功" : "修改成功", "data", m("oid", o.id));
        };
        on(save, "expert/addOpinion", "expert/editOpinion");

        on(r -> {
            User u = expertWho(r);
            Opinion o = s.opinion(r.num("oid"));
            if (u == null || o == null || o.uid != u.id) return err("见解不存在");
            return ok("", "data", m("i_opinion_identifier", o.id, "nvc_title", o.title, "nvc_guide", o.guide,
                    "nvc_content", o.content, "d_money", o.money));
        }, "expert/getOpinion");

        on(r -> {
            User u = expertWho(r);
            Opinion o = s.opinion(r.num("oid"));
            if (u == null || o == null || o.uid != u.id) return err("见解不存在");
            s.opinions.remove(o);
            s.comments.removeIf(c -> c.kind.equals("opinion") && c.target == o.id);
            s.collects.removeIf(c -> c.kind.equals("opinion") && c.target == o.id);
            return ok("删除成功");
        }, "expert/delOpinion");

        on(r -> {
            User u = expertWho(r);
            if (u == null) return err("请重新登录");
            List<Object> rows = new ArrayList<>();
            for (Video v : newest(s.videos, v -> v.uid == u.id, v -> v.id)) {
                Map<String, Object> row = videoRow(v, true);
                int sold = s.paid(2, v.id).size();
                row.put("i_order_count", sold);
                row.put("i_video_type", 0);
                row.put("i_state", sold > 0 ? 1 : 0);
                row.put("dt_submit_time", v.time);
                row.put("prefiximg", Store.PICTURE_HOST);
                row.put("i_view_count", String.valueOf(v.views));
                rows.add(row);
            }
            return ok("", "totalCount", rows.size(), "data", rows);
        }, "expert/getTrains");

        on(r -> {
            User u = expertWho(r);
            Video v = s.video(r.num("tid"));
            if (u == null || v == null || v.uid != u.id) return err("培训不存在");
            if (!s.paid(2, v.id).isEmpty()) return err("已有用户购买，不能删除");
            s.videos.remove(v);
            s.comments.removeIf(c -> c.kind.equals("train") && c.target == v.id);
            s.likes.removeIf(l -> l.startsWith(v.id + ":"));
            return ok("删除成功");
        }, "expert/delTrain");
    }

    // ---- money: summed from paid orders ----

    private void money() {
        for (boolean expert : new boolean[] {true, false}) {
            String prefix = expert ? "expert/" : "user/";
            on(r -> {
                User u = expert ? expertWho(r) : who(r);
                if (u == null) return err("请重新登录");
                List<Order> mine = mine(u, expert, 0);
                List<Object> rows = new ArrayList<>();
                mine.forEach(o -> rows.add(orderRow(o, expert)));
                return ok("", "data", m("totalMoney", Store.sum(mine),
                        "opinionMoney", Store.sum(mine(u, expert, 3)), "consultMoney", Store.sum(mine(u, expert, 1)),
                        "trainMoney", Store.sum(mine(u, expert, 2)), "list", rows));
            }, prefix + "getMoney");
            int[] types = {3, 1, 2};
            String[] names = {"getOpinionMoney", "getConsultMoney", "getTrainMoney"};
            for (int i = 0; i < types.length; i++) {
                int type = types[i];
                on(r -> {
                    User u = expert ? expertWho(r) : who(r);
                    if (u == null) return err("请重新登录");
                    List<Object> rows = new ArrayList<>();
                    mine(u, expert, type).forEach(o -> rows.add(orderRow(o, expert)));
                    return ok("", "totalCount", rows.size(), "data", rows, "list", rows);
                }, prefix + names[i]);
            }
        }
    }

    /** Paid orders an expert earned (or a user paid), newest first; type 0 = all. */
    private List<Order> mine(User u, boolean earned, int type) {
        return newest(s.orders, o -> o.paid && (earned ? o.owner == u.id : o.payer == u.id) && (type == 0 || o.type == type),
                o -> s.orders.indexOf(o));
    }

    // ---- forum, follows and collections ----

    private void forum() {
        on(r -> {
            List<Object> rows = new ArrayList<>();
            for (Board b : s.boards) {
                rows.add(m("i_d_identifier", b.id, "nvc_image", b.image.isEmpty() ? "/upload/board-" + b.id + ".png" : b.image,
                        "nvc_discuz_name", b.name, "nvc_product_large_type_name", b.large,
                        "nvc_product_middle_type_name", b.middle, "nvc_product_small_type_name", b.small,
                        "dt_add_time", b.time, "i_ui_identifier", String.valueOf(b.owner), "i_plt_identifier", "",
                        "i_pmt_identidier", "", "i_pst_identifier", "", "nvc_blog_belong", s.name(b.owner)));
            }
            return ok("", "totalCount", rows.size(), "data", rows);
        }, "Content/getAlldiscuz");

        on(r -> {
            int board = r.num("type");
            User author = r.get("uid").isEmpty() ? null : s.user(r.num("uid"));
            if (author == null && !r.get("uid").isEmpty()) author = s.expert(r.num("uid"));
            if (author == null && !r.get("uid").isEmpty()) return ok("", "totalCount", 0, "data", List.of());
            User by = author;
            String c = r.get("condition");
            List<Topic> all = newest(s.topics, t -> (board == 0 || t.board == board) && (by == null || t.uid == by.id)
                    && Store.match(c, t.title, t.content, s.name(t.uid)), t -> t.id);
            all.sort(Comparator.comparing((Topic t) -> !t.top));
            List<Object> rows = new ArrayList<>();
            for (Topic t : page(r, all)) rows.add(topicRow(t, t.id));
            return ok("", "totalCount", all.size(), "data", rows);
        }, "Content/getDiscuzs");

        on(r -> {
            User u = s.user(r.num("uid"));
            if (u == null) return err("请先登录");
            return ok("", "data", u.banned ? "1" : "0");
        }, "user/getforbidenuser");

        on(r -> {
            User u = who(r);
            if (u == null) return err("请重新登录");
            if (u.banned) return err("您已被禁言");
            Board b = s.board(r.num("did"));
            if (b == null) return err("论坛不存在");
            if (r.get("title").isEmpty() || r.get("content").isEmpty()) return err("请输入标题和内容");
            Topic t = new Topic();
            t.id = s.newId();
            t.board = b.id;
            t.uid = u.id;
            t.title = r.get("title");
            t.content = r.get("content");
            t.images = keepAll(r);
            t.time = Store.now();
            s.topics.add(t);
            return ok("发布成功", "data", m("bid", t.id));
        }, "content/AddDiscuzs");

        on(r -> {
            User u = who(r);
            if (u == null) return err("请重新登录");
            if (u.banned) return err("您已被禁言");
            Topic t = s.topic(r.num("bid"));
            if (t == null) return err("帖子不存在");
            if (r.get("content").isEmpty()) return err("请输入回复内容");
            Reply reply = new Reply();
            reply.id = s.newId();
            reply.topic = t.id;
            reply.uid = u.id;
            reply.content = r.get("content");
            reply.time = Store.now();
            s.replies.add(reply);
            return ok("回复成功");
        }, "Content/replyDiscuzs");

        on(r -> {
            Topic t = s.topic(r.num("bid"));
            if (t == null) return err("帖子不存在");
            t.views++;
            Board b = s.board(t.board);
            List<Object> replies = new ArrayList<>();
            for (Reply x : s.replies) {
                if (x.topic == t.id) replies.add(m("id", x.id, "name", s.name(x.uid), "head", s.logo(x.uid), "rtime", x.time, "reply", x.content));
            }
            User viewer = s.user(r.num("uid"));
            return ok("", "data", m("discuz", m("id", t.id, "discuzname", b == null ? "" : b.name, "title", t.title,
                    "content", t.content, "images", t.images, "name", s.name(t.uid), "head", s.logo(t.uid), "time", t.time,
                    "viewcount", String.valueOf(t.views), "reply", String.valueOf(replies.size()), "uptop", t.top ? "true" : "false",
                    "iscollect", viewer != null && s.collect(viewer.id, "topic", t.id) != null ? "1" : "0"),
                    "discuzreply", replies));
        }, "Content/getDiscuzsDetail");

        on(r -> {
            User u = who(r);
            if (u == null) return err("请重新登录");
            int bid = r.num("bid");
            String kind;
            int target;
            if (s.topic(bid) != null) {
                kind = "topic";
                target = bid;
            } else if (s.expert(bid) != null) {
                kind = "expert";
                target = s.expert(bid).id;
                if (target == u.id) return err("不能关注自己");
            } else {
                return err("关注的对象不存在");
            }
            if (s.collect(u.id, kind, target) != null) return err("已经关注过了");
            addCollect(u, kind, target);
            return ok("关注成功");
        }, "user/CollectDiscuzs");

        on(r -> {
            User u = who(r);
            if (u == null) return err("请重新登录");
            boolean experts = "2".equals(r.get("type"));
            List<Object> rows = new ArrayList<>();
            for (Collect c : newest(s.collects, c -> c.uid == u.id && c.kind.equals(experts ? "expert" : "topic"), c -> c.id)) {
                if (experts) {
                    User e = s.user(c.target);
                    if (e != null) rows.add(expertRow(e, c.id));
                } else {
                    Topic t = s.topic(c.target);
                    if (t != null) rows.add(topicRow(t, c.id));
                }
            }
            return ok("", "totalCount", rows.size(), "data", rows);
        }, "user/MyDiscuzCollect");

        on(r -> {
            User u = who(r);
            if (u == null) return err("请重新登录");
            List<String> ids = Store.ids(r.get("ids"));
            s.collects.removeIf(c -> c.uid == u.id && !c.kind.equals("opinion") && ids.contains(String.valueOf(c.id)));
            return ok("取消成功");
        }, "user/CancelCollect");

        on(r -> {
            User u = s.user(r.num("uid"));
            if (u == null) return err("请先登录");
            List<Object> rows = new ArrayList<>();
            for (Collect c : newest(s.collects, c -> c.uid == u.id && c.kind.equals("opinion"), c -> c.id)) {
                Opinion o = s.opinion(c.target);
                if (o == null) continue;
                Map<String, Object> row = opinionRow(o, u);
                row.put("dt_collect_time", c.time);
                row.put("i_ui_identifier", u.id);
                rows.add(row);
            }
            // Two beans read this path: CollectBeans (collect/, on the Dagger host api.service.example) wants `data`
            // as the list; JianjieCollectBeans (ApiService, api.experts.example) wants {count, list}.
            Object data = r.host().equals("api.service.example") ? rows : m("count", String.valueOf(rows.size()), "list", rows);
            return ok("", "totalCount", rows.size(), "data", data);
        }, "user/opinionCollect");

        on(r -> {
            User u = s.user(r.num("uid"));
            if (u == null) return err("请先登录");
            List<String> ids = Store.ids(r.get("ocid"));
            s.collects.removeIf(c -> c.uid == u.id && c.kind.equals("opinion") && ids.contains(String.valueOf(c.id)));
            return ok("删除成功");
        }, "user/opinionDeleteCollect");

        on(r -> moderate(r, t -> t.top = true, "已置顶"), "expert/DiscuzTop");
        on(r -> moderate(r, t -> t.top = false, "已取消置顶"), "expert/CancelDiscuzTop");
        on(r -> moderate(r, t -> {
            s.topics.remove(t);
            s.replies.removeIf(x -> x.topic == t.id);
            s.collects.removeIf(c -> c.kind.equals("topic") && c.target == t.id);
        }, "已删除"), "expert/DeleteDiscuz");
        on(r -> {
            User u = who(r);
            Topic t = s.topic(r.num("bid"));
            if (t != null && u != null && t.uid == u.id) return err("不能禁言自己");
            return moderate(r, x -> {
                User author = s.user(x.uid);
                if (author != null) author.banned = true;
            }, "已禁言");
        }, "expert/StopDiscuz");

        Handler mine = r -> {
            User u = who(r);
            if (u == null) return err("请重新登录");
            boolean replies = key(r.path).endsWith("reply");
            List<Object> rows = new ArrayList<>();
            if (!replies) {
                for (Topic t : newest(s.topics, t -> t.uid == u.id, t -> t.id)) rows.add(myTopicRow(t, t.time, null));
            } else {
                for (Reply x : newest(s.replies, x -> x.uid == u.id, x -> x.id)) {
                    Topic t = s.topic(x.topic);
                    if (t != null) rows.add(myTopicRow(t, x.time, x.content));
                }
            }
            return ok("", "totalCount", rows.size(), "data", rows);
        };
        on(mine, "user/MyDiscus", "user/MyDiscusReply");
    }

    private Map<String, Object> myTopicRow(Topic t, String time, String myReply) {
        Board b = s.board(t.board);
        return m("id", String.valueOf(t.id), "title", t.title, "discuz", b == null ? "" : b.name, "time", time,
                "viewcount", String.valueOf(t.views), "reply", String.valueOf(s.replies(t.id)), "content", myReply == null ? t.content : myReply);
    }

    private void addCollect(User u, String kind, int target) {
        Collect c = new Collect();
        c.id = s.newId();
        c.uid = u.id;
        c.kind = kind;
        c.target = target;
        c.time = Store.now();
        s.collects.add(c);
    }

    /** Adds an opinion to a user's collection (from the opinion page); false when it was there already. */
    boolean collectOpinion(User u, Opinion o) {
        if (s.collect(u.id, "opinion", o.id) != null) return false;
        addCollect(u, "opinion", o.id);
        return true;
    }

    /** A moderator action: only the owner of the topic's board may take it. */
    private Object moderate(Req r, java.util.function.Consumer<Topic> action, String done) {
        User u = who(r);
        if (u == null) return err("请重新登录");
        Topic t = s.topic(r.num("bid"));
        if (t == null) return err("帖子不存在");
        Board b = s.board(t.board);
        if (b == null || b.owner != u.id) return err("只有版主可以操作");
        action.accept(t);
        return ok(done);
    }

    // ---- the vendor host's app/... endpoints: Qiniu token, video publishing, counts, hot words, update, pay ----

    private void vendor() {
        on(r -> {
            String ext = r.get("format").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
            String key = "video/" + s.newId() + "." + (ext.isEmpty() ? "mp4" : ext);
            return app(true, "", m("newfilename", key, "qiniutoken", qiniu.issue(key)));
        }, "app/QiniuToken");

        on(r -> {
            User u = who(r);
            if (u == null) return app(false, "请重新登录", null);
            if (!u.expert) return app(false, "只有专家可以发布培训", null);
            if (r.get("title").isEmpty() || r.get("content").isEmpty()) return app(false, "请输入标题和介绍", null);
            String money = Store.money(r.get("monney"));
            if (money == null) return app(false, "请输入正确的金额", null);
            int id = r.num("id");
            String key = r.get("video");
            boolean uploaded = !key.isEmpty() && Files.isRegularFile(s.file("/" + key));
            Video v;
            if (id == 0) {
                if (!uploaded) return app(false, "请先上传视频", null);
                v = new Video();
                v.id = s.newId();
                v.uid = u.id;
                v.time = Store.now();
                s.videos.add(v);
            } else {
                v = s.video(id);
                if (v == null || v.uid != u.id) return app(false, "培训不存在", null);
                if (!s.paid(2, v.id).isEmpty()) return app(false, "已有用户购买，不能修改", null);
            }
            if (uploaded && !key.equals(v.video)) {
                v.video = key;
                v.minutes = Qiniu.minutes(s.file("/" + key));
            }
            v.title = r.get("title");
            v.content = r.get("content");
            v.keywords = String.join(",", Store.ids(r.get("keywords").replace('，', ',')));
            v.money = money;
            return app(true, id == 0 ? "发布成功" : "修改成功", m("tid", v.id));
        }, "app/RepublcViedeo");

        on(r -> {
            User u = who(r);
            Video v = s.video(r.num("id"));
            if (u == null || v == null || v.uid != u.id) return app(false, "培训不存在", null);
            return app(true, "", m("title", v.title, "content", v.content, "money", v.money, "videopath", v.video,
                    "image", Store.PICTURE_HOST + cover(v), "keywords", Store.ids(v.keywords)));
        }, "app/EditRepublcViedeo");

        on(r -> {
            User u = who(r);
            if (u == null) return app(false, "请重新登录", 0);
            int type = r.num("type");
            long n;
            if (u.expert) {
                n = switch (type) {
                    case 1 -> s.opinions.stream().filter(o -> o.uid == u.id).count();
                    case 2 -> s.consults.stream().filter(c -> c.expert == u.id).count();
                    case 3 -> s.videos.stream().filter(v -> v.uid == u.id).count();
                    default -> s.topics.stream().filter(t -> t.uid == u.id).count();
                };
            } else {
                n = switch (type) {
                    case 1 -> s.collects.stream().filter(c -> c.uid == u.id && c.kind.equals("opinion")).count();
                    case 2 -> s.consults.stream().filter(c -> c.uid == u.id).count();
                    case 3 -> s.orders.stream().filter(o -> o.paid && o.payer == u.id && o.type == 2).count();
                    default -> s.topics.stream().filter(t -> t.uid == u.id).count();
                };
            }
            Map<String, Object> reply = app(true, null, (int) n);
            reply.put("Msg", null);
            return reply;
        }, "app/GetEpNum");

        on(r -> {
            List<String> words = new ArrayList<>(s.hotwords);
            searches.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                    .map(Map.Entry::getKey).filter(w -> !words.contains(w)).forEach(words::add);
            List<Object> rows = new ArrayList<>();
            words.stream().limit(10).forEach(w -> rows.add(m("hot", w)));
            return ok("", "data", rows);
        }, "app/EHotKeyWords");

        on(r -> {
            Version v = s.versions.stream().max(Comparator.comparingInt(x -> x.code)).orElse(null);
            if (v == null) return m("status", "success", "Msg", "", "data", "");
            // "error" is the app's word for "here is the current version": it offers the update only when
            // VersionCode is above its own.
            String url = v.download.startsWith("http") ? v.download : "http://api.company.example" + v.download;
            return m("status", "error", "Msg", "当前版本 " + v.name, "data",
                    m("VersionName", v.name, "VersionCode", v.code, "Message", v.message, "DownLoad", url));
        }, "app/ExpertVersion");

        on(r -> pay(r, false), "app/EAliPay");
        on(r -> pay(r, true), "app/EWPay");
    }

    /** app/EAliPay and app/EWPay: map id, type (1 consult, 2 training, 3 opinion), compid, rcode → an unpaid order. */
    private Object pay(Req r, boolean wechat) {
        User u = who(r);
        if (u == null) return app(false, "请重新登录", null);
        int type = r.num("type"), id = r.num("id");
        String money, title;
        int owner;
        if (type == 1) {
            Consult c = s.consult(id);
            if (c == null || c.uid != u.id) return app(false, "咨询不存在", null);
            if (c.state != 2) return app(false, "该咨询不在待付款状态", null);
            money = c.money;
            owner = c.expert;
            title = "咨询：" + (c.content.length() > 20 ? c.content.substring(0, 20) : c.content);
        } else if (type == 2 || type == 3) {
            Video v = type == 2 ? s.video(id) : null;
            Opinion o = type == 3 ? s.opinion(id) : null;
            if (v == null && o == null) return app(false, "商品不存在", null);
            money = v != null ? v.money : o.money;
            owner = v != null ? v.uid : o.uid;
            title = v != null ? v.title : o.title;
            if (s.unlocked(u, type, id, money, owner)) return app(false, "已购买，无需支付", null);
        } else {
            return app(false, "订单类型错误", null);
        }
        if (Store.free(money)) return app(false, "无需支付", null);
        Order o = new Order();
        o.id = s.newNumber();
        o.type = type;
        o.target = id;
        o.payer = u.id;
        o.owner = owner;
        o.money = money;
        o.title = title;
        o.channel = wechat ? "wechat" : "alipay";
        o.time = Store.now();
        s.orders.add(o);
        System.out.println("order " + o.id + " created: " + o.channel + " type " + type + " id " + id + " money " + money + " payer " + u.id);
        Object data;
        String nonce = md5(o.id + random.nextLong()).substring(0, 16);
        if (wechat) {
            String stamp = String.valueOf(System.currentTimeMillis() / 1000);
            // In this stub the prepayid is "wx" plus the local order number, and appid and
            // partnerid are fixed, rather than values issued by WeChat Pay's unified-order call.
            // The sign is an uppercase MD5 hex of prepayid, noncestr and timestamp only, with no
            // merchant key. WeChat Pay's APP signature covers appid, partnerid, prepayid, package,
            // noncestr and timestamp, sorted by name, with the merchant API key appended. So the
            // WeChat SDK would not accept this as a real payment request.
            data = m("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", "wx" + o.id, "package", "Sign=WXPay",
                    "noncestr", nonce, "timestamp", stamp, "sign", md5("prepayid=wx" + o.id + "&noncestr=" + nonce + "&timestamp=" + stamp),
                    "orderNo", o.id);
        } else {
            String biz = Http.GSON.toJson(m("out_trade_no", o.id, "total_amount", money, "subject", title, "product_code", "QUICK_MSECURITY_PAY"));
            // The order string here names a fixed app_id, and no trade is created with Alipay.
            // out_trade_no is the local order number.
            String unsigned = "app_id=2016000000000000&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&notify_url=" + enc("http://api.service.example/app/AliNotify") + "&sign_type=RSA2&timestamp=" + enc(o.time) + "&version=1.0";
            // The string declares sign_type=RSA2, but this stub appends an MD5 hex of the unsigned
            // string as the sign. Alipay's RSA2 sign is a SHA256withRSA signature made with the
            // merchant's private key, then base64-encoded and URL-encoded. So the Alipay SDK would
            // reject this order string rather than open a real payment.
            data = unsigned + "&sign=" + md5(unsigned);
        }
        Map<String, Object> reply = app(true, "", data);
        reply.put("orderNo", o.id);
        return reply;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** The test hook behind POST /__pay?order=: marks the order paid, as a payment notice would. */
    Order markPaid(String id) {
        Order o = s.order(id);
        if (o == null) return null;
        if (!o.paid) {
            o.paid = true;
            o.payTime = Store.now();
            if (o.type == 1) {
                Consult c = s.consult(o.target);
                if (c != null && c.state == 2) c.state = 3;
            }
            System.out.println("order " + o.id + " paid");
        }
        return o;
    }
}
