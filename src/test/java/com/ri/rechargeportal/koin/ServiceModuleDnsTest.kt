/*
 * Checks the okhttp3.Dns taken from Koin: with an IP address stored in PreferenceHelper, the API
 * host resolves to that address while other hosts go to the system resolver, and with none stored
 * the API host goes to the system resolver as well.
 */
package com.ri.rechargeportal.koin

import com.ri.rechargeportal.datastore.PreferenceHelper
import okhttp3.Dns
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ServiceModuleDnsTest {

    /**
     * A getter, so each use fetches the Dns from Koin after the address has been stored.
     */
    private val dns: Dns get() = GlobalContext.get().get()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun apiHostGoesToTheStoredAddress() {
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).storeIPAddress("127.0.0.7")
        assertEquals(listOf("127.0.0.7"), dns.lookup("www.api-host.example").map { it.hostAddress })
        // Other hosts still go to the system resolver (the test JVM's hosts file).
        assertEquals(listOf("127.0.0.1"), dns.lookup("www.portal-server.example").map { it.hostAddress })
    }

    @Test
    fun apiHostGoesToTheSystemResolverWhenNoAddressIsStored() {
        assertEquals(listOf("127.0.0.1"), dns.lookup("www.api-host.example").map { it.hostAddress })
    }
}
