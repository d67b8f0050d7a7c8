/*
 * Single-method callback with no arguments, invoked through onAction.
 */
package com.sg.zalvalix.callbacks;

public interface SimpleCallback {
    void onAction();
}
