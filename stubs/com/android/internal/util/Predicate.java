package com.android.internal.util;

/**
 * Stand-in for the platform's internal Predicate, which older Android versions shipped and the
 * image library (Fresco 1.3) still uses; the Android version that runs the app here lacks it.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
