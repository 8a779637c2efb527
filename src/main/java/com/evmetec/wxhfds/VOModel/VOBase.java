/*
 * Base payload that the network value objects extend. Its constructor fills the shared client
 * fields (terminal, token, device code, version, brand, model, channel, package) from app state,
 * so every subclass instance carries them without extra setup. The error, msg and result fields
 * start null and are set only by whoever fills the object.
 */
package com.evmetec.wxhfds.VOModel;

import android.os.Build;

import androidx.annotation.Keep;

import com.evmetec.wxhfds.base.BaseApplication;
import com.zhaisoft.lib.wechat.helper.DataUtil;
import com.zhaisoft.lib.wechat.helper.WechatToolSdk;

import app.wechat.core.util.AppVersionUtils;
import app.wechat.core.util.ChannelUtils;

import java.io.Serializable;

/**
 * 基础网络数据
 */
@Keep
public class VOBase implements Serializable {
    public static final long serialVersionUID = -5267507951149767288L;

    public String terminal;//终端类型
    public String token;//令牌
    public String device_code;//设备唯一标识
    public String version;//版本号
    public String brand;//品牌
    public String model;//机型
    public String channel;//渠道号
    public String sources;//渠道号

    public String pkg;//包名字
    public String error;//错误标识
    public String msg;//信息
    public String result_code;
    public String result_message;

    /**
     * This reads BaseApplication.instance, so building a VOBase before that static is set throws a
     * NullPointerException. channel and sources both receive the same ChannelUtils value.
     */
    public VOBase() {
        terminal = "4";
        token = DataUtil.getKey("user.token");
        device_code = WechatToolSdk.getInstance().getUUId();
        version = AppVersionUtils.getVersionName(BaseApplication.instance.getApplicationContext());
        brand = Build.BRAND;
        model = Build.MODEL;
        channel = ChannelUtils.getChannel();
        sources = ChannelUtils.getChannel();
        pkg = "com.shdubai.wxhfds";
    }

}
