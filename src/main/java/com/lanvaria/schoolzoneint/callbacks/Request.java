package com.lanvaria.schoolzoneint.callbacks;

/**
 * A request a screen keeps so it can send it again from a retry button, or drop it when the
 * screen goes away.
 */
public interface Request {

    void enqueue();

    void retry();

    void cancel();
}
