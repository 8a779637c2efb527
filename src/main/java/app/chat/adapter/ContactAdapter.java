/*
 * Binds contact records to list rows for an ArrayAdapter. It uses the view-holder pattern, so a
 * recycled row keeps its child views, found once, in its tag. getView takes the contact at the
 * position, inflates or reuses the row, then fills in the avatar, a formatted time, the nickname,
 * the alias or user name, and the count. The same list is kept here and handed to ArrayAdapter, so
 * both read one list.
 */
package app.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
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

/**
 * Lists WeChat contacts with avatar, time, nickname, alias or user name and count.
 */
public class ContactAdapter extends ArrayAdapter {

    public Context context;
    public int layoutResId;

    public List<VOWeChatContact> contacts;

    /**
     * Looks up the five child views once per inflated row; an ID missing from the layout leaves
     * its field null.
     */
    public class ContactViewHolder {
        public TextView nameView;
        public ImageView avatarView;
        public TextView lastMessageView;
        public TextView timeView;
        public TextView unreadView;

        // constructor
        public ContactViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.item_wechat_main_tv_username);
            lastMessageView = (TextView) view.findViewById(R.id.item_wechat_main_tv_lastmsg);
            timeView = (TextView) view.findViewById(R.id.item_wechat_main_tv_time);
            avatarView = (ImageView) view.findViewById(R.id.item_wechat_main_iv_headimg);
            unreadView = (TextView) view.findViewById(R.id.item_wechat_main_iv_unread);
        }
    }

    public ContactAdapter(@NonNull Context context, @LayoutRes int resource, List<VOWeChatContact> contacts) {
        super(context, resource, contacts);

        this.contacts = contacts;
        this.context = context;
        layoutResId = resource;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        final VOWeChatContact contact = contacts.get(position);

        ContactViewHolder holder;
        // With no recycled row, this inflates one without attaching it to parent and keeps its
        // holder as the tag. A recycled row must come from this adapter, or the tag cast fails.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            holder = new ContactViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        // The file transfer helper gets a bundled icon instead of an avatar
        if(contact.nickname.equals("文件传输助手"))
        {
            // Both branches round the corners by 10 pixels and load into the row's avatar view,
            // replacing the image from the row's last use.
            Glide.with(context).load(R.drawable.filetrans).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(holder.avatarView);
        }else{
            Glide.with(context).load(contact.avatar).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(holder.avatarView);
        }

        // createTime is epoch milliseconds, and the pattern drops the year, so 5 March at 14:07
        // shows as 03-05 14:07 in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        holder.timeView.setText(simpleDateFormat.format(new Date(contact.createTime)));
        holder.nameView.setText(contact.nickname);
        if(!TextUtils.isEmpty(contact.alias))
        {
            holder.lastMessageView.setText(contact.alias);
        }else
        {
            holder.lastMessageView.setText(contact.username);
        }
        // count is turned into text first, because setText given a bare int would read it as a
        // string resource ID.
        holder.unreadView.setText(TextJoiner.newBuilder("").append(contact.count).toString());
        return convertView;
    }
}
