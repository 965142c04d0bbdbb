/*
 * Resource lookups: one turns an array resource into its item IDs, and the others fetch a string,
 * drawable or color through the context that MyApplication.getAppContext returns.
 */
package com.mellario.classschedule.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.mellario.classschedule.MyApplication;

/**
 * 资源工具类
 */

public class ResourceUtil {

    /**
     * 根据数组资源ID获取其中各项的资源ID
     * @param context 上下文
     * @param resId 数组资源ID
     * @return 资源ID数组
     */
    public static int[] getResourceIds(Context context, int resId) {
        // 使用 obtainTypedArray 获取资源数组
        TypedArray typedArray = context.getResources().obtainTypedArray(resId);
        int length = typedArray.length();
        // 创建一个整数数组，用于存储资源 ID
        int[] ids = new int[length];
        // An item that is not a resource reference gets the default 0 in its slot; an empty array
        // resource yields an empty int array.
        for (int i = 0; i < length; i++) {
            // 从 typedArray 中获取每个资源的 ID，并存储到整数数组中
            ids[i] = typedArray.getResourceId(i, 0);
        }
        // 回收 typedArray，释放资源
        typedArray.recycle();

        // All IDs are copied out before this point, since the TypedArray was recycled above and
        // must not be read after recycle.
        return ids;
    }

    public static String getString(int stringId) {
        Context context = MyApplication.getAppContext();
        return context.getResources().getString(stringId);
    }
    public static Drawable getDrawable(int id){
        Context context = MyApplication.getAppContext();
        return ContextCompat.getDrawable(context,id);
    }
    public static int getColor(int id){
        Context context = MyApplication.getAppContext();
        return ContextCompat.getColor(context,id);
    }

}
