// Stand-in for the ad/config SDK's timing call (com.androidx.media.ContentProvider): the current time.
package com.androidx.media

object ContentProvider {
    fun getTime(): Long = System.currentTimeMillis()
}
