// Stand-in for cc.shinichi.library.ImagePreview (BigImageViewPager): keeps the preview settings and starts
// view.ImagePreviewActivity. The download button and load strategies are not reproduced.
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.ImagePreviewActivity;
import cc.shinichi.library.view.listener.OnCustomLayoutCallback;
import cc.shinichi.library.view.listener.OnOriginProgressListener;

/**
 * One shared instance holds the settings that ImagePreviewActivity reads when it opens, so they
 * must be set before start(); start() only launches that screen, adding NEW_TASK when the context
 * is not an Activity.
 */
public class ImagePreview {
    /** The library's circle-with-text progress layout; the stand-in builds it in code. */
    public static final int PROGRESS_THEME_CIRCLE_TEXT = 1;
    private static final ImagePreview INSTANCE = new ImagePreview();

    public enum LoadStrategy {
        Default
    }

    private Context context;
    private int index;
    private List<ImageInfo> mediaInfoList = new ArrayList<>();
    private int previewLayoutResId;
    private OnCustomLayoutCallback onCustomLayoutCallback;
    private OnOriginProgressListener onOriginProgressListener;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview with(Context context) {
        this.context = context;
        return this;
    }

    /**
     * The strategy is ignored here, as are the download button, folder name, zoom duration, icon
     * and progress layout id set below; the library applies each of them.
     */
    public ImagePreview setLoadStrategy(LoadStrategy loadStrategy) {
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setMediaInfoList(List<ImageInfo> mediaInfoList) {
        this.mediaInfoList = mediaInfoList;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showDownButton) {
        return this;
    }

    public ImagePreview setFolderName(String folderName) {
        return this;
    }

    public ImagePreview setZoomTransitionDuration(int duration) {
        return this;
    }

    public ImagePreview setDownIconResId(int downIconResId) {
        return this;
    }

    public ImagePreview setProgressLayoutId(int progressLayoutId, OnOriginProgressListener listener) {
        this.onOriginProgressListener = listener;
        return this;
    }

    public ImagePreview setPreviewLayoutResId(int previewLayoutResId, OnCustomLayoutCallback callback) {
        this.previewLayoutResId = previewLayoutResId;
        this.onCustomLayoutCallback = callback;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public List<ImageInfo> getMediaInfoList() {
        return mediaInfoList;
    }

    public int getPreviewLayoutResId() {
        return previewLayoutResId;
    }

    public OnCustomLayoutCallback getOnCustomLayoutCallback() {
        return onCustomLayoutCallback;
    }

    public OnOriginProgressListener getOnOriginProgressListener() {
        return onOriginProgressListener;
    }

    public void start() {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
