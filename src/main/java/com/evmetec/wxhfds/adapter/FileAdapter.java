/*
 * Shows VOSDcardFile entries as selectable cells and tracks selected positions for drag selection.
 * setSelected and clearSelection update selectedPositions, tell RecyclerView to rebind, and report
 * the new count to the OnFileActionListener. onBindViewHolder reads the same list to draw the
 * checkbox and the selection tint. Each bind picks a thumbnail or type icon from the file
 * extension through WechatToolSdk and Glide. Item clicks and long clicks are forwarded to the
 * listener as adapter positions. Selection is stored by position, so it must be cleared or
 * remapped whenever the file list changes order or length.
 */
package com.evmetec.wxhfds.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.base.BaseApplication;
import com.evmetec.wxhfds.widget.IDragSelectAdapter;
import com.evmetec.wxhfds.widget.RectangleView;
import com.zhaisoft.lib.wechat.VOModel.VOSDcardFile;
import com.zhaisoft.lib.wechat.helper.WechatToolSdk;

import app.restore.core.util.StorageHelper;

import java.util.ArrayList;
import java.util.List;

public class FileAdapter extends RecyclerView.Adapter implements IDragSelectAdapter {
    /**
     * Held by reference. Its size is read in the constructor and by getItemCount, so it must not
     * be null.
     */
    public List<VOSDcardFile> files;
    public Context context;
    public boolean checkboxHidden = false;
    public List<Integer> placeholderHeights = null;
    public OnFileActionListener listener;
    /**
     * Adapter positions of selected rows, each listed at most once. Its size is the count passed
     * to onSelectionChanged.
     */
    public List<Integer> selectedPositions;
    /**
     * One center-crop option set shared by every icon and checkbox load.
     */
    public RequestOptions options;

    public FileAdapter(Context context, List<VOSDcardFile> files, OnFileActionListener listener, boolean checkboxHidden) {
        this.files = files;
        this.context = context;
        this.checkboxHidden = checkboxHidden;
        // random placeholder heights between 300 and 800
        placeholderHeights = new ArrayList<>();
        // Failures from StorageHelper.init are swallowed, so the adapter is still built when
        // storage setup throws.
        try {
            StorageHelper.init(context);
        } catch (Exception e) {
        }
        for (int i = 0; i < files.size(); i++) {
            // Math.random() is in [0,1), so each height truncates to 300..799. For example, 0.5
            // gives 300 + 250 = 550. The list is sized once, to files at construction time.
            placeholderHeights.add((int) (300.0 + (Math.random() * 500)));
        }
        options = new RequestOptions();
        options.centerCrop();
        selectedPositions = new ArrayList<>(16);
        this.listener = listener;
    }

    @Override
    public void setSelected(int index, boolean selected) {
        // track indexes in a separate list
        if (!selected)
            selectedPositions.remove((Integer) index); // cast to Integer, otherwise we remove by position
        else if (!selectedPositions.contains(index)) selectedPositions.add(index);
        notifyItemChanged(index);
        if (listener != null)
            listener.onSelectionChanged(selectedPositions.size());
    }

    /**
     * Returns early when nothing is selected, so neither a rebind nor a listener call happens.
     * Otherwise every row is rebound, because any of them may have been highlighted.
     */
    public void clearSelection() {
        if (selectedPositions.isEmpty()) return;
        selectedPositions.clear();
        notifyDataSetChanged();
        if (listener != null)
            listener.onSelectionChanged(0);
    }

    @Override
    public boolean isIndexSelectable(int index) {
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_files, parent, false);
        // Each holder receives the listener the adapter has when the holder is created. A listener
        // assigned later is not seen by holders that already exist.
        return new FileViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileViewHolder viewHolder = (FileViewHolder) holder;
        VOSDcardFile file = files.get(position);
        // Colors resolve through the row's own context, while the Glide loads go through the
        // application context.
        Context context = viewHolder.itemView.getContext();

