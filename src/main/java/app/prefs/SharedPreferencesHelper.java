/*
 * Wraps one private SharedPreferences file, named by the caller or defaulting to "Kroid". There
 * are two write paths. put stores each value at once through its own editor. removeKey instead
 * queues changes on a shared editor that reaches storage only when applyChanges is called. Reads
 * go straight to the preferences through getPreferences or hasKey.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SharedPreferencesHelper {
   private final SharedPreferences prefs;
   /**
    * Created on the first getEditor call and reused afterwards, so queued removals add up until
    * applyChanges runs. put never uses this editor.
    */
   private SharedPreferences.Editor editor;

   public final void applyChanges() {
      this.getEditor().apply();
   }

   public final boolean hasKey(String key) {
      Intrinsics.checkParameterIsNotNull(key, "key");
      return this.prefs.contains(key);
   }

   public final SharedPreferences.Editor getEditor() {
      if (this.editor == null) {
         this.editor = this.prefs.edit();
      }

      SharedPreferences.Editor current = this.editor;
      if (this.editor == null) {
         Intrinsics.throwNpe();
      }

      return current;
   }

   public final SharedPreferencesHelper removeKey(String key) {
      Intrinsics.checkParameterIsNotNull(key, "key");
      this.getEditor().remove(key);
      return this;
   }

   public final SharedPreferences getPreferences() {
      return this.prefs;
   }

   public SharedPreferencesHelper(Context context, String key) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(key, "key");
      // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
      SharedPreferences sharedPreferences = context.getSharedPreferences(key, 0);
      Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "context.getSharedPrefere\u2026ey, Context.MODE_PRIVATE)");
      this.prefs = sharedPreferences;
   }

   // The default preferences file "Kroid", as the Kotlin callers create it
   public SharedPreferencesHelper(Context context) {
      this(context, "Kroid");
   }

   /**
    * Stores the value at once: strings and primitives as they are, any other object as JSON
    * (read back with Gson, as SessionManager does).
    */
   public final void put(String key, Object value) {
      // A fresh editor is used on each call, so a put does not flush removals pending on the
      // shared editor.
      SharedPreferences.Editor edit = this.prefs.edit();
      if (value instanceof String) {
         edit.putString(key, (String) value);
      } else if (value instanceof Integer) {
         edit.putInt(key, (Integer) value);
      } else if (value instanceof Boolean) {
         edit.putBoolean(key, (Boolean) value);
      } else if (value instanceof Long) {
         edit.putLong(key, (Long) value);
      } else if (value instanceof Float) {
         edit.putFloat(key, (Float) value);
      } else {
         // Types outside the five checked above, such as Double or Short, also end up here as JSON
         // strings; for example, 1.5 is stored as "1.5". A null value is stored as the text
         // "null".
         edit.putString(key, new Gson().toJson(value));
      }
      // apply updates the in-memory values right away and writes to disk in the background,
      // without reporting failure.
      edit.apply();
   }

   public final <T> void save(String key, T value) {
      this.put(key, value);
   }

   // Kotlin default-argument constructor: bit 2 selects the default preferences file
   public SharedPreferencesHelper(Context context, String key, int mask, DefaultConstructorMarker marker) {
      // SessionManager passes mask 2 with a null key, which opens the "Kroid" file.
      this(context, (mask & 2) != 0 ? "Kroid" : key);
   }
}
