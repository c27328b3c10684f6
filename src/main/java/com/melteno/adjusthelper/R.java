package com.melteno.adjusthelper;

public final class R {
    private R() {
    }
}
