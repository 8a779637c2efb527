/*
 * The home screen: it builds a scrolling notice banner, eight clickable entry views, a
 * storage-usage wave gauge and a broadcast receiver, and on first launch it asks for
 * READ_PHONE_STATE. Each resume re-requests user info, and it requests the goods list while
 * neither item "1" nor "2" is unlocked. Clicks are turned into numeric item ids in openSharedItem.
 * Ids 1–2 open Activity_Restore when unlocked and show an unlock dialog otherwise, and ids 3–8
 * open ActivityFile2 with a title. The static helpers take the activity or a response as an
 * argument, and the network calls are bound to the activity lifecycle with errors swallowed by
 * IgnoreErrorConsumer.
 */
package com.evmetec.wxhfds.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.google.gson.Gson;
import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.VOModel.VOAdResponse;
import com.evmetec.wxhfds.VOModel.VOGoodsResponse;
import com.evmetec.wxhfds.VOModel.VOUserResponse;
import com.evmetec.wxhfds.VOModel.VObdResp;
import com.evmetec.wxhfds.base.BaseActivity;
import com.evmetec.wxhfds.base.BaseApplication;
import com.evmetec.wxhfds.widget.MyLimitScrollAdapter;
import com.evmetec.wxhfds.widget.RuntimeRationale;
import com.evmetec.wxhfds.widget.UpScrollView;
import com.evmetec.wxhfds.widget.WaveProgressView;
import com.zhaisoft.lib.wechat.VOModel.Brand;
import com.zhaisoft.lib.wechat.helper.DataUtil;

import app.helper.net.ApiClient;
import app.net.api.ApiService;
import app.error.IgnoreErrorConsumer;
import app.restore.task.BaiduReportReceiver;
import app.restore.task.MainActionListener;
import app.restore.task.MainPermissionAction;
import app.restore.task.OaidListener;
import app.restore.task.RestoreUtils;
import app.restore.task.MainUserInfoMapper;
import app.restore.task.UpdateInitTask;
import app.restore.task.MainLoginMapper;
import app.shared.core.util.DeviceUtil;
import app.shared.core.util.StorageUtil;
import app.shared.core.util.UserUtil;
import app.base.core.util.thread.AppExecutors;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.yanzhenjie.permission.runtime.option.RuntimeOption;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

import k.a.i.d;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Implements OnClickListener itself, so the one onClick switch below serves all eight views
 * registered in onCreate.
 */
