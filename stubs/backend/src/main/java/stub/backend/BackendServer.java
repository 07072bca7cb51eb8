// Stand-in for the app's backend (which can't be had here): one server, HTTP on port 80 and HTTPS on 443, for
// every host the app names (api.service.example, api.experts.example, api.vendor.example, ... and the Qiniu
// upload hosts), routed on the path (the Host header only picks between the two shapes two beans read from
// user/opinionCollect). It keeps its data in memory, seeded from seed.json: users register
// with the security code it "sent", log in, edit their profile; experts publish opinions and videos and
// price and answer consultations; users ask, comment, like, follow, collect, post in the forum and pay
// (an order stays unpaid until POST /__pay?order=<id>). Uploaded files are kept in the data dir and served.
//
// Args: --keystore <file> --storepass <pw> (the server's key; made with keytool when the file is missing),
//       --data <dir> (uploads; default a temp dir), --http-port <n> (80), --https-port <n> (443),
//       --seed <file> (another seed file than the seed.json resource).
// Prints "backend ready" once both ports are bound; exits when the process that started it exits.
// Test hooks: GET /__code?mobile= (the last security code, plain text), POST /__pay?order=<id>,
//             GET /__orders (all orders, JSON), POST /__version?code=<n> (the newest version becomes n; a body is
//             its APK), POST /__fail?path=<p> (requests whose path ends with p are cut off unanswered, as on a
//             lost connection; no path: none any more), GET /__stop.
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import stub.backend.Http.Req;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import static stub.backend.Http.m;

public final class BackendServer {
    /** Every host name the app's code names (also in stubs/hosts), all served here; the certificate names them all. */
    static final String[] HOSTS = {
        "api.app.example", "api.company.example", "api.company.exampleregister", "api.example", "api.expert-app.example",
        "api.experts.example", "api.expertsite.example", "api.hotwords.example", "api.refractory.example",
        "api.service.example", "api.vendor.example", "api.video.example", "api.videohost.example", "video-cdn.example",
        "localhost",
    };

    private final Store store;
    private final Qiniu qiniu;
    private final Api api;
    private final Pages pages;
    /** Path endings whose requests are cut off unanswered (POST /__fail). */
    private final java.util.Set<String> failing = java.util.concurrent.ConcurrentHashMap.newKeySet();

