/*
 * Binds a list of reply records to item_reply rows in a RecyclerView. onCreateViewHolder inflates
 * a row and caches its views in a ViewHolder, and onBindViewHolder fills those views from the
 * record at the given position. The list is kept by reference, so a caller that changes it must
 * notify the adapter itself.
 */
package com.evmetec.wxhfds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.VOModel.VOReplyResponse;

import java.util.List;

public class ReplyAdapter extends RecyclerView.Adapter {

    public final List<VOReplyResponse.VOReply> replies;
    /**
     * Set from the parent's context on each onCreateViewHolder call; null until the first row is
     * created.
     */
    public Context context;

    public ReplyAdapter(List<VOReplyResponse.VOReply> replies) {
        this.replies = replies;
    }

    @Override
    public int getItemCount() {
        return replies.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        ViewHolder holder = (ViewHolder) h;
        VOReplyResponse.VOReply reply = replies.get(position);
        holder.nameView.setText("ID:" + reply.uid);
        // String concatenation turns the field into text whatever its type; a null reference is
        // shown as the word null.
        holder.dateView.setText("" + reply.create_time);
        holder.questionView.setText("" + reply.user_content);
        // Only status 1 shows the reply block; any other value hides it with GONE, so it takes no
        // space, though its texts are still set below.
        holder.replyLayout.setVisibility(reply.status == 1 ? View.VISIBLE : View.GONE);
        holder.replyNameView.setText("" + reply.admin_id);
        // reply_content is passed to setText directly, without the string conversion used for the
        // fields above.
        holder.replyView.setText(reply.reply_content);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup p, int viewType) {
        this.context = p.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_reply, p,
                false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView, dateView, questionView, replyNameView, replyView;
        public LinearLayout replyLayout;

        public ViewHolder(@NonNull View v) {
            super(v);
            nameView = v.findViewById(R.id.tv_name);
            dateView = v.findViewById(R.id.tv_date);
            questionView = v.findViewById(R.id.tv_question);
            replyNameView = v.findViewById(R.id.tv_reply_name);
            replyView = v.findViewById(R.id.tv_reply);
            replyLayout = v.findViewById(R.id.ll_reply);
        }
    }
}
