/*
 * Builds the Retrofit instance for the formula calls. One OkHttp client is created lazily on first
 * use and then shared; it carries both interceptors and three-second timeouts. Each getRetrofit
 * call builds a new Retrofit around that client, with Gson conversion and an RxJava2 call adapter.
 */
package com.vivo.penengine.engine.draw.formula.network

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitHelper {
    private const val TIMEOUT = 3L
    private val okHttpClient by lazy {
        initOkHttpClient()
    }

    private fun initOkHttpClient(): OkHttpClient {

        return OkHttpClient.Builder().apply {
            //添加拦截器
            addInterceptor(HeaderInterceptor())
            addInterceptor(RetryConnectInterceptor())

            //设置超时时间
            connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            readTimeout(TIMEOUT, TimeUnit.SECONDS)
            writeTimeout(TIMEOUT, TimeUnit.SECONDS)
            // callTimeout caps the whole call, so three seconds bounds the total time, not just
            // each phase.
            callTimeout(TIMEOUT, TimeUnit.SECONDS)

            //是否自动重连
            retryOnConnectionFailure(false)

        }.build()
    }

    fun getRetrofit(): Retrofit {

        val retrofit = Retrofit.Builder()
            .baseUrl("https://calc-api.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()

        return retrofit
    }


}
