package com.huawei.gamebox.buoy.sdk.core.util;

import java.util.HashMap;

/**
 * The headers map kept in ConstantsHolder.defaultHeaders.
 */
public class DefaultHeadersMap extends HashMap<String, String> {
    /**
     * HashMap is Serializable; a fixed id keeps the serialized form stable.
     */
    private static final long serialVersionUID = 1L;
}
