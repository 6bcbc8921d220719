package common.helper.util

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.app.core.WeatherApplication
import java.util.Locale
import java.util.Observable
import kotlin.concurrent.thread

/**
 * 定位: 向系统 LocationManager 要一次位置, 用 Geocoder 转成省、市、区, 把结果 (LocationInfo) 通知给观察者
 */
object LocationObservable : Observable() {

    var locationInfo = LocationInfo(0, null, null, null)
        private set

    private val handler = Handler(Looper.getMainLooper())

    fun startLocating() {
        val context = WeatherApplication.getContext()
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The network provider is preferred over GPS. If neither is enabled, failure is published
        // at once.
        val provider = listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)
            .firstOrNull { manager.isProviderEnabled(it) } ?: return publish(null)
        try {
            // Requests one current fix. Geocoding runs on a worker thread, and its result is
            // posted back to the main thread before publishing.
            LocationManagerCompat.getCurrentLocation(manager, provider, null, ContextCompat.getMainExecutor(context)) { location ->
                if (location == null) publish(null) else thread { geocode(context, location).let { handler.post { publish(it) } } }
            }
        } catch (e: SecurityException) {
            // Missing location permission is reported as a failure.
            publish(null)
        }
    }

    private fun geocode(context: Context, location: Location): Address? = try {
        // Takes only the first address and asks for names in the Chinese locale. Any geocoder
        // error becomes null.
        Geocoder(context, Locale.CHINA).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
    } catch (e: Exception) {
        null
    }

    private fun publish(address: Address?) {
        // Status 1 carries province, city and district, and 2 means failure. 0 is seen only before
        // the first result.
        locationInfo = if (address == null) LocationInfo(2, null, null, null)
        else LocationInfo(1, address.adminArea, address.locality, address.subLocality)
        // Without setChanged, notifyObservers notifies no one.
        setChanged()
        notifyObservers(locationInfo)
    }
}
