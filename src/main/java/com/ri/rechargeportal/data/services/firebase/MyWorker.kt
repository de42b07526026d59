/*
 * Runs background tasks queued by MyFirebaseMessagingService, choosing what to do from the
 * "task_type" input string. A "REFRESH_BALANCE" task calls MyBalanceUseCase, obtained through
 * Koin, and reports success or failure to WorkManager. A missing or unknown type fails at once.
 */
package com.ri.rechargeportal.data.services.firebase

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.ri.rechargeportal.domain.dashboard.usecase.MyBalanceUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MyWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams), KoinComponent {
    /**
     * Resolved lazily from Koin on first use, inside doWork.
     */
    private val myBalanceUseCase: MyBalanceUseCase by inject()

    override suspend fun doWork(): Result {
        val task = inputData.getString("task_type")

        return when (task) {
            "REFRESH_BALANCE" -> {

                try {
                    // The returned balance is only logged here; any exception from the call is
                    // turned into a failure result below.
                    val result = myBalanceUseCase.getMyBalance()
                        Log.d("MyWorker", "Balance API success: $result")

                    Result.success()
                } catch (e: Exception) {
                    Log.e("MyWorker", "Balance API failed", e)
                    // A failure result ends the work, and WorkManager does not retry it.
                    Result.failure()
                }
            }

            "LOGOUT_USER" -> {


                Result.success()
            }

            else -> Result.failure()
        }
    }

}
