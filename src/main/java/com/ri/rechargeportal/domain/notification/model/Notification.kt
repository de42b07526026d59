package com.ri.rechargeportal.domain.notification.model

/** A push message as stored for the notification list; [dateTime] is "dd/MM/yyyy hh:mm a". */
data class Notification(
    val title: String? = null,
    val message: String? = null,
    val target: String? = null,
    val dateTime: String? = null,
    val isRead: Boolean = false
)
