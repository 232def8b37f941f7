/*
 * Downloads each image URL passed to execute on a background thread, decodes it into a Bitmap and
 * inserts it into the system image gallery. Once every URL has been handled, it dismisses the
 * shared loading dialog on the main thread. setContext must be called before execute, because each
 * gallery insert uses that context's content resolver. A failure on one image is printed and
 * skipped, so the remaining URLs are still processed.
 */
package com.privinex.integralusermanager.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class DownloadImagesTask extends AsyncTask<String[], Void, String> {
    /**
     * Stays null until setContext is called, and SaveImageToSysAlbum dereferences it for every
     * image that decodes.
     */
    private Context context = null;
    @Override
    protected String doInBackground(String[]... strings) {
        if (strings != null && strings.length > 0) {
            // Only the first array argument is used, and any further arrays passed to execute are
            // ignored.
            String[] urls = strings[0];
            if (urls != null && urls.length > 0) {
                for (String url : urls) {
                    Log.e("图片地址url",url);
                    SaveImageToSysAlbum(url);
                }
            }
        }
        // The result is unused, since onPostExecute only dismisses the dialog.
        return null;
    }
    @Override
    protected void onPostExecute(String text) {
        super.onPostExecute(text);
        LoadingUtils.LoadingDailogDismess();
    }
    public Bitmap getBitmap(String path) {
        if(Utils.isEmpty(path)){
            return null;
        }
        Bitmap bitmap = null;
        try {
            URL url = new URL(path);
            URLConnection con = url.openConnection();
            // This is read before connect, and it is -1 when the server sends no length, which
            // selects the default buffer size below.
            int file_size = ((HttpURLConnection) con).getContentLength();
            con.connect();
            InputStream is = con.getInputStream();
            // 长度未知时使用默认缓冲区大小
            BufferedInputStream bis = file_size > 0 ? new BufferedInputStream(is, file_size) : new BufferedInputStream(is);
            // decodeStream returns null for data that is not a decodable image, and
            // SaveImageToSysAlbum skips null bitmaps.
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    public void SaveImageToSysAlbum(String url) {
        String state = Environment.getExternalStorageState();
        // Nothing is downloaded unless external storage is mounted.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Bitmap bitmap = getBitmap(url);
            if (bitmap != null) {
                try {
                    // The image title is the current time in milliseconds, and the description is
                    // empty.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, String.valueOf(System.currentTimeMillis()), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    public void setContext(Context context) {
        this.context = context;
    }
}
