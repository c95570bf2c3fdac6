/*
 * Groups the view callbacks for the counter's requests: trade create, create plus confirm, trade
 * query and outer pay parameters. Each interface pairs a success callback carrying the parsed
 * response with a failure callback carrying a message. Only the outer pay params pair accepts
 * nulls. CJPayConfirmView repeats the create callbacks, so one view can receive both results.
 */
package com.android.ttcjpaysdk.integrated.counter

import com.android.ttcjpaysdk.base.mvp.mvp.MvpView
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.OuterPayParamResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean

interface CJPayCounterContract {
    interface CJPayCreateView : MvpView {
        fun tradeCreateSuccess(result: CounterResponseBean)

        fun tradeCreateFailure(message: String)
    }

    interface CJPayConfirmView : MvpView {
        fun tradeCreateSuccess(result: CounterResponseBean)

        fun tradeCreateFailure(message: String)

        fun tradeConfirmSuccess(result: CounterTradeConfirmResponseBean)

        fun tradeConfirmFailure(message: String)
    }

    interface CJPayQueryView : MvpView {
        fun tradeQuerySuccess(result: TradeQueryBean)

        fun tradeQueryFailure(message: String)
    }

    interface CJOuterPayParamsView : MvpView {
        fun getPayParamsSuccess(result: OuterPayParamResponseBean?)

        fun getPayParamsFailure(message: String?)
    }
}
