/*
 * Shows the user's recent transactions in a list and handles the actions offered on each row.
 * onCreate places its layout inside the base activity's container, sets up the header and the
 * adapter, starts observing the view model, and then requests the transactions. Both the UI state
 * and the filtered-transaction stream feed updateTransactionList, so whichever emits last decides
 * what is shown. Row callbacks open one of four things: a margin panel inside the row, a receipt
 * screen, a repeat-recharge screen chosen by recharge type, or a complaint dialog. A complaint
 * submission goes to the view model, and any message it reports comes back through the UI state as
 * a success dialog.
 */
package com.ri.rechargeportal.presentation.transactions

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityRecentTransactionsBinding
import com.ri.rechargeportal.domain.operators.model.OperatorDataItemResponse
import com.ri.rechargeportal.domain.transactions.model.RecentTransactionsData
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.operators.MobileAndDTHOperatorActivityViewModel
import com.ri.rechargeportal.presentation.operators.fetchbill.FetchBillActivity
import com.ri.rechargeportal.presentation.recharge.activity.DTHRechargeActivity
import com.ri.rechargeportal.presentation.recharge.activity.GiftCardRechargeActivity
import com.ri.rechargeportal.presentation.recharge.activity.MobileRechargeActivity
import com.ri.rechargeportal.presentation.recharge.activity.PostPaidRechargeActivity
import com.ri.rechargeportal.presentation.transactions.adapter.RecentTransactionsAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * baseBinding, preferenceHelper, handleLoading, showErrorDialog, openSupportDialog and the other
 * helpers called here are not declared in this class and come through the BaseActivity parent.
 */
class RecentTransactionsActivity : BaseActivity() {

    /**
     * Assigned as the first step after super.onCreate, so any view access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityRecentTransactionsBinding
    /**
     * Koin viewModel() delegate scoped to this activity; it supplies uiState, filteredTransaction,
     * getRecentTransactions and makeComplain.
     */
    private val viewModel: RecentTransactionsActivityViewModel by viewModel()
    /**
     * Used here only to start fetchOperators when the stored operator list is empty; none of its
     * output is observed in this activity.
     */
    private val mobileAndDTHOperatorActivityViewModel: MobileAndDTHOperatorActivityViewModel by viewModel()

    /**
     * Recomputed on every repeat-recharge click: it holds the stored operators whose type matches
     * the item's rechargeType, or an empty list when nothing is stored.
     */
    private var filteredOList: List<OperatorDataItemResponse>? = null

    /**
     * Lazy, so preferenceHelper is read on first use in setupRecyclerView during onCreate rather
     * than while the activity is being constructed. Each callback only forwards to a method of
     * this activity.
     */
    private val adapter: RecentTransactionsAdapter by lazy {
        RecentTransactionsAdapter(
            clickListener = object : RecentTransactionsAdapter.OnTransactionClickListener {
                // The row view is passed through so that marginClick can find and toggle the
                // margin views inside that particular row.
                override fun onMarginClick(item: RecentTransactionsData, view: View) {
                    marginClick(item, view)
                }

                override fun onReceiptClick(item: RecentTransactionsData) {
                    openReceiptScreen(item)
                }

                override fun onRepeatRechargeClick(item: RecentTransactionsData) {
                    openRepeatRechargeScreen(item)
                }

                override fun onComplainClick(transactionId: String) {
                    openComplainDialog(transactionId)
                }
            },
            preferenceHelper = preferenceHelper
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecentTransactionsBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // Pull-to-refresh is switched off for this screen; the list is loaded only by the call at
        // the end of onCreate.
        baseBinding.swipeToRefresh.isEnabled = false

        initHeader()
        initListeners()
        setupRecyclerView()

        observeViewModels()
        viewModel.getRecentTransactions()
    }


    private fun observeViewModels() {
        // Observed with the activity as lifecycle owner, so updates arrive only while it is at
        // least started and stop when it is destroyed.
        viewModel.uiState.observe(this) { handleUiState(it) }
        viewModel.filteredTransaction.observe(this) { handleFilteredTransactions(it) }
    }

    /**
     * Every emission runs all four handlers, so a success dialog opens for each emission whose
     * message is non-null.
     */
    private fun handleUiState(uiState: RecentTransactionsActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleSuccessDialog(uiState.message)
        // The list is replaced on every emission, so a null list in the state shows the not-found
        // text.
        handleRecentTransactionUiState(uiState)
    }

    private fun handleRecentTransactionUiState(uiState: RecentTransactionsActivityViewModel.UiState) {
        val data = uiState.recentTransactionList
        updateTransactionList(data)
    }

    /**
     * A filtered result replaces whatever list the last UI state put into the adapter, and the
     * reverse also happens.
     */
    private fun handleFilteredTransactions(list: List<RecentTransactionsData>?) {
        updateTransactionList(list)
    }

    /**
     * Null and empty are treated the same way: for an empty list, tvNotFound becomes VISIBLE and
     * the recycler GONE; for a list of three items, the reverse.
     */
    private fun updateTransactionList(list: List<RecentTransactionsData>?) {
        adapter.submitList(list)
        binding.tvNotFound.visibility = if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.rvRecentTransactionsRecycler.visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun handleSuccessDialog(message: String?) {
        message?.let { openSuccessDialog(it) }
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.Transactions)
    }

    private fun initListeners() {
        // Passes a new DashboardActivity instance rather than a class to the inherited navigation
        // helper.
        binding.header.ivBack.setOnClickListener { handleAnimationBack(DashboardActivity()) }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }
    }

