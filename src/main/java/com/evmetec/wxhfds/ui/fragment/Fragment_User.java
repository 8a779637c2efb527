/*
 * Shows the user page: a login entry when no mobile is stored, an account row with the stored uid,
 * and four menu rows that open screens by class name. updateUserView reads the values stored under
 * "user.uid" and "user.mobile" through DataUtil. It runs once when the view is built and again
 * after each profile reply. Each onResume calls loadUserInfo, which posts the stored "user.token"
 * and passes the reply through UserInfoMapper on an io thread. It then refreshes the views on the
 * main thread; errors go to IgnoreErrorConsumer.
 */
package com.evmetec.wxhfds.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.VOModel.VOBase;
import com.evmetec.wxhfds.VOModel.VOUserResponse;
import com.evmetec.wxhfds.base.BaseFragment;
import com.evmetec.wxhfds.ui.ActivityReply;
import com.evmetec.wxhfds.ui.Activity_About;
import com.evmetec.wxhfds.ui.Activity_Help;
import com.evmetec.wxhfds.ui.Activity_Login;
import com.evmetec.wxhfds.ui.Activity_OrderList;
import com.zhaisoft.lib.wechat.helper.DataUtil;

import app.helper.net.ApiClient;
import app.net.api.ApiService;
import app.error.IgnoreErrorConsumer;
import j.app.core.ui.fragment.UserInfoMapper;
import j.app.core.ui.fragment.UserRefreshListener;
import app.shared.core.util.UserUtil;
import com.uber.autodispose.ObservableSubscribeProxy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Serves as the click listener for every clickable view it wires up and dispatches by view id in
 * onClick.
 */
public class Fragment_User extends BaseFragment implements View.OnClickListener {

    /**
     * 未登录子模块入口
     */
    public LinearLayout notLoginLayout;

    /**
     * 登录之后显示的
     */
    public LinearLayout loginLayout;

    public SwipeRefreshLayout refreshLayout;

    /**
     * Kept between onCreateView calls so the view tree is built only once.
     */
    public View rootView;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // return_index finishes the host activity. The not-logged-in row and the four menu ids open
        // screens by class name. Any other id, including the logged-in row, does nothing.
        if (id == com.shdubai.wxhfds.R.id.return_index) {
            getActivity().finish();
            return;
        }
        switch (id) {
            case R.id.ll_notlogin:
                startActivityByName(Activity_Login.class.getName());
                break;
            case R.id.menu1:
                startActivityByName(Activity_OrderList.class.getName());
                break;
            case R.id.menu2:
                startActivityByName(Activity_Help.class.getName());
                break;
            case R.id.menu3:
                startActivityByName(ActivityReply.class.getName());
                break;
            case R.id.menu4:
                startActivityByName(Activity_About.class.getName());
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 2. 避免rootView重复创建
        if (rootView != null) {
            // A reused view may still be attached to the container from an earlier creation; it is
            // detached first because a View cannot be added to a second parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_user, container, false);
        }

        notLoginLayout = rootView.findViewById(R.id.ll_notlogin);
        loginLayout = rootView.findViewById(R.id.ll_login);

        notLoginLayout.setOnClickListener(this);
        loginLayout.setOnClickListener(this);

        rootView.findViewById(R.id.menu1).setOnClickListener(this);
        rootView.findViewById(R.id.menu2).setOnClickListener(this);
        rootView.findViewById(R.id.menu3).setOnClickListener(this);
        rootView.findViewById(R.id.menu4).setOnClickListener(this);
        rootView.findViewById(com.shdubai.wxhfds.R.id.return_index).setOnClickListener(this);

        refreshLayout = rootView.findViewById(R.id.user_swipe_refresh_layout);
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(false);
        //刷新颜色
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new UserRefreshListener(this));

        // Fills the views from the stored values right away, before any network reply.
        updateUserView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, not only on the first view creation.
        loadUserInfo();
    }

    /**
     * 载入个人信息
     */
    public final void loadUserInfo() {
        // Declared as VOBase, where token lives; Gson serializes the runtime VOUser type.
        VOBase voUser = new VOUserResponse.VOUser();
        voUser.token = DataUtil.getKey("user.token");

        Gson gson = new Gson();
        String json = gson.toJson(voUser);

        // The reply passes through UserInfoMapper on an io thread. onNext ignores the response
        // itself and re-reads the stored keys in updateUserView.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        ((ObservableSubscribeProxy) ApiClient.getRetrofit().create(ApiService.class)
                .getUserInfo(body)
                .subscribeOn(Schedulers.io())//订阅发生在io线程
                .observeOn(Schedulers.io())//数据转换在io线程
                .map(UserInfoMapper.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle()))
                .subscribe(
                        //接收数据的onNext
                        response -> updateUserView(),
                        IgnoreErrorConsumer.INSTANCE
                );


    }

    /**
     * loginLayout shows while a uid is stored, notLoginLayout while the stored user has no bound mobile.
     */
    public final void updateUserView() {
        ((TextView) rootView.findViewById(R.id.textview_mobile)).setText("ID:" + DataUtil.getKey("user.uid"));

        // The two layouts depend on different keys, so both may show at once. For example, a
        // stored uid with no mobile leaves both visible, and with both keys set only loginLayout
        // shows.
        boolean isEmpty = TextUtils.isEmpty(DataUtil.getKey("user.uid"));
        loginLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        notLoginLayout.setVisibility(TextUtils.isEmpty(DataUtil.getKey("user.mobile")) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Static helper that reloads the given fragment's user info.
     */
    public static void refreshUser(Fragment_User fragment) {
        fragment.loadUserInfo();
    }

    /**
     * Runs UserUtil.check and returns the response unchanged. An exception from check
     * propagates to the caller.
     */
    public static VOUserResponse handleUserResponse(VOUserResponse voUserResponse) throws Exception {
        UserUtil.check(voUserResponse);
        return voUserResponse;
    }
}
