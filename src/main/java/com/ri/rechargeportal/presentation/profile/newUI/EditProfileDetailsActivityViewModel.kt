/*
 * Loads the state list, bank list and saved profile once when created, then holds every form
 * value, error id and pending navigation in one EditProfileDetailsUiState published through
 * LiveData, with loading, error and message status in a separate UiState. All edits go through
 * update, which copies the current state, so each handler keeps every field it does not name. Step
 * handlers store the values they receive before validating, and only a passing check sets a Route,
 * which stays until the screen calls onRouted. Picked image files collect in pickedImages and are
 * handed to the update use case with a field map on the final submit.
 */
package com.ri.rechargeportal.presentation.profile.newUI

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ri.rechargeportal.R
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.profile.model.BankItem
import com.ri.rechargeportal.domain.profile.model.ProfileDetails
import com.ri.rechargeportal.domain.profile.model.StateItem
import com.ri.rechargeportal.domain.profile.usecase.GetProfileDetailsUseCase
import com.ri.rechargeportal.domain.profile.usecase.GetUpdateProfileDetailsUseCase
import com.ri.rechargeportal.domain.profile.usecase.newUI.NewGetBankUseCase
import com.ri.rechargeportal.domain.profile.usecase.newUI.NewGetStatesUseCase
import kotlinx.coroutines.launch
import java.io.File

/**
 * The five-step profile form (personal, company, bank, PAN, Aadhaar). Every call carries the
 * fields typed so far, which the state keeps, because the screen refills all fields from each new
 * state. Each "Next" checks its own section; the submit on the last step sends every section and
 * the newly picked images.
 */
