/*
 * Counts down from the given count and calls its callback once, when the count reaches zero.
 */
package com.melteno.common.util;

import com.melteno.common.callback.Callback1;

import java.util.concurrent.atomic.AtomicInteger;

public class DGCountDownTask {
    private final AtomicInteger mCount;
    private final Callback1<DGCountDownTask> mCallback;

    public DGCountDownTask(int count, Callback1<DGCountDownTask> callback) {
        mCount = new AtomicInteger(count);
        mCallback = callback;
    }

    public void countDown() {
        if (mCount.decrementAndGet() == 0) {
            mCallback.call(this);
        }
    }
}
