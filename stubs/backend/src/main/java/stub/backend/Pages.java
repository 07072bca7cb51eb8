// Part of the stand-in for the app's backend (see BackendServer): the pages the app's WebViews load
// (/expertapp/...), one plain HTML page each built from the stored item, and the pictures and files it
// loads by URL (uploads, videos, covers, icon512.png), with a generated PNG for any picture not stored.
package stub.backend;

import stub.backend.Http.Req;
import stub.backend.Store.Board;
import stub.backend.Store.Comment;
import stub.backend.Store.Opinion;
import stub.backend.Store.Reply;
import stub.backend.Store.Topic;
import stub.backend.Store.User;
import stub.backend.Store.Version;
import stub.backend.Store.Video;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class Pages {
    private final Store s;
    private final Api api;

    Pages(Store s, Api api) {
        this.s = s;
        this.api = api;
    }

    /** Serves a page or file for a GET; false when there is none. */
    boolean serve(Req r) throws IOException {
        String path = r.path.toLowerCase(Locale.ROOT);
        if (path.startsWith("/expertapp/")) {
            String page = page(r, path.substring("/expertapp/".length()).replaceAll("/+$", ""));
            if (page == null) return false;
            Http.html(r.ex, page);
            return true;
        }
        Path f = s.file(r.path);
        if (Files.isRegularFile(f)) {
            Http.send(r.ex, 200, type(path), Files.readAllBytes(f));
            return true;
        }
        if (path.matches(".*\\.(png|jpe?g|gif|webp|bmp)$")) {
            boolean wide = path.startsWith("/cover/");
            Http.send(r.ex, 200, "image/png", png(r.path, wide ? 320 : 128, wide ? 180 : 128));
            return true;
        }
        return false;
    }

    private static String type(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.matches(".*\\.jpe?g$")) return "image/jpeg";
        if (path.endsWith(".gif")) return "image/gif";
        if (path.endsWith(".mp3")) return "audio/mpeg";
        if (path.endsWith(".amr")) return "audio/amr";
        if (path.endsWith(".mp4")) return "video/mp4";
        if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /** A small picture, its colour taken from the path, for pictures nobody uploaded. */
    static byte[] png(String seed, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int hash = seed.hashCode();
        g.setColor(Color.getHSBColor((hash & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.getHSBColor(((hash >> 8) & 0xff) / 255f, 0.3f, 1f));
        int d = Math.min(w, h) / 2;
        g.fillOval((w - d) / 2, (h - d) / 2, d, d);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- pages ----

    /** The user of the WebView's cookie "expertInfo=UserID=<uid>&Pw=<MD5 of the password, upper case>". */
    private User viewer(Req r) {
        String info = r.cookie("expertInfo");
        int uid = 0;
        String pw = "";
        for (String kv : info.split("&")) {
            if (kv.startsWith("UserID=")) {
                try {
                    uid = Integer.parseInt(kv.substring(7).trim());
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if (kv.startsWith("Pw=")) pw = kv.substring(3).trim();
        }
        User u = s.user(uid);
        return u != null && Api.md5(u.password).equalsIgnoreCase(pw) ? u : null;
    }

    private String page(Req r, String name) {
        return switch (name) {
            case "opiniondetail" -> opinion(r, s.opinion(r.num("oid")), "");
            case "collectopinion" -> collect(r);
            case "experthome", "expertdetail" -> expert(s.expert(r.num("expertId")), name.equals("experthome"));
            case "discuzdetail" -> topic(s.topic(r.num("bid")));
            case "traindetail" -> train(s.video(r.num("infoId")));
            case "aboutus", "about" -> html("关于我们", "<h2>耐材专家</h2><p>耐火材料行业的专家平台：专家见解、专家咨询、专家培训和行业论坛。</p>"
                    + "<p>客服电话：400-123-4567</p>");
            case "versionlog" -> versions();
            case "download" -> download();
            default -> null;
        };
    }

    private static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "<br>");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    private static String notFound(String what) {
        return html(what + "不存在", "<p>" + what + "不存在或已删除。</p>");
    }

    private static String pictures(List<String> paths) {
        StringBuilder b = new StringBuilder();
        for (String p : paths) b.append("<p><img src=\"").append(esc(p)).append("\" style=\"max-width:100%\"></p>");
        return b.toString();
    }

    private String opinion(Req r, Opinion o, String notice) {
        if (o == null) return notFound("见解");
        User u = viewer(r);
        boolean open = s.unlocked(u, 3, o.id, o.money, o.uid);
        StringBuilder b = new StringBuilder();
        b.append("<h2 id=\"title\">").append(esc(o.title)).append("</h2><p>").append(esc(s.name(o.uid))).append(" · ")
                .append(esc(o.time)).append(" · 阅读 ").append(o.views).append("</p>");
        if (!notice.isEmpty()) b.append("<p id=\"notice\">").append(esc(notice)).append("</p>");
        b.append("<p id=\"guide\">").append(esc(o.guide)).append("</p>");
        if (open) b.append("<div id=\"content\">").append(esc(o.content)).append("</div>").append(pictures(o.images));
        else b.append("<p id=\"locked\">付费内容，支付 ").append(o.money).append(" 元后阅读全文。</p>");
        if (u != null) {
            b.append(s.collect(u.id, "opinion", o.id) != null ? "<p id=\"collected\">已收藏</p>"
                    : "<p><a id=\"collect\" href=\"/expertapp/CollectOpinion?oid=" + o.id + "\">收藏</a></p>");
        } else {
            b.append("<p>登录后可收藏和评论。</p>");
        }
        b.append("<h3>评论</h3><ul id=\"comments\">");
        for (Comment c : s.comments) {
            if (c.kind.equals("opinion") && c.target == o.id)
                b.append("<li>").append(esc(s.name(c.uid))).append("：").append(esc(c.content)).append(" <small>").append(esc(c.time)).append("</small></li>");
        }
        return html(o.title, b.append("</ul>").toString());
    }

    /** The page's "收藏" link: collects the opinion for the cookie's user, then shows the opinion again. */
    private String collect(Req r) {
        Opinion o = s.opinion(r.num("oid"));
        User u = viewer(r);
        if (o == null || u == null) return opinion(r, o, "请先登录");
        return opinion(r, o, api.collectOpinion(u, o) ? "收藏成功" : "已经收藏过了");
    }

    private String expert(User e, boolean home) {
        if (e == null) return notFound("专家");
        StringBuilder b = new StringBuilder();
        b.append("<p><img src=\"").append(esc(s.logo(e))).append("\" width=\"96\" height=\"96\"></p>")
                .append("<h2 id=\"name\">").append(esc(e.name)).append("</h2>")
                .append("<p>").append(esc(e.title)).append(" · ").append(esc(e.school)).append("</p>")
                .append("<p>研究领域：").append(esc(e.sphere)).append("</p>");
        if (!e.education.isEmpty()) b.append("<p>学历：").append(esc(e.education)).append("</p>");
        b.append("<h3>专家简介</h3><p id=\"introduce\">").append(esc(e.introduce)).append("</p>");
        b.append("<p><button onclick=\"window.expert.consultAdd()\">向专家咨询</button></p>");
        if (home) {
            b.append("<p><button onclick=\"window.expert.goption('").append(e.eid).append("')\">专家见解</button> ")
                    .append("<button onclick=\"window.expert.gotrain('").append(e.eid).append("')\">专家培训</button> ")
                    .append("<button onclick=\"window.expert.godiscuz('").append(e.id).append("')\">专家论坛</button></p>");
            b.append("<h3>见解</h3><ul id=\"opinions\">");
            s.opinions.stream().filter(o -> o.uid == e.id).sorted(Comparator.comparingInt((Opinion o) -> o.id).reversed())
                    .forEach(o -> b.append("<li>").append(esc(o.title)).append("</li>"));
            b.append("</ul><h3>培训</h3><ul id=\"videos\">");
            s.videos.stream().filter(v -> v.uid == e.id).sorted(Comparator.comparingInt((Video v) -> v.id).reversed())
                    .forEach(v -> b.append("<li>").append(esc(v.title)).append("</li>"));
            b.append("</ul>");
        }
        return html(e.name, b.toString());
    }

    private String topic(Topic t) {
        if (t == null) return notFound("帖子");
        Board board = s.board(t.board);
        StringBuilder b = new StringBuilder();
        b.append("<p>").append(esc(board == null ? "" : board.name)).append("</p><h2 id=\"title\">").append(esc(t.title)).append("</h2>")
                .append("<p>").append(esc(s.name(t.uid))).append(" · ").append(esc(t.time)).append(" · 浏览 ").append(t.views).append("</p>")
                .append("<div id=\"content\">").append(esc(t.content)).append("</div>").append(pictures(t.images))
                .append("<h3>回复</h3><ul id=\"replies\">");
        for (Reply x : s.replies) {
            if (x.topic == t.id)
                b.append("<li>").append(esc(s.name(x.uid))).append("：").append(esc(x.content)).append(" <small>").append(esc(x.time)).append("</small></li>");
        }
        return html(t.title, b.append("</ul>").toString());
    }

    private String train(Video v) {
        if (v == null) return notFound("培训");
        StringBuilder b = new StringBuilder();
        b.append("<p><img src=\"").append(esc(v.image.isEmpty() ? "/cover/" + v.id + ".png" : v.image)).append("\" style=\"max-width:100%\"></p>")
                .append("<h2 id=\"title\">").append(esc(v.title)).append("</h2><p>").append(esc(s.name(v.uid))).append(" · ")
                .append(esc(v.minutes)).append(" 分钟 · ").append(Store.free(v.money) ? "免费" : v.money + " 元").append("</p>")
                .append("<p>").append(esc(v.keywords)).append("</p><div id=\"content\">").append(esc(v.content)).append("</div>")
                .append("<h3>评论</h3><ul id=\"comments\">");
        for (Comment c : s.comments) {
            if (c.kind.equals("train") && c.target == v.id)
                b.append("<li>").append(esc(s.name(c.uid))).append("：").append(esc(c.content)).append("</li>");
        }
        return html(v.title, b.append("</ul>").toString());
    }

    private String versions() {
        StringBuilder b = new StringBuilder("<h2>版本记录</h2><ul id=\"versions\">");
        s.versions.stream().sorted(Comparator.comparingInt((Version v) -> v.code).reversed()).forEach(v ->
                b.append("<li><b>").append(esc(v.name)).append("</b> (").append(v.code).append(") ").append(esc(v.time))
                        .append("<br>").append(esc(v.message)).append("</li>"));
        return html("版本记录", b.append("</ul>").toString());
    }

    private String download() {
        Version v = s.versions.stream().max(Comparator.comparingInt(x -> x.code)).orElse(null);
        return html("下载耐材专家", "<h2>耐材专家</h2>" + (v == null ? "<p>暂无可下载的版本。</p>"
                : "<p>最新版本 " + esc(v.name) + "</p><p><a href=\"" + esc(v.download) + "\">下载安卓版</a></p>"));
    }
}
