package common.utils.core

import android.content.Context
import android.net.ConnectivityManager
import com.app.core.WeatherApplication

/**
 * 网络是否可用
 */
object NetworkUtils {
    fun isNetworkAvailable(): Boolean {
        val manager = WeatherApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network counts as unavailable.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
