/*
 * Exercises the pages reached from Activity_Mine, mostly against AppHost.server: the order list,
 * help, feedback, about with its H5 page, service contact and the permission screen. Shared
 * helpers sign in through WelcomeActivity, open the user page once the user is loaded, place an
 * unpaid order, lay out a RecyclerView to reach a row, and read the clipboard, the next started
 * activity and the latest toast. LoginTest and MainScreenTest reuse signIn, userPage and toast, so
 * changing their waits changes those tests too.
 */
package com.evmetec.wxhfds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetec.wxhfds.VOModel.VOPayResponse;
import com.evmetec.wxhfds.base.BaseApplication;
import com.evmetec.wxhfds.ui.ActivityPrePay;
import com.evmetec.wxhfds.ui.ActivityReply;
import com.evmetec.wxhfds.ui.ActivityServiceWx;
import com.evmetec.wxhfds.ui.Activity_About;
import com.evmetec.wxhfds.ui.Activity_Feedback;
import com.evmetec.wxhfds.ui.Activity_Help;
import com.evmetec.wxhfds.ui.Activity_Mine;
import com.evmetec.wxhfds.ui.Activity_OrderList;
import com.evmetec.wxhfds.ui.DebugActivity;
import com.evmetec.wxhfds.ui.H5Activity;
import com.evmetec.wxhfds.ui.WelcomeActivity;
import com.evmetec.wxhfds.ui.expand.RecyclerViewRecyclerAdapter;
import com.google.gson.Gson;
import com.yanzhenjie.permission.runtime.Permission;
import com.zhaisoft.lib.wechat.helper.DataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

