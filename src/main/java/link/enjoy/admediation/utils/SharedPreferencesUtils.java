/*
 * Stores and reads single typed values in one of two private preference files, chosen by the isAD
 * flag. It also keeps a reward log as a JSON string list in the general file. Values are written
 * and read by the runtime type of the value or default, limited to String, Integer, Boolean, Float
 * and Long. The log methods go through the same setParam and getParam calls.
 */
package link.enjoy.admediation.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * SharePreference封装
 */
public class SharedPreferencesUtils
{

	private static final String FILE_NAME = "enjoy_mediation_data";
	private static final String AD_FILE = "enjoy_mediation_ad";

	private static final String REWARD_LOG = "reward_mediation_log";

	public static void setParam(Context context, String key, Object object)
	{
		setParam(context,false,key,object);
	}

	public static List<String> getRewardLogs(Context context) {
		// Returns null when nothing is stored, since Gson yields null for the empty default
		// string.
		String listStr = (String) getParam(context,false,REWARD_LOG,"");
		return new Gson().fromJson(listStr,new TypeToken<List<String>>(){}.getType());
	}

	/**
	 * Synchronized so that concurrent read-modify-write of the stored list cannot lose an entry
	 * within this process. A log already present is not added again, so adding "a" to ["a"] writes
	 * nothing.
	 */
	public static synchronized void addRewardLog(Context context,String log) {
		String listStr = (String) getParam(context,false,REWARD_LOG,"");
		Gson gson = new Gson();
		List<String> list = gson.fromJson(listStr,new TypeToken<List<String>>(){}.getType());
		if (list==null)list = new ArrayList<>();
		if (!list.contains(log)) {
			list.add(log);
			setParam(context,false,REWARD_LOG,gson.toJson(list));
		}
	}

	public static synchronized void removeRewardLog(Context context,String log) {
		String listStr = (String) getParam(context,false,REWARD_LOG,"");
		Gson gson = new Gson();
		List<String> list = gson.fromJson(listStr,new TypeToken<List<String>>(){}.getType());
		// A log that is not in the list, or no stored list at all, leaves the preferences
		// untouched.
		if (list!=null && list.contains(log)) {
			list.remove(log);
			setParam(context,false,REWARD_LOG,gson.toJson(list));
		}
	}

	/**
	 * 存储数据
	 *
	 * @param context	页面上下文
	 * @param key		key
	 * @param value		存入的数据
	 */
	public static void setParam(Context context, boolean isAD, String key, Object value)
	{
		// value must be non-null because its simple class name picks the editor method. Any other
		// type writes nothing, though apply still runs.
		String type = value.getClass().getSimpleName();
		SharedPreferences sharedPreferences = context.getSharedPreferences(isAD ? AD_FILE : FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if ("String".equals(type))
			editor.putString(key, (String) value);
		else if ("Integer".equals(type))
			editor.putInt(key, (Integer) value);
		else if ("Boolean".equals(type))
			editor.putBoolean(key, (Boolean) value);
		else if ("Float".equals(type))
			editor.putFloat(key, (Float) value);
		else if ("Long".equals(type))
			editor.putLong(key, (Long) value);
		// apply updates memory at once and writes to disk in the background, unlike the commit
		// used by the clear and remove methods.
		editor.apply();
	}

	/**
	 * 获取保存的数据
	 *
	 * @param context		页面上下文
	 * @param key			存入的数据的key
	 * @param defaultValue	默认值类型
	 */
	public static Object getParam(Context context, String key, Object defaultValue)
	{
		return getParam(context, false, key, defaultValue);
	}

	public static Object getParam(Context context, boolean isAD, String key, Object defaultValue)
	{
		// The default's type picks the getter, so it must match the stored type, because
		// SharedPreferences throws ClassCastException on a mismatch. For example, a default of 0
		// reads an int.
		String type = defaultValue.getClass().getSimpleName();
		SharedPreferences sharedPreferences = context.getSharedPreferences(isAD ? AD_FILE : FILE_NAME, Context.MODE_PRIVATE);
		// 根据类型调用不同的重载方法并返回结果
		if ("String".equals(type))
			return sharedPreferences.getString(key, (String) defaultValue);
		else if ("Integer".equals(type))
			return sharedPreferences.getInt(key, (Integer) defaultValue);
		else if ("Boolean".equals(type))
			return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
		else if ("Float".equals(type))
			return sharedPreferences.getFloat(key, (Float) defaultValue);
		else if ("Long".equals(type))
			return sharedPreferences.getLong(key, (Long) defaultValue);
		// Reached for any unsupported default type.
		return null;
	}

	public static void clearAll(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// Clears only the general file; clearAllAd empties the ad file.
		preferences.edit().clear().commit();
	}

	public static void clearAllAd(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(AD_FILE, Context.MODE_PRIVATE);
		preferences.edit().clear().commit();
	}

	public static void remove(Context context, String key) {
		remove(context,false,key);
	}

	public static void remove(Context context, boolean isAD, String key) {
		SharedPreferences preferences = context.getSharedPreferences(isAD ? AD_FILE : FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(key);
		editor.commit();
	}
}
