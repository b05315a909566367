/*
 * Creates a Retrofit implementation of an API interface and builds a new Retrofit instance on
 * every call. Retrofit tries converter factories in the order they were added, so
 * ResponseConverterFactory gets each type before Moshi. Callbacks run on cpuExecutor.
 */
package ir.dorravo.network

import ir.dorravo.internal.MetrixMoshi
import ir.dorravo.internal.cpuExecutor
import ir.dorravo.http.HttpClientProvider
import ir.dorravo.helpers.converter.ResponseConverterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

internal object ServiceGenerator {
    fun <T> createService(baseUrl: String, api: Class<T>, moshi: MetrixMoshi): T {
        return Retrofit
            .Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(ResponseConverterFactory())
            .addConverterFactory(MoshiConverterFactory.create(moshi.moshi))
            .callbackExecutor(cpuExecutor())
            .client(HttpClientProvider.client())
            .build()
            .create(api)
    }
}
