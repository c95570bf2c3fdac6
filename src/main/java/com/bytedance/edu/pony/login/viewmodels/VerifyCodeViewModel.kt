/*
 * Exposes AccountProvider login results to observers. Each request's callback code and message are
 * wrapped in a StatusInfo and posted to that request's own LiveData, alongside a separate
 * countdown value.
 */
package com.bytedance.edu.pony.login.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo

class VerifyCodeViewModel : ViewModel() {

  val loginMsg = MutableLiveData<StatusInfo>()

  val quickLoginMsg = MutableLiveData<StatusInfo>()

  val countDown = MutableLiveData<Int>()

  fun sendCodeForLogin(phoneNumber:String?){
    AccountProvider.sendCodeForLogin(phoneNumber){
      code, errorMessage ->
      loginMsg.postValue(StatusInfo(code, errorMessage))
    }
  }

  fun quickLogin(phoneNumber:String?,code:String?){
    AccountProvider.quickLogin(phoneNumber,code){
      // Here code is the callback's result code, shadowing the verification code parameter passed
      // in above.
      code, errorMessage ->
      quickLoginMsg.postValue(StatusInfo(code, errorMessage))
    }
  }

  fun updateCountDown(time: Int) {
    countDown.postValue(time)
  }

}
