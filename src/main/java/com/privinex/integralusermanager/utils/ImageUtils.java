/*
 * Classifies a URL as an image only by its lowercase extension at the very end, so a query string
 * or fragment after the extension makes it return false.
 */
package com.privinex.integralusermanager.utils;

public class ImageUtils {
    public static boolean isImageUrl(String url) {
        if(Utils.isEmpty(url)) return false;
        url = url.toLowerCase();
        return url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png") ||
                url.endsWith(".gif") || url.endsWith(".bmp") || url.endsWith(".webp") ||
                url.endsWith(".bmp") || url.endsWith(".tif") || url.endsWith(".tiff") ||
                url.endsWith(".raw") || url.endsWith(".svg") || url.endsWith(".psd") ||
                url.endsWith(".swf") ;
    }



}
