// Stand-in for the ad/config SDK's task entry (com.androidx.basis.BasisTask) that SplashActivityZs
// calls. Ad services are not part of this app: every switch is off, the oaid is empty, the config request
// finishes at once and nothing is uploaded.
package com.androidx.basis

import com.androidx.basis.fore.linser.NetListener

object BasisTask {
    const val BASIS_TEN = "10"
    const val BASIS_ZERO = "0"

    /** The SDK's own agreement/task switch: off. */
    fun exeTaskEventResultBoolen(event: Any?, type: Int): Boolean = false

    fun getOaid(callback: (String?) -> Unit) = callback("")

    fun getConfAll(listener: NetListener) = listener.onFinish()

    fun setAgree(agree: Boolean) {}

    fun isTotalWOnoff(): Boolean = false

    fun isInsideLOnoff(): Boolean = false

    fun uploadClickPriAgree() {}

    fun uploadLaunchAndBj() {}

    fun decryption(value: String): String = value

    fun getBasisEntryByPID(pid: String): String = pid
}
