package com.melteno.tactic.owl.base.type;

import android.widget.RelativeLayout;

// The banner's horizontal place in the ad layout, with its RelativeLayout rule.
public enum DGAdAnchor {
    Left(RelativeLayout.ALIGN_PARENT_LEFT), Center(RelativeLayout.CENTER_HORIZONTAL), Right(RelativeLayout.ALIGN_PARENT_RIGHT);

    public final int rule;

    DGAdAnchor(int rule) {
        this.rule = rule;
    }
}
