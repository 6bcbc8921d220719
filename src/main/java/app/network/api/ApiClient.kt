/*
 * Declares the backend's Retrofit endpoints as suspend functions returning ApiResponse, and builds
 * one Retrofit service lazily. The service uses the base URL from a string resource, a plain
 * OkHttpClient and a Gson converter, so request bodies and responses are mapped by field name. The
 * Service instance is held in the companion and built on the first call to create.
 */
package app.network.api

import com.app.core.WeatherApplication
import com.data.model.FeedbackRequest
import com.hvjo.model.ConfigData
import com.hvjo.model.ConfigRequest
import com.hvjo.model.ProtocolItem
import com.models.weather.response.WeatherData
import com.solvomex.network.ApiResponse
import com.zs.weather.season.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * 应用后台的接口. 地址为资源 R.string.api_base_url; type 选择后台, 本应用只有一个 (2)
 */
class ApiClient(val type: Int) {

    /**
     * Returns the service held in the companion, building it on first use.
     */
    fun create(): Service = service

    /**
     * Stops Kotlin from emitting wildcard generic types in these signatures, so Retrofit sees the
     * Map and response types as declared.
     */
    @JvmSuppressWildcards
    interface Service {
        /** 城市天气, 表单字段 province / city / area */
        @FormUrlEncoded
        @POST("weather")
        suspend fun getWeather(@HeaderMap headers: Map<String, Any?>, @FieldMap params: Map<String, Any?>): ApiResponse<WeatherData>

        /** 城市空气质量 (与天气同一份数据) */
        @FormUrlEncoded
        @POST("weather")
        suspend fun getAirQuality(@HeaderMap headers: Map<String, Any?>, @FieldMap params: Map<String, Any?>): ApiResponse<WeatherData>

        /** 意见反馈, 返回给用户看的结果 */
        @POST("feedback")
        suspend fun feedback(@Body bean: FeedbackRequest): ApiResponse<String>

        /** 按 configKey 读取配置 */
        @POST("config")
        suspend fun getConfig(@Body request: ConfigRequest): ApiResponse<ConfigData>

        /** 协议链接列表 */
        @GET("protocols")
        suspend fun getProtocolList(): ApiResponse<List<ProtocolItem?>>
    }

    companion object {
        /**
         * Built once on first access; needs the application context to be set, and Retrofit
         * rejects a base URL that does not end with a slash.
         */
        private val service: Service by lazy {
            Retrofit.Builder()
                .baseUrl(WeatherApplication.getContext().getString(R.string.api_base_url))
                .client(OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Service::class.java)
        }
    }
}
