/*
 * Submits a fund request as a multipart form: six text fields as text/plain parts plus the receipt
 * file as an image part. The reply is then reduced to status and message.
 */
package com.ri.rechargeportal.data.fundRequest.repository

import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.fundRequest.model.MakeFundRequestData
import com.ri.rechargeportal.domain.fundRequest.repository.MakeFundRequestRepository
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class MakeFundRequestRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper,
) : MakeFundRequestRepository {
    override suspend fun makeFundRequest(
        paymentMode: String,
        balanceType: String,
        amount: String,
        bankId: String,
        referenceNumber: String,
        remark: String,
        receiptPath: String,
    ): MakeFundRequestData {
        // One media type is shared by all six text parts.
        val text = "text/plain".toMediaType()
        // The keys become the part names the API receives. mapValues keeps each key and wraps its
        // value in a request body.
        val fields = mapOf(
            "paymentMode" to paymentMode,
            "balanceType" to balanceType,
            "amount" to amount,
            "bankId" to bankId,
            "referenceNumber" to referenceNumber,
            "remark" to remark,
        ).mapValues { it.value.toRequestBody(text) }
        // The slip is the local file the screen picked (camera or gallery, cropped or not).
        val file = File(receiptPath)
        // The part is named "receipt" and takes the path's last segment as its filename. The file
        // is read only when the body is written, so it must still exist when the call runs.
        val receipt = MultipartBody.Part.createFormData(
            "receipt", file.name, file.asRequestBody("image/*".toMediaType())
        )
        // Exceptions from the upload, including a missing file, reach the caller.
        val response = apiService.makeFundRequest(fields, receipt)
        // Only status and message are kept from the reply.
        return MakeFundRequestData(response.status, response.message)
    }
}
