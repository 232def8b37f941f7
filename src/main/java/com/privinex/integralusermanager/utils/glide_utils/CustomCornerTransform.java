/*
 * Glide bitmap transformation that draws the source through a rounded-rectangle path with a
 * separate radius for each corner. The result is a bitmap the size of the source in which only the
 * area inside that shape carries source pixels. transform hands the work to roundCrop, which draws
 * onto a pooled or newly created ARGB_8888 bitmap. equals, hashCode and updateDiskCacheKey are all
 * built from the same four radii. Glide's memory and disk caches therefore treat transforms with
 * equal radii as the same and transforms with different radii as distinct.
 */
package com.privinex.integralusermanager.utils.glide_utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.nio.ByteBuffer;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CustomCornerTransform extends BitmapTransformation {

    private float radius;
    /**
     * Corner radii in pixels of the source bitmap, because they are applied to a rectangle of the
     * source's own size.
     */
    private float leftTopRadius;
    private float rightTopRadius;
    private float rightBottomRadius;
    private float leftBottomRadius;
    private Paint paint;


    public CustomCornerTransform(float radius) {
        this(radius,radius,radius,radius);
    }

    public CustomCornerTransform(float leftTopRadius, float rightTopRadius, float rightBottomRadius, float leftBottomRadius) {
        this.leftTopRadius = leftTopRadius;
        this.rightTopRadius = rightTopRadius;
        this.rightBottomRadius = rightBottomRadius;
        this.leftBottomRadius = leftBottomRadius;
        paint = new Paint();
        paint.setAntiAlias(true);
    }
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used, so the result keeps the source's width and height.
        return roundCrop(pool, toTransform);
    }

    /**
     * 传入源 bitmap 然后返回画了圆角的 bitmap
     */
    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // ARGB_8888 keeps an alpha channel, which the cut-off corners need.
        Bitmap target = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (target == null) {
            //创建一个画板
            target = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        // The CLAMP shader paints source pixels through whatever shape is drawn, so the rounded
        // path acts as a mask over the source.
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);


        RectF rect = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // Path.addRoundRect takes an x and a y radius for each corner, going clockwise from
        // top-left. Equal pairs give circular corners, so radii of 20, 20, 0, 0 round only the top
        // two corners.
        float[] radii = {leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
                rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius};
        Path path = new Path();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);

        return target;
    }

    /**
     * Adds the class name and the four corner radii to the disk cache key.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The 16-byte buffer holds the four 4-byte floats in a fixed order. Changing that order,
        // or adding a field to it, changes every cache key.
        messageDigest.update(getClass().getName().getBytes(CHARSET));
        messageDigest.update(ByteBuffer.allocate(16).putFloat(leftTopRadius).putFloat(rightTopRadius)
                .putFloat(rightBottomRadius).putFloat(leftBottomRadius).array());
    }

    /**
     * Two instances are equal when all four corner radii match, which matches hashCode below.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CustomCornerTransform) {
            CustomCornerTransform other = (CustomCornerTransform) obj;
            // Float.compare, like floatToIntBits in hashCode, treats NaN as equal to NaN and 0.0
            // as different from -0.0, so equals and hashCode stay consistent.
            return Float.compare(leftTopRadius, other.leftTopRadius) == 0
                    && Float.compare(rightTopRadius, other.rightTopRadius) == 0
                    && Float.compare(rightBottomRadius, other.rightBottomRadius) == 0
                    && Float.compare(leftBottomRadius, other.leftBottomRadius) == 0;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = -1834224209;
        result = 31 * result + Float.floatToIntBits(leftTopRadius);
        result = 31 * result + Float.floatToIntBits(rightTopRadius);
        result = 31 * result + Float.floatToIntBits(rightBottomRadius);
        result = 31 * result + Float.floatToIntBits(leftBottomRadius);
        return result;
    }
}