    BackendServer(Store store) {
        this.store = store;
        this.qiniu = new Qiniu(store);
        this.api = new Api(store, qiniu);
        this.pages = new Pages(store, api);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        String keystore = null, storepass = "changeit", data = null, seed = null, address = "127.0.0.1";
        int httpPort = 80, httpsPort = 443;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--keystore" -> keystore = args[i + 1];
                case "--storepass" -> storepass = args[i + 1];
                case "--data" -> data = args[i + 1];
                case "--seed" -> seed = args[i + 1];
                case "--address" -> address = args[i + 1];
                case "--http-port" -> httpPort = Integer.parseInt(args[i + 1]);
                case "--https-port" -> httpsPort = Integer.parseInt(args[i + 1]);
                default -> throw new IllegalArgumentException("unknown argument " + args[i]);
            }
        }
        Path dataDir = data == null ? Files.createTempDirectory("backend-data") : Path.of(data).toAbsolutePath();
        if (keystore == null) keystore = Files.createTempDirectory("backend-tls").resolve("backend.p12").toString();
        Store store;
        try (InputStream in = seed == null ? BackendServer.class.getResourceAsStream("/seed.json") : Files.newInputStream(Path.of(seed))) {
            if (in == null) throw new IOException("seed.json is not on the class path");
            store = Store.load(in, dataDir);
        }
        BackendServer server = new BackendServer(store);
        SSLContext tls = tls(new File(keystore), storepass.toCharArray());

        InetAddress loopback = InetAddress.getByName(address);
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 64);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer s : List.of(http, https)) {
            s.createContext("/", server::exchange);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        ProcessHandle.current().parent().ifPresent(p -> p.onExit().thenRun(() -> {
            System.out.println("backend: the process that started it is gone, stopping");
            System.exit(0);
        }));
        System.out.println("backend data dir: " + dataDir);
        System.out.println("backend ready");
        System.out.flush();
    }

    /** The server's key: loaded from the keystore, which keytool makes first if it is missing. */
    static SSLContext tls(File keystore, char[] pass) throws IOException, GeneralSecurityException, InterruptedException {
        if (!keystore.isFile()) {
            File dir = keystore.getAbsoluteFile().getParentFile();
            if (dir != null) Files.createDirectories(dir.toPath());
            StringBuilder san = new StringBuilder("SAN=");
            for (String h : HOSTS) san.append("dns:").append(h).append(',');
            san.append("ip:127.0.0.1");
            String pw = new String(pass);
            List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=api.experts.example, O=Backend stand-in", "-ext", san.toString(),
                    "-storetype", "PKCS12", "-keystore", keystore.getAbsolutePath(), "-storepass", pw, "-keypass", pw));
            Process p = new ProcessBuilder(cmd).inheritIO().start();
            if (p.waitFor() != 0) throw new IOException("keytool failed making " + keystore);
        }
        KeyStore ks = KeyStore.getInstance(keystore, pass);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void exchange(HttpExchange ex) {
        try {
            Req r = new Req(ex);
            if (r.path.startsWith("/__")) {
                hook(r);
                return;
            }
            if (failing.stream().anyMatch(r.path::endsWith)) {
                System.out.println("backend: cutting off " + r.path);
                ex.close();
                return;
            }
            synchronized (store) {
                if (Qiniu.handles(r)) {
                    qiniu.handle(r);
                    return;
                }
                Api.Handler h = api.route(r.path);
                if (h != null) {
                    Http.json(ex, h.handle(r));
                    return;
                }
                if ((r.method.equalsIgnoreCase("GET") || r.method.equalsIgnoreCase("HEAD")) && pages.serve(r)) return;
            }
            System.out.println("backend: nothing at " + r.method + " " + r.path);
            Http.send(ex, 404, "application/json; charset=utf-8",
                    Http.GSON.toJson(m("errorCode", 404, "msg", "no such endpoint: " + r.path)).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                Http.text(ex, 500, String.valueOf(t));
            } catch (IOException ignored) {
                ex.close();
            }
        }
    }

    /** The test hooks. */
    private void hook(Req r) throws IOException {
        switch (r.path) {
            case "/__code" -> {
                String code;
                synchronized (store) {
                    code = store.sentCodes.get(r.get("mobile"));
                }
                if (code == null) Http.text(r.ex, 404, "");
                else Http.text(r.ex, 200, code);
            }
            case "/__pay" -> {
                Store.Order o;
                synchronized (store) {
                    o = api.markPaid(r.get("order"));
                }
                if (o == null) Http.send(r.ex, 404, "application/json; charset=utf-8", "{\"errorCode\":1,\"msg\":\"no such order\"}".getBytes());
                else Http.json(r.ex, m("errorCode", 0, "msg", "paid", "order", o.id, "type", o.type, "target", o.target, "money", o.money));
            }
            case "/__orders" -> {
                synchronized (store) {
                    Http.json(r.ex, store.orders);
                }
            }
            case "/__version" -> {
                // The newest version becomes <code>: those above it are dropped with their APKs, it is added if
                // missing, and a body (application/octet-stream) is stored as its APK.
                int code = r.num("code");
                synchronized (store) {
                    for (Store.Version old : List.copyOf(store.versions)) {
                        if (old.code > code) {
                            store.versions.remove(old);
                            Files.deleteIfExists(store.file(old.download));
                        }
                    }
                    Store.Version v = store.versions.stream().filter(x -> x.code == code).findFirst().orElse(null);
                    if (v == null) {
                        v = new Store.Version();
                        v.code = code;
                        v.name = code + ".0";
                        v.message = "版本 " + v.name;
                        v.download = "/download/refractoryexperts-" + v.name + ".apk";
                        v.time = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
                        store.versions.add(v);
                    }
                    if (r.body.length > 0) store.write(v.download, r.body);
                }
                Http.json(r.ex, m("errorCode", 0, "code", code));
            }
            case "/__fail" -> {
                if (r.get("path").isEmpty()) failing.clear();
                else failing.add(r.get("path"));
                Http.text(r.ex, 200, String.valueOf(failing));
            }
            case "/__stop" -> {
                Http.text(r.ex, 200, "stopping");
                System.out.println("backend stopping");
                new Thread(() -> System.exit(0)).start();
            }
            default -> Http.text(r.ex, 404, "no such hook");
        }
    }
}
