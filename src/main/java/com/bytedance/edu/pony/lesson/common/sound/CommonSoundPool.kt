/*
 * Keeps one process-wide SoundPool and a table from caller-chosen keys to loaded sound ids. Call
 * initSoundPool, then preLoad, and only then does play work. onPause and onResume pause and resume
 * all streams together. release empties the table and drops the pool. The table is guarded by a
 * lock because loading runs on an IO coroutine while play may come from other threads.
 */
package com.bytedance.edu.pony.lesson.common.sound

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import com.bytedance.pony.xspace.mvvm.safeLaunch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal object CommonSoundPool {
    private var soundPool: SoundPool? = null
    /**
     * An entry is null when the pool did not exist at load time.
     */
    private val preloadSounds = HashMap<Int, Int?>()
    private const val MAX_STREAM = 10

    fun initSoundPool() {
        val attr = AudioAttributes.Builder()
            .setLegacyStreamType(AudioManager.STREAM_MUSIC)
        soundPool = SoundPool.Builder()
            .setMaxStreams(MAX_STREAM)
            .setAudioAttributes(attr.build())
            .build()
    }

    /**
     * An empty map leaves the previous table untouched. A non-empty one replaces it entirely. Each
     * load uses priority 1.
     */
    fun preLoad(context: Context, lifecycleScope: CoroutineScope, sounds: HashMap<Int, Int>) {
        lifecycleScope.safeLaunch(Dispatchers.IO) {
            if (sounds.isNotEmpty()) synchronized(preloadSounds) {
                preloadSounds.clear()
                sounds.forEach {
                    preloadSounds[it.key] = soundPool?.load(context, it.value, 1)
                }
            }
        }
    }

    //播放音效
    fun play(resKey: Int, volume: Float = 0.15f): Int? {
        return synchronized(preloadSounds) {
            if (preloadSounds[resKey] != null && soundPool != null) {
                soundPool!!.play(preloadSounds[resKey]!!, volume, volume, 0, 0, 1f)
            } else {
                null
            }
        }
    }

    fun onResume() {
        soundPool?.autoResume()
    }

    fun onPause() {
        soundPool?.autoPause()
    }

    /**
     * After this, initSoundPool must run again before preLoad or play can work.
     */
    fun release() {
        synchronized(preloadSounds) {
            preloadSounds.clear()
            soundPool?.release()
            soundPool = null
        }
    }

    /**
     * 通过streamId暂停音效
     */
    fun pauseStream(streamId: Int) {
        soundPool?.pause(streamId)
    }

    /**
     * 通过streamId恢复音效
     */
    fun resumeStream(streamId: Int) {
        soundPool?.resume(streamId)
    }

}
