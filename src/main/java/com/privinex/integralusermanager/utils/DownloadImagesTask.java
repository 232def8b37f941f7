/*
 * Downloads each URL in the first array passed to execute on the AsyncTask background thread,
 * decodes it into a Bitmap and inserts it into the system image gallery through MediaStore, then
 * calls LoadingUtils.LoadingDailogDismess on the main thread. setContext must be called before the
 * task runs, because saving uses that Context's ContentResolver; without it the save fails inside
 * the try and nothing is stored. Download and save exceptions are printed and skipped, so one bad
 * URL does not stop the rest.
 */
package com.privinex.integralusermanager.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

 public class DownloadImagesTask extends AsyncTask<String[], Void, String> {

    private Context   context   =   null;

    @Override
    protected String doInBackground(String[]... params){

        if (null!= params&&params.length>0){

            // Only params[0] is read; any further arrays passed to execute are ignored.
            String[]  stringArray  =  params[0];
            if (null!=stringArray&&stringArray.length>0){
                for (String url:stringArray){
                    Log.e("图片地址url",url);
                    SaveImageToSysAlbum(url);
                }
            }

        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        LoadingUtils.LoadingDailogDismess();
    }

    //获取图片的Bitmap
    public Bitmap  getBitmap(String  url){
        if(Utils.isEmpty(url)) return null;
        Bitmap  bitmap=null;
        try {
            URL pictureUrl  =  new URL(url);
            URLConnection urlConnection  =  pictureUrl.openConnection();
            HttpURLConnection  connection  =  (HttpURLConnection)urlConnection;
            int  length  =  connection.getContentLength();
            urlConnection.connect();
            //获取输入流
            InputStream  in = urlConnection.getInputStream();
            // A positive content length sizes the read buffer; an unknown length (-1) falls back
            // to the default buffer size.
            BufferedInputStream  bin = length > 0 ? new BufferedInputStream(in,length) : new BufferedInputStream(in);
            // decodeStream returns null for data it cannot decode, which SaveImageToSysAlbum then
            // treats as nothing to save.
            bitmap  =  BitmapFactory.decodeStream(bin);
            bin.close();
            in.close();
            return  bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  bitmap;

    }

    // 保存图片到系统相册
    public void SaveImageToSysAlbum(String  url) {
        // Nothing is downloaded unless external storage is mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Bitmap bitmap  =  getBitmap(url);
            try {
                if(null!=bitmap) {
                    // The current time in milliseconds becomes the gallery title, and the
                    // description is empty.
                    String insertImage = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, String.valueOf(System.currentTimeMillis()), "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public void setContext(Context context){
         this.context=context;
    }

}
