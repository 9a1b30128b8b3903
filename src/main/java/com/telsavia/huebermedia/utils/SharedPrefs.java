/*
 * Reads, writes and removes single values in the app's default preferences, choosing the typed
 * accessor from the runtime class of the value or default passed in. Each method wraps the context
 * in a weak reference and skips the storage work when that reference yields null. A Double has no
 * typed slot, so save stores its 64-bit pattern with putLong and get turns that long back into a
 * double.
 */
package com.telsavia.huebermedia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

/**
 * Typed wrapper over the default SharedPreferences that PreferenceManager returns for a context.
 * Values are read and written according to their runtime type.
 */
public final class SharedPrefs {

    /**
     * Single shared instance; the private constructor keeps callers on this one, though it holds
     * no state.
     */
    public static final SharedPrefs INSTANCE = new SharedPrefs();

    private SharedPrefs() { }

    /**
     * Reports whether a value of any type is stored under key; false when the weak reference gives
     * no context.
     */
    public final boolean hasKey(Context context, String key) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");
        Reference contextRef = new WeakReference(context);
        if (contextRef.get() != null) {
            Context currentContext = (Context)contextRef.get();
            Intrinsics.checkNotNull(currentContext);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(currentContext);
            return sharedPreferences.contains(key);
        } else {
            return false;
        }
    }

    /**
     * The default's runtime class decides both which getter is used and the type of the result; an
     * unsupported type such as a List is returned as is without reading storage.
     */
    public final Object get(Context context, String key, Object defaultValue) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
        Reference contextRef = new WeakReference(context);
        if (contextRef.get() != null) {
            Context currentContext = (Context)contextRef.get();
            Intrinsics.checkNotNull(currentContext);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(currentContext);

            try {
                if (defaultValue instanceof String) {
                    return sharedPreferences.getString(key, defaultValue.toString());
                } else if (defaultValue instanceof Integer) {
                    return sharedPreferences.getInt(key, ((Number)defaultValue).intValue());
                } else if (defaultValue instanceof Boolean) {
                    return sharedPreferences.getBoolean(key, (Boolean)defaultValue);
                } else if (defaultValue instanceof Long) {
                    return sharedPreferences.getLong(key, ((Number)defaultValue).longValue());
                } else if (defaultValue instanceof Float) {
                    return sharedPreferences.getFloat(key, ((Number)defaultValue).floatValue());
                } else {
                    // Example: save(ctx, "k", 1.5) stored the bits of 1.5 as a long, so get(ctx,
                    // "k", 0.0) decodes them back to 1.5; with nothing stored, the default's own
                    // bits round-trip to 0.0.
                    return defaultValue instanceof Double ? Double.longBitsToDouble(sharedPreferences.getLong(key, Double.doubleToLongBits(((Number)defaultValue).doubleValue()))) : defaultValue;
                }
            } catch (Exception e) {
                // A stored value of another type falls back to the default
            }
        }

        // Reached when the weak reference yields null or a getter threw, for instance getString on
        // a key that holds an int.
        return defaultValue;
    }

    /**
     * A value of a type not listed below is not written, yet apply is still called on the empty
     * edit. apply updates the in-memory preferences at once and writes to disk in the background,
     * so no write error reaches the caller.
     */
    public final void save(Context context, String key, Object value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        Reference contextRef = new WeakReference(context);
        if (contextRef.get() != null) {
            Context currentContext = (Context)contextRef.get();
            Intrinsics.checkNotNull(currentContext);
            SharedPreferences.Editor editable = PreferenceManager.getDefaultSharedPreferences(currentContext).edit();
            if (value instanceof Integer) {
                editable.putInt(key, ((Number)value).intValue());
            } else if (value instanceof String) {
                editable.putString(key, value.toString());
            } else if (value instanceof Boolean) {
                editable.putBoolean(key, (Boolean)value);
            } else if (value instanceof Long) {
                editable.putLong(key, ((Number)value).longValue());
            } else if (value instanceof Float) {
                editable.putFloat(key, ((Number)value).floatValue());
            } else if (value instanceof Double) {
                editable.putLong(key, Double.doubleToRawLongBits(((Number)value).doubleValue()));
            }
            editable.apply();
        }
    }

    /**
     * Deletes the key whatever type it holds; removing an absent key leaves storage unchanged.
     */
    public final void remove(Context context, String key) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");

        Reference contextRef = new WeakReference(context);
        if (contextRef.get() != null) {
            Context currentContext = (Context)contextRef.get();
            Intrinsics.checkNotNull(currentContext);
            SharedPreferences.Editor editable = PreferenceManager.getDefaultSharedPreferences(currentContext).edit();
            editable.remove(key);
            editable.apply();
        }
    }
}
