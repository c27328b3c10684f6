package com.melteno.analytics.thinkingdata;

// The TA instances of the app; TA's static calls name them by toString().
public enum TALabel {
    DEFAULT,
    FIRST_PARTY
}
