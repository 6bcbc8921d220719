/*
 * Holds a MainRepository and adds nothing to its launch base class.
 */
package com.app.viewmodel

import app.weather.repository.MainRepository
import com.jalronex.pllf.launch.UiLaunchViewModel

class ItemViewModel(private val repository: MainRepository) : UiLaunchViewModel()
