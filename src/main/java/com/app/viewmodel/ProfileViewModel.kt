/*
 * Holds a SplashRepository and adds nothing to its launch base class.
 */
package com.app.viewmodel

import app.weather.repository.SplashRepository
import com.jalronex.pllf.launch.UiLaunchViewModel

class ProfileViewModel(private val repository: SplashRepository) : UiLaunchViewModel()
