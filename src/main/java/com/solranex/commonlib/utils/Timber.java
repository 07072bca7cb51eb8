package com.solranex.commonlib.utils;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Logging facade: messages go to every planted Tree; a null message is logged as "null".
 */
public final class Timber {
    private static final List<Tree> FOREST = new CopyOnWriteArrayList<>();

    private Timber() {
    }

    public static void plant(Tree tree) {
        FOREST.add(tree);
    }

    public static void d(String message) {
        for (Tree tree : FOREST) {
            tree.d(String.valueOf(message));
        }
    }

    public abstract static class Tree {
        public abstract void d(String message);
    }

    /**
     * Writes to logcat.
     */
    public static class DebugTree extends Tree {
        @Override
        public void d(String message) {
            Log.d("Timber", message);
        }
    }
}
