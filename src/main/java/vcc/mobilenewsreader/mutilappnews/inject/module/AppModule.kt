/*
 * Each provider builds one Retrofit singleton on top of the single shared OkHttpClient, so every
 * back-end reuses that client's connections and threads. The qualifier picks which base path is
 * appended. All instances parse JSON with Gson and return RxJava 1 Observables, which
 * BasePresenter.addSubscription then schedules.
 */
package vcc.mobilenewsreader.mutilappnews.inject.module

import android.app.Application
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's Retrofit back-ends (config, news, ads, car, relation, notify, link format), one
 * path each under the one server setting backend.url.
 */
@Module
class AppModule(application: Application) {

    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient()

    @Provides
    @Singleton
    @Named("config")
    fun provideRetrofitConfig(client: OkHttpClient): Retrofit = retrofit(client, "/config/")

    @Provides
    @Singleton
    @Named("news")
    fun provideRetrofitNew(client: OkHttpClient): Retrofit = retrofit(client, "/news/")

    @Provides
    @Singleton
    @Named("ads")
    fun provideRetrofitAds(client: OkHttpClient): Retrofit = retrofit(client, "/ads/")

    @Provides
    @Singleton
    @Named("car")
    fun provideRetrofitCar(client: OkHttpClient): Retrofit = retrofit(client, "/car/")

    @Provides
    @Singleton
    @Named("relation")
    fun provideRetrofitRelation(client: OkHttpClient): Retrofit = retrofit(client, "/relation/")

    @Provides
    @Singleton
    @Named("notify")
    fun provideRetrofitNotify(client: OkHttpClient): Retrofit = retrofit(client, "/notify/")

    @Provides
    @Singleton
    @Named("formatLink")
    fun provideRetrofitFormatLink(client: OkHttpClient): Retrofit = retrofit(client, "/formatlink/")

    /**
     * The base URL is the backend.url system property, or a local default when the property is
     * unset, followed by the path. For example, a property value X gives X/news/ for the news
     * back-end. The trailing slash matters because Retrofit rejects a base URL that does not end
     * in one.
     */
    private fun retrofit(client: OkHttpClient, path: String): Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("backend.url", "http://127.0.0.1:8080") + path)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build()
}
