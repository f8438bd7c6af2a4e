/*
 * Looks up resource ids by name through ResourceUtil, with one wrapper per resource type: style,
 * layout, view id, drawable and string. getString chains the string-id lookup into
 * Context.getString to return the text itself.
 */
package com.huawei.hwid.openapi.quicklogin.utils;

import android.content.Context;

import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;

/**
 * Resource ids by name (resources ship in the app package).
 */
public class ResUtils {

    public static int getStyleId(Context context, String name) {
        return ResourceUtil.getStyleResource(context, name);
    }

    public static int getLayoutId(Context context, String name) {
        return ResourceUtil.getLayoutId(context, name);
    }

    public static int getViewId(Context context, String name) {
        return ResourceUtil.getIdResource(context, name);
    }

    public static int getDrawableId(Context context, String name) {
        return ResourceUtil.getDrawableResource(context, name);
    }

    public static int getStringId(Context context, String name) {
        return ResourceUtil.getStringResource(context, name);
    }

    public static String getString(Context context, String name) {
        // When no string resource is found for the looked-up id, Context.getString throws
        // Resources.NotFoundException instead of returning an empty text.
        return context.getString(getStringId(context, name));
    }
}
