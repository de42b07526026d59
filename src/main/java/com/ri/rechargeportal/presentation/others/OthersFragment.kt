/*
 * Shows a screen of app information inside the base fragment's container: links to the policy
 * pages and to the contact, device-info and bank-details screens, the installed version name and
 * the device's last known coordinates. onViewCreated builds the view, creates the location client
 * and then fills the location and version fields and wires the clicks. Policy links open
 * WebViewActivity with the page URL under a per-link extra key plus a "TrackKey" label, while the
 * other links go through handleRedirection. The binding is shared by every method and is cleared
 * in onDestroyView, so all view access goes through safe calls.
 */
package com.ri.rechargeportal.presentation.others

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.FragmentOthersBinding
import com.ri.rechargeportal.presentation.bank.DrawerBankDetailsActivity
import com.ri.rechargeportal.presentation.base.BaseFragment
import com.ri.rechargeportal.presentation.contact.ContactUsActivity
import com.ri.rechargeportal.presentation.deviceInfo.DeviceInfoActivity
import com.ri.rechargeportal.presentation.webview.WebViewActivity

class OthersFragment : BaseFragment() {
    /**
     * Nullable so that it can be dropped in onDestroyView; the asynchronous location callback may
     * fire after that, and its safe call then updates nothing.
     */
    private var binding: FragmentOthersBinding? = null
    /**
     * Lateinit: it must be assigned before getCurrentLocation reads lastLocation, or that read
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflated without a parent and then attached to the base layout's detailContainer, so
        // this screen renders inside the shared base layout.
        binding = FragmentOthersBinding.inflate(layoutInflater)
        getBaseBinding()?.detailContainer?.addView(binding?.root)
        getBaseBinding()?.swipeToRefresh?.isEnabled = false
        handleLoading(false)
        // Must come before getCurrentLocation on the next line, which uses this client.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        getCurrentLocation()
        initFragmentClickListener()
        initInfo()
    }

    private fun initFragmentClickListener() {
        binding?.tvTermsAndCondition?.setOnClickListener {
            openWebView(
                "TERMS_AND_CONDITION_URL",
                "https://www.portal.example/terms_conditions/direct",
                "Terms"
            )
        }

        binding?.tvPrivacyPolicy?.setOnClickListener {
            openWebView(
                "PRIVACY_POLICY_URL",
                "https://www.portal.example/privacy_policy/direct",
                "Privacy"
            )
        }

        binding?.tvReturnAndCancellation?.setOnClickListener {
            openWebView(
                "CANCELLATION_URL",
                "https://www.portal.example/refund_policy/direct",
                "Cancellation"
            )
        }

        binding?.tvContactUs?.setOnClickListener {
            handleRedirection(ContactUsActivity::class.java)
        }
        binding?.tvDeviceInfo?.setOnClickListener {
            handleRedirection(DeviceInfoActivity::class.java)
        }

        binding?.tvBankDetails?.setOnClickListener {
            handleRedirection(DrawerBankDetailsActivity::class.java)
        }
    }

    /**
     * Stores the URL under the key that the caller supplies, so the extra name differs per link,
     * for example "PRIVACY_POLICY_URL" for the privacy page, while the label always goes under
     * "TrackKey".
     */
    private fun openWebView(urlKey: String, urlValue: String, track: String) {
        val intent = Intent(requireContext(), WebViewActivity::class.java)
        intent.putExtra(urlKey, urlValue)
        intent.putExtra("TrackKey", track)

        // The slide_in and slide_out animations reach the new activity only through the bundle
        // passed to startActivity.
        val options = ActivityOptionsCompat.makeCustomAnimation(
            requireContext(), R.anim.slide_in, R.anim.slide_out
        )
        startActivity(intent, options.toBundle())
    }

    private fun initInfo() {
        // Reads this app's own package info. If the fragment has no context, the chain gives null
        // and the version label is set to null.
        val packageInfo = this.context?.packageManager?.getPackageInfo(this.context?.packageName ?: "", 0)
        val versionName = packageInfo?.versionName
        binding?.tvVersion?.text = versionName

    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun getCurrentLocation() {
        // Permission is requested only when neither fine nor coarse access is granted. Either one
        // alone lets the code go on to read the location.
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Asks for both permissions and returns without reading a location on this pass. Since
            // this private method is called only from onViewCreated, the coordinates appear only
            // when the view is created again after a grant.
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                1001
            )
            return
        }

        // lastLocation gives the cached fix rather than a new one, and it can be null when no fix
        // is known; that case is only logged.
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location: Location? ->
                if (location != null) {
                    Log.d(
                        "CurrentLocation",
                        "Latitude: ${location.latitude}, Longitude: ${location.longitude}"
                    )
                    // Puts latitude and longitude on separate lines. For example, 12.97 and 77.59
                    // display as "12.97\n77.59".
                    binding?.tvLatLan?.text = "" + location.latitude.toString() + "\n" + location.longitude.toString()
                } else {
                    Log.e("CurrentLocation", "Location is null")
                }
            }
            .addOnFailureListener { e: Exception ->
                Log.e("CurrentLocation", "Failed to get location: ${e.localizedMessage}")
            }
    }

}
