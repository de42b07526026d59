package com.ri.rechargeportal.domain.notification.model;

/**
 * The texts of one push message in each language it may be spoken in. A plain Java class, because
 * MyFirebaseMessagingService reads it with a Moshi that has no Kotlin adapter.
 */
public class TransactionLanguage {
    public String english;
    public String hindi;
    public String bangali;
    public String telugu;
}
