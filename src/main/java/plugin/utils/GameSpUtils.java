/*
 * Static helpers that read and write typed values in a named private SharedPreferences file. put
 * and get choose the typed accessor from the runtime type of the value or default, and every write
 * goes through SharedPreferencesCompat, which calls apply when it can and otherwise commit.
 */
package plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class GameSpUtils {

    /**
     * String, Integer, Boolean, Float and Long are stored natively, and any other object is stored
     * as its toString() text; a null value throws NullPointerException there.
     */
    public static void put(String fileName,Context context, String keyName, Object value) {

        SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if (value instanceof String) {
            editor.putString(keyName, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(keyName, (Integer) value);
        } else if(value instanceof Boolean){
            editor.putBoolean(keyName,(Boolean)value);
        }else if(value instanceof Float){
            editor.putFloat(keyName, (Float) value);
        }else if(value instanceof Long){
            editor.putLong(keyName, (Long) value);
        }else{
            editor.putString(keyName, value.toString());
        }
        SharedPreferencesCompat.apply(editor);
    }


    /**
     * The default's runtime type decides which getter is used, so reading back a value stored
     * through toString needs a String default. A null default or one of any other type returns
     * null without reading the file, and a stored value of a different type makes the typed getter
     * throw ClassCastException.
     */
    public static Object get(String fileName,Context context, String key, Object defaultObject){

        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }


    public static void remove(String fileName,Context context,String key){
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }


    public static void clear(String fileName,Context context){
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }


    public static boolean contains(String fileName,Context context, String key){
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.contains(key);
    }


    public static boolean isEmpty(String fileName,Context context){
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // True also when the file has never been written, since getSharedPreferences returns an
        // empty store for it.
        return sp.getAll().isEmpty();
    }

    public static Map<String, ?> getAll(String fileName,Context context){
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getAll();
    }


    // Uses Editor.apply() when available, otherwise falls back to commit()
    private static class SharedPreferencesCompat {
        /**
         * Looked up once when the class loads and reused for every write.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // apply writes to memory at once and to disk in the background, so the caller
                    // does not wait for disk I/O.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            // Reached when apply is missing or its reflective call failed, so the edit is still
            // committed synchronously.
            editor.commit();
        }
    }
}
