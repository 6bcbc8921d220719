/*
 * Fetches the version config entry and, in a coroutine on the main dispatcher, either shows an
 * update dialog or shows a toast with the result. The launched job is kept in the activity's task
 * field and the dialog in its updateDialog field, so the activity holds both after invoke returns.
 * Any exception thrown while requesting or parsing ends with the failure toast. Paths that neither
 * show the dialog nor return early end with the up-to-date toast.
 */
package com.lordetro.ykhbb.feedback

import com.google.gson.Gson
import com.hvjo.model.ConfigRequest
import com.hvjo.model.VersionInfo
import app.network.api.ApiClient
import core.ui.dialog.UpdateDialog
import core.common.util.VersionUtil
import lib.utils.core.ChannelUtils
import common.util.helper.ToastHelper
import core.util.app.VersionComparator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 检查版本更新
 */
internal class CheckUpdateAction(
        private val activity: SettingsActivity
) : () -> Unit {

    override fun invoke() {
        // The request carries a fixed source, the channel read from the activity, and the config
        // key whose value holds the version JSON.
        val request = ConfigRequest().apply {
            appSource = "sltq"
            channelName = ChannelUtils.getChannelName(activity)
            configKey = "version_message_info"
        }

        activity.task = CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = ApiClient(2).create()
                    .getConfig(request)
                // A non-200 code or missing data falls through to the up-to-date toast, not the
                // failure toast.
                if (response.code == 200 && response.data != null) {
                    val configData = response.data!!
                    if (!configData.configValue.isNullOrEmpty()) {

                        val versionInfo = Gson().fromJson(
                            configData.configValue,
                            VersionInfo::class.java
                        )

                        // Only status 1 enables the check; any other status also ends with the
                        // up-to-date toast.
                        if (configData.status == 1) {
                            // A missing entry or versionId returns with no toast at all.
                            if (versionInfo == null || versionInfo.versionId == null) {
                                return@launch
                            }
                            // 服务器版本较新时弹出更新对话框
                            if (VersionComparator.hasNewVersion(
                                    VersionUtil.versionName(),
                                    versionInfo.versionId!!
                                )
                            ) {
                                activity.updateDialog = UpdateDialog(
                                    activity,
                                    versionInfo.versionId!!,
                                    versionInfo.versionBody!!,
                                    versionInfo.downloadUrl!!,
                                    versionInfo.mustUpdate!!
                                )
                                activity.updateDialog!!.show()
                                // Returning here skips the up-to-date toast below.
                                return@launch
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                ToastHelper.show("检查更新失败")
                return@launch
            }
            ToastHelper.show("您已是最新版本")
        }
    }
}
