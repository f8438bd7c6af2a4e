/*
 * Declares an empty package-private final class with no members.
 */
package com.huawei.gamebox.buoy.sdk.activity;

final class EmptyHolder
{
}
