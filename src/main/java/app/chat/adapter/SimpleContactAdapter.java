/*
 * Binds contact records to list rows with the view-holder pattern. It inflates a row only when no
 * recycled one is passed, and otherwise reuses the holder stored in the row's tag. Each row shows
 * the avatar with rounded corners, a month-day time, the nickname, the last message and the count.
 * Unlike ContactAdapter, it has no special icon and no alias fallback.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evmetec.wxhfds.R;
import com.zhaisoft.lib.wechat.VOModel.VOWeChatContact;

import common.text.TextJoiner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SimpleContactAdapter extends ArrayAdapter {

    public Context context;
    public int layoutResId;

    public List<VOWeChatContact> contacts;

    /**
     * Finds the five child views once per inflated row; the layout must contain these IDs, or the
     * fields stay null.
     */
    public class SimpleContactViewHolder {
        public TextView nameView;
        public ImageView avatarView;
        public TextView lastMessageView;
        public TextView timeView;
        public TextView unreadView;

        // constructor
        public SimpleContactViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.item_wechat_main_tv_username);
            lastMessageView = (TextView) view.findViewById(R.id.item_wechat_main_tv_lastmsg);
            timeView = (TextView) view.findViewById(R.id.item_wechat_main_tv_time);
            avatarView = (ImageView) view.findViewById(R.id.item_wechat_main_iv_headimg);
            unreadView = (TextView) view.findViewById(R.id.item_wechat_main_iv_unread);
        }
    }

    public SimpleContactAdapter(@NonNull Context context, @LayoutRes int resource, List<VOWeChatContact> contacts) {
        super(context, resource, contacts);

        this.contacts = contacts;
        this.context = context;
        layoutResId = resource;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        final VOWeChatContact contact = contacts.get(position);

        SimpleContactViewHolder holder;
        // Inflates only when no recycled row is passed; a recycled row's tag must hold this
        // adapter's holder for the cast to succeed.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            holder = new SimpleContactViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (SimpleContactViewHolder) convertView.getTag();
        }
        Glide.with(context).load(contact.avatar).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(holder.avatarView);
        // A new formatter is made for each row. createTime is epoch milliseconds, so 5 March at
        // 14:07 shows as 03-05 14:07.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        holder.timeView.setText(simpleDateFormat.format(new Date(contact.createTime)));
        holder.nameView.setText(contact.nickname);
        // A null lastMessage shows as empty text.
        holder.lastMessageView.setText(contact.lastMessage);
        // The count goes through TextJoiner to become a string; a bare int in setText would be
        // taken as a resource ID.
        holder.unreadView.setText(TextJoiner.newBuilder("").append(contact.count).toString());

        return convertView;
    }
}
