// Stand-in for the compressor strategy of me.shouheng.compress: decodes the source, scales it to fit
// within the max width and height, writes it in the format and quality given and reports the file.
// It runs at once on the calling thread.
package me.shouheng.compress.strategy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.shouheng.compress.Compress;
import me.shouheng.compress.listener.CompressListener;

public class Compressor {
    public Compress compress;
    private float maxWidth = 612f;
    private float maxHeight = 816f;
    private CompressListener listener;

    public Compressor setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public Compressor setMaxHeight(float maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    /** The image is always fitted within both maxima, keeping its ratio. */
    public Compressor setScaleMode(int scaleMode) {
        return this;
    }

    public Compressor setCompressListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The listener hears onStart and then onSuccess or onError before launch returns, because the
     * work is done on the calling thread; the library's launch compresses in the background
     * instead.
     */
    public void launch() {
        if (listener != null) {
            listener.onStart();
        }
        try {
            File file = compress();
            if (listener != null) {
                listener.onSuccess(file);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    private File compress() throws IOException {
        String path = compress.source.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Cannot decode image " + path);
        }
        float scale = Math.min(1f, Math.min(maxWidth / options.outWidth, maxHeight / options.outHeight));
        int width = Math.max(1, Math.round(options.outWidth * scale));
        int height = Math.max(1, Math.round(options.outHeight * scale));
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + path);
        }
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        File dir = compress.targetDir == null || compress.targetDir.isEmpty()
                ? compress.context.getCacheDir() : new File(compress.targetDir);
        dir.mkdirs();
        String name = compress.cacheNameFactory != null ? compress.cacheNameFactory.getFileName()
                : "compress" + System.currentTimeMillis();
        File out = new File(dir, name);
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(compress.format, compress.quality, os);
        }
        return out;
    }
}
