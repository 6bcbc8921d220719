/*
 * Checks whether an activity already holds a set of permissions.
 */
package common.util.helper

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** 是否已有全部权限 */
object PermissionChecker {
    /**
     * True only when every permission is granted; an empty array also gives true.
     */
    fun hasPermissions(permissions: Array<String>, activity: Activity) =
        permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }
}
