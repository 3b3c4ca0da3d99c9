// Working replacement for the youth banner's OnBannerListener, written from its callers.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position: index of the tapped picture in the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
