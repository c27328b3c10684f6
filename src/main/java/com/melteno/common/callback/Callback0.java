/*
 * A callback with no argument; AppContext.onCreate runs one after it registers.
 */
package com.melteno.common.callback;

public interface Callback0 {
    void call();
}
