/*
 * Builds the domain Login from a LoginResponse, passing status and message through and creating a
 * LoginUser only when the response has data.
 */
package com.ri.rechargeportal.data.login.mapper

import com.ri.rechargeportal.data.login.model.LoginResponse
import com.ri.rechargeportal.domain.login.model.Login
import com.ri.rechargeportal.domain.login.model.LoginUser

open class LoginResponseMapper {
    fun map(response: LoginResponse): Login = Login(
        status = response.status,
        message = response.message,
        user = response.data?.run {
            // Positional arguments: keep their order in step with LoginUser's constructor.
            LoginUser(
                userId, appToken, version, userType, firmName, mobile, profileImage, kycStatus,
                refCode, forcePasswordChange, forcePINChange
            )
        }
    )
}
