/*
 * Dagger component that exposes the AppModule singletons. All accessors return the same Retrofit
 * type and differ only by their @Named qualifier. A caller must therefore use the accessor whose
 * name matches the back-end path it calls.
 */
package vcc.mobilenewsreader.mutilappnews.inject.component

import dagger.Component
import javax.inject.Named
import javax.inject.Singleton
import retrofit2.Retrofit
import vcc.mobilenewsreader.mutilappnews.inject.module.AppModule

/** The app's shared objects: its Retrofit back-ends, which the base activity and fragment hand to the presenters. */
@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {
    @Named("config")
    fun retrofitConfig(): Retrofit

    @Named("news")
    fun retrofitNew(): Retrofit

    @Named("ads")
    fun retrofitAds(): Retrofit

    @Named("car")
    fun retrofitCar(): Retrofit

    @Named("relation")
    fun retrofitRelation(): Retrofit

    @Named("notify")
    fun retrofitNotify(): Retrofit

    @Named("formatLink")
    fun retrofitFormatLink(): Retrofit
}
