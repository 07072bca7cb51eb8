// Part of the stand-in for the app's backend (see BackendServer): the cloud upload the video screen uses
// (Qiniu SDK, Zone.zone1 over http: upload-z1.qiniup.com and its siblings, mapped here by the hosts file).
// Form upload (POST / with token, key, file) and resumable upload (mkblk, bput, mkfile) with the tokens
// app/QiniuToken issued; the file is kept in the data dir under its key and served back at /<key>.
package stub.backend;

import stub.backend.Http.Req;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

import static stub.backend.Http.m;

/**
 * Imitates the Qiniu upload host in memory: issue() mints a token and records its key in tokens,
 * and handle() accepts only tokens found there. A form upload is stored at once; resumable blocks
 * wait in blocks under their ctx until mkfile joins them in the listed order and writes them
 * through Store. minutes() reads an MP4's length. Unlike Qiniu, the token's middle part is a SHA-1
 * of the policy and a random UUID rather than an HMAC by a secret key, and the deadline is never
 * checked.
 */
final class Qiniu {
    private static final String UP_HOST = "http://upload-z1.qiniup.com";
    private final Store s;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();

    Qiniu(Store s) {
        this.s = s;
    }

    /** An upload token for one key, in the SDK's "access key:signature:policy" form. */
    String issue(String key) {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = Http.GSON.toJson(m("scope", "refractory:" + key, "deadline", deadline));
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        String token = "stubAccessKey:" + sha1(encoded + UUID.randomUUID()) + ":" + encoded;
        tokens.put(token, key);
        return token;
    }

    static boolean handles(Req r) {
        return r.method.equalsIgnoreCase("POST") && (r.path.equals("/") || r.path.startsWith("/mkblk/")
                || r.path.startsWith("/bput/") || r.path.startsWith("/mkfile/"));
    }

    void handle(Req r) throws IOException {
        String auth = r.header("Authorization");
        String token = auth.startsWith("UpToken ") ? auth.substring(8).trim() : r.get("token");
        String key = tokens.get(token);
        if (key == null) {
            reply(r, 401, m("error", "invalid upload token"));
            return;
        }
        String[] seg = r.path.substring(1).split("/");
        switch (seg[0]) {
            case "" -> {
                Http.Part file = r.files.stream().filter(p -> p.name().equals("file")).findFirst().orElse(null);
                if (file == null) {
                    reply(r, 400, m("error", "file is missing"));
                    return;
                }
                if (r.has("key") && !r.get("key").equals(key)) {
                    reply(r, 403, m("error", "key doesn't match the token"));
                    return;
                }
                CRC32 crc = new CRC32();
                crc.update(file.data());
                if (!r.get("crc32").isEmpty() && !r.get("crc32").equals(String.valueOf(crc.getValue()))) {
                    reply(r, 406, m("error", "crc32 doesn't match the file"));
                    return;
                }
                s.write("/" + key, file.data());
                System.out.println("upload kept: /" + key + " (" + file.data().length + " bytes)");
                // The "hash" here is a plain SHA-1 in URL-safe Base64 without padding, not Qiniu's
                // etag.
                reply(r, 200, m("key", key, "hash", sha1(file.data())));
            }
            // The block size Qiniu takes as /mkblk/<blockSize> is ignored, so a block of any
            // length is accepted.
            case "mkblk" -> {
                String ctx = "ctx" + UUID.randomUUID().toString().replace("-", "");
                ByteArrayOutputStream block = new ByteArrayOutputStream();
                block.write(r.body);
                blocks.put(ctx, block);
                reply(r, 200, chunk(ctx, r.body, block.size()));
            }
            case "bput" -> {
                ByteArrayOutputStream block = seg.length > 2 ? blocks.get(seg[1]) : null;
                if (block == null || block.size() != Long.parseLong(seg[2])) {
                    reply(r, 701, m("error", "bad block context or offset"));
                    return;
                }
                block.write(r.body);
                reply(r, 200, chunk(seg[1], r.body, block.size()));
            }
            default -> { // mkfile/<size>[/mimeType/..][/fname/..][/key/<base64>]...
                long size = Long.parseLong(seg[1]);
                for (int i = 2; i + 1 < seg.length; i += 2) {
                    if (seg[i].equals("key")) key = new String(Base64.getUrlDecoder().decode(seg[i + 1]), StandardCharsets.UTF_8);
                }
                if (!key.equals(tokens.get(token))) {
                    reply(r, 403, m("error", "key doesn't match the token"));
                    return;
                }
                ByteArrayOutputStream whole = new ByteArrayOutputStream();
                for (String ctx : new String(r.body, StandardCharsets.UTF_8).trim().split(",")) {
                    ByteArrayOutputStream block = blocks.remove(ctx.trim());
                    if (block == null) {
                        reply(r, 701, m("error", "unknown block " + ctx));
                        return;
                    }
                    block.writeTo(whole);
                }
                if (whole.size() != size) {
                    reply(r, 400, m("error", "size doesn't match"));
                    return;
                }
                s.write("/" + key, whole.toByteArray());
                System.out.println("upload kept: /" + key + " (" + size + " bytes)");
                reply(r, 200, m("key", key, "hash", sha1(whole.toByteArray())));
            }
        }
    }

    private static Map<String, Object> chunk(String ctx, byte[] data, int offset) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return m("ctx", ctx, "checksum", sha1(data), "crc32", crc.getValue(), "offset", offset, "host", UP_HOST,
                "expired_at", System.currentTimeMillis() / 1000 + 86400);
    }

    private static void reply(Req r, int code, Object body) throws IOException {
        r.ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        Http.send(r.ex, code, "application/json", Http.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static String sha1(String s) {
        return sha1(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String sha1(byte[] b) {
        try {
            return Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-1").digest(b));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The length of an MP4 video in minutes ("12.5"), read from its movie header box; "0" when unknown. */
    static String minutes(Path file) {
        try (RandomAccessFile f = new RandomAccessFile(file.toFile(), "r")) {
            long end = f.length(), pos = 0;
            while (pos + 8 <= end) {
                f.seek(pos);
                long size = f.readInt() & 0xffffffffL;
                String type = new String(new byte[] {f.readByte(), f.readByte(), f.readByte(), f.readByte()}, StandardCharsets.ISO_8859_1);
                long header = 8;
                if (size == 1) {
                    size = f.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = end - pos;
                }
                if (size < header) break;
                if (type.equals("moov")) {
                    end = pos + size;
                    pos += header;
                    continue;
                }
                if (type.equals("mvhd")) {
                    int version = f.readByte();
                    f.skipBytes(3);
                    f.skipBytes(version == 1 ? 16 : 8);
                    long scale = f.readInt() & 0xffffffffL;
                    long duration = version == 1 ? f.readLong() : f.readInt() & 0xffffffffL;
                    return scale == 0 ? "0" : String.format(java.util.Locale.ROOT, "%.1f", duration / (double) scale / 60);
                }
                pos += size;
            }
        } catch (IOException | RuntimeException e) {
            return "0";
        }
        return "0";
    }
}
