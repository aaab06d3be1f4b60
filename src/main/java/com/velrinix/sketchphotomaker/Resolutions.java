/*
 * Keeps an image width and height, set once by the constructor and read only through getters.
 */
package com.velrinix.sketchphotomaker;

public class Resolutions {
    private int image_width;
    private int image_height;

    public int getImage_width() {
        return image_width;
    }
    public int getImage_height() {
        return image_height;
    }

    public Resolutions(int width,int height){
        this.image_width=width;
        this.image_height=height;
    }
}
