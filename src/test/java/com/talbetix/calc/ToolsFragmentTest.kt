/*
 * Checks that each entry of ToolsFragment starts the calculator it names. The fragment is hosted
 * in a bare FragmentActivity, each entry view is clicked in turn, and the intent the host recorded
 * is compared with the expected class.
 */
package com.talbetix.calc

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.lordetro.health.activity.NumberBaseActivity
import com.lordetro.health.activity.TempConversionActivity
import com.zs.weather.season.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ToolsFragmentTest {

    @Test
    fun entriesOpenTheirCalculators() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ToolsFragment()
        // commitNow attaches the fragment synchronously, so requireView works right after it.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val expected = listOf(
            R.id.cl_stature to HeightWeightActivity::class.java,
            R.id.cl_bmi to BmiCalculatorActivity::class.java,
            R.id.cl_heath to BmrActivity::class.java,
            R.id.cl_conversion_scale to NumberBaseActivity::class.java,
            R.id.cl_conversion_temp to TempConversionActivity::class.java
        )
        for ((id, target) in expected) {
            fragment.requireView().findViewById<View>(id).performClick()
            // nextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the intent of its own click.
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(target.name, started.component!!.className)
            // Temperature conversion must carry type 9; because the fallback is 0, a missing extra
            // fails the check.
            if (target == TempConversionActivity::class.java) assertEquals(9, started.getIntExtra("type", 0))
        }
    }
}
