// Stand-in for com.youth.banner.listener.OnBannerListener (banner 1.4): a click on the image at position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
