/*
 * Declares the application-wide Toothpick bindings: instances, interface-to-class mappings and
 * provider classes for the GDPR manager, activity manager and timer scheduler. Provider classes
 * get their own dependencies injected through the generated factories, so their constructor
 * parameters must also be bound here. IActivityManager and IActivityProvider both go through
 * ActivityManagerProvider, which hands back the IActivityManagerDi binding, so the two interfaces
 * share one ActivityManager singleton.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import android.app.Application
import android.content.Context
import com.evvitia.cut.gdpr2.ActivityManager
import com.evvitia.cut.gdpr2.DispatcherProvider
import com.evvitia.cut.gdpr2.IActivityManager
import com.evvitia.cut.gdpr2.IActivityManagerDi
import com.evvitia.cut.gdpr2.IActivityProvider
import com.evvitia.cut.gdpr2.IAppStateService
import com.squareup.moshi.Moshi
import com.garvolor.core.IDispatcherProvider
import com.garvolor.core.domain.DataCommandExecutor
import com.garvolor.core.domain.IDataCommandExecutor
import com.garvolor.core.domain.ITimerScheduler
import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import com.garvolor.jigsawpuzzlescollectionhd.AppStateService
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import toothpick.config.Module

class AppModule(application: Application, appCoroutineScope: CoroutineScope) : Module() {
    init {
        bind(Application::class.java).toInstance(application)
        // Context and Application resolve to the same object, so Context is the application
        // context and never an activity.
        bind(Context::class.java).toInstance(application)


        bind(Moshi::class.java).toProvider(MoshiProvider::class.java).providesSingleton()
        bind(IAppStateService::class.java).to(AppStateService::class.java).singleton()
        // The dispatcher provider is created once here with the caller's coroutine scope, so every
        // injection gets this same instance.
        bind(IDispatcherProvider::class.java).toInstance(
            DispatcherProvider(
                appScope = appCoroutineScope
            )
        )
        // providesSingleton caches the manager the provider returns, so the builder's create()
        // runs only on the first request.
        bind(Gdpr2ManagerApi.IGdprManager::class.java).toProvider(GdprManagerProvider::class.java)
            .providesSingleton()

        bind(IActivityManagerDi::class.java).to(ActivityManager::class.java).singleton()
        bind(IActivityManager::class.java).toProvider(ActivityManagerProvider::class.java)
            .singleton()
        bind(IActivityProvider::class.java)
            .toProvider(ActivityManagerProvider::class.java)
            .singleton()

        bind(ITimerScheduler::class.java).toProvider(TimerSchedulerProvider::class.java).singleton()
        bind(IDataCommandExecutor::class.java).to(DataCommandExecutor::class.java).singleton()
    }


    /**
     * Passes through an injected instance so one object can serve several interface bindings.
     */
    class ActivityManagerProvider @Inject constructor(
        private val container: IActivityManagerDi
    ) : Provider<IActivityManagerDi> {

        override fun get(): IActivityManagerDi {
            return container
        }
    }

    class GdprManagerProvider @Inject constructor(
        private val gdprManagerBuilder: Gdpr2ManagerApi.IBuilder
    ) : Provider<Gdpr2ManagerApi.IGdprManager> {
       override fun get(): Gdpr2ManagerApi.IGdprManager {
            return gdprManagerBuilder.create()
        }
    }

    /**
     * Supplies a scheduler that runs a callback once after a delay.
     */
    class TimerSchedulerProvider @Inject constructor(
        private val dispatchers: IDispatcherProvider
    ) : Provider<ITimerScheduler> {

        override fun get(): ITimerScheduler {
            return object : ITimerScheduler {
                /**
                 * Launches in GlobalScope on the IO dispatcher, so the timer is not cancelled with
                 * appCoroutineScope; with interval 5000 the callback runs about five seconds later
                 * unless the returned Job is cancelled first.
                 */
                override suspend fun execute(interval: Long, callback: suspend () -> Unit): Job {
                    return GlobalScope.launch(dispatchers.io) {
                        delay(interval)
                        callback()
                    }
                }
            }
        }
    }

}
