/*
 * Opens a full-screen image viewer for one or more images and adds a share button that downloads
 * the current image's original and offers sharing to chat or social targets. The two setBigImage
 * overloads turn URLs into ImageInfo lists and both end in showImage, which sets up the preview
 * library with a custom progress view and a custom layout. The share button loads the original as
 * a Bitmap through Glide, then opens the share dialog. Each share choice goes through
 * initPermission_saveImage, which requests storage or media permissions before saving or sharing
 * the bitmap.
 */
package com.privinex.integralusermanager.utils;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.bean.Type;
import cc.shinichi.library.tool.common.SLog;
import cc.shinichi.library.view.HackyViewPager;
import cc.shinichi.library.view.listener.OnCustomLayoutCallback;
import cc.shinichi.library.view.listener.OnOriginProgressListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.privinex.integralusermanager.base.BaseApplication;
import com.privinex.integralusermanager.dialog.ShareDialog;
import com.privinex.integralusermanager.wxapi.QQShareUtils;
import com.privinex.integralusermanager.wxapi.WxShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片显示
 */
public class BigImageUtils {

    /**
     * Must be an Activity because the preview library's with() takes one; it is also the context
     * for Glide, saving, sharing and toasts.
     */
    private Activity context;

    public BigImageUtils(Activity context) {
        this.context = context;

    }

