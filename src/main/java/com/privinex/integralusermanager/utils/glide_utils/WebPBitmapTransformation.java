/*
 * Glide transformation that encodes each bitmap as WebP at quality 80 and then decodes the bytes
 * back. The result keeps the same pixel size but carries WebP's lossy artifacts. Every instance
 * equals every other, with one fixed hash and one fixed disk key, so Glide's caches treat them all
 * as one transformation.
 */
package com.privinex.integralusermanager.utils.glide_utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

public class WebPBitmapTransformation extends BitmapTransformation {
    private static final String ID = "com.example.appname.transformations";
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // 将Bitmap转换为WebP格式的字节数组
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The whole encoded image is held in memory before it is decoded. outWidth and outHeight
        // are not used.
        toTransform.compress(Bitmap.CompressFormat.WEBP, 80, byteArrayOutputStream);
        byte[] webpBytes = byteArrayOutputStream.toByteArray();

        // 将WebP格式的字节数组转换为Bitmap对象
        return BitmapFactory.decodeByteArray(webpBytes, 0, webpBytes.length);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WebPBitmapTransformation;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public int hashCode() {
        return 1284417495;
    }
}
