/*
 * Read-only image path with a position; there are no setters, so values come only through
 * reflection.
 */
package com.privinex.integralusermanager.bean;

public class ImageBean {
    private String path;
    private int position;

    public String getPath() {
        return path;
    }

    public int getPosition() {
        return position;
    }
}