    /**
     * 显示大图
     *
     * @param imgUrls    缩略图
     * @param originUrls 原图
     * @param position   索引
     */
    public void setBigImage(List<String> imgUrls, List<String> originUrls, final int position) {
        //模式一：默认大图模式，（有下载按钮）
        List<ImageInfo> imageInfoList = new ArrayList<>();
        // One entry per thumbnail URL; an original is set only where originUrls has that index.
        // For example, with 3 thumbnails and 2 originals, the third image has no original URL.
        for (int i = 0; i < imgUrls.size(); i++) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setType(Type.IMAGE);
            //原图
            if (null != originUrls && originUrls.size() > 0 && originUrls.size() > i) {
                imageInfo.setOriginUrl(originUrls.get(i));
            }
            //缩略图
            imageInfo.setThumbnailUrl(imgUrls.get(i));
            imageInfoList.add(imageInfo);
        }
        // position selects the image shown first and should be a valid index into imgUrls.
        showImage(imageInfoList, position);
    }

    /**
     * 显示大图
     * @param imgUrl 缩略图
     * @param originUrl 原图
     */
    public void setBigImage(String imgUrl, String originUrl) {
        //模式一：默认大图模式，（有下载按钮）
        List<ImageInfo> imageInfoList = new ArrayList<>();
            // The single-image form always passes index 0, and the original URL is set even when
            // null.
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setType(Type.IMAGE);
            //原图
            imageInfo.setOriginUrl(originUrl);
            //缩略图
            imageInfo.setThumbnailUrl(imgUrl);
            imageInfoList.add(imageInfo);
        showImage(imageInfoList, 0);
    }


    /**
     * imageInfoList is final so the share click handler can read the current page's original URL
     * from it later.
     */
    private void showImage(final List<ImageInfo> imageInfoList, int position) {
        ImagePreview.getInstance()
                //上下文，必须是activity
                .with(context)

                //设置加载策略
                .setLoadStrategy(ImagePreview.LoadStrategy.Default)

                //设置当前位置
                .setIndex(position)

                //传入ImageInfo列表，描述每一张图片的原图、缩略图以及类型
                .setMediaInfoList(imageInfoList)

                //显示下载按钮
                .setShowDownButton(true)

                //设置下载文件保存的名称；
                .setFolderName("Download")

                //缩放动画时长，单位为ms
                .setZoomTransitionDuration(500)

                //下载按钮ICON
                .setDownIconResId(com.privinex.integralusermanager.R.mipmap.xiazai3)

                //显示图片加载进度条，设置自定义进度条
                .setProgressLayoutId(ImagePreview.PROGRESS_THEME_CIRCLE_TEXT, new OnOriginProgressListener() {
                    @Override
                    public void progress(Activity activity, View dialog, int progress) {
                        // Called as the original loads; it updates the bar, then hides the
                        // percentage text, so only the bar is seen.
                        SLog.INSTANCE.d("图片查看结果", "原图progress: " + progress);
                        ProgressBar pbShPp = dialog.findViewById(com.privinex.integralusermanager.R.id.sh_progress_view);
                        TextView tvShPp = dialog.findViewById(com.privinex.integralusermanager.R.id.sh_progress_text);
                        pbShPp.setProgress(progress);
                        tvShPp.setText(progress + "%");
                        //选择不显示文本
                        tvShPp.setVisibility(View.GONE);//注意：界面UI设计如果需要显示文本信息，该行代码必须删除
                    }

                    @Override
                    public void finish(Activity activity, View dialog) {
                        // Nothing is cleaned up when loading ends; the progress views stay as the
                        // library leaves them.
                        SLog.INSTANCE.d("图片查看结果", "finish: ");
                    }
                })
                .setPreviewLayoutResId(com.privinex.integralusermanager.R.layout.activity_big_imageview,
                        new OnCustomLayoutCallback() {
                            @Override
                            public void onLayout(Activity activity, View dialog) {
                                //设置自定义布局
                                ImageView iv_share = dialog.findViewById(com.privinex.integralusermanager.R.id.iv_share);
                                // These views come from the custom preview layout, so those ids
                                // must exist in it or findViewById returns null and the click
                                // setup fails.
                                HackyViewPager viewPager = dialog.findViewById(com.privinex.integralusermanager.R.id.viewPager);
                                FrameLayout fm_center_progress_container = dialog.findViewById(com.privinex.integralusermanager.R.id.fm_center_progress_container);
                                iv_share.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The page index at click time picks which image's
                                        // original URL is shared.
                                        int currentItem = viewPager.getCurrentItem();
                                        // The center progress view stays visible until the
                                        // load ends, ready or failed.
                                        fm_center_progress_container.setVisibility(View.VISIBLE);
                                        Glide.with(context)
                                                .asBitmap()
                                                .load(imageInfoList.get(currentItem).getOriginUrl())
                                                .into(new CustomTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                        // The progress view is hidden before the share
                                                        // dialog opens, so it does not stay over the
                                                        // preview.
                                                        fm_center_progress_container.setVisibility(View.GONE);
                                                        showShareDialog(viewPager, resource);
                                                    }

                                                    @Override
                                                    public void onLoadCleared(Drawable placeholder) {

                                                    }

                                                    @Override
                                                    public void onLoadFailed(Drawable errorDrawable) {
                                                        // On failure only the progress view is hidden; no
                                                        // share dialog opens and no message is shown.
                                                        fm_center_progress_container.setVisibility(View.GONE);
                                                    }
                                                });

                                    }
                                });


                            }
                        })

                //开启预览
                .start();
    }


    /**
     * Does nothing when the pager is null; its context is used to build the share dialog.
     */
    public void showShareDialog(HackyViewPager view, Bitmap imgBitmap) {
        if (null != view) {


            // Only the four chat and social actions do anything; save, image, copy link and cancel
            // are empty. WeChat actions use type 4 and QQ actions use type 2. The boolean is true
            // for WeChat chat and QQ, and false for Moments and QQ Zone.
            DialogUtils.shareDialog(view.getContext(), true, true, new ShareDialog.DialogInterface() {
                @Override
                public void saveInterface() {

                }

                @Override
                public void imgInterface() {

                }

                @Override
                public void wxInterface() {

                    // A null bitmap skips the share, so a failed load never reaches the permission
                    // request.
                    if (null != imgBitmap) {
                        initPermission_saveImage(null, imgBitmap, 4, true);
                    }
                }

                @Override
                public void wxPyqInterface() {
                    if (null != imgBitmap) {
                        initPermission_saveImage(null, imgBitmap, 4, false);
                    }
                }

                @Override
                public void qqInterface() {
                    if (null != imgBitmap) {
                        initPermission_saveImage(null, imgBitmap, 2, true);

                    }
                }

                @Override
                public void qqPyqInterface() {
                    if (null != imgBitmap) {
                        //分享QQ空间
                        initPermission_saveImage(null, imgBitmap, 2, false);

                    }
                }

                @Override
                public void copyUrlInterface() {

                }

                @Override
                public void cancelInterface() {

                }
            });
            // setImageShare is called on a static dialog reference after DialogUtils.shareDialog
            // returns, and only when that reference is non-null.
            if (null != ShareDialog.shareDialog) {
                ShareDialog.shareDialog.setImageShare(true, "分享当前图片到");


            }
        }
    }

    /**
     * Selects the permission set by API level, requests it, and on approval dispatches on type: 1
     * saves the view, 3 saves the bitmap, 4 shares to WeChat, and any other value, including 2,
     * shares to QQ with the fixed title text. The view argument matters only for type 1.
     */
    public void initPermission_saveImage(View view, Bitmap imgBitmap, int type, boolean isIsWeChat) {
        String[] permissionsl = null;
        // API 33 and above request image and video media read permissions; devices below that
        // request read and write external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //android 13.0
            permissionsl = new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            //android 14.0
            permissionsl = new String[]{Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
            };
        } else {
            // <= 32
            permissionsl = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        SoulPermission.getInstance().checkAndRequestPermissions(
                Permissions.build(permissionsl),
                new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        // 成功申请到所有权限，进行操作
                        if (type==1){
                            WxShareUtils.SaveImageToSysAlbum(context, view);
                        }else if (type==3){
                            WxShareUtils.SaveImageToSysAlbum(context, imgBitmap);
                        }else if (type==4){
                            WxShareUtils.shareImageWx(context, imgBitmap, isIsWeChat);
                        }else {
                            // The boolean is passed through to the QQ share as given, together
                            // with the application's shared Tencent instance.
                            QQShareUtils.shareImageToQQ(context, imgBitmap, "免鸟金币", BaseApplication.mTencent, isIsWeChat);
                        }


                    }

                    // A denial only shows a short toast; nothing is saved or shared.
                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        // 用户拒绝了权限，可以给出相应提示
                        ToastUtil.showShort(context, "拒绝权限将无法保存图片");
                    }
                });
    }

}
