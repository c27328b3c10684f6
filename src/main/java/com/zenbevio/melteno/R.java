package com.zenbevio.melteno;

public final class R {
    private R() {}
}
