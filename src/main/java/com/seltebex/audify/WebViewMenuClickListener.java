/*
 * Receives the selected text when either of two menu buttons is pressed.
 */
package com.seltebex.audify;

public interface WebViewMenuClickListener {
    void onPronunciationButtonClicked(String selectedText);
    void onSkipWordsButtonClicked(String selectedText);
}
