/*
 * Single-method callback interface; listener takes no arguments and returns nothing.
 */
package com.beldalia.android.cloudlogistics.interfaces;

public interface ListenerDynamic {
    void listener();
}
