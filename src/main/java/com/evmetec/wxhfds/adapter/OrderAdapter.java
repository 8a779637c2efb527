/*
 * Lists VOOrder rows showing the order number, price and status text. The secondary button is
 * shown for status "0" and hidden for "1" and "2". Each bind attaches OrderClickListener,
 * OrderLongClickListener, CopyOrderNumberListener and NoOpClickListener instances, but only when
 * the public listener field is already set. While that field is null, rows are bound without any
 * handlers.
 */
package com.evmetec.wxhfds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.VOModel.VOOrderResponse;

import app.chat.adapter.CopyOrderNumberListener;
import app.chat.adapter.NoOpClickListener;
import app.chat.adapter.OrderClickListener;
import app.chat.adapter.OrderLongClickListener;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter {
    public List<VOOrderResponse.VOOrder> orders;
    public Context context;
    /**
     * Must be set before rows are bound. Setting it later affects only rows bound afterwards.
     */
    public OnOrderClickListener listener;

    public OrderAdapter(Context context, List<VOOrderResponse.VOOrder> orders) {
        this.orders = orders;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_order, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderViewHolder viewHolder = (OrderViewHolder) holder;
        VOOrderResponse.VOOrder order = orders.get(position);
        // Fields are concatenated as they are, so a null order_sn or money shows as the text
        // "null".
        viewHolder.nameText.setText("订单号:" + order.order_sn);
        viewHolder.priceText.setText("￥:" + order.money);
        // A status other than 0, 1 or 2 leaves the secondary button as the recycled row last had
        // it. A null status throws NullPointerException in the switch.
        switch (order.status) {
            case "0":
                viewHolder.secondaryButton.setVisibility(View.VISIBLE);
                break;
            case "1":
                viewHolder.secondaryButton.setVisibility(View.GONE);
                break;
            case "2":
                viewHolder.secondaryButton.setVisibility(View.GONE);
                break;
        }
        viewHolder.statusText.setText(order.status_txt);

        if (listener != null) {
            // Each bind creates new listener objects that replace those from the row's previous
            // item. The copy listener is tied to this row's order object.
            viewHolder.fileLayout.setOnClickListener(new OrderClickListener(this, viewHolder));
            viewHolder.fileLayout.setOnLongClickListener(new OrderLongClickListener(this));
            viewHolder.primaryButton.setOnClickListener(new CopyOrderNumberListener(this, order));
            viewHolder.deleteButton.setOnClickListener(new NoOpClickListener(this));
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Looks up the item_order child views once per inflated row, so each bind only sets values.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView statusText;
        public TextView priceText;
        public TextView deleteButton;
        public Button primaryButton, secondaryButton;
        public LinearLayout fileLayout;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.order_name);
            this.statusText = itemView.findViewById(R.id.pay_status);
            this.priceText = itemView.findViewById(R.id.order_price);
            this.primaryButton = itemView.findViewById(R.id.button1);
            this.secondaryButton = itemView.findViewById(R.id.button2);
            this.fileLayout = itemView.findViewById(R.id.file_linear);
            this.deleteButton = itemView.findViewById(R.id.file_file_delete);
        }
    }

    public interface OnOrderClickListener {
        void onItemAction(View view, int position);
    }
}
