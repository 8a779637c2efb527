/*
 * A listener bound to one row's ExpandableLayout. On the pre-open and pre-close callbacks, it
 * starts the adapter's rotation animator on the row's arrow and records the new state in
 * adapter.expandedStates, keyed by position.
 */
package j.app.core.ui.expand;

import com.evmetec.wxhfds.ui.expand.RecyclerViewRecyclerAdapter;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;

/**
 * Turns the row's arrow to 180° when it opens and back to 0° when it closes, and keeps the state
 * in the adapter's expandedStates so a rebind shows it the same way.
 */
public class ExpandStateListener extends ExpandableLayoutListenerAdapter {
    public final RecyclerViewRecyclerAdapter adapter;
    public final RecyclerViewRecyclerAdapter.ViewHolder holder;
    /**
     * The position is fixed when the listener is created, so a holder bound to another row needs a
     * new listener; otherwise the state is stored under the old position.
     */
    public final int position;

    public ExpandStateListener(RecyclerViewRecyclerAdapter adapter, RecyclerViewRecyclerAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onPreOpen() {
        // This runs before the opening, so the arrow turns together with the layout instead of
        // after it.
        adapter.createRotationAnimator(holder.arrowLayout, 0f, 180f).start();
        adapter.expandedStates.put(position, true);
    }

    @Override
    public void onPreClose() {
        adapter.createRotationAnimator(holder.arrowLayout, 180f, 0f).start();
        adapter.expandedStates.put(position, false);
    }
}
