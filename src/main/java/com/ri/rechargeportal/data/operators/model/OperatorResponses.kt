/*
 * Reply shapes for operator lookups, offers, plans, bill fetch, recharge and DTH checks. Each is a
 * status, a message and a data payload that the matching mapper in the operators mapper package
 * reads. Every property is nullable but has no default, so code that builds one must pass every
 * argument.
 */
package com.ri.rechargeportal.data.operators.model

import com.ri.rechargeportal.domain.operators.model.OperatorDataItemResponse
import com.ri.rechargeportal.domain.operators.model.checkDetails.CheckDetails
import com.ri.rechargeportal.domain.operators.model.dthPlans.DTHPlanDataItem
import com.ri.rechargeportal.domain.operators.model.roffer.ROfferDataItem
import com.ri.rechargeportal.domain.operators.model.viewPlans.VPlanDataResponse

data class OperatorsResponse(val status: String?, val message: String?, val data: List<OperatorDataItemResponse>?)

data class OperatorByNumberResponse(val status: String?, val message: String?, val data: OperatorByNumberData?)

data class OperatorByNumberData(val operatorId: String?, val circle: String?)

data class ROffersResponse(val status: String?, val message: String?, val data: List<ROfferDataItem>?)

/**
 * Keys are plan categories and values are the plans under each; ViewPlansMapper drops the keys
 * whose list is empty.
 */
data class ViewPlansResponse(val status: String?, val message: String?, val data: Map<String, List<VPlanDataResponse>>?)

data class MakeRechargeResponse(val status: String?, val message: String?, val data: MakeRechargeData?)

data class MakeRechargeData(val rechargeId: String?, val amount: String?, val encData: String?)

data class CheckDetailsResponse(val status: String?, val message: String?, val data: CheckDetails?)

data class DTHPlansResponse(val status: String?, val message: String?, val data: List<DTHPlanDataItem>?)

data class FetchBillResponse(val status: String?, val message: String?, val data: FetchBillData?)

data class FetchBillData(val customerName: String?, val billAmount: String?, val billDate: String?, val dueDate: String?)
