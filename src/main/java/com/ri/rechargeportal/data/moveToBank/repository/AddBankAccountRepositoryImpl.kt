/*
 * Uploads a new bank account as one multipart request of eight text/plain fields and two image
 * files, then reduces the answer to status and message.
 */
package com.ri.rechargeportal.data.moveToBank.repository

import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.moveToBank.model.BankAccountActionResult
import com.ri.rechargeportal.domain.moveToBank.repository.AddBankAccountRepository
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class AddBankAccountRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
) : AddBankAccountRepository {
    override suspend fun addBankAccount(
        accountOwner: String,
        name: String,
        bankId: String,
        accountNumber: String,
        ifscCode: String,
        accountType: String,
        panNumber: String,
        tPin: String,
        passbookPath: String,
        panPath: String,
    ): BankAccountActionResult {
        val text = "text/plain".toMediaType()
        // Map keys become the part names the server receives, so renaming a key changes the
        // request.
        val fields = mapOf(
            "accountOwner" to accountOwner,
            "name" to name,
            "bankId" to bankId,
            "accountNumber" to accountNumber,
            "ifscCode" to ifscCode,
            "accountType" to accountType,
            "panNumber" to panNumber,
            "tPin" to tPin,
        ).mapValues { it.value.toRequestBody(text) }
        // The passbook goes as passbookImage and the PAN as panImage.
        val response = apiService.addBankAccount(fields, imagePart("passbookImage", passbookPath), imagePart("panImage", panPath))
        // A null message becomes empty.
        return BankAccountActionResult(response.status, response.message.orEmpty())
    }

    private fun imagePart(name: String, path: String): MultipartBody.Part {
        val file = File(path)
        // The part's file name is the file's own name. Content is read from disk only when the
        // request body is written, so a missing file fails then, not here.
        return MultipartBody.Part.createFormData(name, file.name, file.asRequestBody("image/*".toMediaType()))
    }
}
