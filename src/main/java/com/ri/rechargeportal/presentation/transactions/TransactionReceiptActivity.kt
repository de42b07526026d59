/*
 * Shows a recharge transaction receipt inside the base activity's container and lets the user
 * share an image of the receipt card. onCreate registers LiveData observers on the view model,
 * then asks for transaction details using the "rechargeId" extra and loads the country list.
 * Detail updates fill the recycler adapter and may hide the logo, while country updates only reach
 * the quick-share dialog once its binding is stored. Both share paths draw cvReceiptDetails into a
 * JPEG in the cache "screenshots" folder and hand it out through a FileProvider URI. The
 * quick-share path also needs a number of at least 10 characters and an installed WhatsApp
 * package.
 */
package com.ri.rechargeportal.presentation.transactions

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.FileProvider
import androidx.core.graphics.createBitmap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityTransactionReceiptBinding
import com.ri.rechargeportal.databinding.QuickShareDialogLayoutBinding
import com.ri.rechargeportal.domain.recharge.model.DetailsData
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.recharge.adapter.RechargeStatusDetailsAdapter
import com.ri.rechargeportal.presentation.transactions.adapter.CountryAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

class TransactionReceiptActivity : BaseActivity() {

    private lateinit var binding: ActivityTransactionReceiptBinding

    /**
     * Binding of the most recently opened quick-share dialog. It stays null until the first
     * openQuickShareDialog call and is not reset when the dialog is dismissed.
     */
    private var currentQuickShareBinding: QuickShareDialogLayoutBinding? = null


    private val viewModel: RecentTransactionsActivityViewModel by viewModel()

    /**
     * Built on first access, so setUpRecyclerView and the details observer share a single
     * instance.
     */
    private val adapter: RechargeStatusDetailsAdapter
            by lazy {
                RechargeStatusDetailsAdapter()
            }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTransactionReceiptBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // Pull-to-refresh on the base layout is switched off for this screen.
        baseBinding.swipeToRefresh.isEnabled = false
        viewModel.uiState.observe(this) { uiState -> handleUiState(uiState) }
        viewModel.detailsUiState.observe(this) { uiState -> handleLogo(uiState) }
        // detailsUiState has two observers, so each emission runs handleLogo and then
        // handleDetailsUiState, in the order they were registered.
        viewModel.detailsUiState.observe(this) { uiState -> handleDetailsUiState(uiState) }
        viewModel.countriesUiState.observe(this) { uiState -> updateCountryUI(uiState) }

