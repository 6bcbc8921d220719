/*
 * Starts the app. It stores itself for the static getContext used by the preference, network and
 * other helpers, and registers AppManager for activity tracking. It then initialises MMKV and
 * starts Koin with the data source and repositories that the view models receive. The analytics
 * and ad SDKs start here only when the agreement flag is already set; otherwise initSdk is left to
 * be called later.
 */
package com.app.core

import android.app.Application
import android.content.Context
import app.di.AppModule
import app.util.AppConfig
import app.weather.repository.FeedbackRepository
import app.weather.repository.MainRepository
import app.weather.repository.SplashRepository
import app.weather.repository.WeatherRepository
import app.weather.repository.remote.WGRemoteDataSource
import com.androidx.provider.tools.LuckResult
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure
import lib.utils.core.ChannelUtils
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/**
 * 应用入口, 为各帮助类保存 Application 的 Context
 */
class WeatherApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Assigned first, because the steps below and any helper they reach may call getContext;
        // before this, getContext throws since instance is lateinit.
        instance = this
        registerActivityLifecycleCallbacks(app.helper.core.AppManager.getInstance())
        MMKV.initialize(this)
        // one Koin per process; under Robolectric each test makes a new Application in the same JVM
        stopKoin()
        startKoin {
            androidContext(this@WeatherApplication)
            modules(module {
                AppModule(this)
                single { WGRemoteDataSource() }
                // Each repository is a single shared instance whose constructor argument Koin
                // resolves with get().
                single { WeatherRepository(get()) }
                single { FeedbackRepository(get()) }
                single { MainRepository(get()) }
                single { SplashRepository(get()) }
            })
        }
        if (AppConfig.agreementStatus) initSdk()
    }

    /** 用户同意协议后启动的统计和广告 SDK */
    fun initSdk() {
        // The channel string comes from ChannelUtils for this install.
        UMConfigure.init(this, null, ChannelUtils.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, null)
        LuckResult.init(this, null)
    }

    companion object {
        private lateinit var instance: WeatherApplication

        @JvmStatic
        fun getContext(): Context = instance
    }
}
