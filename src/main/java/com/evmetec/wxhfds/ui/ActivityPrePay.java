/*
 * Sells membership. onCreate fills up to two goods cards from the goods kept on BaseApplication,
 * gives the cards, the payment options and the agreement links their PrePayClickListener codes,
 * and loads the notice strip. pay posts the chosen goods, payment type and discount flag, and the
 * consumers carry the reply on to WeChat, a web page or an error. On success the user is reloaded
 * from the server and the screen closes. The click handlers change selectedIndex and payType,
 * which refreshPayView, refreshViews and pay then read.
 */
package com.evmetec.wxhfds.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.VOModel.VOAdResponse;
import com.evmetec.wxhfds.VOModel.VOGoodsResponse;
import com.evmetec.wxhfds.VOModel.VOPayResponse;
import com.evmetec.wxhfds.VOModel.VOUserResponse;
import com.evmetec.wxhfds.base.BaseActivity;
import com.evmetec.wxhfds.base.BaseApplication;
import com.evmetec.wxhfds.widget.MyLimitScrollAdapter;
import com.evmetec.wxhfds.widget.UpScrollView;
import com.zhaisoft.lib.wechat.helper.DataUtil;

import app.error.IgnoreErrorConsumer;
import app.helper.net.ApiClient;
import app.net.api.ApiService;
import app.pay.wechat.WechatPay;
import app.restore.task.AdResponseConsumer;
import app.restore.task.AdResponseMapper;
import app.restore.task.BackKeyListener;
import app.restore.task.CloseClickListener;
import app.restore.task.DismissListener;
import app.restore.task.MainLoginMapper;
import app.restore.task.PayClickListener;
import app.restore.task.PayErrorConsumer;
import app.restore.task.PayResponseConsumer;
import app.restore.task.ResponseMapper;
import app.restore.task.WechatPayListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 开通会员: the goods Activity_Main loaded as two cards, the payment options 1-4 (1 payment
 * client, 2 WeChat, 3 and 4 a web page), the notices and the agreements. Leaving the first time
 * offers a discount (hb) in a dialog.
 */
public class ActivityPrePay extends BaseActivity {
    /**
     * Order matters: the option at index i stands for payType i + 1, which refreshPayView relies
     * on when marking the selection.
     */
    public static final int[] OPTION_IDS = {R.id.pay_option1, R.id.pay_option2, R.id.pay_option3, R.id.pay_option4};

    /**
     * onCreate replaces this with the application's goods when it has them. Otherwise it stays
     * empty, both cards are hidden, and pay only shows a toast.
     */
    public List<VOGoodsResponse.VOGoodsItem> payItems = new ArrayList<>();
    public ArrayList<VOAdResponse.VOAd> ads = new ArrayList<>();
    /**
     * 0 is card 1, 1 is card 2.
     */
    public int selectedIndex = 0;
    /**
     * Posted as pay_type, from 1 to 4. It starts at 1, so the first option is already marked
     * before any click.
     */
    public int payType = 1;
    /**
     * Stays null until the discount dialog is first shown. Nothing in this class sets it back to
     * null, so onBackPressed offers the dialog at most once per screen instance.
     */
    public Dialog hbDialog;

    /**
     * Builds a new adapter from ads as the list is at this moment, so the notices must already be
     * in ads when this runs.
     */
    public static void onAdsLoaded(ActivityPrePay activity) {
        UpScrollView scrollView = (UpScrollView) activity.findViewById(R.id.upScroll);
        MyLimitScrollAdapter scrollAdapter = new MyLimitScrollAdapter(activity);
        scrollView.setDataAdapter(scrollAdapter);
        scrollAdapter.setDatas(activity.ads);
        scrollView.startScroll();
    }

    public static void onOptionClick(ActivityPrePay activity, int option) {
        activity.payType = option;
        activity.refreshPayView();
    }

    /**
     * Both dialog buttons only dismiss here; any further handling belongs to the listeners set in
     * showHbDialog.
     */
    public static void onHbUsed(ActivityPrePay activity) {
        activity.hbDialog.dismiss();
    }

    public static void onClose(ActivityPrePay activity) {
        activity.hbDialog.dismiss();
    }

