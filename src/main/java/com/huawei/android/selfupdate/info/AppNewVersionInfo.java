/*
 * A plain holder of a new version's data in public fields, with no behaviour. Every field except
 * BYTESIZE, FORCEREMIND and AUTOPOLLYINCYCLE is text.
 */
package com.huawei.android.selfupdate.info;

/**
 * The new version handed to AppCheckNewVersionHandler.handleCheckSuccess.
 */
public class AppNewVersionInfo {
    public String NAME;

    public String VERSION_NAME;

    public String CREATETIME;

    public String DESCRIPTION;

    public String VERSION_CODE;

    public String VERSION_ID;

    public long BYTESIZE;

    public int FORCEREMIND;

    public int AUTOPOLLYINCYCLE;
}