    private fun setupRecyclerView() {
        binding.rvRecentTransactionsRecycler.adapter = adapter
    }

    /**
     * Toggles the margin panel inside the tapped row and fills it. The transaction's usertype
     * chooses the main margin. The logged-in user's stored type decides whether the parent rows
     * are filled. Parent views that no branch touches keep whatever text and visibility they
     * already had.
     */
    fun marginClick(item: RecentTransactionsData, it: View) {
        val clMargins = it.findViewById<ConstraintLayout>(R.id.clMargins)
        val tvFirmName = it.findViewById<AppCompatTextView>(R.id.tvFirmName)
        val tvMargin = it.findViewById<AppCompatTextView>(R.id.tvMargin)
        val tvParentName1 = it.findViewById<AppCompatTextView>(R.id.tvParentName1)
        val tvParentMargin1 = it.findViewById<AppCompatTextView>(R.id.tvParentMargin1)
        val tvParentName2 = it.findViewById<AppCompatTextView>(R.id.tvParentName2)
        val tvParentMargin2 = it.findViewById<AppCompatTextView>(R.id.tvParentMargin2)
        val tvMarginButton = it.findViewById<AppCompatTextView>(R.id.btnMargin)
        val usertype = item.usertype
        // Reads the state before toggling: a visible panel becomes GONE with a light_gray button
        // tint, and a hidden one becomes VISIBLE with Pattens_Blue.
        val isVisible = clMargins.visibility == View.VISIBLE
        clMargins.visibility = if (isVisible) View.GONE else View.VISIBLE
        val bgColor = if (isVisible) R.color.light_gray else R.color.Pattens_Blue
        tvMarginButton.backgroundTintList = ContextCompat.getColorStateList(it.context, bgColor)
        // Matching is exact and case-sensitive: "Retailer" uses retailerMargin, "Distributor"
        // distributorMargin, "MasterDistributor" masterDistributorMargin, and any other value,
        // including null, falls to apiMargin.
        when (usertype) {
            "Retailer" -> {
                tvFirmName.text = item.firmName
                tvMargin.text = item.retailerMargin
                if (!item.parentName1.isNullOrEmpty()) {
                    val parentType1 = item.parentType1 ?: ""
                    // The first parent row is filled only when the viewer is a Distributor and
                    // this parent is a Distributor, or when the viewer is a MasterDistributor. For
                    // example, a Distributor viewer with parentType1 "MasterDistributor" fails the
                    // check and the row is left as it was.
                    if ((preferenceHelper.getStoredUserType() == "Distributor" && parentType1 == "Distributor") || preferenceHelper.getStoredUserType() == "MasterDistributor") {
                        tvParentName1.text = item.parentName1
                        visible(tvParentName1)
                        visible(tvParentMargin1)
                        // The margin follows the parent's type; an unrecognised non-empty type
                        // shows apiMargin, and an empty type leaves the previous text.
                        if (parentType1.isNotEmpty()) {
                            tvParentMargin1.text = when (parentType1) {
                                "Retailer" -> item.retailerMargin
                                "Distributor" -> item.distributorMargin
                                "MasterDistributor" -> item.masterDistributorMargin
                                else -> item.apiMargin
                            }
                        }
                    }
                } else {
                    hide(tvParentName1)
                    hide(tvParentMargin1)
                }

                // The second parent row follows the same rules as the first, using parentName2 and
                // parentType2.
                if (item.parentName2.isNullOrEmpty()) {
                    hide(tvParentName2)
                    hide(tvParentMargin2)
                } else {
                    val parentType2 = item.parentType2 ?: ""
                    if ((preferenceHelper.getStoredUserType() == "Distributor" && parentType2 == "Distributor") || preferenceHelper.getStoredUserType() == "MasterDistributor") {
                        tvParentName2.text = item.parentName2
                        visible(tvParentName2)
                        visible(tvParentMargin2)
                        if (parentType2.isNotEmpty()) {
                            tvParentMargin2.text = when (parentType2) {
                                "Retailer" -> item.retailerMargin
                                "Distributor" -> item.distributorMargin
                                "MasterDistributor" -> item.masterDistributorMargin
                                else -> item.apiMargin
                            }
                        }
                    }
                }
            }

            "Distributor" -> {
                tvFirmName.text = item.firmName
                tvMargin.text = item.distributorMargin

                // For a Distributor transaction, the parent rows are set or hidden only when the
                // viewer is a MasterDistributor; for any other viewer their visibility is not
                // touched.
                if (preferenceHelper.getStoredUserType() == "MasterDistributor") {
                    if (!item.parentName1.isNullOrEmpty()) {
                        tvParentName1.text = item.parentName1
                        visible(tvParentName1)
                        visible(tvParentMargin1)
                        if (!item.parentType1.isNullOrEmpty()) {
                            tvParentMargin1.text = when (item.parentType1) {
                                "Retailer" -> item.retailerMargin
                                "Distributor" -> item.distributorMargin
                                "MasterDistributor" -> item.masterDistributorMargin
                                else -> item.apiMargin
                            }
                        }
                    } else {
                        hide(tvParentName1)
                        hide(tvParentMargin1)
                    }

                    if (!item.parentName2.isNullOrEmpty()) {
                        tvParentName2.text = item.parentName2
                        visible(tvParentName2)
                        visible(tvParentMargin2)
                        if (!item.parentType2.isNullOrEmpty()) {
                            tvParentMargin2.text = when (item.parentType2) {
                                "Retailer" -> item.retailerMargin
                                "Distributor" -> item.distributorMargin
                                "MasterDistributor" -> item.masterDistributorMargin
                                else -> item.apiMargin
                            }
                        }
                    } else {
                        hide(tvParentName2)
                        hide(tvParentMargin2)
                    }
                }
            }

            "MasterDistributor" -> {
                // This branch and the else branch set only the firm name and the margin; the
                // parent views keep their earlier state.
                tvFirmName.text = item.firmName
                tvMargin.text = item.masterDistributorMargin
            }

            else -> {
                tvFirmName.text = item.firmName
                tvMargin.text = item.apiMargin
            }
        }


    }

