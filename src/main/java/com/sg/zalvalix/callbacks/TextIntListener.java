package com.sg.zalvalix.callbacks;

/**
 * Listener for script text loaded from a file and for a selected project id.
 */
public interface TextIntListener {
    void onScriptTextLoaded(String text);
    void onIndexSelected(int index);
}