        // INVISIBLE, unlike GONE, keeps the checkbox's space, so the cell layout is the same
        // whether checkboxes are hidden or shown.
        viewHolder.checkbox.setVisibility(checkboxHidden ? View.INVISIBLE : View.VISIBLE);
        ColorDrawable selectionDrawable = null;
        // Selected rows get a tint foreground and the checked icon. Unselected rows get a null
        // foreground, which clears any tint left by a recycled selected row, and the unchecked
        // icon.
        if (selectedPositions.contains(position)) {
            selectionDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.grid_foreground_selected));
            viewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.black));
            RequestBuilder<Drawable> requestCheckBox = Glide.with(BaseApplication.instance.getApplicationContext()).load(R.drawable.file_checked);
            requestCheckBox.apply(options);
            requestCheckBox.into(viewHolder.checkbox);
        } else {
            viewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.black));
            RequestBuilder<Drawable> requestCheckBox = Glide.with(BaseApplication.instance.getApplicationContext()).load(R.drawable.file_unchecked);
            requestCheckBox.apply(options);
            requestCheckBox.into(viewHolder.checkbox);
        }
        viewHolder.colorSquare.setForeground(selectionDrawable);
        viewHolder.colorSquare.setBackgroundColor(Color.WHITE);

        // Checkbox and selection state are bound before this point. A null file still shows its
        // selection, with no icon and no name.
        if (file == null) {
            viewHolder.icon.setImageDrawable(null);
            viewHolder.nameText.setText("");
            return;
        }

        // Defaults to IMAGE so that a failed type lookup still loads the file path as a picture.
        String fileType = "IMAGE";
        try {
            fileType = WechatToolSdk.getInstance().getTypesFromExt(file.ext);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Only the VIDEO case shows playIcon again, so a recycled video row loses it elsewhere.
        viewHolder.playIcon.setVisibility(View.INVISIBLE);
        // Switching on a null String throws NullPointerException, so getTypesFromExt must return a
        // non-null type. Unrecognised types fall to default and load pathIndex just as IMAGE does.
        switch (fileType) {
            case "AUDIO": {
                RequestBuilder<Drawable> requestBuilder = Glide.with(BaseApplication.instance.getApplicationContext()).load(R.drawable.file_voice);
                requestBuilder.apply(options);
                requestBuilder.into(viewHolder.icon);
                viewHolder.playIcon.setVisibility(View.INVISIBLE);
                break;
            }
            // Extensions are compared in lower case, so PDF and pdf both get file_pdf. A DOC type
            // with an extension not listed here gets file_other.
            case "DOC": {
                if (file.ext.toLowerCase().equals("doc") || file.ext.toLowerCase().equals("docx")) {
                    RequestBuilder<Drawable> requestBuilder = Glide.with(BaseApplication.instance.getApplicationContext()).load(R.drawable.file_docx);
                    requestBuilder.apply(options);
                    requestBuilder.into(viewHolder.icon);
                } else if (file.ext.toLowerCase().equals("txt")) {
                    RequestBuilder<Drawable> requestBuilder = Glide.with(BaseApplication.instance.getApplicationContext()).load(R.drawable.file_txt);
                    requestBuilder.apply(options);
                    requestBuilder.into(viewHolder.icon);
                } else if (file.ext.toLowerCase().equals("pdf")) {
                    RequestBuilder<Drawable> requestBuilder = Glide.with(BaseApplication.instance.getApplicationContext()).load(R.drawable.file_pdf);
                    requestBuilder.apply(options);
                    requestBuilder.into(viewHolder.icon);
                } else if (file.ext.toLowerCase().equals("xls") || file.ext.toLowerCase().equals("xlsx")) {
                    RequestBuilder<Drawable> requestBuilder = Glide.with(BaseApplication.instance.getApplicationContext()).load(R.drawable.file_xlsx);
                    requestBuilder.apply(options);
                    requestBuilder.into(viewHolder.icon);
                } else if (file.ext.toLowerCase().equals("zip")) {
                    RequestBuilder<Drawable> requestBuilder = Glide.with(BaseApplication.instance.getApplicationContext()).load(R.drawable.file_zip);
                    requestBuilder.apply(options);
                    requestBuilder.into(viewHolder.icon);
                } else {
                    RequestBuilder<Drawable> requestBuilder = Glide.with(BaseApplication.instance.getApplicationContext()).load(R.drawable.file_other);
                    requestBuilder.apply(options);
                    requestBuilder.into(viewHolder.icon);
                }
                break;
            }
            // IMAGE and VIDEO both pass pathIndex to Glide as the thumbnail source.
            case "IMAGE": {
                RequestBuilder<Drawable> requestBuilder = Glide.with(BaseApplication.instance.getApplicationContext()).load(file.pathIndex);
                requestBuilder.apply(options);
                requestBuilder.into(viewHolder.icon);
                break;
            }
            case "VIDEO": {
                RequestBuilder<Drawable> requestBuilder = Glide.with(BaseApplication.instance.getApplicationContext()).load(file.pathIndex);
                requestBuilder.apply(options);
                requestBuilder.into(viewHolder.icon);
                viewHolder.playIcon.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                RequestBuilder<Drawable> requestBuilder = Glide.with(BaseApplication.instance.getApplicationContext()).load(file.pathIndex);
                requestBuilder.apply(options);
                requestBuilder.into(viewHolder.icon);
                break;
            }
        }

        String filename = file.fileName;
        // fileName must be non-null. Names longer than 12 characters show ".." plus their last 12
        // characters, which keeps the extension visible. For example, "holiday_photo_final.jpg"
        // (23 characters) becomes "..to_final.jpg".
        String fn = (filename.length() > 12 ? ".." + filename.substring(filename.length() - 12) : filename);
        viewHolder.nameText.setText(fn);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }


    /**
     * Forwards clicks as getAdapterPosition(). That value is RecyclerView.NO_POSITION (-1) while
     * the row is being removed or not yet laid out, so listeners must check it.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        public ImageView icon;
        public TextView nameText;
        public ImageView playIcon;
        public ImageView checkbox;
        public RectangleView colorSquare;
        public OnFileActionListener listener;

        public FileViewHolder(View itemView, OnFileActionListener listener) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.icon);
            this.nameText = itemView.findViewById(R.id.text);
            this.checkbox = itemView.findViewById(R.id.checkbox);
            this.playIcon = itemView.findViewById(R.id.icon_play);

            this.colorSquare = itemView.findViewById(R.id.colorSquare);
            this.listener = listener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Exceptions thrown by onItemLongClick are swallowed. Returning true consumes the long
            // press, so no ordinary click follows it.
            if (listener != null) {
                try {
                    listener.onItemLongClick(getAdapterPosition());
                } catch (Exception ex) {
                }
            }
            return true;
        }
    }


    /**
     * Callbacks supplied by the host. onSelectionChanged receives the count after each change, and
     * 0 after clearSelection.
     */
    public interface OnFileActionListener {
        void onItemClick(int position);

        void onItemLongClick(int position);

        void onSelectionChanged(int count);
    }
}
