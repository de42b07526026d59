/*
 * Repositories for states, profile updates and the certificate over the profile API, plus helpers
 * that build multipart parts. A profile update turns each text field into a plain-text part and
 * each image file into a form-data file part, sends them in one request and reduces the reply to
 * status and message. States go through StatesMapper, which throws on a failed status, while the
 * certificate reply keeps its status.
 */
package com.ri.rechargeportal.data.profile.repository

import android.content.Context
import com.ri.rechargeportal.data.profile.mapper.CertificateMapper
import com.ri.rechargeportal.data.profile.mapper.StatesMapper
import com.ri.rechargeportal.data.services.profile.ProfileApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.profile.model.ProfileStatus
import com.ri.rechargeportal.domain.profile.repository.CertificateRepository
import com.ri.rechargeportal.domain.profile.repository.StateRepository
import com.ri.rechargeportal.domain.profile.repository.UpdateProfileDetailsRepository
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

class StateRepositoryImpl(
    private val apiService: ProfileApiService,
    private val mapper: StatesMapper,
    private val preferenceHelper: PreferenceHelper
) : StateRepository {
    override suspend fun getStates() = mapper.map(apiService.getStates())
}

class UpdateProfileDetailsRepositoryImpl(
    private val context: Context,
    private val apiService: ProfileApiService
) : UpdateProfileDetailsRepository {
    override suspend fun updateProfileDetails(fields: Map<String, String>, images: Map<String, File>): ProfileStatus {
        val response = apiService.updateProfileDetails(textParts(fields), imageParts(images))
        return ProfileStatus(response.status, response.message)
    }
}

class CertificateRepositoryImpl(
    private val apiService: ProfileApiService,
    private val preferenceHelper: PreferenceHelper,
    private val mapper: CertificateMapper
) : CertificateRepository {
    override suspend fun getCertificate() = mapper.map(apiService.getCertificate())
}

/**
 * Each key stays the part name, so an empty map sends no text parts.
 */
internal fun textParts(fields: Map<String, String>): Map<String, RequestBody> =
    fields.mapValues { it.value.toRequestBody("text/plain".toMediaType()) }

/**
 * The file's own name becomes the upload filename. OkHttp reads the file only when the request
 * body is written, so the file must still exist when the call runs.
 */
internal fun imageParts(images: Map<String, File>): List<MultipartBody.Part> =
    images.map { (name, file) ->
        MultipartBody.Part.createFormData(name, file.name, file.asRequestBody("image/*".toMediaType()))
    }
