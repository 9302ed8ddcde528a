package com.ji.adshelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

import adstyles.NativeStyles;

/**
 * Stand-in for the ad helper library's native ad template: an empty frame that keeps the styles and
 * the ad it is given. No native ad ever arrives, so it never shows one.
 */
public class TemplateView extends FrameLayout {
    private NativeStyles styles;
    private NativeAd nativeAd;

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeStyles styles) {
        this.styles = styles;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
