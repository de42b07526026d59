/*
 * Submits a DTH sale request by passing operator and customer name, mobile, address and pin code
 * to the repository in order, returning its data-layer response.
 */
package com.ri.rechargeportal.domain.dthsale.usecase

import com.ri.rechargeportal.data.dthsale.model.MakeDTHRequestResponse
import com.ri.rechargeportal.domain.dthsale.repository.MakeDTHRequestRepository

class GetMakeDTHRequestUseCase(private val repository: MakeDTHRequestRepository) {
    suspend fun makeDTHRequest(cmbOperator: String?, txtCustomerName: String?, txtCustomerMobileNo: String?, txtCustomerAddress: String?, txtCustomerPinCode: String?): MakeDTHRequestResponse = repository.makeDTHRequest(cmbOperator, txtCustomerName, txtCustomerMobileNo, txtCustomerAddress, txtCustomerPinCode)
}
