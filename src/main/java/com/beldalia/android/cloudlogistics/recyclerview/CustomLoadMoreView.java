/*
 * Declares a final class with no members and no behavior.
 */
package com.beldalia.android.cloudlogistics.recyclerview;

public final class CustomLoadMoreView {
}
