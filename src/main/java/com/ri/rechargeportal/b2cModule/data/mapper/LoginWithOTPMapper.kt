package com.ri.rechargeportal.b2cModule.data.mapper

import com.ri.rechargeportal.data.login.mapper.LoginResponseMapper

/** An OTP login answers with the same user fields as a password login. */
class LoginWithOTPMapper : LoginResponseMapper()
