/*
 * Submits a DTH connection request with operator and customer details. It returns the API's reply
 * as the data-layer MakeDTHRequestResponse, with no mapper.
 */
package com.ri.rechargeportal.data.dthsale.repository

import com.ri.rechargeportal.data.dthsale.model.MakeDTHRequestResponse
import com.ri.rechargeportal.data.services.dashboard.DashBoardApiService
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.dthsale.repository.MakeDTHRequestRepository

class MakeDTHRequestRepositoryImpl(
    private val apiService: DashBoardApiService,
    private val preferenceHelper: PreferenceHelper
) : MakeDTHRequestRepository {
    /**
     * The five values are forwarded positionally without checks, so empty or null fields reach the
     * server. The result carries only status and message.
     */
    override suspend fun makeDTHRequest(
        cmbOperator: String?,
        txtCustomerName: String?,
        txtCustomerMobileNo: String?,
        txtCustomerAddress: String?,
        txtCustomerPinCode: String?
    ): MakeDTHRequestResponse =
        apiService.makeDTHRequest(cmbOperator, txtCustomerName, txtCustomerMobileNo, txtCustomerAddress, txtCustomerPinCode)
}
