/*
 * Receives push messages, turns them into system notifications, stores them for the in-app list
 * and may speak them aloud. A data payload goes through handleNow. It reads the title and a nested
 * JSON body, and picks a stored spoken language for known titles. It then swaps the message for
 * that language's text when the message is itself JSON, and queues a MyWorker balance refresh for
 * wallet-changing titles. Finally it posts and stores the notification. A notification-only
 * payload is posted with the app name as its title and is neither spoken nor stored. The speech
 * engine field is cleared after each speak attempt, so every spoken message builds a new engine.
 */
package com.ri.rechargeportal.data.services.firebase

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import android.util.Log
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ri.rechargeportal.R
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.notification.model.Notification
import com.ri.rechargeportal.domain.notification.model.TransactionLanguage
import com.ri.rechargeportal.presentation.notification.ViewModelHolder
import com.squareup.moshi.Moshi
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MyFirebaseMessagingService : FirebaseMessagingService() {
    private val TAG = "MyFirebaseMsgService"
    /**
     * Non-null only while an engine is being set up; initTextToSpeech creates one only when this
     * is null.
     */
    private var textToSpeech: TextToSpeech? = null

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        // The data payload takes precedence: a message carrying both data and a notification is
        // handled only through the data path.
        if (data.isNotEmpty()) {
            val jsonObject = JSONObject(data)
            handleNow(jsonObject)
        } else if (remoteMessage.notification != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.notification?.body)
            val body = remoteMessage.notification?.body ?: ""
            sendSimpleNotification(body)
        } else {
            Log.d(TAG, "Message Null Body")
        }
    }

    /**
     * If "body" is present but is not valid JSON, the outer catch ends the method, so nothing is
     * posted, stored or spoken for that message.
     */
    private fun handleNow(jsonObject: JSONObject) {
        try {
            var title = getString(R.string.app_name)
            if (jsonObject.has("title")) title = jsonObject.getString("title")
            var message = ""
            var target = ""
            // Stays "No Sound" unless the title matches a branch below. The stored values may be
            // null, and null also skips speech.
            var selectedLanguage: String? = "No Sound"

            if (jsonObject.has("body")) {
                val nestedJson = JSONObject(jsonObject.getString("body"))
                message = nestedJson.optString("message")
                target = nestedJson.optString("target")
            }

            // Only these five exact titles pick a language; "Recharge Success" and "Recharge
            // Failure" share the recharge setting.
            when (title) {
                "PaymentNotification" -> selectedLanguage = PreferenceHelper.getInstance(this).storedSelectedPaymentLanguage
                "MATMTransactionUpdate" -> selectedLanguage = PreferenceHelper.getInstance(this).storedSelectedMAtmLanguage
                "Recharge Success" -> selectedLanguage = PreferenceHelper.getInstance(this).storedSelectedRechargeLanguage
                "Recharge Failure" -> selectedLanguage = PreferenceHelper.getInstance(this).storedSelectedRechargeLanguage
                "AEPSTransactionUpdate" -> selectedLanguage = PreferenceHelper.getInstance(this).storedSelectedAEPSLanguage
            }

            // The message may be a JSON object with one text per language. If it is not JSON, the
            // exception is swallowed and the plain message is kept.
            try {
                val msgJson = JSONObject(message)
                val moshi = Moshi.Builder().build()
                val transactionLanguage = moshi.adapter(TransactionLanguage::class.java).fromJson(msgJson.toString())

                // Any other value, including "No Sound" and null, takes the english text. If the
                // chosen language's field is missing, the message becomes empty.
                message = when (selectedLanguage) {
                    "Bangali" -> transactionLanguage?.bangali ?: ""
                    "Hindi" -> transactionLanguage?.hindi ?: ""
                    "Telugu" -> transactionLanguage?.telugu ?: ""
                    else -> transactionLanguage?.english ?: ""
                }
            } catch (_: Exception) {}

            when (title) {
                "PaymentNotification", "MATMTransactionUpdate", "AEPSTransactionUpdate" -> {
                    // These change a wallet, so the balance is fetched again in the background.
                    WorkManager.getInstance(applicationContext).enqueue(
                        OneTimeWorkRequestBuilder<MyWorker>().setInputData(workDataOf("task_type" to "REFRESH_BALANCE")).build()
                    )
                }
            }

            // This only starts engine setup. Speech happens later, in the init callback, so the
            // notification below is posted without waiting for it.
            if (selectedLanguage != null && selectedLanguage != "No Sound") {
                initTextToSpeech(selectedLanguage, message)
            }

            sendNotification(this, title, message)
            storeNotificationInPref(title, message, target)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing while an engine is still held, so a message that arrives during another
     * message's setup is not spoken.
     */
    private fun initTextToSpeech(selectedLanguage: String, message: String) {
        if (textToSpeech == null) {
            var initFailed = false
            // The last argument asks for the Google text-to-speech engine by its package name.
            textToSpeech = TextToSpeech(applicationContext, { status ->
                val tts = textToSpeech
                if (status == TextToSpeech.SUCCESS) {
                    // Every branch requests a high-quality, low-latency voice tagged male that
                    // needs no network, for the matching Indian locale; English is the fallback.
                    val locale = when (selectedLanguage) {
                        "Bangali" -> Voice("bn-in-x-bnf-local", Locale("bn", "IN"), Voice.QUALITY_HIGH, Voice.LATENCY_LOW, false, setOf("male"))
                        "Hindi" -> Voice("hi-in-x-hie-local", Locale("hi", "IN"), Voice.QUALITY_HIGH, Voice.LATENCY_LOW, false, setOf("male"))
                        "Telugu" -> Voice("te-in-x-tef-local", Locale("te", "IN"), Voice.QUALITY_HIGH, Voice.LATENCY_LOW, false, setOf("male"))
                        else -> Voice("en-in-x-ene-local", Locale("en", "IN"), Voice.QUALITY_HIGH, Voice.LATENCY_LOW, false, setOf("male"))
                    }
                    textToSpeech?.setVoice(locale)
                    // A rate of 0.8 is slower than the normal 1.0; a pitch of 1.0 is the normal
                    // pitch.
                    textToSpeech?.setSpeechRate(0.8f)
                    textToSpeech?.setPitch(1.0f)

                    // The engine is shut down when the utterance finishes or fails. This uses the
                    // local tts reference, because the field is cleared below.
                    tts?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                        override fun onStart(utteranceId: String?) {}
                        override fun onDone(utteranceId: String?) { tts?.shutdown() }
                        @Deprecated("Deprecated in Java")
                        override fun onError(utteranceId: String?) { tts?.shutdown() }
                    })
                    // speak returns an error code when the utterance could not be queued. In that
                    // case the engine is shut down at once, since the utterance never starts.
                    if (tts?.speak(message, TextToSpeech.QUEUE_ADD, null, "notification_message") != TextToSpeech.SUCCESS) {
                        tts?.shutdown()
                    }
                    // Clearing the field right after speak lets the next message build a fresh
                    // engine while this one may still be speaking.
                    textToSpeech = null // Reset TTS object
                } else {
                    initFailed = true
                    tts?.shutdown()
                    textToSpeech = null
                }
            }, "com.google.android.tts")
            if (initFailed) {
                textToSpeech?.shutdown()
                textToSpeech = null
            }
        }
    }

    private fun storeNotificationInPref(title: String, message: String, target: String) {
        try {
            // Uses a 12-hour clock with an AM/PM marker; the English locale keeps that marker in
            // English whatever the device language.
            val currentDateTime = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH).format(Date())
            val notification = Notification(title, message, target, currentDateTime, false)
            // The preference copy is written first, so the notification is kept even when
            // ViewModelHolder holds no dashboard view model. If this write throws, the view model
            // is not updated either.
            PreferenceHelper.getInstance(applicationContext).addNotification(notification)

            // Update dashboard ViewModel
            ViewModelHolder.dashboardViewModel?.postNotification(notification)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Used for notification-only messages, which carry no target and are not stored or spoken.
     */
    private fun sendSimpleNotification(message: String) {
        val title = getString(R.string.app_name)
        sendNotification(this, title, message)
    }

    companion object {
        /**
         * Being in the companion object, it needs only a Context, not a service instance.
         */
        fun sendNotification(context: Context, title: String, message: String) {
            try {
                val channelId = "10090180609216-channel-" + context.packageName
                val channelName = "General Notifications"
                val defaultSoundUri = android.media.RingtoneManager.getDefaultUri(
                    android.media.RingtoneManager.TYPE_NOTIFICATION
                )

                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager

                // Create NotificationChannel
                val channel = android.app.NotificationChannel(
                    channelId, channelName, android.app.NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    description = "All general notifications"
                }
                // Called on every post. Creating a channel that already exists with this id does
                // not reset the user's settings for that channel.
                notificationManager.createNotificationChannel(channel)

                // Build notification
                val notificationBuilder = androidx.core.app.NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setStyle(androidx.core.app.NotificationCompat.BigTextStyle().bigText(message))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setPriority(androidx.core.app.NotificationCompat.PRIORITY_HIGH)

                // Use unique ID to avoid overriding
                val notificationId = System.currentTimeMillis().toInt()
                // The id comes from the millisecond clock truncated to Int, so posts made at
                // different times get separate ids and do not replace one another.
                notificationManager.notify(notificationId, notificationBuilder.build())

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
