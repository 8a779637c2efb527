/*
 * Handles taps on a help row's arrow by toggling the row's ExpandableLayout held in the
 * ViewHolder. Turning the arrow and saving the open state happen in the layout's own listener, not
 * here.
 */
package j.app.core.ui.expand;

import android.view.View;

import com.evmetec.wxhfds.ui.expand.RecyclerViewRecyclerAdapter;

/**
 * A tap on a row's arrow opens or closes the row; ExpandStateListener then turns the arrow.
 */
public class ArrowClickListener implements View.OnClickListener {
    public final RecyclerViewRecyclerAdapter.ViewHolder holder;

    public ArrowClickListener(RecyclerViewRecyclerAdapter adapter, RecyclerViewRecyclerAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.expandableLayout.toggle();
    }
}
