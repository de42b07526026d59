/*
 * Registers PreferenceHelper as a single Koin definition for injection.
 */
package com.ri.rechargeportal.koin

import com.ri.rechargeportal.datastore.PreferenceHelper
import org.koin.dsl.module

val sharedPrefModule = module {
    // get() resolves the Context that getInstance takes.
    single<PreferenceHelper> { PreferenceHelper.getInstance(get()) }
}
