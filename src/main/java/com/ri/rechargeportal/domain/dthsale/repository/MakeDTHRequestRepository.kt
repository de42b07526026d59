/*
 * Declares placing a DTH sale request for a customer, returning the data-layer response type.
 */
package com.ri.rechargeportal.domain.dthsale.repository

import com.ri.rechargeportal.data.dthsale.model.MakeDTHRequestResponse

interface MakeDTHRequestRepository {
    suspend fun makeDTHRequest(cmbOperator: String?, txtCustomerName: String?, txtCustomerMobileNo: String?, txtCustomerAddress: String?, txtCustomerPinCode: String?): MakeDTHRequestResponse
}
