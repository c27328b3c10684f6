/*
 * Settings of the common library: the application context, the debug and log flags, the game
 * activity's class name and the handler that crash logs and exceptions go to.
 */
package com.melteno.common;

import android.content.Context;

import com.melteno.common.handler.ExceptionHandler;

public class AppConfig {
    private final Context context;
    private final boolean debug;
    private final boolean enableLog;
    private final String gameActivityName;
    private ExceptionHandler exceptionHandler;

    public AppConfig(Context context, boolean debug, boolean enableLog, String gameActivityName) {
        this.context = context;
        this.debug = debug;
        this.enableLog = enableLog;
        this.gameActivityName = gameActivityName;
    }

    public void setExceptionHandler(ExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    public ExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isEnableLog() {
        return enableLog;
    }
}
