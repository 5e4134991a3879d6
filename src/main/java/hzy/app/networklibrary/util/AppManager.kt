/*
 * Singleton that follows activities through Application lifecycle callbacks, keeping them in
 * creation order plus the one currently resumed. Nothing is recorded until register is called with
 * the Application, and activities created before that call never enter the list. The lookups
 * ignore activities that are finishing or destroyed, and finishAllActivity finishes each tracked
 * activity not already finishing.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * 界面栈: Application 启动时 register, 之后记录每个界面的创建、前台和销毁
 */
object AppManager {

    /**
     * Creation order, so the last entry is the most recently created activity still alive.
     */
    private val activityList = ArrayList<Activity>()

    /**
     * Set on resume and cleared on pause or destroy of that same activity, so it is null while a
     * transition sits between two activities.
     */
    private var resumedActivity: Activity? = null

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activityList.add(activity)
        }

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {
            resumedActivity = activity
        }

        override fun onActivityPaused(activity: Activity) {
            if (resumedActivity === activity) resumedActivity = null
        }

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            activityList.remove(activity)
            if (resumedActivity === activity) resumedActivity = null
        }
    }

    fun register(application: Application) {
        // Unregistering first means a repeated register call does not record each event twice.
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * 最上层未关闭的界面
     */
    fun findTopActivity(): Activity? = activityList.lastOrNull { !it.isFinishing && !it.isDestroyed }

    /**
     * className 的界面是否在前台
     */
    fun isForeground(context: Context?, className: String): Boolean = resumedActivity?.javaClass?.name == className

    /**
     * className 的界面是否已打开(未关闭)
     */
    fun isActivityRunning(context: Context?, className: String): Boolean =
        activityList.any { it.javaClass.name == className && !it.isFinishing && !it.isDestroyed }

    fun finishAllActivity() {
        // Iterates over a copy so that removals by onActivityDestroyed cannot disturb the loop.
        for (activity in ArrayList(activityList)) {
            if (!activity.isFinishing) activity.finish()
        }
    }
}
