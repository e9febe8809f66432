/*
 * Static helpers for Android runtime permissions, with a Fragment-based and a Context-based form
 * of the checks. The checks report which requested permissions are not granted. Requests go
 * through a tagged fragment of the host Activity, or, when GlinkSdk reports activity mode, through
 * a RequestActivity started with the permissions and request code in a bundle.
 * showPermissionDialog uses shouldShowRationale to choose between an alert leading to app settings
 * and a confirm that requests a permission.
 */
package com.naver.plug.cafe.ui.write;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.plug.cafe.ui.parent.plugfragment.activityresult.RequestActivity;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;

import app.strings.NativeStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PermissionUtil {
	public static boolean hasPermissions(Fragment fragment, String... permissions) {
		return getDeniedPermissions(fragment, permissions).size() == 0;
	}

	public static List<String> getDeniedPermissions(Fragment fragment, String... permissions) {
		// Runtime permissions only exist from API 23, so below that every permission counts as
		// granted. Null or empty input also yields an empty list.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions == null || permissions.length == 0) {
			return Collections.emptyList();
		}

		List<String> deniedPermissionList = new ArrayList<>();
		for (String permission : permissions) {
			// The fragment has to be attached to an Activity here, since getActivity supplies the
			// check.
			int permissionState = fragment.getActivity().checkSelfPermission(permission);
			if (permissionState != PackageManager.PERMISSION_GRANTED) {
				deniedPermissionList.add(permission);
			}
		}
		return deniedPermissionList;
	}

	@TargetApi(23)
	public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
		fragment.requestPermissions(permissions, requestCode);
	}

	/**
	 * A null or empty results array counts as all granted; any single non-granted entry returns
	 * false.
	 */
	public static boolean isAllGranted(int[] grantResults) {
		if (grantResults == null) {
			return true;
		}
		for (int grantResult : grantResults) {
			if (grantResult != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public static void openAppSettings(Context context) {
		openAppSettingsIntent(context);
	}

	public static boolean hasPermissions(Context context, String... permissions) {
		return getDeniedPermissions(context, permissions).size() == 0;
	}

	/**
	 * Converts the list to an array for the varargs overload, so the list must not be null.
	 */
	public static List<String> getDeniedPermissions(Context context, List<String> permissions) {
		String[] permissionArray = new String[permissions.size()];
		return getDeniedPermissions(context, permissions.toArray(permissionArray));
	}

	public static List<String> getDeniedPermissions(Context context, String... permissions) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions == null || permissions.length == 0) {
			return Collections.emptyList();
		}

		List<String> deniedPermissionList = new ArrayList<>();
		for (String permission : permissions) {
			int permissionState = context.checkSelfPermission(permission);
			if (permissionState != PackageManager.PERMISSION_GRANTED) {
				deniedPermissionList.add(permission);
			}
		}
		return deniedPermissionList;
	}

	/**
	 * Outside activity mode the context must be an Activity. The request is silently dropped if no
	 * fragment carries the tag; otherwise the result arrives in that fragment's callback.
	 */
	@TargetApi(23)
	public static void requestPermissions(Context context, int requestCode, String... permissions) {
		if (!GlinkSdk.isActivityMode(context)) {
			Fragment fragment = ((Activity) context).getFragmentManager().findFragmentByTag(NativeStrings.a(1508));
			if (fragment != null) {
				fragment.requestPermissions(permissions, requestCode);
			}
		} else {
			// In activity mode, the permissions and request code travel in a bundle for
			// RequestActivity, stored under the same string that is used as the intent action.
			Intent i = new Intent(context, RequestActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArray(NativeStrings.a(1509), permissions);
			bundle.putInt(NativeStrings.a(1510), requestCode);
			i.putExtra(NativeStrings.a(1511), bundle);
			i.setAction(NativeStrings.a(1511));
			context.startActivity(i);
		}
	}

	public static void showPermissionDialog(final Context context, String permission, String permissionMessage, final int requestCode) {
		// When the system advises a rationale, the dialog only offers app settings. Otherwise the
		// confirm button requests one fixed permission string, and the permission argument only
		// drives this rationale check.
		if (PermissionUtil.shouldShowRationale(context, permission)) {
			AlertDialogFragmentView.alert(context, permissionMessage).setListener(new AlertDialogFragmentView.DialogListener() {
				@Override
				public void onPositive(DialogInterface dialog, int which) {
					PermissionUtil.openAppSettings(context);
				}
			}).show();
		} else {
			AlertDialogFragmentView.confirm(context, permissionMessage).setListener(new AlertDialogFragmentView.DialogListener() {
				@Override
				public void onPositive(DialogInterface dialog, int which) {
					PermissionUtil.requestPermissions(context, requestCode, new String[]{NativeStrings.a(41101)});
				}

				@Override
				public void onNegative(DialogInterface dialog, int which) {
					// Defers to the listener's default negative handling.
					super.onNegative(dialog, which);
				}
			}).show();
		}
	}

	/**
	 * Activity mode always returns false, which sends showPermissionDialog to the confirm branch.
	 * Otherwise context is cast to Activity.
	 */
	public static boolean shouldShowRationale(Context context, String permission) {
		if (!GlinkSdk.isActivityMode(context)) {
			return ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
		} else {
			return false;
		}

	}

	/**
	 * The intent action and the uri prefix are fixed strings, with the package name appended to
	 * the data uri.
	 */
	private static void openAppSettingsIntent(Context context) {
		Intent intent = new Intent(NativeStrings.a(1512));
		intent.setData(Uri.parse(NativeStrings.a(1513) + context.getPackageName()));
		context.startActivity(intent);
	}
}
