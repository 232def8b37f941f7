/*
 * Provides file helpers: building a download URL for a server attachment, resolving a file or
 * content Uri to a filesystem path, and reading an HTTP response or any InputStream fully into a
 * byte array. getFileStream hands its stream to readInputStream, which closes it; the finally
 * block then closes it again and disconnects. getFileStream turns any exception into null, while
 * readInputStream throws to its caller.
 */
package com.privinex.integralusermanager.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.privinex.integralusermanager.network.ApiServiceHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileImageUtil {


    // 服务器附件地址  + 服务器代码, 附件uuid， 附件显示名
    public static String getFileUrl(String uuid,String serverCode,String fileName){
        // Without a uuid the result is an empty string, not null.
        if(Utils.isEmpty(uuid)) return "";
        // Only fileName is URI-encoded; serverCode and uuid are inserted as given before the path
        // goes through ApiServiceHelper.toServer.
        String url = ApiServiceHelper.toServer("http://app.example/platform/common/file/download/"+serverCode+"/"+uuid+"/"+Uri.encode(fileName));
        // Both tokens are appended as query parameters only when a token is set.
        if(!Utils.isEmpty(AppValue.token)){
            url = url +"?token="+AppValue.token+"&refreshToken="+AppValue.refreshToken;
        }
        return  url;
    }



    /**
     * 获取绝对路径
     */
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        // A Uri with no scheme is treated as a plain path.
        if (scheme == null) data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            // Content Uris are resolved by querying the MediaStore DATA column; no cursor, no row
            // or a missing column all leave data null.
            Cursor cursor =
                    context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    // 通过指定地址流获取数据
    public static byte[] getFileStream(String address) {

        try {
            // 1.定义URL
            URL url = new URL(address);
            // 2.打开URL链接得到URLConnection链接对象
            HttpURLConnection con = (HttpURLConnection)url.openConnection();
            // 3.设置链接的属性，通过设置不同的属性，来控制不同类型的请求方式
            con.setRequestMethod("GET");
            // The connect timeout is five seconds.
            con.setConnectTimeout(5*1000);
            // 4.操作Connection链接的时候，如果链接是成功的，它可以直接得到一个InputStream流对象
            // 通过inputStream对象来读取服务器返回的信息
            InputStream in = con.getInputStream();
            try {
                // 然后读取到的信息，转换成byte数组
                byte[] result = readInputStream(in);

                // The finally block runs before this value reaches the caller.
                return result;
            } finally {
                in.close();
                con.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static byte[] readInputStream(InputStream in) throws Exception {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // Copies in 1024-byte chunks until read returns -1 at end of stream; an empty stream gives
        // a zero-length array.
        while((len = in.read(buffer)) != -1) {
            bos.write(buffer, 0, len);// 写到内存中
        }

        // 此刻，已经将输入流转换了byte数组
        in.close();
        return bos.toByteArray();
    }


}
