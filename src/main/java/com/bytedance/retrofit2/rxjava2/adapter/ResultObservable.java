/*
 * Adapts an upstream stream of responses into a stream of Result values that never fails. Each
 * response is wrapped as a success, and an upstream error becomes one error Result followed by
 * completion. Subscription, disposal and completion pass straight through to the downstream
 * observer.
 */
package com.bytedance.retrofit2.rxjava2.adapter;

import com.bytedance.retrofit2.SsResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

public final class ResultObservable<T> extends Observable<Result<T>> {
    public final Observable<SsResponse<T>> upstream;

    public ResultObservable(Observable<SsResponse<T>> upstream) {
        this.upstream = upstream;
    }

    @Override
    public void subscribeActual(Observer<? super Result<T>> observer) {
        upstream.subscribe(new ResultObserver<T>(observer));
    }

    public static class ResultObserver<R> implements Observer<SsResponse<R>> {
        public final Observer<? super Result<R>> observer;

        public ResultObserver(Observer<? super Result<R>> observer) {
            this.observer = observer;
        }

        @Override public void onSubscribe(Disposable disposable) {
            observer.onSubscribe(disposable);
        }

        @Override public void onNext(SsResponse<R> response) {
            observer.onNext(Result.response(response));
        }

        /**
         * The error is delivered as a value, then the stream completes. If downstream onNext
         * throws, that throwable goes to downstream onError instead. If that also throws, fatal
         * errors are rethrown and the rest go to the global RxJava handler combined. The return
         * skips onComplete.
         */
        @Override public void onError(Throwable throwable) {
            try {
                observer.onNext(Result.<R>error(throwable));
            } catch (Throwable t) {
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
                return;
            }
            observer.onComplete();
        }

        @Override public void onComplete() {
            observer.onComplete();
        }
    }
}
