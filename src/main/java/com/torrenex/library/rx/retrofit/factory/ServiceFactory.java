/*
 * Builds Retrofit services whose methods answer with the raw body as a String and may return
 * RxJava Observables. One lazily created instance holds a single OkHttpClient that every service
 * shares, so connections are pooled across services. Each createStringService call builds a fresh
 * Retrofit around that client. The server address is read by reflection from the service
 * interface's static BASE_URL field.
 */
package com.torrenex.library.rx.retrofit.factory;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds Retrofit services. Each service interface names its own server in a static BASE_URL.
 */
public class ServiceFactory {

    private static ServiceFactory instance;

    private final OkHttpClient client = new OkHttpClient();

    /**
     * synchronized keeps two threads from each creating an instance on first use.
     */
    public static synchronized ServiceFactory getInstance() {
        if (instance == null) {
            instance = new ServiceFactory();
        }
        return instance;
    }

    /**
     * The service's methods answer with the raw response body as a String.
     */
    public <S> S createStringService(Class<S> serviceClass) {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl(serviceClass))
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }

    /**
     * getField finds public fields only, including constants inherited from superinterfaces;
     * get(null) works because the field is static.
     */
    private static String getBaseUrl(Class<?> serviceClass) {
        try {
            return (String) serviceClass.getField("BASE_URL").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(serviceClass.getName() + " declares no BASE_URL", e);
        }
    }
}
