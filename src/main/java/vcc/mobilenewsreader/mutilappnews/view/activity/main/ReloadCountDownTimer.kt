/*
 * A countdown started with the remaining time in milliseconds that ticks each second; its ticks do
 * nothing and only the end acts.
 */
package vcc.mobilenewsreader.mutilappnews.view.activity.main

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import vcc.mobilenewsreader.mutilappnews.utils.LogUtils
import vcc.mobilenewsreader.mutilappnews.view.activity.splash.SplashActivity

/**
 * Runs while the app is in the background; when the time is up the app starts again from the
 * splash (a fresh config and feed), in a new task in place of the main screen.
 */
class ReloadCountDownTimer(
    private val mainActivity: MainActivity,
    private val context: Context,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        LogUtils.d("ReloadCountDownTimer reload the app")
        val intent = Intent(context, SplashActivity::class.java)
        // NEW_TASK lets a non-activity context start the splash, and CLEAR_TASK removes the task's
        // old activities, so back cannot return to a stale screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
        mainActivity.finish()
    }
}
