/*
 * Receives what AppContext reports: crash log lines, exceptions and crash custom keys.
 */
package com.melteno.common.handler;

import java.util.Map;

public interface ExceptionHandler {
    void log(String message);

    void onException(Throwable throwable);

    void setExceptionCustomKey(String key, String info);

    void setExceptionCustomKeys(Map<String, String> map);
}
