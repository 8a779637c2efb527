/*
 * Stand-in for the found-file record of the com.zhaisoft WeChat helper library: the fields the app's file
 * finders write and its lists read. Left out: nothing the callers use.
 */
package com.zhaisoft.lib.wechat.VOModel;

public class VOSDcardFile {
    public String titleIndex;
    public String pathIndex;
    public long dateIndex;
    public long sizeIndex;
    /** Extension without the dot. */
    public String ext;
    public String typeIndex;
    public String fileName;
}
