package com.ixveno.pdf.converter.main.bootpage.splash

/**
 * Calls back on the main thread each time the splash view model reports a ready step (the
 * Firebase config or the end of the logo animation), for as long as the splash lives. The
 * argument tells whether the step came with a ready value.
 */
object ReadyNotifier {
    fun notifyWhenReady(activity: SplashActivity, callback: (Boolean) -> Unit) {
        val viewModel = activity.binding?.viewModel ?: return
        viewModel.readyLiveData.observe(activity) { ready -> callback(ready == true) }
    }
}
