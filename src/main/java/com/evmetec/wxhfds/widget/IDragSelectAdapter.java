/*
 * The contract an adapter implements so callers can mark rows selected by index and ask whether a
 * row may be selected.
 */
package com.evmetec.wxhfds.widget;

/**
 * An adapter whose rows can be selected by index.
 */
public interface IDragSelectAdapter {

    void setSelected(int index, boolean selected);

    boolean isIndexSelectable(int index);
}
