// Stand-in backend (see StubBackend.kt): the auth area's endpoints, seed data and state.
// OTPs and generated passwords/T-PINs are "sent" by keeping them here, where a test can read them.
package backend

import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** States offered on the sign-up forms. */
val authStates = listOf(
    "1" to "Andhra Pradesh", "2" to "Gujarat", "3" to "Karnataka",
    "4" to "Maharashtra", "5" to "Rajasthan", "6" to "Tamil Nadu",
)

/** The company's settings that the app stores after the default-settings call; the back office switches them. */
val authSettings = ConcurrentHashMap(mapOf(
    "companyMobileNumber" to "9000000001", "companyWhatsAppNumber" to "9000000002",
    "showPackage" to "Yes", "showAEPSBalance" to "Yes", "showUtilityBalance" to "Yes",
    "showUser" to "Yes", "flowSAFO" to "Yes", "flowSAMUPI" to "No", "askPIN" to "Yes",
    "showMargin" to "Yes", "showMyMargin" to "Yes", "showAccountLedger" to "Yes",
    "autoCheck" to "No", "sRefer" to "Yes", "showHalfBanner" to "No",
    "pgKYC" to "No", "qKYC" to "No", "qKYCType" to "",
))

/** Sign-in OTPs not yet given, by device id. */
val authDeviceOtps = ConcurrentHashMap<String, String>()
/** "accountId/deviceId" pairs whose OTP was given: they sign in without one. */
val authVerifiedDevices: MutableSet<String> = ConcurrentHashMap.newKeySet()
/** Password-reset and quick-login OTPs not yet given, by mobile number. */
val authMobileOtps = ConcurrentHashMap<String, String>()
/** Quick sign-ups waiting for their OTP, by the encData handed back. */
val authPendingSignUps = ConcurrentHashMap<String, Map<String, String?>>()
/** Accounts that must change the password the server made for them. */
val authForcePasswordChange: MutableSet<String> = ConcurrentHashMap.newKeySet()
/** Accounts that must change the T-PIN the server made for them. */
val authForcePINChange: MutableSet<String> = ConcurrentHashMap.newKeySet()
/** KYC status per account id ("Pending" until the profile area approves it). */
val authKycStatus = ConcurrentHashMap<String, String>()
/** Accounts whose Aadhaar e-KYC (verifyAadhaarCard) has succeeded. */
val authAadhaarKyc: MutableSet<String> = ConcurrentHashMap.newKeySet()
/** Accounts whose PAN e-KYC (verifyPanCard) has succeeded. */
val authPanKyc: MutableSet<String> = ConcurrentHashMap.newKeySet()

private val random = SecureRandom()
private fun digits(n: Int) = (1..n).joinToString("") { random.nextInt(10).toString() }

private fun Call.device() = param("deviceId").orEmpty()

private fun credentialsAccount(call: Call): Account? =
    State.accountByMobile(call.param("mobile"))?.takeIf { it.password == call.param("password") }

/** Opens a session: a fresh token and the user fields the app stores. */
private fun session(account: Account): Map<String, Any?> {
    account.appToken = UUID.randomUUID().toString()
    return ok(
        mapOf(
            "userId" to account.id, "appToken" to account.appToken, "version" to "1",
            "userType" to account.userType, "firmName" to account.firmName,
            "mobile" to account.mobile, "profileImage" to null,
            "kycStatus" to authKycStatus[account.id], "refCode" to account.refCode,
            "forcePasswordChange" to if (account.id in authForcePasswordChange) "Yes" else "No",
            "forcePINChange" to if (account.id in authForcePINChange) "Yes" else "No",
        ),
        "Login successful",
    )
}

private fun newAccount(mobile: String, name: String, firmName: String, email: String, userType: String, stateId: String?) =
    Account(
        id = State.nextId(), mobile = mobile, password = digits(8), tPin = digits(4), name = name,
        firmName = firmName, email = email, userType = userType, stateId = stateId,
    ).also { State.accounts += it; authKycStatus[it.id] = "Pending" }

