/*
 * Checks a list of permissions and either reports that all are held or starts one request.
 * onGranted is called only in the first case, so after the user grants anything the caller must
 * call requestPermissions again. A runtime request uses request code 0 and its result goes to the
 * activity.
 */
package com.pelnemex.sfour.util

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Calls onGranted at once when every permission is held; otherwise asks for the missing ones,
 * MANAGE_EXTERNAL_STORAGE through the app's all-files-access settings screen.
 */
object PermissionUtils {
    interface Callback {
        fun onGranted()
    }

    fun requestPermissions(activity: Activity, callback: Callback, vararg permissions: String) {
        val missing = permissions.filter {
            // All-files access is not a runtime permission, so it is read from
            // Environment.isExternalStorageManager instead of checkSelfPermission.
            if (it == Manifest.permission.MANAGE_EXTERNAL_STORAGE) !Environment.isExternalStorageManager()
            else ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        when {
            missing.isEmpty() -> callback.onGranted()
            // If all-files access is missing, only its settings screen opens, even when others are
            // missing too. Example: with MANAGE_EXTERNAL_STORAGE and CAMERA missing, settings
            // opens now and CAMERA is asked for on a later call.
            Manifest.permission.MANAGE_EXTERNAL_STORAGE in missing -> activity.startActivity(
                Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:${activity.packageName}"))
            )
            else -> ActivityCompat.requestPermissions(activity, missing.toTypedArray(), 0)
        }
    }
}
