package com.huawei.android.selfupdate.pojo;

/**
 * What the update server says about the newest version: the fields of the CheckEx.action answer
 * and of the filelist.xml it points to.
 */
public class ApplicationInfo {
    public int STATUS;

    public int componentID;

    public int FORCEREMIND;

    public int AUTOPOLLYINCYCLE;

    public long BYTESIZE;

    public long NEWBYTESIZE;

    public String URL;

    public String DOWNLOADURL;

    public String SPATH;

    public String DPATH;

    /**
     * getFileMD5Value returns lowercase hex, so an uppercase value here matches only if the
     * comparison ignores case.
     */
    public String MD5;

    public String NEWMD5;

    public String PACKAGENAME;

    public String VERSION_NAME;

    public String VERSION_CODE;

    public String NAME;

    public String VERSION;

    public String VERSION_ID;

    public String DESCRIPTION;

    public String CREATETIME;

    public String FILESIZE;
}
