/*
 * Shows the same order list as a tab page: the toolbar is made transparent, the back control is
 * hidden and the title is set in black. loadOrders posts a default VOPay request and refills the
 * orders list shared with OrderAdapter on the main thread. It then switches between the list and
 * the empty view and notifies the adapter; errors go to IgnoreErrorConsumer. It runs on view
 * creation, from onRefresh and from refreshOrders. A TabOrderReceiver for the login action is
 * replaced on each onResume and unregistered in onDestroy.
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
import j.app.core.ui.fragment.TabReturnClickListener;
import j.app.core.ui.fragment.TabBuyClickListener;
import j.app.core.ui.fragment.TabOrderItemClickListener;
import j.app.core.ui.fragment.TabOrderReceiver;
import com.uber.autodispose.ObservableSubscribeProxy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FragmentOrderListTab extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public View rootView;

    /**
     * Passed by reference to OrderAdapter; loadOrders changes this list in place and never
     * reassigns it.
     */
    public List<VOOrderResponse.VOOrder> orders = new ArrayList<>();

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public OrderAdapter orderAdapter;

    /**
     * Null until the first onResume.
     */
    public BroadcastReceiver orderReceiver;
    public LinearLayout emptyView;
    public Button buyButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call; later calls reuse the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_orderlist, container, false);
        }

        rootView.findViewById(R.id.toolbar_root).setBackgroundColor(getResources().getColor(R.color.transparent));
        // The back control ends up GONE after its listener is attached, so it takes no space and
        // cannot be tapped; the INVISIBLE set here is overridden.
        rootView.findViewById(com.shdubai.wxhfds.R.id.return_index).setVisibility(View.INVISIBLE);

        ((TextView) rootView.findViewById(R.id.title)).setText("会员");
        ((TextView) rootView.findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.black));

        emptyView = rootView.findViewById(R.id.emptyview);
        rootView.findViewById(com.shdubai.wxhfds.R.id.return_index).setOnClickListener(new TabReturnClickListener(this));
        rootView.findViewById(com.shdubai.wxhfds.R.id.return_index).setVisibility(View.GONE);
        buyButton = rootView.findViewById(R.id.button_buy);
        buyButton.setOnClickListener(new TabBuyClickListener(this));

        recyclerView = rootView.findViewById(com.shdubai.wxhfds.R.id.id_recyclerview);
        refreshLayout = rootView.findViewById(R.id.filename_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(this); //刷新
        // Pull gesture off; calling onRefresh directly still reloads.
        refreshLayout.setEnabled(false);

        orderAdapter = new OrderAdapter(getContext(), orders);
        recyclerView.setAdapter(orderAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The listener receives this fragment and is set only after the adapter exists.
        orderAdapter.listener = new TabOrderItemClickListener(this);

        // Fetches the orders again on every view creation.
        loadOrders();
        return rootView;
    }


    /**
     * 载入订单数据
     */
    public final void loadOrders() {
        // A default-constructed request; Gson leaves out its null fields.
        VOPayResponse.VOPay voPay = new VOPayResponse.VOPay();

        Gson gson = new Gson();
        String json = gson.toJson(voPay);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        ((ObservableSubscribeProxy) ApiClient.getRetrofit().create(ApiService.class)
                .getOrderList(body)
                .subscribeOn(Schedulers.io())//订阅发生在io线程
                .observeOn(AndroidSchedulers.mainThread())//数据转换在main线程，与列表读取同一线程
                .map(voOrderResponse -> {
                    // In-place replacement, e.g. five stored orders and none returned leave an
                    // empty list, which then shows emptyView.
                    orders.clear();
                    orders.addAll(voOrderResponse.data);
                    return voOrderResponse;
                })
                .observeOn(AndroidSchedulers.mainThread()) //接收数据在mian线程
                .as(bindLifecycle())) //自动解绑 Fragment + Subscribe
                .subscribe(
                        response -> {
                            // Fewer than one order hides the list and shows emptyView; otherwise
                            // the reverse.
                            if (orders.size() < 1) {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            }
                            //关闭刷新动画
                            refreshLayout.setRefreshing(false);
                            //刷新数据
                            orderAdapter.notifyDataSetChanged();
                        },
                        IgnoreErrorConsumer.INSTANCE//异常处理
                );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (orderReceiver != null) {
            // Removes the receiver registered by the latest onResume.
            getActivity().unregisterReceiver(orderReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same page name as in onResume, so the analytics page view is paired.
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

        if (orderReceiver != null) {
            // Drops the earlier receiver before registering a new one, so only one stays
            // registered across repeated resumes, including while the fragment is paused.
            getActivity().unregisterReceiver(orderReceiver);
        }
        orderReceiver = new TabOrderReceiver(this);
        // The receiver holds this fragment and hears every broadcast with this action.
        getActivity().registerReceiver(orderReceiver, new IntentFilter("com.shdubai.wxhfds.login"));
    }


    /**
     * Static helper that reloads the given tab's orders.
     */
    public static void refreshOrders(FragmentOrderListTab orderList) {
        orderList.loadOrders();
    }
}
