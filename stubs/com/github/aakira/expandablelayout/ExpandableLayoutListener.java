package com.github.aakira.expandablelayout;

/**
 * Part of the stand-in for the ExpandableLayout library, not served by Maven Central: told just
 * before a layout starts to open or to close.
 */
public interface ExpandableLayoutListener {
    /**
     * The library's listener also has onAnimationStart, onAnimationEnd, onOpened and onClosed;
     * only these two pre-calls exist here.
     */
    void onPreOpen();

    void onPreClose();
}
