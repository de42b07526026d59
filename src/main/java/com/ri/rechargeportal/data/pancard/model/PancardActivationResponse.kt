/*
 * Reply to a PAN card activation request, holding only a status and a message.
 */
package com.ri.rechargeportal.data.pancard.model

class PancardActivationResponse(
    val status: String? = null,
    val message: String? = null,
)
