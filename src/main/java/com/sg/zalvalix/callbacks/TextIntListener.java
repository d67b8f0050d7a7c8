package com.sg.zalvalix.callbacks;

/**
 * Listener for text edits and selected index changes.
 */
public interface TextIntListener {
    void onTextChanged2(String text);
    void onIndexSelected(int index);
}
