/*
 * Wraps one SharedPreferences file, named by key and opened with mode 0, for reading, writing and
 * removing values. Writes go through one cached editor, so changes made by remove and set stay
 * pending until apply() writes them in the background.
 */
package co.ixdara.kroid.storage

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

class KSharedPrefRaw(context: Context,key: String="Kroid"){
    val prefs: SharedPreferences
    /**
     * Created on the first editor() call and then kept for the life of this object, so every
     * pending change lands on the same editor; it is never reset after apply().
     */
    private var _editor: SharedPreferences.Editor? = null
    init {
        prefs=context.getSharedPreferences(key,0)
    }
    fun editor():SharedPreferences.Editor {
        if (_editor==null)
            _editor=prefs.edit()
        return _editor!!
    }
    // Primitive types are read directly; anything else is stored as JSON.
    private inline fun <reified  T> get(key: String, default: T? = null): T {
        // Dispatches on the reified type; a missing key yields the given default or that type's
        // zero value, e.g. get<Int>("n") with no entry returns 0.
        val res: Any?= when(T::class){
            Int::class-> prefs.getInt(key, if(default==null) 0 else default as Int)
            String::class-> prefs.getString(key, if(default==null) "" else default as String)
            Boolean::class-> prefs.getBoolean(key, if(default==null) false else default as Boolean)
            Long::class-> prefs.getLong(key, if(default==null) 0 else default as Long)
            Float::class-> prefs.getFloat(key, if(default==null) 0f else default as Float)
            else->Gson().fromJson(prefs.getString(key, if(default==null) "" else default as String),T::class.java)
        }
        return res as T
    }

    private inline fun<reified  T> set(key: String,value: T):KSharedPrefRaw {
        // The change only reaches storage after apply(); a type outside these five is written as
        // its Gson JSON string.
        when(T::class){
            Int::class-> editor().putInt(key,value as Int)
            String::class-> editor().putString(key,value as String)
            Boolean::class-> editor().putBoolean(key,value as Boolean)
            Long::class-> editor().putLong(key,value as Long)
            Float::class-> editor().putFloat(key,value as Float)
            else->editor().putString(key,Gson().toJson(value))
        }
        return this
    }
    /**
     * Reads the stored file, so keys set or removed on the editor but not yet applied are not
     * reflected.
     */
    fun hasKey(key: String):Boolean{
        return prefs.contains(key)
    }
    fun remove(key:String):KSharedPrefRaw{
        editor().remove(key)
        return this
    }
    fun apply(){
        editor().apply()
    }
}
