/*
 * Turns a text into a Bitmap, either as a CODE_128 barcode in a caller-chosen colour on white, or
 * as a black-on-white QR code. Both methods write one pixel per cell of the encoded matrix at the
 * requested size. Both return null when ZXing cannot encode the content.
 */
package com.privinex.integralusermanager.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成条形码和二维码
 */
public class BarcodeUtil {
    private static final String TAG = "BarcodeUtil";

    /**
     * 生成条形码
     */
    public static Bitmap generateBarcode(String contents, int width, int height, int color) {
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            // No encode hints are passed here, so ZXing's defaults apply to the margin and
            // character set.
            BitMatrix matrix = writer.encode(contents, BarcodeFormat.CODE_128, width, height);
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; ++y) {
                // Pixels are stored row by row; with width 4, the cell at x=1, y=2 goes to index
                // 2*4+1 = 9.
                int offset = y * width;
                for (int x = 0; x < width; ++x) {
                    pixels[offset + x] = matrix.get(x, y) ? color : Color.WHITE;
                }
            }

            // ARGB_8888 keeps the alpha of the caller's colour, which RGB_565 would drop.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            Log.e(TAG, "条形码生成失败Failed to generate barcode", e);
        }

        // Reached only when encode throws, so callers must handle a null bitmap.
        return null;
    }

    /**
     * 生成二维码
     */
    public static Bitmap generateQRCode(String contents,int width,int height) {
        Bitmap bitmap=null;
        //配置参数
        Map<EncodeHintType, Object> multiFormatMap = new HashMap<>();
        //设置边距和字符集编码类型
        multiFormatMap.put(EncodeHintType.MARGIN,0);
        // Margin 0 removes the white border around the code, and the UTF-8 hint lets non-ASCII
        // text be encoded.
        multiFormatMap.put(EncodeHintType.CHARACTER_SET,"UTF-8");
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();

        try
        {
            BitMatrix bm=multiFormatWriter.encode(contents,
                    BarcodeFormat.QR_CODE,
                    width,
                    height,
                    multiFormatMap);

            //创建图片
            bitmap=Bitmap.createBitmap(width,
                    height,
                    Bitmap.Config.RGB_565);
            //设置像素点
            for (int x=0;x<width;x++){
                // Filled one setPixel call at a time, column by column; module colour is fixed
                // black, and RGB_565 keeps no alpha.
                for (int y=0;y<height;y++){
                    bitmap.setPixel(x,y,bm.get(x,y)?
                            Color.BLACK:Color.WHITE);
                }
            }
        }
        catch (WriterException e)
        {
            Log.e(TAG, "二维码生成失败" + e.getMessage());
        }

        // Stays null when encode throws, because the bitmap is created only after a successful
        // encode.
        return bitmap;
    }
}
