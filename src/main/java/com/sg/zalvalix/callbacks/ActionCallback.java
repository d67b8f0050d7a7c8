/*
 * Single-method callback with no arguments, invoked through onRefresh by its caller.
 */
package com.sg.zalvalix.callbacks;

public interface ActionCallback {
    void onRefresh();
}
