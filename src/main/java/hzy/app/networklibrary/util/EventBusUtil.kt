/*
 * Thin wrapper over the default EventBus instance for posting, sticky posting, registering and
 * unregistering. register skips the two cases where EventBus would throw: a subscriber that is
 * already registered, and a subscriber with no public @Subscribe method.
 */
package hzy.app.networklibrary.util

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

object EventBusUtil {

    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }

    fun postSticky(event: Any) {
        // The bus keeps the latest sticky event of each class until removeAllSticky clears it.
        EventBus.getDefault().postSticky(event)
    }

    //只注册有 @Subscribe 方法的对象
    @JvmStatic
    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber) && subscriber.javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }) {
            EventBus.getDefault().register(subscriber)
        }
    }

    @JvmStatic
    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    fun removeAllSticky() {
        EventBus.getDefault().removeAllStickyEvents()
    }
}
