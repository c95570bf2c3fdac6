/*
 * Wraps a key-value store named pony_audio_data in typed put, get and remove calls for audio
 * playback state. init must run before any other member, because reading the lateinit store while
 * it is unset throws UninitializedPropertyAccessException.
 */
package com.bytedance.edu.pony.homework.utils

import android.content.Context

import com.bytedance.edu.pony.utils.keva.KevaSharedPreferences

object AudioPlayStateSp {
    private const val CONST_SHARED_PREFERENCE = "pony_audio_data"
    private lateinit var mKevaSp : KevaSharedPreferences

    fun init(context: Context){
        mKevaSp = KevaSharedPreferences(context, CONST_SHARED_PREFERENCE)
    }


    fun putInt(key:String,value: Int) {
            mKevaSp.edit().putInt(key, value)
    }

    fun  getInt(key:String,defValue: Int): Int {
            return mKevaSp.getInt(key, defValue )
    }

    fun  putBoolean(key:String,value: Boolean){
            mKevaSp.edit().putBoolean(key, value)
    }

    fun  getBoolean(key:String,defValue: Boolean):Boolean{
            return mKevaSp.getBoolean(key, defValue)
    }

    fun  putString (key:String,value: String) {
            mKevaSp.edit().putString(key, value)
    }

    fun getString(key:String,defValue:String):String{
            // A null from the store is replaced by defValue, so callers never receive null.
            return mKevaSp.getString(key, defValue) ?: defValue
    }

    fun  remove (key:String) {
            mKevaSp.edit().remove(key)
    }
}
