package com.app.core

import android.app.Application
import android.content.Context
import com.tencent.mmkv.MMKV

/**
 * 应用入口, 为各帮助类保存 Application 的 Context
 */
class WeatherApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        MMKV.initialize(this)
    }

    companion object {
        private lateinit var instance: WeatherApplication

        @JvmStatic
        fun getContext(): Context = instance
    }
}
