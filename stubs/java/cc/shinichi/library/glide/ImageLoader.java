// Stand-in for cc.shinichi.library.glide.ImageLoader: clears Glide's disk cache off the main thread.
package cc.shinichi.library.glide;

import android.content.Context;

import com.bumptech.glide.Glide;

public class ImageLoader {

    public static void cleanDiskCache(Context context) {
        final Context app = context.getApplicationContext();
        new Thread(() -> Glide.get(app).clearDiskCache()).start();
    }
}
