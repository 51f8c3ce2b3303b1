/*
 * Builds its client, Retrofit and HttpApi once, when the class is loaded, and hands the same
 * objects to every caller. Requests made through HttpApi pass through RetrofitUrlManager's host
 * switching and through BaseUrlInterceptor. Callers pass the resulting Observable to toSubscribe
 * to run it. changeBaseUrl changes only the manager's global domain, so the Retrofit base URL set
 * at construction stays as it was.
 */
package com.zhenggzh.dream.retrofitandrxjavademo.netutils;

import com.cytaren.app.network.BaseUrlInterceptor;
import com.cytaren.app.network.HttpApi;
import com.cytaren.app.network.URLConstant;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's Retrofit + RxJava singleton: one OkHttp client (base URL switched by
 * RetrofitUrlManager, "url_type" rewritten by BaseUrlInterceptor), one Retrofit on URLConstant.HOST,
 * and the subscription of every request on the io thread with results on the main thread.
 */
public class RetrofitFactory {
    public static final RetrofitFactory instance = new RetrofitFactory();

    private final Retrofit retrofit;
    private final HttpApi httpApi;

    private RetrofitFactory() {
        // with() adds RetrofitUrlManager's handling to the builder before BaseUrlInterceptor is
        // added. Connections time out after 15 s and reads after 30 s.
        OkHttpClient client = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                .addInterceptor(new BaseUrlInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // HOST is read only once, here; later host changes go through changeBaseUrl, not through a
        // new Retrofit.
        retrofit = new Retrofit.Builder()
                .baseUrl(URLConstant.INSTANCE.getHOST())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // A single HttpApi instance is created and shared by every caller of getHttpApi.
        httpApi = retrofit.create(HttpApi.class);
    }

    public static RetrofitFactory getInstance() {
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public HttpApi getHttpApi() {
        return httpApi;
    }

    /** Sends every later request to url. */
    public void changeBaseUrl(String url) {
        // Sets the global domain that RetrofitUrlManager's handling, installed in the client
        // above, applies to requests from then on.
        RetrofitUrlManager.getInstance().setGlobalDomain(url);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void toSubscribe(Observable observable, DisposableObserver subscriber) {
        // Subscribes and disposes on io, then delivers results on the main thread so the observer
        // can update views. The caller keeps the observer and disposes of it.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
