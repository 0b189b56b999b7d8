/*
 * Callback that receives the outcome of one permission request, granted or denied.
 */
package link.enjoy.admediation.utils;

public interface PermissionListener
{
	void onPermissionGranted(String[] permissions);

	void onPermissionDenied(String[] deniedPermissions);
}
