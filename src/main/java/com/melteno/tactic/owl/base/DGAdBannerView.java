package com.melteno.tactic.owl.base;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melteno.tactic.owl.base.type.DGAdAnchor;

// Holds the banner's MAX views inside the ad layout (a RelativeLayout).
public class DGAdBannerView extends FrameLayout {
    public DGAdBannerView(Context context) {
        super(context);
    }

    // At the layout's top or bottom edge, placed sideways by the anchor.
    public void setPosition(boolean isTop, DGAdAnchor anchor) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(isTop ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(anchor.rule);
        setLayoutParams(params);
    }
}