public class Activity_Main extends BaseActivity implements OnClickListener {
    public ImageView settingImage;
    public TextView serverText;
    public Button chatButton;
    public Button friendsButton;
    public Button videoButton;
    public Button picButton;
    public Button voiceButton;
    public Button fileButton;
    /**
     * Created and registered in onCreate and unregistered in onDestroy; the null check there
     * covers a destroy before registration was reached.
     */
    public BroadcastReceiver loginReceiver;
    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 makes the first
     * press always fall outside the 2000 ms window.
     */
    public long lastBackPressTime = 0;
    /**
     * Cleared and refilled on an io thread in the notice request's map step, then handed to the
     * banner adapter only after the switch to the main thread.
     */
    public ArrayList<VOAdResponse.VOAd> adList = new ArrayList<>();
    /**
     * Stays null until the notice response arrives, because it is only looked up in that callback;
     * onPause and onResume therefore check for null.
     */
    public UpScrollView scrollView;
    public WaveProgressView waveView;


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != loginReceiver) {
            this.unregisterReceiver(loginReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner's auto-scroll while the screen is hidden; onResume restarts it.
        if (null != scrollView) {
            scrollView.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //获取用户信息

        requestUserInfo();

        // The goods list is fetched only while both items are locked; once either is unlocked,
        // BaseApplication.instance.goods keeps whatever was last loaded.
        if (!UserUtil.isUnlocked("1") && !UserUtil.isUnlocked("2")) {
            requestGoodsInfo();
        }

        // On the first resume the notice response has usually not arrived yet, so scrolling is
        // started from the subscribe callback in onCreate instead.
        if (null != scrollView) {
            scrollView.startScroll();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        j.j.a.a.a(this, this.getResources().getColor(R.color.mainColorTop), 1);
        j.j.a.a.a(this);
        // Installs a VM policy with no detections, clearing any VM-level StrictMode checks for the
        // process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        setContentView(R.layout.activity_main_main);

        RestoreUtils.showProtocolDialog(this);

        // UpdateInitTask runs 5000 ms after creation; a failure to schedule it is only logged, so
        // the screen still gets built.
        try {
            AppExecutors.postDelayed(new UpdateInitTask(this), 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //获取广告投放
        VOAdResponse.VOAd ad = new VOAdResponse.VOAd();

        // An empty VOAd serialized with Gson is the whole request body, so only VOAd's default
        // field values are sent.
        String adString = new Gson().toJson(ad);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), adString);

        // The request runs on io, the map on io fills adList, and the subscriber builds the banner
        // on the main thread. Any error, including an addAll on a null data list, is swallowed,
        // leaving scrollView null and the banner empty.
        ApiClient.getRetrofit()
                .create(ApiService.class)
                .getNoticeList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    adList.clear();
                    adList.addAll(response.data);
                    return response;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.<VOAdResponse>bindLifecycle())
                .subscribe(item -> {
                    // The banner view is looked up here rather than with the other views, which is
                    // why scrollView can be null elsewhere.
                    scrollView = (UpScrollView) findViewById(R.id.upScroll);
                    MyLimitScrollAdapter scrollAdapter = new MyLimitScrollAdapter(Activity_Main.this);
                    scrollView.setDataAdapter(scrollAdapter);
                    scrollAdapter.setDatas(adList);
                    scrollAdapter.setPageSize(2);
                    scrollView.startScroll();
                }, IgnoreErrorConsumer.INSTANCE);

        settingImage = (ImageView) findViewById(R.id.im_setting);
        serverText = (TextView) findViewById(R.id.tv_server);
        chatButton = (Button) findViewById(R.id.bt_chat);
        friendsButton = (Button) findViewById(R.id.bt_friends);
        videoButton = (Button) findViewById(R.id.bt_video);
        picButton = (Button) findViewById(R.id.bt_pic);
        voiceButton = (Button) findViewById(R.id.bt_voice);
        fileButton = (Button) findViewById(R.id.bt_file);
        waveView = (WaveProgressView) findViewById(R.id.wave_view);


        // All eight listeners point at this activity; the view id decides the action in onClick.
        chatButton.setOnClickListener(this);
        friendsButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        picButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        fileButton.setOnClickListener(this);
        settingImage.setOnClickListener(this);
        serverText.setOnClickListener(this);
        try {
            // If reading storage throws, fixed fallback values are shown instead: progress 50 with
            // the texts "0%" and "0.0G/0.0G".
            waveView.setProgressValue(StorageUtil.getUsedPercent(this));
            waveView.setCenterText(StorageUtil.getUsedPercent(this) + "%", StorageUtil.getUsageText(this));
        } catch (Exception e) {
            e.printStackTrace();
            waveView.setProgressValue(50);
            waveView.setCenterText("0%", "0.0G/0.0G");
        }
        waveView.startAnimation();

        // One BaiduReportReceiver handles both actions; being registered on this activity, it
        // receives only between onCreate and onDestroy.
        loginReceiver = new BaiduReportReceiver(this);
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("com.shdubai.wxhfds.login");
        loginFilter.addAction("com.shdubai.wxhfds.baidu");
        this.registerReceiver(loginReceiver, loginFilter);

        // swipeBackLayout comes from BaseActivity; the gesture is turned off so the home screen
        // can't be swiped closed.
        if (null != swipeBackLayout) {
            swipeBackLayout.setEnableGesture(false);
        }

        /**注册埋点**/
        if (TextUtils.isEmpty(DataUtil.getKey("first_oaid"))) {
            // The marker is saved before the work below, so this block runs only on the first
            // launch; an interrupted permission flow is not retried on later launches.
            DataUtil.saveKey("first_oaid", "first_oaid");
            if(j.g.a.b.a()) {
                k.a.h_2 tracker = j.g.a.b.a;
                k.a.r.b.a("reportRegister");
                d dispatcher = tracker.b;
                k.a.i.a registerEvent = new k.a.i.a("$register", 1L);
                registerEvent.a = true;
                dispatcher.f.a(registerEvent);
            }
            // Requests READ_PHONE_STATE through AndPermission; the rationale, grant and deny
            // callbacks are RuntimeRationale, MainActionListener and MainPermissionAction, and the
            // last two get this activity.
            RuntimeOption runtimeOption = AndPermission.with(this).runtime();
            PermissionRequest permissionRequest = runtimeOption.permission(new String[]{"android.permission.READ_PHONE_STATE"});
            permissionRequest.rationale(new RuntimeRationale());
            permissionRequest.onGranted(new MainActionListener(this));
            permissionRequest.onDenied(new MainPermissionAction(this));
            permissionRequest.start();
        }
    }


    @Override
    public void onBackPressed() {

        //点击两次退出
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            Toast.makeText(this.getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            this.finish();
            System.exit(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Views map to item ids: chat 1, friends 2, video 3, voice 4, file 6. bt_pic offers a
        // chooser for ids 5, 8 and 7, im_setting opens Activity_Mine and tv_server opens
        // ActivityServiceWx.
        switch (v.getId()) {
            case R.id.bt_chat:
                openSharedItem(1);
                break;
            case R.id.bt_friends:
                openSharedItem(2);
                break;
            case R.id.bt_video:
                openSharedItem(3);
                break;
            case R.id.bt_pic:
                // Inflated with a null root, so the XML root's layout params are dropped; the
                // dialog width is set by hand below.
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_home_select, null);
                final Dialog dialog = new Dialog(this, R.style.pub_dialog);
                dialog.setContentView(view);
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.show();

                Display display = this.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                // Set after show(), at 70% of the display width; e.g. 1080 px gives (int) 756.0 =
                // 756 px.
                layoutParams.width = (int) (display.getWidth() * 0.7);
                dialog.getWindow().setAttributes(layoutParams);

                view.findViewById(R.id.tv_wx).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        openSharedItem(5);
                    }
                });
                view.findViewById(R.id.tv_phone).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        openSharedItem(8);

                    }
                });
                view.findViewById(R.id.tv_dcim).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        openSharedItem(7);

                    }
                });
                // The close view only dismisses the dialog and opens nothing.
                view.findViewById(R.id.im_close).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                break;
            case R.id.bt_voice:
                openSharedItem(4);
                break;
            case R.id.bt_file:
                openSharedItem(6);
                break;
            case R.id.im_setting:
                startActivityByName(Activity_Mine.class.getName());
                break;
            case R.id.tv_server:
                startActivityByName(ActivityServiceWx.class.getName());
                break;
        }
    }

    public final void openSharedItem(final int id) {

        // Six listed brand values give "PC" and any other brand gives "MOBILE"; the value is
        // passed only to Activity_Restore as "restore_type".
        String brandType = "MOBILE";
        if (Brand.getBrandByValue().toString().equals("SAMSUNG") || Brand.getBrandByValue().toString().equals("VIVO") || Brand.getBrandByValue().toString().equals("MEIZU") || Brand.getBrandByValue().toString().equals("XIAOMI") || Brand.getBrandByValue().toString().equals("ZTE") || Brand.getBrandByValue().toString().equals("OTHER")) {
            brandType = "PC";
        }

        // Only ids 1 and 2 reach this branch from onClick. The unlock key is the id as a string,
        // e.g. 2 becomes "2", the same keys onResume checks.
        if (id < 3) {
            if (UserUtil.isUnlocked("" + id)) {
                Intent intent = new Intent(this, Activity_Restore.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("id", id);
                mBundle.putString("restore_type", brandType);
                intent.putExtras(mBundle);
                startActivity(intent);
            } else {
                UserUtil.showUnlockDialog(this, id);
            }


        } else {
            Intent intent = new Intent(this, ActivityFile2.class);
            Bundle mBundle = new Bundle();
            mBundle.putInt("id", id);
            String title = "";
            // onClick passes only ids 3–8 here; any other id would get an empty title.
            switch (id) {
                case 3:
                    title = "微信视频";
                    break;
                case 4:
                    title = "微信语音";
                    break;
                case 5:
                    title = "微信图片";
                    break;
                case 6:
                    title = "微信文档";
                    break;
                case 7:
                    title = "相册图片";
                    break;
                case 8:
                    title = "手机图片";
                    break;
            }
            mBundle.putString("title", title);
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }

    /**
     * Sends the stored "user.token". The subscriber is empty, so every effect of the response
     * happens in MainLoginMapper on the io thread, and a failure changes nothing.
     */
    public final void requestUserInfo() {

        VOUserResponse.VOUser user = new VOUserResponse.VOUser();

        user.token = DataUtil.getKey("user.token");
        String userString = new Gson().toJson(user);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), userString);

        ApiClient.getRetrofit()
                .create(ApiService.class)
                .getUserInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(MainLoginMapper.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.<VOUserResponse>bindLifecycle())
                .subscribe(item -> {
                }, IgnoreErrorConsumer.INSTANCE);
    }

    /**
     * Same shape as requestUserInfo, but with id = 1 in the body; on success the main thread
     * stores item.data in BaseApplication.instance.goods, and on failure goods is left unchanged.
     */
    public final void requestGoodsInfo() {

        VOUserResponse.VOUser user = new VOUserResponse.VOUser();

        user.token = DataUtil.getKey("user.token");
        user.id = 1;
        String userString = new Gson().toJson(user);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), userString);

        ApiClient.getRetrofit()
                .create(ApiService.class)
                .getGoodsList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.<VOGoodsResponse>bindLifecycle())
                .subscribe(item -> BaseApplication.instance.goods = item.data, IgnoreErrorConsumer.INSTANCE);
    }

    /**
     * Static entry so code holding only an Activity_Main reference can trigger a user-info
     * refresh.
     */
    public static void refreshUserInfo(Activity_Main main) {
        main.requestUserInfo();
    }

    /**
     * Returns the same response so it can sit inside a map chain; response.data must be non-null
     * or the token save throws.
     */
    public static VOUserResponse saveToken(VOUserResponse response) throws Exception {
        DataUtil.saveKey("user.token", response.data.token);
        return response;
    }

    /**
     * Persists the user through UserUtil and passes the response on unchanged for chaining.
     */
    public static VOUserResponse saveUserInfo(VOUserResponse response) throws Exception {
        UserUtil.saveUser(response);
        return response;
    }

    /**
     * Starts OAID retrieval with the application context; the result goes to an OaidListener that
     * holds this activity.
     */
    public static void initMdidSdk(Activity_Main main) {
        MdidSdkHelper.InitSdk(main.getApplicationContext(), true, new OaidListener(main));
    }

    public static void uploadDeviceInfo(Activity_Main main, String type) {
        VObdResp.VOData data = new VObdResp.VOData();
        // The outer try means a failure stops collection at that point and later fields stay null.
        // For example, if getImei throws, oaid, androidid, type, mac, ip and ua are all left
        // unset.
        try {
            data.imei = DeviceUtil.getImei();
            data.oaid = DataUtil.getKey("OAID");
            // "0" is kept when android_id can't be read; a null id makes getBytes throw, which
            // lands in the inner catch.
            String androidId = "0";
            try {
                // The android id is sent as a name-based UUID derived from its UTF-8 bytes rather
                // than as the raw string.
                androidId = UUID.nameUUIDFromBytes(Settings.Secure.getString(main.getContentResolver(), "android_id")
                        .getBytes(StandardCharsets.UTF_8)).toString();
            } catch (Exception e) {
                // keep "0" when the android id is unavailable
            }
            data.androidid = androidId;
            data.type = type;
            data.mac = DeviceUtil.getMacAddress();
            data.ip = DeviceUtil.getIpAddress();
            data.ua = System.getProperty("http.agent");
        } catch (Exception e) {
            // report whatever could be collected
        }
        // Gson leaves null fields out of the JSON by default, so fields that were never collected
        // are absent from the body.
        String dataString = new Gson().toJson(data);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), dataString);

        // The response passes through MainUserInfoMapper on io and is bound to the given
        // activity's lifecycle; errors are swallowed.
        ApiClient.getRetrofit()
                .create(ApiService.class)
                .reportCallback(body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(MainUserInfoMapper.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .as(main.<VOUserResponse>bindLifecycle())
                .subscribe(item -> {
                }, IgnoreErrorConsumer.INSTANCE);
    }
}
