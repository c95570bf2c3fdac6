/*
 * Routes events to observers by the event's runtime class name. Observers subscribe to every class
 * their listEvents returns. notify posts each delivery to the main looper, while notifyNow calls
 * observers directly on the caller's thread. All four methods synchronize on this object, so the
 * map is guarded, but posted callbacks run later, outside the lock.
 */
package com.android.ttcjpaysdk.base.eventbus

import android.os.Handler
import android.os.Looper

import java.util.HashMap
import java.util.LinkedList

object EventManager {
    private val observers = HashMap<String, LinkedList<Observer>>()
    private val handler = Handler(Looper.getMainLooper())

    @Synchronized
    fun register(observer: Observer?) {
        observer?.let {
            val events = observer.listEvents()
            events?.run {
                for (cls in this) {
                    var lstObservers = observers[cls.name]
                    if (lstObservers == null) {
                        lstObservers = LinkedList()
                        observers[cls.name] = lstObservers
                    }
                    // Registering the same observer twice adds it once per class, so a single
                    // unregister removes it.
                    if (!lstObservers.contains(observer)) {
                        lstObservers.add(observer)
                    }
                }
            }
        }
    }
    @Synchronized
    fun unregister(observer: Observer?) {
        observer?.let {
            val events = observer.listEvents()
            events?.run {
                for (cls in this) {
                    val lstObservers = observers[cls.name]
                    lstObservers?.removeLastOccurrence(observer)
                }
            }
        }
    }
    @Synchronized
    fun notify(e: BaseEvent) {
        // The lookup uses the exact class name, so observers of a superclass do not receive
        // subclass events.
        val lstObservers = observers[e.javaClass.name]
        if (lstObservers != null) {
            for (observer in lstObservers) {
                // 投递到主线程分发
                handler.post { observer.onEvent(e) }
            }
        }
    }
    @Synchronized
    fun notifyNow(e: BaseEvent) {
        val lstObservers = observers[e.javaClass.name]
        if (lstObservers != null) {
            // Iterating over a copy lets an observer register or unregister inside onEvent without
            // breaking the loop.
            for (observer in lstObservers.toList()) {
                observer.onEvent(e)
            }
        }
    }
}