    /**
     * The paid state comes only from the server: the user is loaded again, then the screen closes.
     */
    public static void onPaySuccess(final ActivityPrePay activity) {
        // The request body is an empty VOUser serialized with Gson. MainLoginMapper runs on an io
        // thread, and the result is delivered on the main thread.
        String userString = new Gson().toJson(new VOUserResponse.VOUser());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), userString);
        ApiClient.getRetrofit()
                .create(ApiService.class)
                .getUserInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(MainLoginMapper.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .as(activity.<VOUserResponse>bindLifecycle())
                .subscribe(item -> {
                    // On success the login broadcast goes out before the screen closes; on error
                    // the screen closes without it.
                    BaseApplication.instance.sendAppBroadcast("login");
                    activity.finish();
                }, error -> activity.finish());
    }

    /**
     * Cancelled and failed payments leave the screen open for another try.
     */
    public static void onPayCancelled(ActivityPrePay activity) {
        activity.dismissDialog();
    }

    public static void onPayFailed(ActivityPrePay activity) {
        activity.dismissDialog();
    }

    public static void wechatPayListener(ActivityPrePay activity, VOPayResponse response) {
        // The signed fields of the server's reply go to WechatPay unchanged, and the outcome comes
        // back through a WechatPayListener that holds this screen.
        VOPayResponse.VOPay pay = response.data;
        WechatPay.getInstance(activity).pay(pay.appid, pay.partnerId, pay.prepay_id, pay.nonce_str,
                pay.timestamp, pay.packageValue, pay.sign, new WechatPayListener(activity));
    }

    /**
     * Payment types 3 and 4 pay on the web page the server returns.
     */
    public void handlePayResponse(VOPayResponse.VOPay payInfo, VOPayResponse response) {
        // Only the reply's pay_url is used, handed to H5Activity as the "url" extra.
        Intent intent = new Intent(this, H5Activity.class);
        intent.putExtra("url", response.data.pay_url);
        startActivity(intent);
    }

    /**
     * Marks the chosen payment option and shows the chosen price on the pay button.
     */
    public void refreshPayView() {
        for (int i = 0; i < OPTION_IDS.length; i++) {
            // Each option gets either the selected or the unselected background, so exactly one is
            // marked while payType is between 1 and 4.
            findViewById(OPTION_IDS[i]).setBackgroundResource(i + 1 == payType ? R.drawable.bg_pay_select : R.drawable.bg_pay_unselcted);
        }
        refreshViews();
    }

    public void refreshViews() {
        // The price is read from the card's TextView rather than from payItems. A card showing
        // 29.9 therefore gives the button text 立即支付 ￥29.9.
        TextView price = (TextView) findViewById(selectedIndex == 0 ? R.id.price1 : R.id.price2);
        ((Button) findViewById(R.id.button)).setText("立即支付 ￥" + price.getText());
    }

    public final void loadAds() {
        // An empty notice serialized as JSON is the request body. AdResponseMapper gets this
        // screen and runs on an io thread, and IgnoreErrorConsumer drops any failure.
        String adString = new Gson().toJson(new VOAdResponse.VOAd());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), adString);
        ApiClient.getRetrofit()
                .create(ApiService.class)
                .getNoticeList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new AdResponseMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.<Object>bindLifecycle())
                .subscribe(new AdResponseConsumer(this), IgnoreErrorConsumer.INSTANCE);
    }

    /**
     * Posts the chosen goods and payment type; PayResponseConsumer goes on by the payment type.
     */
    public final void pay() {
        if (payItems.isEmpty()) {
            showToast("没有可购买的商品");
            return;
        }
        VOPayResponse.VOPay payInfo = new VOPayResponse.VOPay();
        // selectedIndex picks the goods behind the chosen card. With only one item, card 2 is
        // hidden and has no listener, so index 1 is never clicked.
        payInfo.goods_id = payItems.get(selectedIndex).id;
        payInfo.pay_type = payType;
        // The discount is claimed only when hb_used holds exactly "1"; any other stored value
        // sends "0".
        payInfo.use_ticket = "1".equals(DataUtil.getKey("hb_used")) ? "1" : "0";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(payInfo));
        // Disabling the button and showing a progress dialog before the request keeps a second tap
        // from posting a second order.
        findViewById(R.id.button).setEnabled(false);
        showMessageDialog("");
        // ResponseMapper runs on an io thread, and the consumers receive its result on the main
        // thread.
        ApiClient.getRetrofit()
                .create(ApiService.class)
                .pay(body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(ResponseMapper.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.<Object>bindLifecycle())
                .subscribe(new PayResponseConsumer(this, payInfo), new PayErrorConsumer(this));
    }

    public final void showHbDialog() {
        hbDialog = new Dialog(this, R.style.pub_dialog);
        hbDialog.setContentView(R.layout.dialog_hb);
        // The back key, the discount button and the close icon each get a listener holding this
        // screen, while dismissal uses the shared DismissListener instance.
        hbDialog.setOnKeyListener(new BackKeyListener(this));
        hbDialog.setOnDismissListener(DismissListener.INSTANCE);
        hbDialog.findViewById(R.id.button_hb).setOnClickListener(new PayClickListener(this));
        hbDialog.findViewById(R.id.im_close).setOnClickListener(new CloseClickListener(this));
        hbDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The discount is offered once, and not again after it was used.
        if (hbDialog == null && !"1".equals(DataUtil.getKey("hb_used"))) {
            showHbDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepay);
        ((TextView) findViewById(R.id.title)).setText("开通会员");
        findViewById(com.shdubai.wxhfds.R.id.return_index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // These are the goods loaded before this screen opened. When they are absent, the empty
        // list stays and both cards are hidden.
        VOGoodsResponse.VOGoods goods = BaseApplication.instance.goods;
        if (goods != null && goods.goods != null) {
            payItems = goods.goods;
        }
        int[] cards = {R.id.ll_card1, R.id.ll_card2};
        int[] names = {R.id.name1, R.id.name2};
        int[] prices = {R.id.price1, R.id.price2};
        // Only the first two goods get a card; further items are ignored, and a card without an
        // item is hidden. The card codes 0 and 1 match the values of selectedIndex.
        for (int i = 0; i < cards.length; i++) {
            if (i < payItems.size()) {
                ((TextView) findViewById(names[i])).setText(payItems.get(i).name);
                ((TextView) findViewById(prices[i])).setText(payItems.get(i).price);
                findViewById(cards[i]).setOnClickListener(new PrePayClickListener(i, this));
            } else {
                findViewById(cards[i]).setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < OPTION_IDS.length; i++) {
            // Options take codes 2 to 5 and the agreement links take 6 and 7, after the card codes
            // 0 and 1.
            findViewById(OPTION_IDS[i]).setOnClickListener(new PrePayClickListener(i + 2, this));
        }
        findViewById(R.id.tv_protocol).setOnClickListener(new PrePayClickListener(6, this));
        findViewById(R.id.tv_privacy).setOnClickListener(new PrePayClickListener(7, this));
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        // This runs after the prices are set, so the pay button already shows card 1's price; the
        // notices load last, asynchronously.
        refreshPayView();
        loadAds();
    }
}
