/*
 * Lists the user's orders in a RecyclerView, with an empty-state view in its place when there are
 * none. loadOrders posts a default VOPay request and replaces the shared orders list on the main
 * thread. It then toggles the empty view, stops the refresh spinner and notifies OrderAdapter;
 * errors go to IgnoreErrorConsumer. It runs from onCreateView, onRefresh and refreshOrders. Each
 * onResume swaps in a fresh OrderUpdateReceiver for the login action, and onDestroy unregisters
 * it.
 */
package com.evmetec.wxhfds.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.VOModel.VOOrderResponse;
import com.evmetec.wxhfds.VOModel.VOPayResponse;
import com.evmetec.wxhfds.adapter.OrderAdapter;
import com.evmetec.wxhfds.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import app.helper.net.ApiClient;
import app.net.api.ApiService;
import app.error.IgnoreErrorConsumer;
import j.app.core.ui.fragment.OrderListReturnClickListener;
import j.app.core.ui.fragment.OrderListBuyClickListener;
import j.app.core.ui.fragment.OrderItemClickListener;
import j.app.core.ui.fragment.OrderUpdateReceiver;
import com.uber.autodispose.ObservableSubscribeProxy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FragmentOrderList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public View rootView;

    /**
     * The same list object is handed to OrderAdapter, so loadOrders changes it in place and never
     * reassigns the field.
     */
    public List<VOOrderResponse.VOOrder> orders = new ArrayList<>();

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public OrderAdapter orderAdapter;

    /**
     * Null until the first onResume; after that it holds the most recently registered receiver.
     */
    public BroadcastReceiver orderReceiver;
    public LinearLayout emptyView;
    public Button buyButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_orderlist, container, false);
        }

        ((TextView) rootView.findViewById(R.id.title)).setText("我的订单");
        rootView.findViewById(com.shdubai.wxhfds.R.id.return_index).setOnClickListener(new OrderListReturnClickListener(this));
        buyButton = rootView.findViewById(R.id.button_buy);
        buyButton.setOnClickListener(new OrderListBuyClickListener(this));

        emptyView = rootView.findViewById(R.id.emptyview);
        recyclerView = rootView.findViewById(com.shdubai.wxhfds.R.id.id_recyclerview);
        refreshLayout = rootView.findViewById(R.id.filename_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(this); //刷新
        // Disables the pull gesture; calling onRefresh directly still reloads.
        refreshLayout.setEnabled(false);

        orderAdapter = new OrderAdapter(getContext(), orders);
        recyclerView.setAdapter(orderAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Set after the adapter is built; the listener receives this fragment.
        orderAdapter.listener = new OrderItemClickListener(this);

        // Runs on every view creation, so returning to the fragment fetches the orders again.
        loadOrders();
        return rootView;
    }

    /**
     * 载入订单数据
     */
    public final void loadOrders() {
        // Sent with its default field values; Gson leaves out null fields.
        VOPayResponse.VOPay voPay = new VOPayResponse.VOPay();

        Gson gson = new Gson();
        String json = gson.toJson(voPay);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        ((ObservableSubscribeProxy) ApiClient.getRetrofit().create(ApiService.class)
                .getOrderList(body)
                .subscribeOn(Schedulers.io())//订阅发生在io线程
                .observeOn(AndroidSchedulers.mainThread())//数据转换在main线程，与列表读取同一线程
                .map(voOrderResponse -> {
                    // Clearing and then adding replaces the contents in place, e.g. three stored
                    // orders and two returned leave two.
                    orders.clear();
                    orders.addAll(voOrderResponse.data);
                    return voOrderResponse;
                })
                .observeOn(AndroidSchedulers.mainThread()) //接收数据在mian线程
                .as(bindLifecycle()))
                .subscribe(
                        response -> {
                            // A size below 1 means empty: the list is hidden and emptyView is
                            // shown instead.
                            if (orders.size() < 1) {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            }
                            // Stops the spinner in both the empty and the non-empty case.
                            refreshLayout.setRefreshing(false);
                            //刷新数据
                            orderAdapter.notifyDataSetChanged();
                        },
                        IgnoreErrorConsumer.INSTANCE
                );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (orderReceiver != null) {
            // Removes only the receiver registered by the latest onResume.
            getActivity().unregisterReceiver(orderReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume, under the same name.
        MobclickAgent.onPageEnd("Image_Fragment");
    }

    @Override
    public void onRefresh() {
        loadOrders();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Image_Fragment");

        // Unregisters the previous receiver before creating a new one, so repeated resumes keep
        // exactly one registered; it stays registered while the fragment is paused.
        if (orderReceiver != null) {
            getActivity().unregisterReceiver(orderReceiver);
        }
        orderReceiver = new OrderUpdateReceiver(this);
        // Any broadcast with this action reaches the new receiver, which holds this fragment.
        getActivity().registerReceiver(orderReceiver, new IntentFilter("com.shdubai.wxhfds.login"));
    }


    /**
     * Static entry point that reloads the given fragment's orders.
     */
    public static void refreshOrders(FragmentOrderList orderList) {
        orderList.loadOrders();
    }
}
