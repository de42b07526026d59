// Stand-in backend (see StubBackend.kt): the dashboard area's endpoints, seed data and state.
// Balances, today's summary and cashback come from the signed-in account and State.transactions;
// the profile that the edit screens change is kept per account below.
package backend

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO

// Seed data: banners, the news line, the start-up image, the service list, contact details, the
// referral offer and the profile's bank list.
private val banners = listOf(
    mapOf("image" to "https://www.api-host.example/banners/recharge.png", "target" to "https://www.portal.example/offers"),
    mapOf("image" to "https://www.api-host.example/banners/aeps.png", "target" to "https://www.portal.example/aeps"),
)
private const val NEWS = "Welcome to Recharge Portal: recharge, bill payment and money transfer in one place."
private val startUpImage = mapOf("image" to "https://www.api-host.example/banners/startup.png", "code" to "STARTUP-1")

/** key, value, category; fintech entries also carry their charge and provider. */
private val services = listOf(
    listOf("Mobile", "Mobile", "Recharge"), listOf("DTH", "DTH", "Recharge"), listOf("Postpaid", "Postpaid", "BBPS"),
    listOf("Electricity", "Electricity", "BBPS"), listOf("GiftCard", "Gift Card", "Recharge"), listOf("Fastag", "Fastag", "BBPS"),
    listOf("DMT1", "DMT1", "Fintech"), listOf("DMT2", "DMT2", "Fintech"), listOf("AEPS1", "AEPS1", "Fintech"),
    listOf("AEPS2", "AEPS2", "Fintech"), listOf("MATM", "MATM", "Fintech"), listOf("CASH_DEPOSIT1", "Cash Deposit", "Fintech"),
    listOf("Pancard", "Pancard", "OTHERS"), listOf("DTH_SALE", "DTH Sale", "OTHERS"),
    listOf("KHATABOOK", "Khatabook", "Features"), listOf("AUTO_CREDIT", "Auto Credit", "Features"),
)
private val fintechProviders = mapOf("AEPS1" to "paysprint_aeps", "AEPS2" to "fingpay_aeps", "MATM" to "fingpay_matm")

private val contact = mapOf(
    "address" to "12 MG Road, Bengaluru 560001", "mobileNumber" to "9000000001",
    "whatsAppNumber" to "9000000002", "email" to "support@portal.example",
)
private val referralOffer = mapOf(
    "bonusType" to "One Time", "bonusValue" to "50",
    "subTitle" to "Earn for every friend who joins with your code",
    "termsConditions" to "<p>The bonus is paid once the friend's first recharge succeeds.</p>",
)
private val profileBanks = listOf("1" to "State Bank of India", "2" to "HDFC Bank", "3" to "ICICI Bank", "4" to "Axis Bank")

/** Profile fields set on the edit screens, by account id (image fields hold the upload's URL). */
internal val profiles = ConcurrentHashMap<String, MutableMap<String, String>>()

/** Aadhaar OTPs waiting for their code, by request id: Aadhaar number and OTP. */
private val aadhaarOtps = ConcurrentHashMap<String, Pair<String, String>>()

/** A small PNG of one colour, served for the seeded image URLs. */
private fun solidPng(rgb: Int): ByteArray = ByteArrayOutputStream().also { out ->
    val image = BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB)
    for (x in 0 until 8) for (y in 0 until 8) image.setRGB(x, y, rgb)
    ImageIO.write(image, "png", out)
}.toByteArray()

private fun money(v: Double) = String.format(Locale.US, "%.2f", v)

private fun startOfToday() = Calendar.getInstance().apply {
    set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
}.timeInMillis

private fun profileOf(account: Account): Map<String, String?> = mapOf(
    "name" to account.name, "email" to account.email, "mobile" to account.mobile, "shopName" to account.firmName,
    "stateId" to account.stateId, "stateName" to authStates.find { it.first == account.stateId }?.second,
    "kycStatus" to authKycStatus[account.id], "whatsAppNumber" to account.whatsAppNumber,
    "address" to account.address, "city" to account.city, "pincode" to account.pinCode,
) + profiles[account.id].orEmpty()

/** Stores the request's text fields and uploads as the account's profile and returns the new profile. */
private fun saveProfile(call: Call, account: Account, names: List<String>): MutableMap<String, String> {
    val profile = profiles.getOrPut(account.id) { ConcurrentHashMap() }
    names.forEach { name -> call.param(name)?.let { profile[name] = it } }
    call.files.forEach { (part, bytes) ->
        val url = "https://www.api-host.example/uploads/${account.id}/$part-${State.nextId()}.jpg"
        StubBackend.serve(url, bytes)
        profile[part] = url
    }
    return profile
}

