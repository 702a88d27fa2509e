package org.cocos2dx.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.cocos2dx.app.CocosApplication;

/**
 * Looks up the app's own resources by name and its application meta-data.
 */
public class ResourceUtils {
	/**
	 * Each constant carries the resource type name passed to the lookup, such as "string" for
	 * RT_STRING.
	 */
	public enum ResType {
		RT_STRING("string"),
		RT_INTEGER("integer");

		private final String mType;

		ResType(String type) {
			mType = type;
		}
	}

	/**
	 * Gives the resource id of name, or 0 when the app has no such resource.
	 */
	public static int getAppResource(ResType type, String name) {
		return CocosApplication.getResourceId(name, type.mType);
	}

	/**
	 * Gives the string under key in the application's meta-data, or null when it has none.
	 */
	public static String getAppMetaStringRes(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data; a missing key also gives
			// null.
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			// The lookup is for the app's own package; the exception is only logged.
			e.printStackTrace();
			return null;
		}
	}
}
