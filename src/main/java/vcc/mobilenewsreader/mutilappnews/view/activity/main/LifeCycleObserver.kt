package vcc.mobilenewsreader.mutilappnews.view.activity.main

import androidx.lifecycle.DefaultLifecycleObserver
import vcc.viv.ads.transport.lifecycle.VccLifeCycleObserver

/** The ads SDK's observer of the app's life cycle, registered with the process life cycle by MyApplication. */
class LifeCycleObserver : VccLifeCycleObserver(), DefaultLifecycleObserver
