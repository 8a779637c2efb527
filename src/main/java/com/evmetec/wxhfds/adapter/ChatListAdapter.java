/*
 * Shows a chat history in a RecyclerView, with one inflated item_wechat_msg_list row per
 * VOWeChatMessage in the caller's list. Each bind uses isSend to pick the sender or receiver half
 * of the row, fills text, image or video thumbnail and avatar through Glide, and sets the
 * timestamp through showTime. The adapter keeps the caller's list by reference, so any change to
 * that list must be followed by a notify call before RecyclerView shows it.
 */
package com.evmetec.wxhfds.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.evmetec.wxhfds.R;
import com.zhaisoft.lib.wechat.VOModel.VOWeChatMessage;

import app.restore.task.RestoreUtils;
import app.wechat.core.util.TimeUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Not copied. getItemCount and onBindViewHolder read it directly, so it must not be null.
     */
    public List<VOWeChatMessage> messages;

    public ChatListAdapter(Context context,
                           List<VOWeChatMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_wechat_msg_list, parent, false);
        return new MessageViewHolder(view);
    }

    @SuppressLint({"LongLogTag", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a MessageViewHolder for every
        // viewType.
        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        VOWeChatMessage currentMessage = messages.get(position);
        // The first row has no predecessor, so previousMessage is null and showTime measures
        // against the current clock instead.
        VOWeChatMessage previousMessage = (position < 1) ? null : messages.get(position - 1);
        // The parsed text is stored back into the message object itself, so other holders of the
        // same list see the change.
        currentMessage.content = RestoreUtils.parseRichText(currentMessage.content);
        // isSend 1 draws the sender half and 0 draws the receiver half. Any other value leaves the
        // recycled row's views as they were last bound.
        if (currentMessage.isSend == 1) {
            Log.i("===", "send: =type:" + currentMessage.type + "====url===" + currentMessage.url);
            showTime(viewHolder, currentMessage, previousMessage);
            viewHolder.senderLayout.setVisibility(View.VISIBLE);
            viewHolder.receiverLayout.setVisibility(View.GONE);
            viewHolder.senderText.setText(currentMessage.content);

            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(currentMessage.avatar);
            // Rounds the avatar corners with a 10-pixel radius before loading it into the view.
            requestBuilder.apply(RequestOptions.bitmapTransform(new RoundedCorners(10)));
            requestBuilder.into(viewHolder.senderAvatar);
        } else if (currentMessage.isSend == 0) {
            showTime(viewHolder, currentMessage, previousMessage);
            viewHolder.senderLayout.setVisibility(View.GONE);
            viewHolder.receiverLayout.setVisibility(View.VISIBLE);
            viewHolder.receiverText.setText(currentMessage.content);

            int type = currentMessage.type;
            Log.i("===", "receive: =type:" + currentMessage.type + "====url==" + currentMessage.url);
            // Types 3 and 47 load url as an image, 43 loads thumbnail url, and every other type
            // falls back to the text view. Each branch sets both views' visibility because rows
            // are recycled.
            boolean isImage = type == 3 || type == 47;

            if (isImage) {
                viewHolder.receiverText.setVisibility(View.GONE);
                viewHolder.receiverImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(currentMessage.url).into(viewHolder.receiverImage);
            }else if (type == 43){
                // 视频
                viewHolder.receiverText.setVisibility(View.GONE);
                viewHolder.receiverImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(currentMessage.thumburl).into(viewHolder.receiverImage);
            } else {
                viewHolder.receiverText.setVisibility(View.VISIBLE);
                viewHolder.receiverImage.setVisibility(View.GONE);
            }
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(currentMessage.avatar);
            requestBuilder.apply(RequestOptions.bitmapTransform(new RoundedCorners(10)));
            requestBuilder.into(viewHolder.receiverAvatar);
        }
    }

    @SuppressLint("SimpleDateFormat")
    public final void showTime(MessageViewHolder viewHolder, VOWeChatMessage currentMessage, VOWeChatMessage previousMessage) {

        if (previousMessage == null) {
            TimeUtils.logTimeGap(System.currentTimeMillis(), currentMessage.createTime);
        } else {
            TimeUtils.logTimeGap(currentMessage.createTime, previousMessage.createTime);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String ftime = format.format(new Date(currentMessage.createTime));
        if (ftime != null) {
            viewHolder.timeStamp.setVisibility(View.VISIBLE);
            viewHolder.timeStamp.setText(ftime);
        }
    }


    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Looks up the row's child views once per inflated row. The layout contains both the sender
     * and receiver halves, and binding toggles which one is visible.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public ImageView receiverAvatar, receiverImage, senderAvatar;
        public TextView timeStamp;
        public TextView senderText, receiverText;
        public RelativeLayout senderLayout;
        public LinearLayout receiverLayout;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            receiverAvatar = itemView.findViewById(R.id.item_wechat_msg_iv_receiver_profile);
            senderAvatar = itemView.findViewById(R.id.item_wechat_msg_iv_sender_profile);
            timeStamp = itemView.findViewById(R.id.item_wechat_msg_iv_time_stamp);
            receiverText = itemView.findViewById(R.id.item_wechat_msg_tv_receiver_msg);
            receiverImage = itemView.findViewById(R.id.item_wechat_msg_im_receiver_msg);
            senderText = itemView.findViewById(R.id.item_wechat_msg_tv_sender_msg);
            senderLayout = itemView.findViewById(R.id.item_wechat_msg_layout_sender);
            receiverLayout = itemView.findViewById(R.id.item_wechat_msg_layout_receiver);
        }
    }
}
