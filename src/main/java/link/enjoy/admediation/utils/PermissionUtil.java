/*
 * Checks runtime permissions and, where some are missing, asks for them through
 * PermissionActivity. The result goes to one listener held in a static field. requestPermission
 * stores the listener before anything else because PermissionActivity reads it later, after it
 * starts. Each outcome clears the listener.
 */
package link.enjoy.admediation.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;

public class PermissionUtil
{
	protected static PermissionListener listener; // 权限申请监听

	/**
	 * 动态权限申请。在前台界面调用。无权限时弹框提示申请。
	 * @param context           页面上下文
	 * @param permissionListener 权限申请结果监听器
	 * @param permissions       需要的权限列表
	 */
	public static void requestPermission(@NonNull Context context, @NonNull PermissionListener permissionListener, @NonNull String... permissions)
	{
		listener = permissionListener;
		if (hasPermission(context, permissions)) // 所有权限都已允许
		{
			permissionListener.onPermissionGranted(permissions);
			listener = null;
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) // 动态权限申请
		{
			// 用来动态申请权限的界面
			Intent intent = new Intent(context, PermissionActivity.class);
			intent.putExtra("permissions", permissions);
			// Needed because the context may not be an activity, and starting an activity from
			// other contexts requires a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		else // 动态权限申请失败解决方案
		{
			// Below Android 6.0 permissions cannot be requested at runtime, so any missing ones
			// are reported as denied.
			permissionListener.onPermissionDenied(permissions);
			listener = null;
		}
	}

	/**
	 * 是否拥有该系列权限
	 *
	 * @param context     页面上下文
	 * @param permissions 权限列表
	 */
	public static boolean hasPermission(@NonNull Context context, String... permissions)
	{
		// A null or empty list counts as not granted. Otherwise one missing entry, for example the
		// second of two, makes the whole check false.
		if (permissions == null || permissions.length == 0) return false;
		for (String permission : permissions)
		{
			if (!hasPermission(context, permission))
				return false;
		}
		return true;
	}

	/**
	 * 是否拥有某项权限
	 *
	 * @param context    页面上下文
	 * @param permission 权限
	 */
	public static boolean hasPermission(@NonNull Context context, @NonNull String permission)
	{
		return PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}
}
