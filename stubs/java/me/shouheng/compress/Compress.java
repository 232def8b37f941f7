// Stand-in for me.shouheng.compress.Compress: the source image and the output settings of a compression.
package me.shouheng.compress;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

import me.shouheng.compress.naming.CacheNameFactory;
import me.shouheng.compress.strategy.Compressor;

public class Compress {
    public final Context context;
    public final File source;
    public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    public int quality = 75;
    public String targetDir = "";
    public CacheNameFactory cacheNameFactory;

    private Compress(Context context, File source) {
        this.context = context;
        this.source = source;
    }

    public static Compress with(Context context, File source) {
        return new Compress(context, source);
    }

    public Compress setFormat(Bitmap.CompressFormat format) {
        this.format = format;
        return this;
    }

    public Compress setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    /** An empty directory means the app's cache directory. */
    public Compress setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Compress setCacheNameFactory(CacheNameFactory cacheNameFactory) {
        this.cacheNameFactory = cacheNameFactory;
        return this;
    }

    public Compressor strategy(Compressor compressor) {
        compressor.compress = this;
        return compressor;
    }
}
