/*
 * Envelope whose data arrives as one raw string beside error and msg.
 */
package com.evmetec.wxhfds.VOModel;

/**
 * 总开关
 */
public class VOSwitchResponse {
    public String data;
    public String error;
    public String msg;
}
