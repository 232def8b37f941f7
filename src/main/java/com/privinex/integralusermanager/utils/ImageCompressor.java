/*
 * Re-encodes the image behind a Uri as a WebP file in a CompressedImages folder under the public
 * Pictures directory and returns its absolute path, or null if a step fails. Glide first fetches
 * the original bytes into a cache file, then decodes that file into a full-size Bitmap, which is
 * compressed to WEBP and recycled. Both Glide calls block on get(), so compressImageToWebP has to
 * run off the main thread.
 */
package com.privinex.integralusermanager.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

public class ImageCompressor {
    private static final String TAG = "ImageCompressor";

    public static String compressImageToWebP(Context context, Uri imageUri, int quality) {
        String outputPath = null;

        try {
            File imageFile = Glide.with(context)
                    .load(imageUri)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();

            String fileName = generateWebPFileName();
            File outputFile = new File(getOutputDirectory(), fileName);

            Bitmap webpBitmap = Glide.with(context)
                    .asBitmap()
                    .load(imageFile)
                    .encodeQuality(quality)
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();

            FileOutputStream fos = new FileOutputStream(outputFile);
            // quality, from 0 to 100, controls the WebP encoding done by Bitmap.compress.
            webpBitmap.compress(Bitmap.CompressFormat.WEBP, quality, fos);
            fos.flush();
            fos.close();

            if (!webpBitmap.isRecycled()) {
                webpBitmap.recycle();
            }

            outputPath = outputFile.getAbsolutePath();
            Log.d(TAG, "图片压缩成功: " + outputPath);

        } catch (InterruptedException | ExecutionException | IOException e) {
            Log.e(TAG, "图片压缩失败", e);
        }

        return outputPath;
    }

    private static String generateWebPFileName() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        // A random UUID after the timestamp keeps names unique even for several compressions
        // within the same second.
        return "IMG_" + sdf.format(new Date()) + "_" + UUID.randomUUID().toString() + ".webp";
    }

    private static File getOutputDirectory() {
        File outputDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CompressedImages");
        if (!outputDirectory.exists()) {
            // The mkdirs result is not checked; if the folder is missing, creating the
            // FileOutputStream throws an IOException that compressImageToWebP catches.
            outputDirectory.mkdirs();
        }
        return outputDirectory;
    }

}
