/*
 * Counts the milliseconds spent on one homework, keeps that total per homework id in a
 * KevaSharedPreferences store, and times single questions against the total. A caller registers a
 * listener, calls start(id) to load the saved total, then calls resume and pause around the time
 * being counted. While the timer runs, a main-thread handler ticks every second, adds the real
 * elapsed time and reports the total. unregister pauses, saves the total and any open question
 * start, and drops the listener. start must come before resume, because resume does nothing until
 * hasStart is set, and register must come before start for start's report to be delivered.
 */
package com.bytedance.edu.pony.homework

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.keva.KevaSharedPreferences
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class HomeworkTimer {

    interface TimerListener {
        fun onUpdate(costTime: Long)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private val spLazy = lazy {
            val patchProxyResult = PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                3740
            )
            return@lazy if (patchProxyResult.isSupported) {
                patchProxyResult.result as KevaSharedPreferences
            } else {
                KevaSharedPreferences(
                    AppUtilsCenter.getApplication(),
                    "home_work_timer"
                )
            }
        }
        /**
         * Every member reads the store through this getter. Unless the proxy result is supported,
         * it returns the store that spLazy builds once, on first use.
         */
        private val sp: KevaSharedPreferences
            get() {
                val patchProxyResult = PatchProxy.proxy(
                    emptyArray<Any>(),
                    this,
                    changeQuickRedirect,
                    false,
                    3741
                )
                return if (patchProxyResult.isSupported) {
                    patchProxyResult.result as KevaSharedPreferences
                } else {
                    spLazy.value
                }
            }
    }

    private var costTime = 0L
    private var costTimeWhenQuestionStart = 0L
    private val handler = Handler(Looper.getMainLooper())
    private var timerListener: TimerListener? = null
    private var pause = true
    private var homeworkId = 0L
    private var currentTime = 0L
    private var hasStart = false
    private var questionFinished = false

    fun start(id: Long) {
        if (PatchProxy.proxy(arrayOf(id), this, changeQuickRedirect, false, 3744).isSupported) {
            return
        }
        hasStart = true
        homeworkId = id
        costTime = sp.getLong(homeworkId.toString(), 0)
        timerListener?.onUpdate(costTime)
    }

    fun register(listener: TimerListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 3748).isSupported) {
            return
        }
        timerListener = listener
    }

    fun recordQuestionStart() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 3746).isSupported) {
            return
        }
        questionFinished = false
        // A negative stored value means no question start was saved for this homework
        costTimeWhenQuestionStart = sp.getLong(homeworkId.toString() + "question", -1)
        // With no saved start, the question begins at the current total. A saved start is kept, so
        // a question left open at unregister resumes from its earlier start.
        if (costTimeWhenQuestionStart < 0) {
            costTimeWhenQuestionStart = costTime
        }
    }

    fun getQuestionCostTime(): Int {
        val patchProxyResult = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            3752
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Int
        } else {
            // Clearing the saved start here means the next recordQuestionStart begins from the
            // current total.
            sp.edit().putLong(homeworkId.toString() + "question", -1).apply()
            // Counts whole seconds from the question start to costTime as last set by a tick or
            // pause. For example, (12,750 - 5,000) / 1000 = 7, and the total is then cut to
            // 12,000.
            val result = ((costTime - costTimeWhenQuestionStart) / 1000).toInt()
            questionFinished = true
            costTime = costTime / 1000 * 1000
            result
        }
    }

    fun resume() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 3754).isSupported) {
            return
        }
        if (pause && hasStart) {
            pause = false
            // Marks the start of the interval now, so time spent paused is not counted.
            currentTime = SystemClock.elapsedRealtime()
            keepTiming()
        }
    }

    fun pause() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 3749).isSupported) {
            return
        }
        if (!pause && hasStart) {
            pause = true
            // Removes every pending callback on this handler, including the next tick, before
            // counting the part of a second since the last tick.
            handler.removeCallbacksAndMessages(null)
            updateCostTime()
        }
    }

    fun unregister() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 3753).isSupported) {
            return
        }
        pause()
        sp.edit().putLong(homeworkId.toString(), costTime).apply()
        // A finished question saves -1. An open one saves its start, so recordQuestionStart can
        // pick it up after a later start with the same id.
        sp.edit().putLong(homeworkId.toString() + "question", if (questionFinished) -1 else costTimeWhenQuestionStart).apply()
        timerListener = null
    }

    private fun keepTiming() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 3747).isSupported) {
            return
        }
        // Each tick schedules the next one a second later only while not paused, so one chain of
        // ticks runs between a resume and the next pause.
        handler.postDelayed({
            if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 3743).isSupported) {
                return@postDelayed
            }
            if (!pause) {
                updateCostTime()
                timerListener?.onUpdate(costTime)
                keepTiming()
            }
        }, 1000)
    }

    private fun updateCostTime() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 3750).isSupported) {
            return
        }
        val curTime = SystemClock.elapsedRealtime()
        // Adds the real elapsed time rather than a fixed second, so late ticks lose nothing. For
        // example, a currentTime of 100,000 and a now of 101,020 add 1,020.
        costTime += (curTime - currentTime)
        currentTime = curTime
    }
}
