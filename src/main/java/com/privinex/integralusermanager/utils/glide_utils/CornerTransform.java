/*
 * Rounds only the chosen corners of a bitmap by handing all work to a CustomCornerTransform
 * delegate. The constructor creates a delegate with the radius, and setNeedCorner replaces it with
 * one that gives radius 0 to the corners left out. transform, the disk cache key, equals and
 * hashCode all go to the current delegate.
 */
package com.privinex.integralusermanager.utils.glide_utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

/**
 * 可选择哪几个角画圆角，绘制交给 CustomCornerTransform（不需要的角半径为 0）
 */
public class CornerTransform extends CustomCornerTransform {
    private final float radius;
    /**
     * Replaced by setNeedCorner; every overridden method reads the current value.
     */
    private CustomCornerTransform corners;

    public CornerTransform(Context context, float radius) {
        super(radius);
        this.radius = radius;
        corners = new CustomCornerTransform(radius);
    }

    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        // Call this before handing the transform to Glide, since the cache key and equality follow
        // whichever delegate is current.
        corners = new CustomCornerTransform(leftTop ? radius : 0, rightTop ? radius : 0, rightBottom ? radius : 0, leftBottom ? radius : 0);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return corners.transform(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        corners.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on the delegates, not on the radius stored here.
        return obj instanceof CornerTransform && corners.equals(((CornerTransform) obj).corners);
    }

    @Override
    public int hashCode() {
        return corners.hashCode();
    }
}
