/*
 * Builds a request for a list of runtime permissions and reports the combined outcome in a single
 * callback.
 */
package common.permission.core

import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * 申请一组运行时权限, 全部有了结果后回调一次
 */
class PermissionRequest(private val activity: FragmentActivity) {
    private var permissions = arrayOf<String>()

    /**
     * Replaces any earlier list rather than adding to it.
     */
    fun withPermissions(vararg permissions: String) = apply { this.permissions = arrayOf(*permissions) }

    fun request(callback: (PermissionResult) -> Unit) {
        // requestEach emits one result per permission and toList waits for all of them, so the
        // callback runs once. With no permissions the list is empty, which gives granted true and
        // permanentlyDenied false.
        RxPermissions(activity).requestEach(*permissions).toList().subscribe { list ->
            callback(PermissionResult(list.all { it.granted }, list.any { !it.granted && !it.shouldShowRequestPermissionRationale }))
        }
    }
}

/** granted: 全部允许; permanentlyDenied: 有权限被拒绝且不再询问 */
class PermissionResult(val granted: Boolean, val permanentlyDenied: Boolean)
