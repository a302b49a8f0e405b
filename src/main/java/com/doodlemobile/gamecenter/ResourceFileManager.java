package com.doodlemobile.gamecenter;

import android.util.Log;

import java.lang.reflect.Field;

public class ResourceFileManager {
	/**
	 * Return the resource id of the specified file
	 *
	 * @param packageName string, package name of the resource file.
	 *
	 * @param category string, category of the resource file.
	 *
	 * @param fileName string, file to get resource id for.
	 *
	 * @return A resource identifier, or zero if the file is not found.
	 *
	 */
	public static int getResourceId(String packageName, String category, String fileName) {
		int resId = 0;
		try {
			Log.w("DoodleMobile", "getResourceId: packageName: " + packageName + " category: " + category + " fileName: " + fileName);
			// Nested R classes are reached as "package.R$category", for example "R$drawable", not
			// with a dot.
			Class clazz = Class.forName(packageName + ".R$" + category);
			Field field = clazz.getField(fileName);
			// Resource fields are static, so the object passed to getInt is not used.
			resId = field.getInt(clazz);
		} catch (Exception e) {
			e.printStackTrace();
			// Any lookup failure, such as a missing class or field, yields zero.
			resId = 0;
		}
		return resId;
	}
	
}
