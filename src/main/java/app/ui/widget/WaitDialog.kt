/*
 * A loading dialog with the Dialog style that the user cannot close.
 */
package app.ui.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.zs.weather.season.R

/**
 * 加载中
 */
class WaitDialog(context: Context) : Dialog(context, R.style.Dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wait)
        // Together these two calls block closing by an outside touch and by cancel, so only code
        // can dismiss it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