internal fun dashboardRoutes() {
    (banners.map { it["image"]!! } + startUpImage["image"]!!).forEach { StubBackend.serve(it, solidPng(0x1E88E5)) }
    StubBackend.route("getBannerImages") { call -> call.requireAccount(); ok(banners) }
    StubBackend.route("getNews") { call -> call.requireAccount(); ok(null, NEWS) }
    StubBackend.route("getStartUpImage") { call -> call.requireAccount(); ok(startUpImage) }

    StubBackend.route("getMyBalance") { call ->
        val me = call.requireAccount()
        ok(mapOf("mainBalance" to money(me.mainBalance), "utilityBalance" to money(me.utilityBalance), "aepsBalance" to money(me.aepsBalance)))
    }

    StubBackend.route("getAllServices") { call ->
        val me = call.requireAccount()
        ok(services.map { (key, value, category) ->
            val status = when {
                key.startsWith("DMT") -> if ("${me.id}:$key" in dmtActivations) "Verified" else "Pending"
                category == "Fintech" || key == "Pancard" -> serviceActivationStatus(me.id, key) ?: "Pending"
                else -> "Verified"
            }
            val dmt = dmtCharges[key]
            mapOf("key" to key, "value" to value, "category" to category, "access" to "Yes", "status" to status,
                "charge" to (dmt?.activation ?: serviceActivationCharges[key] ?: 0.0), "provider" to fintechProviders[key],
                "verificationCharge" to dmt?.verification, "senderKYCCharge" to dmt?.senderKyc,
                "panType" to if (key == "Pancard") "FullForm" else null)
        })
    }

    StubBackend.route("todayQuickSummary") { call ->
        val me = call.requireAccount()
        val today = State.transactions.filter { it.accountId == me.id && it.time >= startOfToday() && it.status == "Success" }
        ok(mapOf(
            "todaySale" to money(today.filter { it.type == "Recharge" }.sumOf { it.amount }),
            "todayEarning" to money(today.sumOf { it.commission }),
            "todayPayment" to money(today.filter { it.type == "Payment" || it.type == "Fund" }.sumOf { it.amount }),
        ))
    }

    StubBackend.route("contactUs") { call ->
        val me = call.requireAccount()
        val parent = State.accounts.find { it.id == me.parentId }
        ok(contact + mapOf(
            "pos" to null,
            "parent" to parent?.let { mapOf("name" to it.name, "firmName" to it.firmName, "mobileNo" to it.mobile) },
        ))
    }

    StubBackend.route("referralSettings") { call ->
        val me = call.requireAccount()
        ok(referralOffer + ("message" to "Join Recharge Portal with my referral code ${me.refCode} and start earning."))
    }

    StubBackend.route("myReferrals") { call ->
        val me = call.requireAccount()
        val date = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        ok(State.accounts.filter { it.referredBy.equals(me.refCode, ignoreCase = true) }
            .map { mapOf("name" to it.name, "mobile" to it.mobile, "joinedOn" to date.format(Date(it.created))) })
    }

    StubBackend.route("cashbackTransactions") { call ->
        val me = call.requireAccount()
        val date = SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US)
        ok(State.transactions.filter { it.accountId == me.id && it.type == "Recharge" && it.commission > 0 }.map {
            mapOf("id" to it.id, "service" to it.operatorName, "number" to it.number, "amount" to money(it.amount),
                "cashback" to money(it.commission), "status" to it.status, "date" to date.format(Date(it.time)))
        })
    }

    // ---- profile (ProfileApiService) ----

    StubBackend.route("getProfileDetails") { call -> ok(profileOf(call.requireAccount())) }
    StubBackend.route("getStates") { call -> call.requireAccount(); ok(authStates.map { mapOf("id" to it.first, "name" to it.second) }) }
    StubBackend.route("getBanks") { call -> call.requireAccount(); ok(profileBanks.map { mapOf("bankId" to it.first, "bankName" to it.second) }) }

    StubBackend.route("updateProfileDetails") { call ->
        val me = call.requireAccount()
        val aadhaar = call.param("aadhaarNumber").orEmpty()
        when {
            call.param("name").isNullOrBlank() -> return@route fail("Please enter your name")
            call.param("mobile") != me.mobile -> return@route fail("The mobile number can only be changed by support")
            !aadhaar.matches(Regex("\\d{12}")) -> return@route fail("Invalid Aadhaar number")
            !call.param("pincode").orEmpty().matches(Regex("\\d{6}")) -> return@route fail("Invalid PIN code")
        }
        val profile = saveProfile(call, me, listOf(
            "whatsAppNumber", "dob", "shopAddress", "shopCity", "shopStateId", "shopStateName", "shopPinCode", "gstNumber",
            "accountHolderName", "accountNumber", "branchName", "ifscCode", "bankId", "bankName", "firstName", "middleName",
            "lastName", "panNumber", "aadhaarNumber", "address", "city", "stateName", "pincode",
        ))
        me.name = call.param("name")!!
        call.param("email")?.let { me.email = it }
        call.param("shopName")?.takeIf { it.isNotBlank() }?.let { me.firmName = it }
        call.param("stateId")?.takeIf { it.isNotBlank() }?.let { me.stateId = it }
        // A profile with both Aadhaar sides goes to KYC review.
        if (authKycStatus[me.id] == "Pending" && profile["aadhaarFrontImage"] != null && profile["aadhaarBackImage"] != null) {
            authKycStatus[me.id] = "Processing"
        }
        ok(null, "Profile updated successfully")
    }

    StubBackend.route("updateProfileDetailsB2C") { call ->
        val me = call.requireAccount()
        val first = call.param("firstName").orEmpty().trim()
        when {
            first.isEmpty() -> return@route fail("Please enter your first name")
            call.param("mobile") != me.mobile -> return@route fail("The mobile number can only be changed by support")
            authStates.none { it.first == call.param("stateId") } -> return@route fail("Please select a valid state")
        }
        saveProfile(call, me, listOf("firstName", "lastName", "pincode"))
        me.name = "$first ${call.param("lastName").orEmpty().trim()}".trim()
        call.param("email")?.let { me.email = it }
        me.stateId = call.param("stateId")
        ok(null, "Profile updated successfully")
    }

    StubBackend.route("getCertificate") { call ->
        val me = call.requireAccount()
        if (authKycStatus[me.id] != "Verified") fail("The certificate is issued once your KYC is approved")
        else ok(mapOf("url" to "https://www.api-host.example/certificates/${me.id}/certificate.pdf"))
    }

    StubBackend.route("generateAadhaarOTP") { call ->
        call.requireAccount()
        val aadhaar = call.param("aadhaarNumber").orEmpty()
        if (!aadhaar.matches(Regex("\\d{12}"))) return@route fail("Invalid Aadhaar number")
        // Unlike UIDAI, which sends a random OTP by SMS to the mobile number linked with the
        // Aadhaar, this stub sends nothing and works the code out from the number: one ending in
        // 123456 verifies with 654321.
        val requestId = State.nextId()
        // The OTP an Aadhaar holder would get by SMS: the last six digits, reversed.
        aadhaarOtps[requestId] = aadhaar to aadhaar.takeLast(6).reversed()
        ok(mapOf("requestId" to requestId), "OTP sent to the mobile number linked with the Aadhaar")
    }

    StubBackend.route("verifyAadhaarCard") { call ->
        val me = call.requireAccount()
        val (aadhaar, otp) = aadhaarOtps[call.param("requestId")] ?: return@route fail("The OTP request has expired")
        if (call.param("otp") != otp) return@route fail("Invalid OTP")
        aadhaarOtps.remove(call.param("requestId"))
        profiles.getOrPut(me.id) { ConcurrentHashMap() }["aadhaarNumber"] = aadhaar
        authAadhaarKyc += me.id
        ok(null, "Aadhaar verified successfully")
    }

    StubBackend.route("verifyPanCard") { call ->
        val me = call.requireAccount()
        val pan = call.param("panNumber").orEmpty()
        // Only the PAN's format and a non-blank name are checked, and any PAN of the right shape
        // is marked verified. A real PAN check looks the number up in the Income Tax Department's
        // records and compares the name against them.
        if (!pan.matches(Regex("[A-Z]{5}[0-9]{4}[A-Z]"))) return@route fail("Invalid PAN")
        if (call.param("name").isNullOrBlank()) return@route fail("Please enter the name on the PAN")
        profiles.getOrPut(me.id) { ConcurrentHashMap() }["panNumber"] = pan
        authPanKyc += me.id
        ok(null, "PAN verified successfully")
    }
}
