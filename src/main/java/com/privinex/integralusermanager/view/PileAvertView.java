/*
 * Inflates a layout that holds a PileView and fills it with circular avatars loaded by Glide from
 * a list of image strings, showing at most a set count of them. An entry that ImageUtils does not
 * see as an image URL is turned into one by FileImageUtil. Each call clears the pile and rebuilds
 * it.
 */
package com.privinex.integralusermanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.utils.FileImageUtil;
import com.privinex.integralusermanager.utils.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PileAvertView extends LinearLayout {
    public static final int VISIBLE_COUNT = 3;

    private PileView pileView;
    private Context context;

    public PileAvertView(Context context) {
        this(context, null);
        // Sets the same context the chained constructor already stored.
        this.context = context;
    }

    public PileAvertView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        pileView = (PileView) LayoutInflater.from(context).inflate(R.layout.layout_group_pile_avert, this).findViewById(R.id.pile_view);
    }


    /**
     * A layout id of 0 picks the default round avatar item, and the visible count is
     * VISIBLE_COUNT.
     */
    public void setAvertImages(List<String> imgList, @LayoutRes int avertLayout) {
        setAvertImages(avertLayout == 0 ? R.layout.item_group_round_avert : avertLayout, imgList, VISIBLE_COUNT);
    }

    public void setAvertImages(@LayoutRes int avertLayout, List<String> imgList, int visibleCount) {
        List<String> visibleAvertList = new ArrayList<>();
        // Keeps the last visibleCount entries. E.g. 5 images with a count of 3 shows indices 2, 3
        // and 4. This subList is a view backed by imgList.
        if (imgList.size() > visibleCount) {
            visibleAvertList = imgList.subList(imgList.size() - visibleCount, imgList.size());
        } else {
            visibleAvertList.addAll(imgList);
        }

        // Clearing first means a repeated call replaces the avatars instead of adding more.
        pileView.removeAllViews();
        final int defaultRes = R.mipmap.tx_yh;
        for (int i = 0; i < visibleAvertList.size(); i++) {
            // The item layout's root has to be a CircleImageView for this cast. It is inflated
            // against pileView without attaching, so it gets pileView's layout params, and addView
            // attaches it below.
            CircleImageView avertView = (CircleImageView) LayoutInflater.from(context).inflate(avertLayout, pileView, false);
            // init data
            String avertUrl = visibleAvertList.get(i);
            if (!ImageUtils.isImageUrl(avertUrl)) {
                avertUrl = FileImageUtil.getFileUrl(visibleAvertList.get(i), "logo", "WEBP");
            }
            if (context != null) {
                // The default drawable shows while an image loads and whenever it fails, and each
                // image is cropped to a circle.
                Glide.with(context).load(avertUrl)
                        .error(defaultRes)
                        .placeholder(defaultRes)
                        .apply(new RequestOptions().circleCrop())
                        .into(avertView);
            }
            pileView.addView(avertView);
        }
    }
}
