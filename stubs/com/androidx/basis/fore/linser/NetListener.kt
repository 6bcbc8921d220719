// Stand-in for the ad/config SDK's request listener (com.androidx.basis.fore.linser.NetListener).
package com.androidx.basis.fore.linser

abstract class NetListener {
    abstract fun onFinish()
}
