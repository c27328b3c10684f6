package com.melteno.googlead.common.model;

import android.os.Bundle;

// The app's ad settings (see DGAdSettingsBuilder); the extras carry the banner A/B values.
public class DGAdSettings {
    private final boolean mDebuggerEnabled;
    private final Bundle mExtraParameter;

    DGAdSettings(boolean debuggerEnabled, Bundle extraParameter) {
        mDebuggerEnabled = debuggerEnabled;
        mExtraParameter = extraParameter;
    }

    public boolean isDebuggerEnabled() {
        return mDebuggerEnabled;
    }

    public Bundle getExtraParameter() {
        return mExtraParameter;
    }
}
