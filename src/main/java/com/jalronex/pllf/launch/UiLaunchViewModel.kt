/*
 * Runs caller-supplied suspend blocks in viewModelScope, so each coroutine is cancelled when the
 * ViewModel is cleared, and the returned Job allows earlier cancellation.
 */
package com.jalronex.pllf.launch

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class UiLaunchViewModel: ViewModel(), LifecycleObserver {

    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch {
            block()
        }
    }
}
