/*
 * Subscribes a Single on the IO scheduler and delivers its result or error on the Android main
 * thread, turning errors into messages for the user. An ApiResponse reply with code 401 has its
 * message replaced before it reaches onSuccess. A throwable whose message is exactly the 429
 * rejection text is swallowed: the loading dialog is dismissed and neither callback runs. The
 * remaining interfaces only rename OnSuccess and OnError, and Success0 and Error0 forward the
 * standard method to their own.
 */
package com.privinex.integralusermanager.network;

import android.util.Log;

import com.privinex.integralusermanager.utils.LoadingUtils;
import com.privinex.integralusermanager.utils.Utils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import retrofit2.HttpException;

public class NetworkHelper {

    /**
     * The caller keeps the returned Disposable and can dispose it to stop callbacks, for example
     * when a screen closes.
     */
    public static <T> Disposable request(Single<T> single, OnSuccess<T> onSuccess, OnError onError) {
        return single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (T t) -> {
                            if (t != null && t instanceof ApiResponse) {
                                ApiResponse response = (ApiResponse) t;
                                if(response!=null&&response.getCode()==401){
                                    response.setMsg("token校验失败");
                                }
                            }
                            onSuccess.onSuccess(t);
                        },
                        throwable -> {
                            if(throwable!=null&&!Utils.isEmpty(throwable.getMessage())){
                               // Matches the text retrofit's HttpException builds from a status
                               // code and reason, here the 429 "Rate limit exceeded" reply that
                               // DebounceInterceptor builds locally for repeated calls.
                               if(throwable.getMessage().equals("HTTP 429 Rate limit exceeded")){
                                   Log.e("连接错误信息结果",throwable.getMessage());
                                   LoadingUtils.LoadingDailogDismess();
                                   return;
                               }
                            }
                            onError.onError(handleError(throwable));
                        }
                );
    }

    private static String handleError(Throwable throwable) {
        // 在这里处理错误，可以根据不同的异常类型返回不同的错误信息
        String errorMessage = "";
        Log.e("连接错误信息结果",String.valueOf(throwable.getMessage()));
        // IOException covers connection and timeout failures and maps to the no-connection
        // message. HTTP errors and every other throwable share the server-error text.
        if (throwable instanceof IOException) {
            errorMessage = "无法连接到互联网，请确认您的网络连接并重试";
        } else if (throwable instanceof HttpException) {
            errorMessage = "服务器开小差了，请稍后重试";
        } else {
            errorMessage = "服务器开小差了，请稍后重试";
        }
        return errorMessage;
    }

    public interface OnSuccess<T> {
        void onSuccess(T data);
    }

    public interface OnError {
        void onError(String errorMsg);
    }

    // 其他版本代码里的回调名，与 OnSuccess / OnError 相同
    public interface OnSuccessListener<T> extends OnSuccess<T> {
    }

    public interface ResultCallback<T> extends OnSuccess<T> {
    }

    public interface OnErrorListener extends OnError {
    }

    public interface ErrorCallback extends OnError {
    }

    public interface Success0<T> extends OnSuccess<T> {
        void success(T data);

        /**
         * Makes success the only abstract method, so a lambda can implement it and still be passed
         * wherever an OnSuccess is expected.
         */
        default void onSuccess(T data) {
            success(data);
        }
    }

    public interface Error0 extends OnError {
        void error(String errorMsg);

        default void onError(String errorMsg) {
            error(errorMsg);
        }
    }
}
