/*
 * Binds HelpItem rows whose detail part is an ExpandableLinearLayout, and keeps each row's
 * expanded flag in a SparseBooleanArray keyed by adapter position. onCreateViewHolder inflates the
 * row and captures the parent's Context. onBindViewHolder then uses that Context to resolve the
 * item's colour resources. Each bind restores the row's expanded state and arrow rotation from the
 * table and attaches listener objects built from this adapter and the holder.
 */
package com.evmetec.wxhfds.ui.expand;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.evmetec.wxhfds.R;

import app.expand.layout.util.InterpolatorFactory;
import j.app.core.ui.expand.HelpItem;
import j.app.core.ui.expand.ExpandStateListener;
import j.app.core.ui.expand.ArrowClickListener;

import java.util.List;

public class RecyclerViewRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; getItemCount and onBindViewHolder read it directly.
     */
    public final List<HelpItem> items;
    /**
     * Set only in onCreateViewHolder. onBindViewHolder dereferences it, so binding relies on
     * RecyclerView creating a holder first.
     */
    public Context context;

    /**
     * For storing the state of expanded layout
     */
    public SparseBooleanArray expandedStates = new SparseBooleanArray();

    public RecyclerViewRecyclerAdapter(List<HelpItem> items) {

        this.items = items;
        //For storing the state of expanded layout
        for (int i = 0; i < items.size(); i++) {
            // Keys 0..size-1 arrive in increasing order, so append stays cheap, and every row
            // starts expanded.
            expandedStates.append(i, true);
        }
    }

    /*
        This is a method for creating Rotating Animator
        param(viewItem, initial, final)
    */
    public ObjectAnimator createRotationAnimator(View v, float start, float end) {
        //Rotation value (start, end)
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "rotation", start, end);
        // Runs the view's rotation property from start to end degrees over 300 ms, e.g. 0 to 180
        // for a half turn.
        animator.setDuration(300);
        //Animation type
        animator.setInterpolator(InterpolatorFactory.create(8));
        return animator;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView expandText;
        public RelativeLayout arrowLayout;
        public ExpandableLinearLayout expandableLayout;

        public ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.textView);
            expandText = v.findViewById(R.id.textview_expand);
            arrowLayout = v.findViewById(com.shdubai.wxhfds.R.id.button);
            expandableLayout = v.findViewById(R.id.expandableLayout);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;
        final HelpItem item = items.get(position);
        // Keeps this holder out of the recycled pool, so its view is not rebound to another
        // position.
        viewHolder.setIsRecyclable(false);
        viewHolder.title.setText(item.title);
        viewHolder.expandText.setText(item.description);
        viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, item.colorRes));
        viewHolder.expandableLayout.setInRecyclerView(true);
        viewHolder.expandableLayout.setBackgroundColor(ContextCompat.getColor(context, item.expandColorRes));
        viewHolder.expandableLayout.setInterpolator(item.interpolator);
        // A position missing from expandedStates reads as false and binds collapsed.
        viewHolder.expandableLayout.setExpanded(expandedStates.get(position));
        viewHolder.expandableLayout.setListener(new ExpandStateListener(this, viewHolder, position));

        // Expanded rows get the arrow turned 180 degrees and collapsed rows 0; with the
        // constructor's defaults every row first shows 180.
        viewHolder.arrowLayout.setRotation(expandedStates.get(position) ? 180f : 0f);
        viewHolder.arrowLayout.setOnClickListener(new ArrowClickListener(this, viewHolder));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row view to the parent itself; the
        // parent is still passed so its layout params apply.
        View v = inflater.inflate(R.layout.recycler_view_list_row, parent, false);
        return new ViewHolder(v);
    }

}
