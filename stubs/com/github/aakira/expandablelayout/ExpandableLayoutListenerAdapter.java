package com.github.aakira.expandablelayout;

/**
 * Part of the stand-in for the ExpandableLayout library, not served by Maven Central: a listener
 * that ignores every call, for subclasses to override what they need.
 */
public abstract class ExpandableLayoutListenerAdapter implements ExpandableLayoutListener {
    @Override
    public void onPreOpen() {
    }

    @Override
    public void onPreClose() {
    }
}
