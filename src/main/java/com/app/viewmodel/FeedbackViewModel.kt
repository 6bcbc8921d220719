/*
 * Submits feedback through FeedbackRepository and publishes a single text result for the user.
 */
package com.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.weather.repository.FeedbackRepository
import com.data.model.FeedbackRequest
import com.jalronex.pllf.launch.UiLaunchViewModel
import com.weather.data.ApiResult

/**
 * 意见反馈: 提交后 LiveData 里是给用户看的结果
 */
class FeedbackViewModel(private val repository: FeedbackRepository) : UiLaunchViewModel() {
    private val feedbackResult = MutableLiveData<String?>()

    fun getFeedbackResult(): LiveData<String?> = feedbackResult

    fun submitFeedback(request: FeedbackRequest) {
        launchUI {
            // Any error collapses into one fixed message, and its details are not passed on.
            feedbackResult.value = when (val result = repository.feedback(request)) {
                is ApiResult.Success -> result.data
                is ApiResult.Error -> "提交失败，请稍后重试"
            }
        }
    }
}
