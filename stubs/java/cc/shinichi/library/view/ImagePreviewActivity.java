// Stand-in for cc.shinichi.library.view.ImagePreviewActivity (BigImageViewPager): a full-screen pager over
// ImagePreview's images at its index, in the app's preview layout (its HackyViewPager `viewPager`), each
// page loaded by Glide (original over thumbnail) with a progress view `sh_progress_view`/`sh_progress_text`
// handed to the progress listener. A tap on an image closes the preview. Its window is see-through, as the
// library's (the manifest's theme), so the screen below stays started. A ComponentActivity, as the library's
// screen is, so a permission can be asked through it.
package cc.shinichi.library.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.listener.OnOriginProgressListener;

/**
 * onCreate builds a pager from the ImagePreview singleton's list, index and callbacks, so they
 * must be set before start(). Each page stacks an ImageView and, only when a progress listener is
 * set, a centred spinner with text. Glide then fills the image.
 */
public class ImagePreviewActivity extends ComponentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImagePreview preview = ImagePreview.getInstance();
        View root;
        HackyViewPager viewPager;
        if (preview.getPreviewLayoutResId() != 0) {
            setContentView(preview.getPreviewLayoutResId());
            root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            viewPager = findViewById(idOf("viewPager"));
        } else {
            viewPager = new HackyViewPager(this);
            setContentView(viewPager);
            root = viewPager;
        }
        viewPager.setBackgroundColor(Color.BLACK);
        final List<ImageInfo> images = preview.getMediaInfoList();
        final OnOriginProgressListener progressListener = preview.getOnOriginProgressListener();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                FrameLayout page = new FrameLayout(ImagePreviewActivity.this);
                ImageView imageView = new ImageView(ImagePreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                View progress = progressListener == null ? null : progressView(page);
                load(images.get(position), imageView, progress, progressListener);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(preview.getIndex());
        if (preview.getOnCustomLayoutCallback() != null) {
            preview.getOnCustomLayoutCallback().onLayout(this, root);
        }
    }

    private int idOf(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    /** The circle-with-text progress view, centred on the page. */
    private View progressView(FrameLayout page) {
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        ProgressBar bar = new ProgressBar(this);
        bar.setId(idOf("sh_progress_view"));
        TextView text = new TextView(this);
        text.setId(idOf("sh_progress_text"));
        text.setTextColor(Color.WHITE);
        box.addView(bar);
        box.addView(text);
        page.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return box;
    }

    private void load(ImageInfo info, ImageView imageView, View progress, OnOriginProgressListener listener) {
        String origin = info.getOriginUrl() != null ? info.getOriginUrl() : info.getThumbnailUrl();
        Glide.with(this).load(origin)
                .thumbnail(Glide.with(this).load(info.getThumbnailUrl()))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        if (progress != null) {
                            // Only the final value 100 reaches the listener, once the image is
                            // ready, whereas the library reports the download percentage as it
                            // grows.
                            listener.progress(ImagePreviewActivity.this, progress, 100);
                            listener.finish(ImagePreviewActivity.this, progress);
                            progress.setVisibility(View.GONE);
                        }
                        return false;
                    }
                })
                .into(imageView);
    }
}