class EditProfileDetailsActivityViewModel(
    private val getProfileDetailsUseCase: GetProfileDetailsUseCase,
    private val getStatesUseCase: NewGetStatesUseCase,
    private val getBankUseCase: NewGetBankUseCase,
    private val updateProfileDetailsUseCase: GetUpdateProfileDetailsUseCase,
    private val preferenceHelper: PreferenceHelper
) : ViewModel() {

    /**
     * Each status change assigns a whole new UiState, so setting loading also clears the previous
     * error and message, and a result clears loading in turn.
     */
    data class UiState(
        val loading: Boolean = false,
        val error: String? = null,
        val message: String? = null
    )

    /**
     * A navigation command carried inside the form state; because update copies every field, a
     * route set here survives later updates until onRouted sets it back to null.
     */
    sealed class Route {
        data object NextForPersonalDetail : Route()
        data object NextForCompanyDetail : Route()
        data object NextForBankDetail : Route()
        data object NextForPanCardDetail : Route()
        data object PreviousForCompanyDetail : Route()
        data object PreviousForBankDetail : Route()
        data object PreviousForPanCardDetail : Route()
        data object PreviousForAadhaarCardDetail : Route()
        data object Submit : Route()
    }

    /** Display fields are texts; error fields are string resource ids, null when the field is fine. */
    data class EditProfileDetailsUiState(
        val route: Route? = null,
        val state: List<StateItem>? = null,
        val bank: List<BankItem>? = null,
        val selectedProfileImagePath: String? = null,
        val profileImageUrl: String? = null,
        val personalName: String? = null,
        val email: String? = null,
        val mobileNumber: String? = null,
        val whatsAppNumber: String? = null,
        val birthDate: String? = null,
        val selectedGSTImagePath: String? = null,
        val gstImageUrl: String? = null,
        val selectedShopImagePath: String? = null,
        val shopImageUrl: String? = null,
        val shopName: String? = null,
        val shopAddress: String? = null,
        val shopCity: String? = null,
        val shopPinCode: String? = null,
        val gstNumber: String? = null,
        val selectedStateId: String? = null,
        val selectedStateName: String? = null,
        val latitude: String? = null,
        val longitude: String? = null,
        val selectedPassbookImagePath: String? = null,
        val passbookImageUrl: String? = null,
        val nameAsPerPassbook: String? = null,
        val accountNumber: String? = null,
        val branchName: String? = null,
        val ifscCode: String? = null,
        val selectedBankId: String? = null,
        val selectedBankName: String? = null,
        val selectedPanImagePath: String? = null,
        val panImageUrl: String? = null,
        val firstName: String? = null,
        val middleName: String? = null,
        val lastName: String? = null,
        val panNumber: String? = null,
        val selectedAadhaarFrontImagePath: String? = null,
        val aadhaarFrontImageUrl: String? = null,
        val selectedAadhaarBackImagePath: String? = null,
        val aadhaarBackImageUrl: String? = null,
        val aadhaarNumber: String? = null,
        val address: String? = null,
        val aadhaarCity: String? = null,
        val aadhaarPinCode: String? = null,
        val selectedStateIdForAadhaar: String? = null,
        val selectedStateNameForAadhaar: String? = null,
        val personalNameError: Int? = null,
        val emailError: Int? = null,
        val mobileNumberError: Int? = null,
        val profileImageError: Int? = null,
        val shopNameError: Int? = null,
        val shopAddressError: Int? = null,
        val shopCityError: Int? = null,
        val shopStateError: Int? = null,
        val shopPinCodeError: Int? = null,
        val shopImageError: Int? = null,
        val firstNameError: Int? = null,
        val lastNameError: Int? = null,
        val aadhaarNumberError: Int? = null,
        val addressError: Int? = null,
        val aadhaarCityError: Int? = null,
        val stateError: Int? = null,
        val pinCodeError: Int? = null,
        val aadhaarFrontImageError: Int? = null,
        val aadhaarBackImageError: Int? = null
    )

    /**
     * Status lives apart from the form state, so showing or hiding the loader does not emit the
     * form again.
     */
    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    /**
     * Starts from an all-null state, which fill and the step handlers populate.
     */
    private val _editProfileDetailsUiState = MutableLiveData(EditProfileDetailsUiState())
    val editProfileDetailsUiState: LiveData<EditProfileDetailsUiState> = _editProfileDetailsUiState

    /** Images picked on this screen, by the part name they are uploaded under. */
    private val pickedImages = mutableMapOf<String, File>()

    /**
     * Runs once per ViewModel instance, so the fetch is not repeated while the ViewModel outlives
     * the activity across configuration changes.
     */
    init {
        loadProfile()
    }

    /**
     * The value is set at construction, so the default applies only if the LiveData has been set
     * to null.
     */
    private fun current() = _editProfileDetailsUiState.value ?: EditProfileDetailsUiState()

    /**
     * Reads and writes synchronously through value, which LiveData requires on the main thread;
     * coroutines here run in viewModelScope on the main dispatcher, so calls from them qualify.
     */
    private fun update(block: EditProfileDetailsUiState.() -> EditProfileDetailsUiState) {
        _editProfileDetailsUiState.value = current().block()
    }

    private fun loadProfile() {
        viewModelScope.launch {
            try {
                _uiState.value = UiState(loading = true)
                // The three fetches run one after another; if any throws, the catch shows its
                // message and nothing from this load reaches the form state, not even lists
                // already fetched.
                val states = getStatesUseCase.getStates()
                val banks = getBankUseCase.getBanks()
                val result = getProfileDetailsUseCase.getProfileDetails()
                // Lists are stored before the status check, so the state and bank pickers still
                // have entries when the profile status is not "Success".
                update { copy(state = states, bank = banks) }
                if (result.status == "Success") {
                    // A success with null details leaves every field empty but still clears the
                    // loader.
                    result.details?.let { details -> update { fill(details) } }
                    _uiState.value = UiState()
                } else {
                    _uiState.value = UiState(error = result.message)
                }
            } catch (e: Exception) {
                _uiState.value = UiState(error = e.message)
            }
        }
    }

    /**
     * Copies server values onto the display fields and image URLs only; picked paths, error ids,
     * route, lists, latitude and longitude keep what the receiver held.
     */
    private fun EditProfileDetailsUiState.fill(d: ProfileDetails) = copy(
        profileImageUrl = d.profileImage, personalName = d.name, email = d.email, mobileNumber = d.mobile,
        whatsAppNumber = d.whatsAppNumber, birthDate = d.dob, gstImageUrl = d.gstImage, shopImageUrl = d.shopImage,
        shopName = d.shopName, shopAddress = d.shopAddress, shopCity = d.shopCity, shopPinCode = d.shopPinCode,
        gstNumber = d.gstNumber, selectedStateId = d.shopStateId, selectedStateName = d.shopStateName,
        passbookImageUrl = d.passbookImage, nameAsPerPassbook = d.accountHolderName, accountNumber = d.accountNumber,
        branchName = d.branchName, ifscCode = d.ifscCode, selectedBankId = d.bankId, selectedBankName = d.bankName,
        panImageUrl = d.panImage, firstName = d.firstName, middleName = d.middleName, lastName = d.lastName,
        panNumber = d.panNumber, aadhaarFrontImageUrl = d.aadhaarFrontImage, aadhaarBackImageUrl = d.aadhaarBackImage,
        aadhaarNumber = d.aadhaarNumber, address = d.address, aadhaarCity = d.city, aadhaarPinCode = d.pincode,
        selectedStateIdForAadhaar = d.stateId, selectedStateNameForAadhaar = d.stateName
    )

    fun onRouted() = update { copy(route = null) }

    /**
     * Each of these clear-all helpers resets only its own step's error ids in a single emission;
     * the bank step has no error fields, and the PAN helper touches only the two name errors
     * because those are the only PAN fields checked.
     */
    fun allErrorTextChangeForPersonalDetail() =
        update { copy(personalNameError = null, emailError = null, mobileNumberError = null, profileImageError = null) }

    fun allErrorTextChangeForCompanyDetail() = update {
        copy(shopNameError = null, shopAddressError = null, shopCityError = null, shopStateError = null,
            shopPinCodeError = null, shopImageError = null)
    }

    fun allErrorTextChangeForPanCardDetail() = update { copy(firstNameError = null, lastNameError = null) }

    fun allErrorTextChangeForAadhaarCardDetail() = update {
        copy(aadhaarNumberError = null, addressError = null, aadhaarCityError = null, stateError = null,
            pinCodeError = null, aadhaarFrontImageError = null, aadhaarBackImageError = null)
    }

    /**
     * Blank counts as missing: "  " yields the error id, " a" yields null.
     */
    private fun required(value: String?, error: Int) = if (value.isNullOrBlank()) error else null

    /**
     * Needs exactly count characters, all digits: with count 10, "987654321" (nine) and "98765
     * 4321" (space) both fail. Char.isDigit accepts any Unicode decimal digit, not only 0 to 9.
     */
    private fun digits(value: String?, count: Int, error: Int) =
        if (value == null || value.length != count || !value.all(Char::isDigit)) error else null

    /**
     * Passes when either a newly picked path or an already uploaded URL exists, so a profile whose
     * image came from the server needs no new pick.
     */
    private fun image(path: String?, url: String?, error: Int) = if (path.isNullOrEmpty() && url.isNullOrEmpty()) error else null

    fun onPersonalDetailsNextClick(name: String, email: String, phone: String, whatsappNo: String, birthDate: String) {
        // The typed values are stored first and kept whether or not validation passes, so a
        // failing check does not wipe them when the screen refills from state.
        update { copy(personalName = name, email = email, mobileNumber = phone, whatsAppNumber = whatsappNo, birthDate = birthDate) }
        // Read after the update so the image check sees any earlier pick or server URL.
        val s = current()
        // Only name, email format, a 10-digit mobile and an image are checked; WhatsApp number and
        // birth date pass as typed. Example: phone "12345" sets mobileNumberError and blocks the
        // route.
        val checked = s.copy(
            personalNameError = required(name, R.string.error_enter_name),
            emailError = if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) null else R.string.error_enter_valid_email,
            mobileNumberError = digits(phone, 10, R.string.error_enter_valid_mobile),
            profileImageError = image(s.selectedProfileImagePath, s.profileImageUrl, R.string.error_select_profile_image)
        )
        val valid = listOf(checked.personalNameError, checked.emailError, checked.mobileNumberError, checked.profileImageError).all { it == null }
        // Every check writes its result, so a field that now passes loses its old error, and the
        // route is added only when all four are null.
        _editProfileDetailsUiState.value = if (valid) checked.copy(route = Route.NextForPersonalDetail) else checked
    }

    fun onCompanyDetailsNextClick(
        shopName: String, address: String, city: String, state: String, pinCode: String, gst: String,
        latitude: String, longitude: String
    ) {
        // Here the state name comes from the typed text; selectedStateId is set only by
        // onSelectCompanyState or fill.
        update {
            copy(shopName = shopName, shopAddress = address, shopCity = city, selectedStateName = state,
                shopPinCode = pinCode, gstNumber = gst, latitude = latitude, longitude = longitude)
        }
        val s = current()
        // The state check looks at the passed name only; GST number, GST image, latitude and
        // longitude are not checked. Pin code needs exactly six digits, so "40001" fails.
        val checked = s.copy(
            shopNameError = required(shopName, R.string.error_enter_shop_name),
            shopAddressError = required(address, R.string.error_enter_address),
            shopCityError = required(city, R.string.error_enter_city),
            shopStateError = required(state, R.string.error_select_state),
            shopPinCodeError = digits(pinCode, 6, R.string.error_enter_valid_pin_code),
            shopImageError = image(s.selectedShopImagePath, s.shopImageUrl, R.string.error_select_shop_image)
        )
        val valid = listOf(checked.shopNameError, checked.shopAddressError, checked.shopCityError,
            checked.shopStateError, checked.shopPinCodeError, checked.shopImageError).all { it == null }
        _editProfileDetailsUiState.value = if (valid) checked.copy(route = Route.NextForCompanyDetail) else checked
    }

    fun onCompanyDetailsPreviousClick() = update { copy(route = Route.PreviousForCompanyDetail) }

    /**
     * Carries the other company fields along with the picked state so the refill after this
     * emission shows what the user had typed, and clears the state error because a state now
     * exists.
     */
    fun onSelectCompanyState(
        selectedState: StateItem, shopName: String, address: String, city: String, pinCode: String, gst: String,
        latitude: String?, longitude: String?
    ) = update {
        copy(selectedStateId = selectedState.id, selectedStateName = selectedState.name, shopName = shopName,
            shopAddress = address, shopCity = city, shopPinCode = pinCode, gstNumber = gst, latitude = latitude,
            longitude = longitude, shopStateError = null)
    }

    /**
     * No check runs on the bank step: the typed values and the route go out in one emission, and
     * bank id and name stay whatever onSelectBank or fill set.
     */
    fun onBankDetailsNextClick(name: String, accountNumber: String, branch: String, ifscCode: String) = update {
        copy(nameAsPerPassbook = name, accountNumber = accountNumber, branchName = branch, ifscCode = ifscCode,
            route = Route.NextForBankDetail)
    }

    fun onBankDetailsPreviousClick() = update { copy(route = Route.PreviousForBankDetail) }

    /**
     * The bank step has no error ids, so nothing is cleared here.
     */
    fun onSelectBank(bank: BankItem, name: String, accountNumber: String, branch: String, ifscCode: String) = update {
        copy(selectedBankId = bank.bankId, selectedBankName = bank.bankName, nameAsPerPassbook = name,
            accountNumber = accountNumber, branchName = branch, ifscCode = ifscCode)
    }

    /**
     * Middle name and PAN number are stored but not checked; only first and last name can block
     * the route.
     */
    fun onPanCardDetailsNextClick(firstName: String, middleName: String, lastName: String, panNumber: String) {
        update { copy(firstName = firstName, middleName = middleName, lastName = lastName, panNumber = panNumber) }
        val checked = current().copy(
            firstNameError = required(firstName, R.string.error_enter_first_name),
            lastNameError = required(lastName, R.string.error_enter_last_name)
        )
        val valid = checked.firstNameError == null && checked.lastNameError == null
        _editProfileDetailsUiState.value = if (valid) checked.copy(route = Route.NextForPanCardDetail) else checked
    }

    fun onPanCardDetailsPreviousClick() = update { copy(route = Route.PreviousForPanCardDetail) }

    /** [name] is the first field of the Aadhaar section, the Aadhaar number, as the screen sends it. */
    fun onSelectAdharState(selectedState: StateItem, name: String, address: String, city: String, pinCode: String) = update {
        // Besides fill, only this sets the Aadhaar state id and name, and the submit check reads
        // that name from state.
        copy(selectedStateIdForAadhaar = selectedState.id, selectedStateNameForAadhaar = selectedState.name,
            aadhaarNumber = name, address = address, aadhaarCity = city, aadhaarPinCode = pinCode, stateError = null)
    }

    fun onAdharDetailsPreviousClick() = update { copy(route = Route.PreviousForAadhaarCardDetail) }

    /**
     * Each picker stores the file under a fixed part name, so picking again replaces the earlier
     * file and only the latest pick per image is uploaded. Email and mobile are not passed, so
     * they keep their stored values.
     */
    fun onProfileImageSelected(imageFile: File, whNumber: String, fullName: String, dob: String) {
        pickedImages["profileImage"] = imageFile
        update {
            copy(selectedProfileImagePath = imageFile.path, whatsAppNumber = whNumber, personalName = fullName,
                birthDate = dob, profileImageError = null)
        }
    }

    fun onShopImageSelected(
        imageFile: File, shopName: String, shopAddress: String, city: String, pinCode: String, gstNo: String,
        latitude: String?, longitude: String?
    ) {
        pickedImages["shopImage"] = imageFile
        update {
            copy(selectedShopImagePath = imageFile.path, shopName = shopName, shopAddress = shopAddress,
                shopCity = city, shopPinCode = pinCode, gstNumber = gstNo, latitude = latitude,
                longitude = longitude, shopImageError = null)
        }
    }

    fun onGstImageSelected(
        imageFile: File, shopName: String, shopAddress: String, city: String, pinCode: String, gstNo: String,
        latitude: String?, longitude: String?
    ) {
        // The GST image has no error field, so none is cleared, and no step's check requires it.
        pickedImages["gstImage"] = imageFile
        update {
            copy(selectedGSTImagePath = imageFile.path, shopName = shopName, shopAddress = shopAddress,
                shopCity = city, shopPinCode = pinCode, gstNumber = gstNo, latitude = latitude, longitude = longitude)
        }
    }

    /**
     * Passbook and PAN images, like GST, have no error field and are not required by any step's
     * check.
     */
    fun onPassbookImageSelected(imageFile: File, name: String, accountNumber: String, branch: String, ifscCode: String) {
        pickedImages["passbookImage"] = imageFile
        update {
            copy(selectedPassbookImagePath = imageFile.path, nameAsPerPassbook = name, accountNumber = accountNumber,
                branchName = branch, ifscCode = ifscCode)
        }
    }

    fun onPanImageSelected(imageFile: File, firstName: String, middleName: String, lastName: String, panNumber: String) {
        pickedImages["panImage"] = imageFile
        update {
            copy(selectedPanImagePath = imageFile.path, firstName = firstName, middleName = middleName,
                lastName = lastName, panNumber = panNumber)
        }
    }

    fun onAdharFrontImageSelected(imageFile: File, aadhaarNumber: String, address: String, city: String, pinCode: String) {
        // Clearing only the front error leaves a back-image error in place until the back is
        // picked too.
        pickedImages["aadhaarFrontImage"] = imageFile
        update {
            copy(selectedAadhaarFrontImagePath = imageFile.path, aadhaarNumber = aadhaarNumber, address = address,
                aadhaarCity = city, aadhaarPinCode = pinCode, aadhaarFrontImageError = null)
        }
    }

    fun onAdharBackImageSelected(imageFile: File, aadhaarNumber: String, address: String, city: String, pinCode: String) {
        pickedImages["aadhaarBackImage"] = imageFile
        update {
            copy(selectedAadhaarBackImagePath = imageFile.path, aadhaarNumber = aadhaarNumber, address = address,
                aadhaarCity = city, aadhaarPinCode = pinCode, aadhaarBackImageError = null)
        }
    }

    /** The last step: checks the Aadhaar section, then sends the whole profile. */
    fun onAdharDetailsSubmitClick(
        firstName: String, shopName: String, personalName: String, email: String, phone: String, city: String,
        state: String, address: String, pinCode: String, birthDate: String, panNumber: String, aadhaarNumber: String,
        gstNumber: String, aadhaarAddress: String, aadhaarCity: String, aadhaarPinCode: String, middleName: String,
        lastName: String, whatsAppNumber: String, latitude: String, longitude: String, accountNumber: String,
        ifscCode: String
    ) {
        // Stores the Aadhaar fields first so a failed check leaves them on screen.
        update {
            copy(aadhaarNumber = aadhaarNumber, address = aadhaarAddress, aadhaarCity = aadhaarCity,
                aadhaarPinCode = aadhaarPinCode)
        }
        val s = current()
        // The state check reads the stored Aadhaar state name, not a parameter, so only a pick
        // through onSelectAdharState or a loaded profile satisfies it. Example: Aadhaar "1234 5678
        // 9012" is 14 characters and fails.
        val checked = s.copy(
            aadhaarNumberError = digits(aadhaarNumber, 12, R.string.error_enter_valid_aadhaar),
            addressError = required(aadhaarAddress, R.string.error_enter_address),
            aadhaarCityError = required(aadhaarCity, R.string.error_enter_city),
            stateError = required(s.selectedStateNameForAadhaar, R.string.error_select_state),
            pinCodeError = digits(aadhaarPinCode, 6, R.string.error_enter_valid_pin_code),
            aadhaarFrontImageError = image(s.selectedAadhaarFrontImagePath, s.aadhaarFrontImageUrl, R.string.error_select_aadhaar_front_image),
            aadhaarBackImageError = image(s.selectedAadhaarBackImagePath, s.aadhaarBackImageUrl, R.string.error_select_aadhaar_back_image)
        )
        // Published before the early return, so errors show on failure and old errors clear on
        // success before the upload starts.
        _editProfileDetailsUiState.value = checked
        if (listOf(checked.aadhaarNumberError, checked.addressError, checked.aadhaarCityError, checked.stateError,
                checked.pinCodeError, checked.aadhaarFrontImageError, checked.aadhaarBackImageError).any { it != null }) return

        // Most values come from this call's parameters; picker ids and names, account holder name
        // and branch come from state, with orEmpty sending an empty string where nothing was set
        // or loaded.
        val fields = mapOf(
            "name" to personalName, "email" to email, "mobile" to phone, "whatsAppNumber" to whatsAppNumber,
            "dob" to birthDate, "shopName" to shopName, "shopAddress" to address, "shopCity" to city,
            "shopStateId" to s.selectedStateId.orEmpty(), "shopStateName" to state, "shopPinCode" to pinCode,
            "gstNumber" to gstNumber, "latitude" to latitude, "longitude" to longitude,
            "accountHolderName" to s.nameAsPerPassbook.orEmpty(), "accountNumber" to accountNumber,
            "branchName" to s.branchName.orEmpty(), "ifscCode" to ifscCode, "bankId" to s.selectedBankId.orEmpty(),
            "bankName" to s.selectedBankName.orEmpty(), "firstName" to firstName, "middleName" to middleName,
            "lastName" to lastName, "panNumber" to panNumber, "aadhaarNumber" to aadhaarNumber,
            "address" to aadhaarAddress, "city" to aadhaarCity, "stateId" to s.selectedStateIdForAadhaar.orEmpty(),
            "stateName" to s.selectedStateNameForAadhaar.orEmpty(), "pincode" to aadhaarPinCode
        )
        // pickedImages.toMap passes a copy, so a pick made while the upload runs does not change
        // what is sent; images not picked in this session are not included.
        viewModelScope.launch {
            try {
                _uiState.value = UiState(loading = true)
                val result = updateProfileDetailsUseCase.updateProfileDetails(fields, pickedImages.toMap())
                if (result.status == "Success") {
                    // Only on success is the shop name saved as the firm name and the Submit route
                    // set; on failure the route stays null and the form remains.
                    preferenceHelper.storeFirmName(shopName)
                    _uiState.value = UiState(message = result.message)
                    update { copy(route = Route.Submit) }
                } else {
                    _uiState.value = UiState(error = result.message)
                }
            } catch (e: Exception) {
                // A thrown exception reaches the same error path as a non-success response,
                // showing e.message, which may be null.
                _uiState.value = UiState(error = e.message)
            }
        }
    }
}
