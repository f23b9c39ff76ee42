// Stand-in for the platform interface that Fresco 1.5.0 names (removed from Android 9 on, so absent in the
// SDK 35 host): a test of one value.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
