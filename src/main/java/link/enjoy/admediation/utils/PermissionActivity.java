/*
 * Requests the runtime permissions passed in the launch intent and reports the outcome once to the
 * listener stored in PermissionUtil. onCreate reads the permission array, onResume checks or
 * requests it, and onRequestPermissionsResult picks granted or denied. Either way the shared
 * listener is cleared and the activity finishes.
 */
package link.enjoy.admediation.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

public class PermissionActivity extends Activity
{

	String[] permissions;//所需要的全部权限
	/**
	 * True when the next onResume should check permissions. It is cleared after a request, so the
	 * resume that follows the system dialog is skipped and the flag is set again.
	 */
	boolean isRequireCheck; //是否需要继续申请权限的标志位
	private static final int PERMISSION_REQUEST_CODE = 8;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent == null)
		{
			finish();
			return;
		}
		isRequireCheck = true;
		permissions = intent.getStringArrayExtra("permissions");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (isRequireCheck)
		{
			if (PermissionUtil.hasPermission(this, permissions))
				permissionGranted();
			else
			{
				ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
				isRequireCheck = false;
			}
		}
		else
			isRequireCheck = true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Every result must be granted and a fresh check of the returned permissions must pass. An
		// empty result array, as after an interrupted request, counts as denied.
		if (requestCode == PERMISSION_REQUEST_CODE && isGranted(grantResults) && PermissionUtil.hasPermission(this, permissions))
			permissionGranted();
		else
			permissionsDenied();
	}

	private boolean isGranted(int[] grantResults)
	{
		//has denied
		if (grantResults.length == 0) return false;
		for (int grantResult : grantResults)
		{
			if (grantResult != PackageManager.PERMISSION_GRANTED)
				return false;
		}
		return true;
	}

	private void permissionsDenied()
	{
		PermissionUtil.listener.onPermissionDenied(permissions);
		// Cleared after the single callback so that a later request starts with its own listener.
		PermissionUtil.listener = null;
		finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	private void permissionGranted()
	{
		PermissionUtil.listener.onPermissionGranted(this.permissions);
		PermissionUtil.listener = null;
		finish();
	}
}
