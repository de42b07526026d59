package com.ri.rechargeportal.koin

import android.content.Context
import android.content.pm.ApplicationInfo
import com.ri.rechargeportal.data.services.auth.AuthApiService
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.data.services.interceptor.AddOtpTimeHeaderInterceptor
import com.ri.rechargeportal.data.services.interceptor.CommonParamsInterceptor
import com.ri.rechargeportal.data.services.interceptor.CookieManagerInterceptor
import com.ri.rechargeportal.data.services.interceptor.LogoutInterceptor
import com.ri.rechargeportal.data.services.profile.ProfileApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

val serviceModule = module {

    single<Moshi> {
        Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
    }

    single<HttpLoggingInterceptor> {
        // The debuggable flag comes from the installed app, so only debuggable builds log full
        // request and response bodies.
        val debuggable =
            (androidContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        HttpLoggingInterceptor().apply {
            level = if (debuggable) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
        }
    }

    single<Dns> { provideCustomDns(androidContext()) }

    single<List<Interceptor>>(named("baseInterceptors")) {
        listOf(
            get<HttpLoggingInterceptor>(),
            CommonParamsInterceptor(get<PreferenceHelper>()),
            LogoutInterceptor(get<Context>()),
            Interceptor { chain: Interceptor.Chain ->
                val request = chain.request().newBuilder()
                    .addHeader("Content-Type", "application/json")
                    .header("Connection", "close") // Forces server to close socket after response
                    .build()
                // addHeader appends a second Content-Type if one already exists, whereas header
                // replaces any Connection value.
                chain.proceed(request)
            }
        )
    }

    single<List<Interceptor>>(named("authInterceptors")) {
        val baseInterceptors = get<List<Interceptor>>(named("baseInterceptors"))

        val authInterceptors = listOf(
            AddOtpTimeHeaderInterceptor(get<Context>()),
            CookieManagerInterceptor(get<Context>())
        )

        // Auth interceptors come first, and OkHttp runs application interceptors in the order they
        // were added. The OTP header and cookies are therefore set before logging, while headers
        // added later in the base list never appear in the log.
        authInterceptors + baseInterceptors
    }


    // Each service builds its own OkHttpClient, so connection pools are not shared. Only this one
    // carries the OTP and cookie interceptors.
    single<AuthApiService> {
        val retrofit = Retrofit.Builder()
            .baseUrl("https://www.api-host.example/webservices_v1/")
            .addConverterFactory(MoshiConverterFactory.create(get()).withNullSerialization())
            .client(
                provideOkHttpClient(
                    get(named("authInterceptors")),
                    get()
                )
            )
            .build()
        retrofit.create(AuthApiService::class.java)
    }

    single<ProfileApiService> {
        val retrofit = Retrofit.Builder()
            .baseUrl("https://www.api-host.example/webservices_v1/")
            .addConverterFactory(MoshiConverterFactory.create(get()).withNullSerialization())
            .client(
                provideOkHttpClient(
                    get(named("baseInterceptors")),
                    get()
                )
            )
            .build()
        retrofit.create(ProfileApiService::class.java)
    }

    single<DashBoardApiService> {
        val retrofit = Retrofit.Builder()
            .baseUrl("https://www.api-host.example/webservices_v1/")
            .addConverterFactory(MoshiConverterFactory.create(get()).withNullSerialization())
            .client(
                provideOkHttpClient(
                    get(named("baseInterceptors")),
                    get()
                )
            )
            .build()
        retrofit.create(DashBoardApiService::class.java)
    }

}

/**
 * Creates a custom DNS that resolves to a stored IP address for a specific API base URL,
 * and falls back to the default system DNS for all other requests.
 *
 * @param context The application context, used to access the stored preferences.
 */
private fun provideCustomDns(context: Context): Dns {
    return Dns { hostname ->
        val apiBaseUrl = "https://www.api-host.example"

        // Check if the hostname from the request is contained within your API base URL.
        if (apiBaseUrl.contains(hostname)) {
            // This is a request for your application's backend.
            val storedIpAddress = PreferenceHelper.getInstance(context).getStoredIPAddress()
            // A null or blank stored value falls back to the system resolver, never to an empty
            // list.
            if (!storedIpAddress.isNullOrBlank()) {
                // An IP address is saved, so resolve to it.
                listOf(InetAddress.getByName(storedIpAddress))
            } else {
                // No IP is stored, so use the system default resolver.
                Dns.SYSTEM.lookup(hostname)
            }
        } else {
            // This is a request for any other host.
            // Let the system's default resolver handle it.
            Dns.SYSTEM.lookup(hostname)
        }
    }
}

/**
 * Builds the OkHttpClient with the provided list of interceptors and a custom DNS resolver.
 *
 * @param interceptors The list of interceptors to add to the client.
 * @param dns The custom DNS resolver to use.
 */
private fun provideOkHttpClient(
    interceptors: List<Interceptor>,
    dns: Dns
): OkHttpClient {
    return OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .retryOnConnectionFailure(false)
        .dns(dns) // Apply the custom DNS resolver here
        .apply {
            // Iterating in list order keeps the interceptor chain order decided by the caller.
            interceptors.forEach { interceptor ->
                addInterceptor(interceptor)
            }
        }
        .build()
}
