/*
 * Starts Koin when the application process is created, passing the application context and the six
 * listed modules. The activities' by viewModel() delegates and the injected dependencies are
 * resolved from these modules.
 */
package com.ri.rechargeportal

import android.app.Application
import com.ri.rechargeportal.koin.mapperModule
import com.ri.rechargeportal.koin.repositoryModule
import com.ri.rechargeportal.koin.serviceModule
import com.ri.rechargeportal.koin.sharedPrefModule
import com.ri.rechargeportal.koin.useCaseModule
import com.ri.rechargeportal.koin.viewModelsModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class RechargePortalApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@RechargePortalApplication)
            modules(
                serviceModule,
                sharedPrefModule,
                mapperModule,
                repositoryModule,
                useCaseModule,
                viewModelsModule
            )
        }
    }
}
