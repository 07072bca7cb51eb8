// Part of the stand-in for the app's backend (see BackendServer): reading requests (query, url-encoded and
// multipart bodies) and writing replies.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Http() {}

    /** A file part of a multipart body. */
    record Part(String name, String filename, String type, byte[] data) {}

    /** One request: its path (URL-decoded, trimmed), its text fields (query + body) and its file parts. */
    static final class Req {
        final HttpExchange ex;
        final String method;
        final String path;
        final byte[] body;
        final Map<String, String> form = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            String p = ex.getRequestURI().getPath();
            this.path = p == null ? "/" : p.trim();
            this.body = ex.getRequestBody().readAllBytes();
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), form);
            String type = header("Content-Type").toLowerCase();
            if (type.startsWith("multipart/")) {
                parseMultipart(body, boundary(header("Content-Type")), form, files);
            } else if (!type.startsWith("application/octet-stream")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
            }
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        boolean has(String k) { return form.containsKey(k); }

        String get(String k) {
            String v = form.get(k);
            return v == null ? "" : v.trim();
        }

        int num(String k) {
            try {
                return Integer.parseInt(get(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        String host() {
            String h = header("Host").toLowerCase();
            int colon = h.indexOf(':');
            return colon < 0 ? h : h.substring(0, colon);
        }

        /** The value of one cookie of the Cookie header, or "". */
        String cookie(String name) {
            for (String c : header("Cookie").split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0 && c.substring(0, eq).trim().equals(name)) return c.substring(eq + 1).trim();
            }
            return "";
        }
    }

    static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8).trim(), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                into.put(k.trim(), v);
            }
        }
    }

    static String boundary(String contentType) {
        Matcher m = Pattern.compile("boundary=(\"([^\"]*)\"|[^;\\s]+)", Pattern.CASE_INSENSITIVE).matcher(contentType);
        if (!m.find()) return "";
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile("(?:^|;)\\s*filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    /** Splits a multipart body: parts with a filename are files, the others text fields (UTF-8). */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> form, List<Part> files) {
        if (boundary.isEmpty()) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start + 1 < body.length && body[start] == '\r') start += 2;
            int headEnd = indexOf(body, crlf2, start);
            if (headEnd < 0) break;
            int next = indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            int dataEnd = next >= 2 && body[next - 2] == '\r' ? next - 2 : next;
            String name = "", filename = null, type = "";
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String key = line.substring(0, colon).trim().toLowerCase(), val = line.substring(colon + 1).trim();
                if (key.equals("content-disposition")) {
                    String rest = val.substring(Math.max(0, val.indexOf(';')));
                    Matcher n = NAME.matcher(rest);
                    if (n.find()) name = n.group(1);
                    Matcher f = FILENAME.matcher(rest);
                    if (f.find()) filename = f.group(1);
                } else if (key.equals("content-type")) {
                    type = val;
                }
            }
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, dataEnd);
            if (filename != null) files.add(new Part(name, filename, type, data));
            else form.put(name.trim(), new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** An ordered JSON object from key, value, key, value... */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    static void json(HttpExchange ex, Object o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static void text(HttpExchange ex, int code, String s) throws IOException {
        send(ex, code, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static void html(HttpExchange ex, String s) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }
}
