/*
 * Keeps boolean homework flags in a key-value store named pony_homework_data. init must run first,
 * because the store is a lateinit field and any access before it throws.
 */
package com.bytedance.edu.pony.homework.utils

import android.content.Context

import com.bytedance.edu.pony.utils.keva.KevaSharedPreferences

object HomeworkSp {
    private const val CONST_SHARED_PREFERENCE = "pony_homework_data"
    private lateinit var mKevaSp : KevaSharedPreferences

    fun init(context: Context){
        mKevaSp = KevaSharedPreferences(context, CONST_SHARED_PREFERENCE)
    }

    fun  putBoolean(key:String,value: Boolean){
        mKevaSp.edit().putBoolean(key, value)
    }

    fun  getBoolean(key:String,defValue: Boolean):Boolean{
        return mKevaSp.getBoolean(key, defValue)
    }
}
