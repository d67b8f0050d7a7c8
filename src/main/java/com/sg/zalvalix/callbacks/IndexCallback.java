/*
 * Single-method callback that passes one int index to its implementer.
 */
package com.sg.zalvalix.callbacks;

public interface IndexCallback {
    void onIndexChanged(int index);
}