    /**
     * The logo is taken from the first stored operator whose id equals the parsed repeat-recharge
     * operator id; it is null when there is no match or when repeatRechargeParsed is null.
     */
    fun openReceiptScreen(item: RecentTransactionsData) {
        val selectedOperatorImgValue = preferenceHelper.getOperatorList().firstOrNull {
            it.id == item.repeatRechargeParsed?.rechargeOperatorId
        }?.logo

        val intent = Intent(this, TransactionReceiptActivity::class.java).apply {
            putExtra("rechargeId", item.rechargeId)
            putExtra("selectedOperatorImg", selectedOperatorImgValue)
        }

        startActivityWithAnimation(intent)
    }

    /**
     * Builds an intent that prefills the recharge screen matching item.rechargeType, using
     * operator details taken from the stored operator list.
     */
    fun openRepeatRechargeScreen(item: RecentTransactionsData) {
        // When nothing is stored, a fetch is started but this call continues with an empty list,
        // so the logo, the fetch-bill flag and the input fields are null for this launch.
        if (preferenceHelper.getOperatorList().isEmpty()) {
            mobileAndDTHOperatorActivityViewModel.fetchOperators()
            filteredOList = emptyList()
        } else {
            // The type match ignores case, so an operator typed "mobile" matches rechargeType
            // "Mobile".
            filteredOList =
                preferenceHelper.getOperatorList().filter { it.type.equals(item.rechargeType, ignoreCase = true) }
        }

        // associate keeps the last value when keys repeat; for example, two entries keyed "a" with
        // values 1 and 2 give a to 2.
        val matchedParams = item.extraParamsList.associate { it.key to it.value }
        val rechargeOperatorId = item.repeatRechargeParsed?.rechargeOperatorId
        val selectedOperatorImgValue = filteredOList?.firstOrNull { it.id == rechargeOperatorId }?.logo
        val selectedOperatorIsFetchBillValue = filteredOList?.firstOrNull { it.id == rechargeOperatorId }?.isFetchBill
        // The first extra parameter's value serves as the bill number; it is an empty string when
        // the list is empty.
        val fetchBillOperatorNumber = item.extraParamsList.firstOrNull()?.value ?: ""
        val operatorInputFields =
            filteredOList?.find { it.id == item.repeatRechargeParsed?.rechargeOperatorId }?.inputFields

        // The recharge type is stored before the target screen starts.
        preferenceHelper.storeRechargeTypeKey(item.rechargeType)

        val intent = Intent().apply {
            putExtra("selectedOperatorName", item.operatorName)
            putExtra("selectedOperatorAmount", item.amount)
            putExtra("selectedOperatorId", rechargeOperatorId)
            putExtra("selectedOperatorImg", selectedOperatorImgValue)

            // Unlike the operator filter, this match is case-sensitive; any type other than the
            // four listed, including different casing, opens FetchBillActivity.
            when (item.rechargeType) {
                "Mobile" -> {
                    setClass(this@RecentTransactionsActivity, MobileRechargeActivity::class.java)
                    // Wrapped in ArrayList because putExtra has no overload for a plain List,
                    // while ArrayList can be passed as Serializable.
                    putExtra("operatorList", ArrayList(filteredOList ?: emptyList()))
                    putExtra("selectedOperatorNumber", item.rechargeNumber)
                }

                "DTH" -> {
                    setClass(this@RecentTransactionsActivity, DTHRechargeActivity::class.java)
                    putExtra("operatorList", ArrayList(filteredOList ?: emptyList()))
                    putExtra("selectedOperatorNumber", item.rechargeNumber)
                }

                "Postpaid" -> {
                    setClass(this@RecentTransactionsActivity, PostPaidRechargeActivity::class.java)
                    putExtra("selectedOperatorIsFetchBillValue", selectedOperatorIsFetchBillValue)
                    putExtra("selectedOperatorNumber", item.rechargeNumber)
                }

                "GiftCard" -> {
                    setClass(this@RecentTransactionsActivity, GiftCardRechargeActivity::class.java)
                    // Gift cards take their number from the first extra parameter instead of
                    // rechargeNumber.
                    val giftCardNumber = item.extraParamsList.firstOrNull()?.value ?: ""
                    putExtra("selectedOperatorNumber", giftCardNumber)
                }

                else -> {
                    setClass(this@RecentTransactionsActivity, FetchBillActivity::class.java)
                    putExtra("selectedOperatorNumber", fetchBillOperatorNumber)
                    putExtra("selectedOperatorIsFetchBillValue", selectedOperatorIsFetchBillValue)
                    // Copied into a HashMap so the map can be passed as a Serializable extra.
                    putExtra("matchedParams", HashMap(matchedParams))
                    putExtra("selectedOperatorInputFields", ArrayList(operatorInputFields ?: emptyList()))
                }
            }
        }

        startActivityWithAnimation(intent)
    }

