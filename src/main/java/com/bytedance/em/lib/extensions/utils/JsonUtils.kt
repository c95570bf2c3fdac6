/*
 * Wraps Gson to serialize objects and parse JSON, turning any parse exception into a printed stack
 * trace and a null result. The parse methods run synchronously on a shared Gson instance with
 * default settings. parseAsync does the same parsing in a GlobalScope coroutine and delivers the
 * result on the Main dispatcher. createGson instead returns a new instance built from the caller's
 * configuration.
 */
package com.bytedance.em.lib.extensions.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.lang.reflect.Type

object JsonUtils {

    private val gson : Gson = GsonBuilder()
        .create()

    @JvmStatic
    fun createGson(addConfigAction : GsonBuilder.() -> Unit) : Gson {
        // Each call builds a new instance and leaves the shared one unchanged.
        return GsonBuilder().also { addConfigAction(it) }.create()
    }

    @JvmStatic
    fun toJson(src:Any):String{
        return gson.toJson(src)
    }

    @JvmStatic
    fun <T> parse(json:String, tClass:Class<T>) : T? {
        return try {
            gson.fromJson(json,tClass)
        } catch (e : Exception){
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun <T> parse(json:String, type: Type):T?{
        return try {
            gson.fromJson<T>(json,type)
        } catch (e : Exception){
            e.printStackTrace()
            null
        }
    }

    fun <T> parseAsync(json:String, tClass:Class<T>, callback:(T?)->Unit){
        // Parsing runs on the default dispatcher. The callback is always posted to Main, including
        // with null after a failure.
        GlobalScope.launch {
            try {
                val result = gson.fromJson(json,tClass)
                GlobalScope.launch(Dispatchers.Main) { callback(result) }
            } catch (e : Exception){
                e.printStackTrace()
                GlobalScope.launch(Dispatchers.Main) { callback(null) }
            }
        }
    }

    fun <T> parseAsync(json:String, type: Type,callback:(T?)->Unit){
        GlobalScope.launch {
            try {
                val result = gson.fromJson<T>(json,type)
                GlobalScope.launch(Dispatchers.Main) { callback(result) }
            } catch (e : Exception){
                e.printStackTrace()
                GlobalScope.launch(Dispatchers.Main) { callback(null) }
            }
        }
    }

}
