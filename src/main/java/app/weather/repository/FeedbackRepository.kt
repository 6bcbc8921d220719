/*
 * Sends a feedback request through the remote data source and returns its ApiResult.
 */
package app.weather.repository

import app.weather.repository.remote.WGRemoteDataSource
import com.data.model.FeedbackRequest
import com.weather.data.ApiResult

class FeedbackRepository(private val feedbackWGRemoteDataSource:WGRemoteDataSource) {
    suspend fun feedback(bean: FeedbackRequest): ApiResult<String> {
        val response = feedbackWGRemoteDataSource.feedback(
            bean=bean
        )
        if (response is ApiResult.Success) {

        }

        // Both success and error results reach the caller unchanged.
        return response
    }

}
