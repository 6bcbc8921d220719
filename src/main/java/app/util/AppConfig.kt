/*
 * agreementStatus lives in the app_config store. Each get reads storage and returns false until a
 * value is set.
 */
package app.util

import app.helper.core.SpUtils

object AppConfig {
    var agreementStatus: Boolean
        get() = SpUtils.getInstance("app_config").getBoolean("agreement_status", false)
        set(value) {
            SpUtils.getInstance("app_config").put("agreement_status", value)
        }
}
