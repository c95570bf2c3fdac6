/*
 * Keeps the self-QA state in a process-wide singleton: the last shown SelfAnswer, a tracker, an
 * answered flag, a timeout counter, an animating flag and the remaining time. reset clears only
 * the remaining time, the answered flag and the animating flag. destroy also drops the cached
 * view, the tracker and the timeout count. The gesture toggles act on the cached view's feedback
 * and do nothing when no view is cached.
 */
package com.bytedance.edu.pony.lesson.selfqa

import com.bytedance.edu.pony.lesson.common.ILessonTracker

/**
 * 管理下 SeltQA 中需要的数据状态
 */
object SelfQAStatusCache {

    var mLastSelfQACache : SelfAnswer? = null
    private var mTracker : ILessonTracker? = null
    private var mAnswered = false
    private var timeOutCount = 0
    var isAnimating = false
    var leftTime = 0L

    fun getLastSelfQACache(): SelfAnswer? {
        return mLastSelfQACache
    }

    /**
     * Leaves the cached view, the tracker and the timeout count untouched. Timeouts therefore add
     * up across calls until resetTimeOutCount or destroy runs.
     */
    fun reset(){
        leftTime = 0L
        mAnswered = false
        isAnimating = false
    }

    fun getTracker() = mTracker

    fun getTimeOutCount() = timeOutCount

    fun increaseTimeOutCount() {
        timeOutCount++
    }

    fun resetTimeOutCount(){
        timeOutCount = 0
    }

    fun hideLastSelfQA(){
        mLastSelfQACache?.hide(needDelay = false)
    }

    fun setCurrentSelfQAView(selfQA: SelfAnswer) {
        mLastSelfQACache = selfQA
    }

    fun markAnswered() {
        mAnswered = true
    }

    fun checkIfAnswered() = mAnswered

    fun setTracker(tracker: ILessonTracker){
        mTracker = tracker
    }

    fun disableFeedbackGesture() {
        val feedback = mLastSelfQACache?.feedback
        feedback?.pause()
    }

    fun enableFeedbackGesture() {
        val feedback = mLastSelfQACache?.feedback
        feedback?.resume()
    }

    fun destroy(){
        // Resumes the feedback while the view that paused it is still cached.
        enableFeedbackGesture()
        leftTime = 0L
        mLastSelfQACache = null
        mTracker = null
        timeOutCount = 0
        mAnswered = false
        isAnimating = false
    }
}
