/*
 * Stand-in for the progress callback of the com.zhaisoft WeChat helper library, written from its implementers
 * in this app. WechatToolSdk calls it on the main thread: start, progress (percent, 0-100), then end, or Error
 * with the cause. Left out: nothing the callers use.
 */
package com.zhaisoft.lib.wechat.helper;

public interface WechatProgressCallback {

    void start();

    void progress(int progress);

    void end();

    void Error(Exception e);
}
