package com.solranex.refractoryexperts;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Test helper: waits for the app's calls to the backend stand-in, and reads its test hooks. */
public final class Backend {
    private Backend() {
    }

    /** Runs the main looper until the condition holds (the app's network callbacks land there). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for the backend");
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls a test hook of the stand-in, e.g. "GET", "/__code?mobile=..." */
    public static String hook(String method, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://api.service.example" + path).openConnection();
            c.setRequestMethod(method);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** From now on the stand-in cuts off every request whose path ends with this, as on a lost connection. */
    static void cutOff(String path) {
        hook("POST", "/__fail?path=" + path);
    }

    /** The stand-in answers every request again. */
    static void reconnect() {
        hook("POST", "/__fail");
    }

    // the stand-in's stored orders (GET /__orders)

    static List<Map<String, Object>> orders() {
        return new Gson().fromJson(Backend.hook("GET", "/__orders"), new TypeToken<List<Map<String, Object>>>() {}.getType());
    }

    static List<Map<String, Object>> paidOrders(String role, int uid, int type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : orders()) {
            if (Boolean.TRUE.equals(o.get("paid")) && ((Number) o.get(role)).intValue() == uid
                    && (type == 0 || ((Number) o.get("type")).intValue() == type)) out.add(o);
        }
        return out;
    }

    static String total(List<Map<String, Object>> orders) {
        BigDecimal sum = new BigDecimal("0.00");
        for (Map<String, Object> o : orders) sum = sum.add(new BigDecimal((String) o.get("money")));
        return sum.toPlainString();
    }

    static String sum(String role, int uid, int type) {
        return total(paidOrders(role, uid, type));
    }
}
