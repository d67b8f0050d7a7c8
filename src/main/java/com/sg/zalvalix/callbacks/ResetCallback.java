/*
 * Single-method callback with no arguments, invoked through onReset.
 */
package com.sg.zalvalix.callbacks;

public interface ResetCallback {
    void onReset();
}
