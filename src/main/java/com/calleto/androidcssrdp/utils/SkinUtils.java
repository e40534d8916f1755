/*
 * Maps a resource to its "_lakeblue" mipmap variant by name, using reflection on R.mipmap.
 */
package com.calleto.androidcssrdp.utils;

import android.content.Context;

import com.calleto.androidcssrdp.R;

import java.lang.reflect.Field;

/**
 *
 * 类说明：皮肤工具类
 *
 */
public class SkinUtils {
	public static int getResourceIdByName(Context context, int resourceId, String index) {
		String idName = getResourceNameById(context,resourceId);
		// Only index "0" reduces e.g. "pkg:mipmap/ic_x" to "ic_x_lakeblue"; any other index keeps
		// the full qualified name, which matches no field, so 0 is returned.
		if(index.equals("0")){
			idName = idName+"_lakeblue";
			String[] nameSplit = idName.split("/");
			idName = nameSplit[1];
		}
		int resultId = 0;

		// 找不到对应资源时返回0
		try {
			Class res = R.mipmap.class;
			Field field = res.getField(idName);
			resultId = field.getInt(idName);
		} catch (NoSuchFieldException e) {
			resultId = 0;
		} catch (IllegalAccessException e) {
			resultId = 0;
		}

		return resultId;
	}

	public static String getResourceNameById(Context context, int resourceId){
	    return context.getResources().getResourceName(resourceId);
    }

}
