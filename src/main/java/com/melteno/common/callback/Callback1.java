/*
 * A one-argument callback; DGCountDownTask passes itself to one when its count reaches zero.
 */
package com.melteno.common.callback;

public interface Callback1<T> {
    void call(T value);
}