    /**
     * Not cancelable, so it closes only through Close or through Submit with a non-blank remark.
     */
    fun openComplainDialog(transactionId: String) {
        val dialogView = layoutInflater.inflate(R.layout.complain_dialog_layout, null)
        val editTextRemark = dialogView.findViewById<AppCompatEditText>(R.id.etRemark)
        val textLayoutRemark = dialogView.findViewById<TextInputLayout>(R.id.textInputLayoutRemark)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        // A transparent window background lets the layout's own background and shape show through.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialogView.findViewById<MaterialButton>(R.id.btnSubmit).setOnClickListener {
            val remark = editTextRemark.text?.toString()?.trim()

            // The remark is trimmed first, so input made only of spaces becomes empty and shows
            // the error; null is passed when the remark is valid.
            val remarkError = if (remark.isNullOrEmpty()) R.string.Please_enter_remark else null
            setTextInputError(textLayoutRemark, remarkError)

            if (remarkError == null) {
                // remark is non-null here because remarkError is null only when remark is
                // non-empty.
                viewModel.makeComplain(transactionId, remark!!)
                dialog.dismiss()
            }
        }

        // handle clearing the error on input
        clearErrorOnTextChange(editTextRemark, textLayoutRemark)

        dialogView.findViewById<MaterialButton>(R.id.btnClose).setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Shows the view model's message in a non-cancelable dialog that only the OK button closes.
     */
    private fun openSuccessDialog(message: String) {
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.success_dialog_layout, null)
        val builder = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false)

        val alertDialog = builder.create()
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val tvSuccessMessage = dialogView.findViewById<AppCompatTextView>(R.id.tvSuccessMessage)
        val btnOk = dialogView.findViewById<MaterialButton>(R.id.btnOk)

        tvSuccessMessage.text = message

        btnOk.setOnClickListener { alertDialog.dismiss() }

        alertDialog.show()
    }

    /**
     * Every screen launched from here uses the slide_in and slide_out transition.
     */
    private fun startActivityWithAnimation(intent: Intent) {
        val options =
            ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out)
        startActivity(intent, options.toBundle())
    }

    /**
     * Runs on every resume, including the return from screens launched here.
     */
    override fun onResume() {
        super.onResume()
        hideKeyboard()
    }

}
