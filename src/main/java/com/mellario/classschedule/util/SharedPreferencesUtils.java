/*
 * Stores and reads single values of any common type in the private preferences file share_data,
 * picking the typed SharedPreferences call from the value's runtime class. Writes finish through
 * SharedPreferencesCompat, which prefers asynchronous apply and falls back to commit.
 */
package com.mellario.classschedule.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @ClassName: SharedPreferencesUtils
 * @PackageName: com.mellario.classschedule.util
 */


public class SharedPreferencesUtils {

    /**
     * 保存在手机里面的文件名
     */
    private static final String FILE_NAME = "share_data";

    /**
     * 存放数据
     *
     * @param context
     * @param key
     * @param object
     */
    public static void put(Context context,String key,Object object){
        SharedPreferences sp=context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        // Checked in the order String, Integer, Boolean, Float, Long. Anything else, such as a
        // Double, is stored as its toString text, and a null value throws NullPointerException in
        // that last branch.
        if(object instanceof String){
            editor.putString(key, (String) object);
        } else if(object instanceof Integer){
            editor.putInt(key, (Integer) object);
        } else if(object instanceof Boolean){
            editor.putBoolean(key, (Boolean) object);
        } else if(object instanceof Float){
            editor.putFloat(key, (Float) object);
        } else if(object instanceof Long){
            editor.putLong(key, (Long) object);
        }else{
            editor.putString(key, object.toString());
        }
        SharedPreferencesCompat.apply(editor);
    }


    /**
     * 获取保存数据
     *
     * @param context
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object get(Context context,String key,Object defaultObject){
        SharedPreferences sp=context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);

        // The default's class picks the getter, so it must match the stored type. A Double put as
        // "1.5" reads back only with a String default, and getFloat on it throws
        // ClassCastException. A null default or an unlisted type returns null.
        if(defaultObject instanceof String){
            return sp.getString(key, (String) defaultObject);
        } else if(defaultObject instanceof Integer){
            return sp.getInt(key, (Integer) defaultObject);
        } else if(defaultObject instanceof Boolean){
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if(defaultObject instanceof Float){
            return sp.getFloat(key, (Float) defaultObject);
        } else if(defaultObject instanceof Long){
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }



    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     *
     */
    private static class SharedPreferencesCompat{
        /**
         * Looked up once, when the nested class is first used, and reused for every write; null
         * means apply was not found.
         */
        private static final Method sApplyMethod=findApplyMethod();

        /**
         * 反射查找apply的方法
         * @return
         */
        @SuppressWarnings({"unchecked","rawtypes"})
        private static Method findApplyMethod(){
            try{
                Class clazz=SharedPreferences.Editor.class;
                return clazz.getMethod("apply");
            }catch(NoSuchMethodException e){
            }
            return null;
        }


        /**
         * 如果找到则使用apply执行，否则使用commit
         * @param editor
         */
        public static void apply(SharedPreferences.Editor editor){
            try{
                // Any reflection failure falls through to commit, which writes synchronously, so
                // the value is stored either way.
                if(sApplyMethod!=null){
                    sApplyMethod.invoke(editor);
                    return;
                }
            }catch(IllegalArgumentException | IllegalAccessException | InvocationTargetException e){
            }
            editor.commit();
        }
    }

}
