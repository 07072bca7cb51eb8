/*
 * Finds the device's .jpg and .png pictures through the MediaStore, groups them by folder, and
 * makes thumbnails of them off the main thread. LocalImgFileList runs a blocking query on the
 * caller's thread and returns one FileTraversal per folder. imgExcute tags the ImageView with the
 * path and decodes on a static two-thread pool shared by every Util. It posts the result back
 * through a main-looper Handler, where a tag check drops results for views that have since been
 * given another path.
 */
package com.solranex.refractoryexperts.selecepic;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Picture helper of the gallery picker: the device's picture folders, and small copies of
 * pictures decoded off the main thread.
 */
public class Util {
    /**
     * Static, so decodes from all Util instances queue on these two threads, and at most two
     * pictures decode at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final int THUMB_SIZE = 200;
    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());

    public Util(Context context) {
        this.context = context;
    }

    /**
     * The folders holding .jpg or .png pictures, newest first, each with its pictures' paths.
     */
    public List<FileTraversal> LocalImgFileList() {
        // Insertion-ordered, and the cursor is sorted newest first, so folders come out in the
        // order of their newest picture, and the paths within a folder are newest first.
        Map<String, FileTraversal> folders = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // The extension check ignores case: "A.JPG" passes, while "a.gif" and null paths
                // are skipped.
                if (path == null || !(path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".png"))) {
                    continue;
                }
                File dir = new File(path).getParentFile();
                // A path with no parent folder is grouped under the empty key, with an empty
                // folder name.
                String key = dir == null ? "" : dir.getPath();
                FileTraversal folder = folders.get(key);
                if (folder == null) {
                    folder = new FileTraversal();
                    folder.filename = dir == null ? "" : dir.getName();
                    folders.put(key, folder);
                }
                folder.filecontent.add(path);
            }
            cursor.close();
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * Decodes a small copy of the picture at path in the background and hands it to callBack on
     * the main thread, unless imageView has been given another path meanwhile.
     */
    public void imgExcute(final ImageView imageView, final ImgCallBack callBack, final String path) {
        // The tag is set before the task starts, so a later call for the same view with another
        // path overwrites it and the check below discards this decode's result.
        imageView.setTag(path);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap, as from a file that cannot be decoded, gets no callback
                        // at all.
                        if (bitmap != null && path.equals(imageView.getTag())) {
                            callBack.resultImgCall(imageView, bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while halving again would keep both sides at least THUMB_SIZE. A
        // 1000x800 picture goes 1, 2, 4 and stops because 1000/8 = 125 < 200, so it decodes at
        // about 250x200.
        while (options.outWidth / (sampleSize * 2) >= THUMB_SIZE && options.outHeight / (sampleSize * 2) >= THUMB_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
