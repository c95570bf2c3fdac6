package com.edu.ev.latex.android;

import android.text.Editable;

import java.util.HashMap;

/**
 * Callbacks from HtmlParser for each element of the parsed HTML.
 */
public interface TagHandler {
    /**
     * Called when an element opens. Returning true removes the element's content from the output
     * when it closes.
     */
    Boolean handleTagStart(String tag, HashMap<String, String> attributes);

    /**
     * Called when an element closes; where is the offset in output at which its content starts.
     */
    void handleTagEnd(String tag, Editable output, int where, HashMap<String, String> attributes);
}
