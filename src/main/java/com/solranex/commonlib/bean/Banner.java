package com.solranex.commonlib.bean;

/**
 * One banner of ImageCycleView: the address of its image.
 */
public class Banner {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