import app.helper.net.ApiClient;
import backend.BackendServer;
import app.net.api.ApiService;
import okhttp3.MediaType;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {

    @Before
    public void setUp() throws Exception {
        AppHost.device();
    }

    /** Gets a token as the app's start does (WelcomeActivity, up to its move to the main screen). */
    static void signIn() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Only waits for the welcome screen to ask for its next page; that page is never built.
        assertTrue(AppHost.idleUntil(() -> AppHost.nextIntent() != null));
    }

    /** Signs in and opens the user page, which loads the user from the server. */
    static ActivityController<Activity_Mine> userPage() {
        signIn();
        ActivityController<Activity_Mine> mine = Robolectric.buildActivity(Activity_Mine.class).setup();
        // The uid is read again on every check, so the page must show the id of the user just
        // loaded, not just any id text.
        assertTrue(AppHost.idleUntil(() -> !DataUtil.getKey("user.uid").isEmpty()
                && AppHost.texts(mine.get().getWindow().getDecorView()).contains("ID:" + DataUtil.getKey("user.uid"))));
        return mine;
    }

    /** Records an unpaid order of goods 1 on the server, as ActivityPrePay's pay does. */
    static String order() {
        // Orders goods 1 with pay type 1. The order number is cut from the front of the pay
        // string: out_trade_no=ABC&rest gives ABC.
        VOPayResponse.VOPay pay = new VOPayResponse.VOPay();
        pay.goods_id = 1;
        pay.pay_type = 1;
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(pay));
        return ApiClient.getRetrofit().create(ApiService.class).pay(body).blockingFirst().data.paystring
                .replaceAll("^out_trade_no=([^&]+).*", "$1");
    }

    static View row(RecyclerView list, int position) {
        // RecyclerView makes no child views until it is measured and laid out, so a fixed 1080 by
        // 1920 screen is used. position is a child index, which matches the adapter position while
        // the list has not scrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    static String clip() {
        ClipboardManager cm = (ClipboardManager) BaseApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns the text of the first item of the current clip.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    static String next() {
        return AppHost.nextIntent().getComponent().getClassName();
    }

    static boolean toast(String text) {
        // True once the latest toast reads text, so an earlier toast with the same words also
        // passes.
        return AppHost.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void userPageRoutesAndOrdersListCopyAndBuy() throws Exception {
        View page = userPage().get().getWindow().getDecorView();
        // Menus and the screens they start are paired by index: menu2 opens Activity_Help first,
        // and menu1 opens the order list last.
        int[] menus = {R.id.menu2, R.id.menu3, R.id.menu4, R.id.menu1};
        Class<?>[] screens = {Activity_Help.class, ActivityReply.class, Activity_About.class, Activity_OrderList.class};
        for (int i = 0; i < menus.length; i++) {
            page.findViewById(menus[i]).performClick();
            assertEquals(screens[i].getName(), next());
        }
        Activity_OrderList screen = Robolectric.buildActivity(Activity_OrderList.class).setup().get();
        View empty = screen.findViewById(R.id.emptyview);
        // A new user has no orders, so the empty view shows.
        assertTrue(AppHost.idleUntil(() -> empty.getVisibility() == View.VISIBLE));

        String sn = order();
        // The list reloads on the app's login broadcast, not by itself, so the broadcast must
        // follow the order.
        BaseApplication.instance.sendAppBroadcast("login");
        RecyclerView list = screen.findViewById(com.shdubai.wxhfds.R.id.id_recyclerview);
        assertTrue(AppHost.idleUntil(() -> list.getVisibility() == View.VISIBLE && empty.getVisibility() == View.GONE));
        View row = row(list, 0);
        // Goods 1 costs 128.00 and a fresh order is unpaid; the row ends with its copy and pay
        // buttons.
        assertEquals(Arrays.asList("订单号:" + sn, "未支付", "￥:128.00", "复制", "支付"), AppHost.texts(row));
        row.findViewById(R.id.button1).performClick();
        assertEquals(sn, clip());
        assertEquals("订单号" + sn + "复制成功", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.button_buy).performClick();
        assertEquals(ActivityPrePay.class.getName(), next());
    }

    @Test
    public void userAndOrderPagesKeepOneFragmentWhenRecreated() throws Exception {
        ActivityController<Activity_Mine> mine = userPage();
        mine.get().findViewById(R.id.menu1).performClick();
        ActivityController<Activity_OrderList> orders = Robolectric.buildActivity(Activity_OrderList.class,
                AppHost.nextIntent()).setup();
        for (ActivityController<?> page : Arrays.asList(mine, orders)) {
            // Recreating must leave exactly one child in the fragment container, with no second
            // copy added over the restored fragment.
            page.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ((ViewGroup) page.get().findViewById(R.id.fragment_container)).getChildCount());
        }
    }

    @Test
    public void ordersChangeOnlyWhenTheListIsTold() throws Exception {
        userPage().get().findViewById(R.id.menu1).performClick();
        Activity_OrderList screen = AppHost.start(AppHost.nextIntent());
        View empty = screen.findViewById(R.id.emptyview);
        assertTrue(AppHost.idleUntil(() -> empty.getVisibility() == View.VISIBLE));
        RecyclerView list = screen.findViewById(com.shdubai.wxhfds.R.id.id_recyclerview);
        order();
        BaseApplication.instance.sendAppBroadcast("login");
        shadowOf(Looper.getMainLooper()).idle();
        // Sleeping without idling the looper lets the background request finish while its answer
        // waits for the main thread.
        Thread.sleep(1000);
        // The main thread, busy until now, has not taken the answer: the list still holds what it was told of.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 1 && empty.getVisibility() == View.GONE));
    }

    @Test
    public void helpMasksContactsUntilVipAndFaqRowsFold() throws Exception {
        ActivityController<Activity_Mine> mine = userPage();
        Activity_Help help = Robolectric.buildActivity(Activity_Help.class).setup().get();
        // Before membership the contacts are masked, and the first button sends the user to buy
        // instead of copying.
        assertEquals("QQ:********", help.text1.getText().toString());
        assertEquals("电话:********", help.text2.getText().toString());
        help.btn1.performClick();
        assertEquals("请先购买会员!", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityPrePay.class.getName(), next());

        RecyclerView faq = help.findViewById(R.id.recyclerView);
        RecyclerViewRecyclerAdapter rows = (RecyclerViewRecyclerAdapter) faq.getAdapter();
        View arrow = row(faq, 0).findViewById(com.shdubai.wxhfds.R.id.button);
        // Row 0 starts expanded with its arrow at 180 degrees; each tap toggles the state, and
        // after a second of animation the arrow rests at 0 or 180.
        assertTrue(rows.expandedStates.get(0));
        assertEquals(180f, arrow.getRotation(), 0f);
        arrow.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(rows.expandedStates.get(0));
        assertEquals(0f, arrow.getRotation(), 0f);
        arrow.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(rows.expandedStates.get(0));
        assertEquals(180f, arrow.getRotation(), 0f);

        // Once the server marks the order paid, the resumed user page reloads is_vip as 1; a new
        // help page then shows the real contacts, copies the first one and dials the second.
        order();
        AppHost.server.markPaid(DataUtil.getKey("user.uid"));
        mine.pause().resume();
        assertTrue(AppHost.idleUntil(() -> "1".equals(DataUtil.getKey("user.is_vip"))));
        help = Robolectric.buildActivity(Activity_Help.class).setup().get();
        assertEquals("QQ:10000", help.text1.getText().toString());
        assertEquals("电话:4008001234", help.text2.getText().toString());
        help.btn1.performClick();
        assertEquals("10000", clip());
        help.btn2.performClick();
        Intent dial = AppHost.nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    @Test
    public void feedbackSubmittedListedAndAnswered() throws Exception {
        signIn();
        ActivityReply reply = Robolectric.buildActivity(ActivityReply.class).setup().get();
        // A user with no feedback sees the form, not the list.
        assertTrue(AppHost.idleUntil(() -> reply.feedbackLayout.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, reply.recyclerView.getVisibility());
        reply.feedbackInput.setText("聊天记录找不到");
        reply.findViewById(com.shdubai.wxhfds.R.id.button).performClick();
        assertTrue(toast("提交成功"));
        // After a submission the list shows the entry, and the tab back to the form stays hidden
        // until a reply exists.
        assertTrue(AppHost.idleUntil(() -> reply.recyclerView.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, reply.feedbackTab.getVisibility());
        assertTrue(AppHost.texts(row(reply.recyclerView, 0)).contains("聊天记录找不到"));

        // The server answers the first feedback by its uid; a fresh reply page shows the answer
        // and the tab, which switches back to the form.
        AppHost.server.reply(reply.replies.get(0).uid, "请先备份");
        ActivityReply answered = Robolectric.buildActivity(ActivityReply.class).setup().get();
        assertTrue(AppHost.idleUntil(() -> answered.replies.size() == 1));
        assertEquals(View.VISIBLE, answered.feedbackTab.getVisibility());
        assertTrue(AppHost.texts(row(answered.recyclerView, 0)).contains("请先备份"));
        answered.feedbackTab.performClick();
        assertEquals(View.VISIBLE, answered.feedbackLayout.getVisibility());

        Activity_Feedback feedback = Robolectric.buildActivity(Activity_Feedback.class).setup().get();
        // An empty submission is refused with a toast and the page stays open; with text the page
        // finishes.
        feedback.submitButton.performClick();
        assertTrue(toast("请输入反馈内容"));
        assertFalse(feedback.isFinishing());
        feedback.feedbackInput.setText("视频打不开");
        feedback.submitButton.performClick();
        assertTrue(AppHost.idleUntil(feedback::isFinishing));
    }

    /** Waits out BaseActivity's delayed dismissal; true once the dialog is gone. */
    static boolean dismissed(Dialog dialog) {
        return AppHost.idleUntil(() -> {
            // Each check moves the main looper on by 500 ms, so a dismissal posted with a delay
            // comes due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return !dialog.isShowing();
        });
    }

    @Test
    public void feedbackOfflineShowsTheFormAndTheFailure() throws Exception {
        userPage().get().findViewById(R.id.menu3).performClick();
        Intent replies = AppHost.nextIntent();
        // With the backend stopped before the page is built, the reply page still falls back to
        // the form and closes its loading dialog, and every submission fails with the connection
        // error as a toast.
        AppHost.server.stop();
        try {
            ActivityReply reply = AppHost.start(replies);
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(AppHost.idleUntil(() -> reply.feedbackLayout.getVisibility() == View.VISIBLE));
            assertTrue(dismissed(loading));
            reply.feedbackInput.setText("聊天记录找不到");
            reply.findViewById(com.shdubai.wxhfds.R.id.button).performClick();
            assertTrue(dismissed(ShadowDialog.getLatestDialog()));
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));

            // Clears toasts so the next failure check cannot pass on the earlier toast.
            ShadowToast.reset();
            Activity_Feedback feedback = Robolectric.buildActivity(Activity_Feedback.class).setup().get();
            feedback.feedbackInput.setText("视频打不开");
            feedback.submitButton.performClick();
            assertTrue(dismissed(ShadowDialog.getLatestDialog()));
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
            assertFalse(feedback.isFinishing());
        } finally {
            // Restarts the backend on its default port even when an assertion fails, since later
            // tests need it.
            AppHost.server.start(BackendServer.DEFAULT_PORT);
        }
    }

    @Test
    public void aboutOpensAgreementsInH5Page() throws Exception {
        Activity_About about = Robolectric.buildActivity(Activity_About.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        about.findViewById(R.id.menu2).performClick();
        Intent intent = AppHost.nextIntent();
        assertEquals("https://app.example/h5/privacy_agreement.html", intent.getStringExtra("url"));
        H5Activity h5 = AppHost.start(intent);
        // The H5 page loads exactly the URL from the intent and shows Loading... until the chrome
        // client reports the page title.
        assertEquals("https://app.example/h5/privacy_agreement.html", shadowOf(h5.webView).getLastLoadedUrl());
        assertEquals("Loading...", h5.titleView.getText().toString());
        shadowOf(h5.webView).getWebChromeClient().onReceivedTitle(h5.webView, "隐私政策");
        assertEquals("隐私政策", h5.titleView.getText().toString());

        // The page loads, but one of its images fails.
        WebViewClient client = shadowOf(h5.webView).getWebViewClient();
        // Every method of this proxy answers false, so isForMainFrame() says the error is for a
        // subresource; such an error must leave the page shown and the error layout hidden.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        client.onPageStarted(h5.webView, "https://app.example/h5/privacy_agreement.html", null);
        client.onReceivedError(h5.webView, image, null);
        client.onPageFinished(h5.webView, "https://app.example/h5/privacy_agreement.html");
        assertEquals(View.VISIBLE, h5.webView.getVisibility());
        assertEquals(View.INVISIBLE, h5.errorLayout.getVisibility());
    }

    @Test
    public void serviceCopiesWechatNumberAndSavesQrCode() throws Exception {
        userPage();
        shadowOf(BaseApplication.instance).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityServiceWx wx = Robolectric.buildActivity(ActivityServiceWx.class).setup().get();
        TextView number = wx.findViewById(R.id.tv_wxNum);
        Spanned text = (Spanned) number.getText();
        // Only the service id inside the text is clickable, and clicking it copies that id.
        ClickableSpan span = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("service_wechat", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        span.onClick(number);
        assertEquals("service_wechat", clip());

        File png = new File("/sdcard/wechathelper.png");
        // The file is deleted before the long click, so its length proves this click wrote it, and
        // deleted again afterwards so none is left.
        png.delete();
        wx.qrCodeImage.performLongClick();
        assertTrue(AppHost.idleUntil(() -> png.length() > 0));
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        png.delete();
    }

    @Test
    public void permissionScreenChecksOnStartAndOnTap() throws Exception {
        // Both permission groups are granted before the screen starts, so the failure toast comes
        // from the screen's own check on start.
        shadowOf(BaseApplication.instance).grantPermissions(Permission.Group.STORAGE);
        shadowOf(BaseApplication.instance).grantPermissions(Permission.Group.PHONE);
        // Granted, yet AndPermission's own trials of the PHONE group fail here (no call log, no android.net.sip).
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        assertTrue(toast("需要权限，不然程序无法运行"));
        // A tap shows click and then runs the check again, which fails the same way.
        debug.findViewById(R.id.doget).performClick();
        assertEquals("click", ShadowToast.getTextOfLatestToast());
        assertTrue(toast("需要权限，不然程序无法运行"));
    }
}
