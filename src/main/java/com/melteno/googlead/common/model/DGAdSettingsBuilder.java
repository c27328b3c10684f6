/*
 * Collects the debugger flag and the extras Bundle through chained setters that each return the
 * builder, and build hands both to the package-private DGAdSettings constructor; left unset, they
 * stay false and null.
 */
package com.melteno.googlead.common.model;

import android.os.Bundle;

public class DGAdSettingsBuilder {
    private boolean mDebuggerEnabled;
    private Bundle mExtraParameter;

    public DGAdSettingsBuilder isDebuggerEnabled(boolean enabled) {
        mDebuggerEnabled = enabled;
        return this;
    }

    public DGAdSettingsBuilder setExtraParameter(Bundle extra) {
        mExtraParameter = extra;
        return this;
    }

    public DGAdSettings build() {
        return new DGAdSettings(mDebuggerEnabled, mExtraParameter);
    }
}
