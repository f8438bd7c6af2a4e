/*
 * Empty final class whose only role is to be a Serializable type.
 */
package com.huawei.gamebox.buoy.sdk.inter;

import java.io.Serializable;

public final class SerializableMarker implements Serializable {
}
