/*
 * Holds one download name in a mutable field with plain get and set accessors.
 */
package com.huawei.gamebox.buoy.sdk.service.download;

public final class DownloadInfo
{

    public DownloadInfo()
    {
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String s)
    {
        name = s;
    }

    private String name;
}
