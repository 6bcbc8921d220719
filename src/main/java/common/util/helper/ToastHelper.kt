package common.util.helper

import android.widget.Toast
import com.app.core.WeatherApplication

/**
 * 短提示
 */
object ToastHelper {
    fun show(text: String?) {
        // Uses the application context, so it can be called without an activity.
        Toast.makeText(WeatherApplication.getContext(), text, Toast.LENGTH_SHORT).show()
    }
}
