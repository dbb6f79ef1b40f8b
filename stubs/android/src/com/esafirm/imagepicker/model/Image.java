/*
 * Stand-in for esafirm android-image-picker (not served here): a picked image, as a file path.
 */
package com.esafirm.imagepicker.model;

public class Image {

    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
