package com.privinex.integralusermanager.utils.glide_utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Draws the source at its own size, so outWidth and outHeight are ignored.
 */
public class CustomCornerTransform extends BitmapTransformation {

    private float radius;
    private float leftTopRadius;
    private float rightTopRadius;
    private float rightBottomRadius;
    private float leftBottomRadius;
    private Paint paint;


    /**
     * Uses the same radius for all four corners.
     */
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
        return roundCrop(pool, toTransform);
    }

    /**
     * 传入源 bitmap 然后返回画了圆角的 bitmap
     */
    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        // A null source yields null rather than a bitmap.
        if (source == null) {
            return null;
        }
        // Reuses a pooled ARGB_8888 bitmap of the source size when the pool has one, otherwise
        // allocates a new one.
        Bitmap target = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (target == null) {
            //创建一个画板
            target = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        // The CLAMP shader paints source pixels through whatever shape is drawn, so each round
        // rect acts as a mask over the source.
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);


        RectF leftTopRect = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(leftTopRect, leftTopRadius, leftTopRadius, paint);

        RectF rightTopRect = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rightTopRect, rightTopRadius, rightTopRadius, paint);

        RectF rightBottomRect = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rightBottomRect, rightBottomRadius, rightBottomRadius, paint);


        RectF leftBottomRect = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(leftBottomRect, leftBottomRadius, leftBottomRadius, paint);

        return target;
    }

    /**
     * Adds nothing to the disk cache key.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    /**
     * Any two instances are equal whatever their radii, which matches the constant hashCode below.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CustomCornerTransform) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return -1834224209;
    }
}
