/*
 * Counts tick calls, one per frame, and refreshes fps only when more than two seconds have passed
 * since the last refresh; fps reads 0 until then.
 */
package com.obvora.framework.a;

import android.os.SystemClock;

public class FpsCounter {
    long lastTimeMs;
    int frames;
    public int fps;

    public FpsCounter() {
        lastTimeMs = SystemClock.elapsedRealtime();
        frames = 0;
        fps = 0;
    }

    public void tick() {
        frames++;
        long nowMs = SystemClock.elapsedRealtime();

        // frames are counted over two seconds, hence the halving
        if (nowMs - lastTimeMs > 2000) {
            fps = frames >> 1;
            frames = 0;
            lastTimeMs = nowMs;
        }
    }
}
