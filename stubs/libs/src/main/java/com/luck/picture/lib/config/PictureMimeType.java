// Stand-in for the PictureSelector gallery-picker library (not served here): the kinds of media it can list.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