internal fun authRoutes() {
    State.accountByMobile("9876543210")?.let { authKycStatus.putIfAbsent(it.id, "Verified") }

    StubBackend.route("defaultSettings") { call ->
        val me = call.account
        // aKYC/pKYC are the caller's own e-KYC: "No" before it is done and before sign-in.
        ok(authSettings + mapOf(
            "kycStatus" to me?.let { authKycStatus[it.id] },
            "aKYC" to if (me != null && me.id in authAadhaarKyc) "Yes" else "No",
            "pKYC" to if (me != null && me.id in authPanKyc) "Yes" else "No",
        ))
    }

    StubBackend.route("registerStates") { _ ->
        ok(authStates.map { (id, name) -> mapOf("stateId" to id, "stateName" to name) })
    }

    // Asks for an OTP once per device until the right one is given at login.
    StubBackend.route("checkOTP") { call ->
        val account = credentialsAccount(call) ?: return@route fail("Invalid mobile number or password")
        if ("${account.id}/${call.device()}" in authVerifiedDevices) return@route ok(null)
        authDeviceOtps[call.device()] = digits(6)
        mapOf("status" to "OTP", "message" to "OTP sent to your registered mobile number")
    }

    StubBackend.route("login") { call ->
        val account = credentialsAccount(call) ?: return@route fail("Invalid mobile number or password")
        val device = "${account.id}/${call.device()}"
        if (device !in authVerifiedDevices) {
            val otp = authDeviceOtps[call.device()]
            if (otp == null || otp != call.param("otp")) return@route fail("Invalid OTP")
            authDeviceOtps.remove(call.device())
            authVerifiedDevices += device
        }
        session(account)
    }

    // The first password and T-PIN go to the new retailer by SMS; both must be changed at first login.
    StubBackend.route("signUp") { call ->
        val mobile = call.param("mobile").orEmpty()
        if (mobile.length < 10) return@route fail("Invalid mobile number")
        if (State.accountByMobile(mobile) != null) return@route fail("Mobile number already registered")
        val account = newAccount(
            mobile, call.param("personName").orEmpty(), call.param("firstName").orEmpty(),
            call.param("email").orEmpty(), "Retailer", call.param("stateId"),
        ).apply {
            whatsAppNumber = call.param("whatsappNumber"); address = call.param("address")
            city = call.param("city"); pinCode = call.param("pinCode")
        }
        authForcePasswordChange += account.id
        authForcePINChange += account.id
        ok(null, "Registration successful. Your password has been sent to $mobile")
    }

    StubBackend.route("forgotPassword") { call ->
        val account = State.accountByMobile(call.param("mobile")) ?: return@route fail("Mobile number is not registered")
        authMobileOtps[account.mobile] = digits(6)
        ok(null, "OTP sent to your registered mobile number")
    }

    StubBackend.route("resetPassword") { call ->
        val account = State.accountByMobile(call.param("mobile")) ?: return@route fail("Mobile number is not registered")
        val otp = authMobileOtps[account.mobile]
        if (otp == null || otp != call.param("otp")) return@route fail("Invalid OTP")
        val newPassword = call.param("newPassword").orEmpty()
        if (newPassword.length < 8) return@route fail("Password must have at least 8 characters")
        authMobileOtps.remove(account.mobile)
        account.password = newPassword
        authForcePasswordChange -= account.id
        ok(null, "Password reset successfully")
    }

    StubBackend.route("changePassword") { call ->
        val account = call.requireAccount()
        if (account.password != call.param("currentPassword")) return@route fail("Current password is incorrect")
        val newPassword = call.param("newPassword").orEmpty()
        if (newPassword.length < 8) return@route fail("Password must have at least 8 characters")
        account.password = newPassword
        authForcePasswordChange -= account.id
        ok(null, "Password changed successfully")
    }

    StubBackend.route("generateTPin") { call ->
        val account = call.requireAccount()
        account.tPin = digits(4)
        authForcePINChange += account.id
        ok(null, "A new T-PIN has been sent to your registered mobile number")
    }

    StubBackend.route("changeTPin") { call ->
        val account = call.requireAccount()
        if (account.tPin != call.param("currentTPin")) return@route fail("Current T-PIN is incorrect")
        val newTPin = call.param("newTPin").orEmpty()
        if (newTPin.length < 4 || newTPin.any { !it.isDigit() }) return@route fail("T-PIN must have at least 4 digits")
        account.tPin = newTPin
        authForcePINChange -= account.id
        ok(null, "T-PIN changed successfully")
    }

    // Quick login: customers sign in with an OTP, retailers with their password.
    StubBackend.route("checkMobileForLogin") { call ->
        val mobile = call.param("mobile").orEmpty()
        val account = State.accountByMobile(mobile)
            ?: return@route mapOf("status" to "Signup", "message" to "Please sign up to continue")
        if (account.userType != "Customer") return@route mapOf("status" to "Password", "message" to "Please enter your password")
        authMobileOtps[mobile] = digits(6)
        mapOf("status" to "OTP", "message" to "OTP sent to $mobile")
    }

    StubBackend.route("quickSignUp") { call ->
        val mobile = call.param("maskedNumber").orEmpty()
        if (mobile.length < 10) return@route fail("Invalid mobile number")
        if (State.accountByMobile(mobile) != null) return@route fail("Mobile number already registered")
        val encData = UUID.randomUUID().toString()
        authPendingSignUps[encData] = call.params.toMap()
        authMobileOtps[mobile] = digits(6)
        mapOf("status" to "OTP", "message" to "OTP sent to $mobile", "data" to mapOf("encData" to encData))
    }

    // Gives the quick-login or quick-sign-up OTP; a pending sign-up becomes an account here.
    StubBackend.route("loginWithOTP") { call ->
        val mobile = call.param("mobile").orEmpty()
        val otp = authMobileOtps[mobile]
        if (otp == null || otp != call.param("otp")) return@route fail("Invalid OTP")
        val pending = call.param("encData")?.let { authPendingSignUps[it] }?.takeIf { it["maskedNumber"] == mobile }
        val account = State.accountByMobile(mobile) ?: pending?.let {
            val name = listOfNotNull(it["firstName"], it["lastName"]).joinToString(" ")
            newAccount(mobile, name, name, it["eMail"].orEmpty(), "Customer", it["state"])
                .apply { referredBy = it["keyEmail"] }
        } ?: return@route fail("Mobile number is not registered")
        authMobileOtps.remove(mobile)
        call.param("encData")?.let { authPendingSignUps.remove(it) }
        session(account)
    }
}