        handleLoading(false)
        initHeader()
        init()
        initClickListeners()
        setUpRecyclerView()
        // getStringExtra returns null when the extra is absent, and that null is passed on
        // unchanged.
        viewModel.getRechargeTransactionDetails(intent.getStringExtra("rechargeId"))
        viewModel.loadCountries()

    }

    /**
     * Every emission clears the loading state and forwards its error to showErrorDialog, whatever
     * that error holds.
     */
    private fun handleUiState(uiState: RecentTransactionsActivityViewModel.UiState) {
        handleLoading(false)
        showErrorDialog(uiState.error)
    }

    //Hide the logo for Mobile & DTH
    private fun handleLogo(uiState: RecentTransactionsActivityViewModel.DetailsUiState) {
        // Only the exact strings "DTH" and "Mobile" match. There is no else branch, so once the
        // logo is hidden a later emission never shows it again.
        if (uiState.serviceType == "DTH" || uiState.serviceType == "Mobile") {
            binding.ivLogo.visibility = View.GONE
        }
    }

    private fun handleDetailsUiState(uiState: RecentTransactionsActivityViewModel.DetailsUiState) {
        // Copied into a mutable list so a cashback row can be appended without changing the
        // state's own list. A null list starts empty.
        val detailsList = uiState.detailsList?.toMutableList() ?: mutableListOf()

        // For example, "12.50" parses to 12.5 and adds the row "12.5", and "10" is shown as
        // "10.0". A null, unparsable or zero value gives 0.0, so no row is added.
        val cashback = uiState.cashback?.toDoubleOrNull() ?: 0.0
        if (cashback > 0.0) {
            detailsList.add(DetailsData("Cashback", cashback.toString()))
        }

        adapter.submitList(detailsList)
    }

    private fun setUpRecyclerView() {
        binding.rvTransactionDetailsReceiptRecycler.adapter = adapter
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.transaction_receipt)
    }

    private fun init() {
        // Glide shows the fallback logo when the URL extra is null and the error logo when loading
        // fails.
        Glide.with(this)
            .load(intent.getStringExtra("selectedOperatorImg"))
            .error(R.drawable.logo)
            .fallback(R.drawable.logo)
            .into(binding.ivOperatorImage)
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        binding.header.flSupport.setOnClickListener {
            openSupportDialog()
        }

        binding.header.ivWhatsappIcon.setOnClickListener {
            onClickWhatsApp()
        }

        binding.header.ivNotificationIcon.setOnClickListener {
            handleRedirection(NotificationActivity())
        }

        binding.btnShare.setOnClickListener {
            shareCurrentScreen()
        }

        binding.btnQuickShare.setOnClickListener {
            openQuickShareDialog()
        }
    }

    /**
     * Function to load the country flag inside the EditText
     */
    private fun setFlagToTextView(textView: TextInputEditText, imageUrl: String?) {
        // Glide decodes the URL into a Bitmap and sets it as the start compound drawable.
        // onLoadCleared is empty, so the last flag stays in place.
        Glide.with(textView.context)
            .asBitmap()
            .load(imageUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val drawable = BitmapDrawable(textView.resources, resource)
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    private fun updateCountryUI(uiState: RecentTransactionsActivityViewModel.CountriesUiState) {

        // Without an opened dialog, country updates are ignored here.
        val binding = currentQuickShareBinding ?: return

        val selected = uiState.selectedCountry

        // A null selection leaves the field as it is. Otherwise the text becomes the code, a space
        // and the dial code.
        selected?.let {
            setFlagToTextView(
                binding.etCountryCode,
                it.flag
            )

            binding.etCountryCode.setText(
                "${it.code} ${it.dialCode}"
            )
        }
    }

    /**
     * Quick shareCurrentScreen by clicking btnQuickShare
     */
    private fun openQuickShareDialog() {
        val dialogBinding = QuickShareDialogLayoutBinding.inflate(layoutInflater)
        // Stored before the observer is added so updateCountryUI can write into this dialog's
        // fields.
        currentQuickShareBinding = dialogBinding


        val dialog = AlertDialog.Builder(this)
            .setView(dialogBinding.root)
            .setCancelable(true)
            .create()

        // A transparent window background lets the layout's own background show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        //Clear input field error on text change
        clearErrorOnTextChange(dialogBinding.etMobile, dialogBinding.textInputLayoutMobile)
        // The number is pre-filled only for mobile recharges.
        if (intent.getStringExtra("RECHARGE_TYPE") == "Mobile") {
            dialogBinding.etMobile.setText(intent.getStringExtra("RECHARGE_NUMBER"))
        }
        // Close dialog
        dialogBinding.ivClose.setOnClickListener {
            dialog.dismiss()
        }

        // Each time the dialog opens, another observer is added for the activity's lifetime.
        // LiveData sends the current value to a new observer, so a country that is already
        // selected fills the field at once.
        viewModel.countriesUiState.observe(this) { uiState ->

            updateCountryUI(uiState)
        }

        viewModel.loadCountries()

        dialogBinding.etCountryCode.setOnClickListener {

            val bottomSheet = BottomSheetDialog(this)

            val view =
                layoutInflater.inflate(
                    R.layout.dialog_country_picker,
                    null
                )

            val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)

            // A snapshot of the list at the moment the sheet opens. It is empty if the countries
            // have not loaded yet.
            val countries =
                viewModel.countriesUiState.value?.countries ?: emptyList()

            recyclerView.layoutManager = LinearLayoutManager(this)

            recyclerView.adapter =
                CountryAdapter(countries) { country ->
                    viewModel.selectCountry(country)
                    bottomSheet.dismiss()
                }

            bottomSheet.setContentView(view)
            bottomSheet.show()
        }

        // Share screenshot
        dialogBinding.btnShare.setOnClickListener {

            val mobile = dialogBinding.etMobile.text.toString().trim()

            // Only the length is checked, so "98765 43210" (11 characters) passes. The isEmpty
            // test is covered by the length test.
            if (mobile.isEmpty() || mobile.length < 10) {
                setTextInputError(
                    dialogBinding.textInputLayoutMobile,
                    R.string.please_enter_valid_mobile
                )
                return@setOnClickListener
            }

            setTextInputError(dialogBinding.textInputLayoutMobile, null)

            // "+91" becomes "91". With no selection the code is empty and the chat id holds only
            // the number.
            val countryDialCode =
                viewModel.countriesUiState.value?.selectedCountry?.dialCode
                    ?.replace("+", "")
                    ?: ""

            quickShareCurrentScreen(mobile, countryDialCode)
        }
    }

    // Share screenshot of current screen
    private fun quickShareCurrentScreen(mobileNumberInput: String, countryCode: String) {
        try {
            // Take screenshot of the receipt card
            val screenshot = binding.cvReceiptDetails.run {
                // Uses the card's current laid-out size. A zero width or height makes bitmap
                // creation throw, which the catch below turns into a toast.
                val bmp = createBitmap(width, height)
                draw(Canvas(bmp))
                bmp
            }

            // Save bitmap to cache
            val cachePath = File(cacheDir, "screenshots/")
            cachePath.mkdirs()
            // The timestamp makes each share a new file, and earlier files are not removed here.
            val file = File(cachePath, "screenshot_${System.currentTimeMillis()}.jpeg")
            // The FileProvider authority that follows must match a provider declared as
            // "<package>.provider", or getUriForFile throws and lands in the catch.
            file.outputStream().use {
                screenshot.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }

            // Get URI using FileProvider
            val uri = FileProvider.getUriForFile(this, "$packageName.provider", file)

            // Validate phone number
            val input = mobileNumberInput.trim()
            // The screenshot is already saved at this point, so an invalid number still leaves a
            // file in the cache.
            if (input.isEmpty() || input.length < 10) {
                showToastMessage(getString(R.string.please_enter_valid_mobile))
                return
            }
            val mobileNumber = input.replace("+", "").replace(" ", "")

            // Check if WhatsApp is installed
            val whatsappPackage = listOf("com.whatsapp", "com.whatsapp.w4b").firstOrNull { pkg ->
                try {
                    // Throws NameNotFoundException when the package is absent. The consumer app is
                    // tried before the business app.
                    packageManager.getPackageInfo(pkg, 0)
                    true
                } catch (_: PackageManager.NameNotFoundException) {
                    false
                }
            }

            if (whatsappPackage != null) {
                //Share URI to WhatsApp with phone number
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/jpeg"

                    putExtra(Intent.EXTRA_STREAM, uri)
                    // Lets the receiving app read the content URI.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    // Set WhatsApp package to share directly
                    setPackage(whatsappPackage)

                    // Set phone number for WhatsApp chat
                    putExtra("jid", "${countryCode}${mobileNumber}@s.whatsapp.net")
                }
                startActivity(intent)
            } else {
                showToastMessage(getString(R.string.WhatsApp_not_installed))
            }

        } catch (e: Exception) {
            // Any failure in capture, file writing, the URI or the launch ends here with a toast.
            e.printStackTrace()
            showToastMessage(getString(R.string.Failed_to_share_screenshot))
        }
    }


    // Generic function to share screenshot of current screen from btnShare
    private fun shareCurrentScreen() {
        // Same capture and cache steps as quickShareCurrentScreen, but with no phone number and no
        // target package. The system chooser picks the app.
        try {
            // Take screenshot of the receipt card
            val screenshot = binding.cvReceiptDetails.run {
                val bmp = createBitmap(width, height)
                draw(Canvas(bmp))
                bmp
            }

            // Save bitmap to cache directory
            val cachePath = File(cacheDir, "screenshots/")
            cachePath.mkdirs()
            val file = File(cachePath, "screenshot_${System.currentTimeMillis()}.jpeg")
            file.outputStream().use {
                screenshot.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }

            // Get URI using FileProvider
            val uri = FileProvider.getUriForFile(this, "$packageName.provider", file)

            // Create share intent
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                // The intent carries only the JPEG stream and read permission.
                type = "image/jpeg"
                putExtra(Intent.EXTRA_STREAM, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            // Launch chooser
            startActivity(Intent.createChooser(shareIntent, getString(R.string.Share_via)))

        } catch (e: Exception) {
            e.printStackTrace()
            showToastMessage(getString(R.string.Failed_to_share_screenshot))
        }
    }
}
