/*
 * Wraps one private SharedPreferences file in a Builder that both reads it and stages writes to
 * it. Each Builder takes a single Editor when it is made. The add* and clearAll calls stage
 * changes on that editor, and save commits them. The get* calls read the file directly, so they do
 * not see staged values until save has run on the same Builder.
 */
package com.galrofen.easy_preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Chained access to a SharedPreferences file: with(ctx, name) opens the named file,
 * add* calls queue writes that save() applies, get* read the stored values.
 */
public class EasyPreference {

    public static Builder with(Context context) {
        // The package name becomes the file name here, so this opens a different file from
        // with(context, "schoolzone").
        return with(context, context.getPackageName());
    }

    public static Builder with(Context context, String name) {
        return new Builder(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public static class Builder {
        private final SharedPreferences preferences;
        private final SharedPreferences.Editor editor;

        Builder(SharedPreferences preferences) {
            this.preferences = preferences;
            // Each Builder owns its editor, so changes staged on one Builder are lost if save is
            // called on another one from a fresh with() call.
            this.editor = preferences.edit();
        }

        public Builder addString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public Builder addInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public Builder addBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public Builder clearAll() {
            editor.clear();
            return this;
        }

        public void save() {
            // commit writes synchronously on the calling thread, and its boolean result is not
            // passed back to the caller.
            editor.commit();
        }

        public String getString(String key, String defaultValue) {
            // Reads only what is already stored, so a value added with addString is returned here
            // only after save.
            return preferences.getString(key, defaultValue);
        }

        public int getInt(String key, int defaultValue) {
            return preferences.getInt(key, defaultValue);
        }

        public boolean getBoolean(String key, boolean defaultValue) {
            return preferences.getBoolean(key, defaultValue);
        }
    }
}
