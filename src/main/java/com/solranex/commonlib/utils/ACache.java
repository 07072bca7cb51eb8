/*
 * Every instance from get points at the same directory and locks on ACache.class, so reads, writes
 * and removals from any instance or thread never overlap within one process. A failed read or
 * write gives null or no entry instead of an exception.
 */
package com.solranex.commonlib.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Key/value cache kept in files under the app's cache dir (one file a key, the value
 * Java-serialized), so values survive restarts.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    /**
     * Each call builds a new instance; the directory is created later, by put, not here.
     */
    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, Serializable value) {
        synchronized (ACache.class) {
            // mkdirs must come first, because FileOutputStream cannot create missing parent
            // directories.
            dir.mkdirs();
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
                out.writeObject(value);
            } catch (IOException e) {
                // Deleting drops a partly written file, so a later read finds no entry instead of
                // truncated data; the caller is not told of the failure.
                file(key).delete();
            }
        }
    }

    public Object getAsObject(String key) {
        synchronized (ACache.class) {
            File file = file(key);
            if (!file.exists()) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                // A missing file, unreadable bytes or an unknown class all give null, the same as
                // a stored null.
                return null;
            }
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        // A value of any other type reads as null, not as its toString.
        return value instanceof String ? (String) value : null;
    }

    public void putList(String key, ArrayList<? extends Serializable> list) {
        put(key, list);
    }

    public ArrayList getAsList(String key) {
        Object value = getAsObject(key);
        return value instanceof ArrayList ? (ArrayList) value : null;
    }

    public boolean remove(String key) {
        synchronized (ACache.class) {
            return file(key).delete();
        }
    }

    private File file(String key) {
        // A null key throws NullPointerException here. Keys with equal hash codes, such as "Aa"
        // and "BB" (both 2112), share one file, so the later put replaces the earlier value.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
