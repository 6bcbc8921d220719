/*
 * Registers four view model factories on the Koin module the caller passes in. Each factory
 * resolves its one constructor argument with get() when that view model is requested.
 */
package app.di

import com.app.viewmodel.CityViewModel
import com.app.viewmodel.FeedbackViewModel
import com.app.viewmodel.ItemViewModel
import com.app.viewmodel.ProfileViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

object AppModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.viewModel { ItemViewModel(get()) }
        module.viewModel { CityViewModel(get()) }
        module.viewModel { ProfileViewModel(get()) }
        module.viewModel { FeedbackViewModel(get()) }
    }
}
