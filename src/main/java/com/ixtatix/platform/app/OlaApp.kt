/*
 * Sets up process-wide services when the application starts. Utility, analytics, crash,
 * permission, video and key-value storage libraries come first, then Koin injection, routing,
 * remote config, the call manager and the beta-update SDK. appModule publishes singletons that
 * other code looks up by qualifier string, and each one is built on its first lookup. Those
 * reading Env or ConfigModel therefore capture whatever values exist at that moment. mainHandler
 * is shared state: onCreate assigns it before startKoin, and both the "handler" and "mainHandler"
 * singletons read it.
 */
package com.ixtatix.platform.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.HandlerThread
import android.os.Looper
import androidx.arch.core.executor.ArchTaskExecutor
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.hjq.permissions.XXPermissions
import com.ixtatix.platform.R
import com.ixtatix.platform.app.config.env.Env
import com.ixtatix.platform.app.config.error.AppErrorHandler
import com.ixtatix.platform.app.config.error.CommonErrorResponseProcessor
import com.ixtatix.platform.app.config.error.OlaCommonErrorResponseProcessor
import com.ixtatix.platform.app.config.param.NetRequestParam
import com.ixtatix.platform.base.data.app.AppConfig
import com.ixtatix.platform.base.event.WeakHandler
import com.ixtatix.platform.base.exception.CrashHelper
import com.ixtatix.platform.base.livedata.SingleLiveData
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.base.work.WorkHolder
import com.ixtatix.platform.call.vm.ReceiveCallManager
import com.ixtatix.platform.data.ConfigModel
import com.ixtatix.platform.goddess.GoddessPageFragment
import com.ixtatix.platform.libnet.INetError
import com.ixtatix.platform.libnet.ServiceGenerator
import com.ixtatix.platform.libnet.data.INetCommonParamData
import com.ixtatix.platform.librtm.call.ReceiveCallPhone
import com.ixtatix.platform.librtm.call.VideoConstants
import com.ixtatix.platform.librtm.olartm.OlaIMService
import com.ixtatix.platform.login.koin.LoginModule
import com.ixtatix.platform.olalogin.data.ICheckVersion
import com.ixtatix.platform.olalogin.data.VersionInfo
import com.ixtatix.platform.olauser.center.UserCenterFragment
import com.ixtatix.platform.ui.dashboard.MatchFragment
import com.ixtatix.platform.ui.home.HomeFragment
import com.orhanobut.hawk.Hawk
import com.pgyer.pgyersdk.PgyerSDKManager
import com.pgyer.pgyersdk.callback.CheckoutCallBack
import com.pgyer.pgyersdk.model.CheckSoftModel
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module

open class OlaApp : Application() {
    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException; the
     * Koin singletons that use it can only be resolved after startKoin, which runs later.
     */
    lateinit var mainHandler: WeakHandler
    companion object {
        protected const val WORK_THREAD_NAME = "olaWork"
        /**
         * Suffix for worker thread names; it grows by one each time a worker dies from an uncaught
         * exception, so the first thread is "olaWork:0" and its replacement "olaWork:1".
         */
        protected var workThreadIndex = 0
    }

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
         // Must stay ahead of startKoin, because the "handler" and "mainHandler" singletons read
         // this field when they are first resolved.
         mainHandler = WeakHandler(Looper.getMainLooper())
        initUmeng(this)
        CrashHelper.initCrashHandler()
        XXPermissions.setScopedStorage(true)
        VideoConstants.init(this)
        Hawk.init(this).build()
        /**
         * koin
         */
        startKoin() {
            // Lookups through Koin only work after this block has run, and each single is created
            // on its first lookup rather than here.
            androidContext(this@OlaApp)
            modules(appModule, LoginModule.signInModule)
        }
        initRouter()
        ConfigModel.getInstance().request()
        ReceiveCallManager.instance()
        initPgyerSDK()
        /**
         * 版本检查
         */
        Standard.checkVersion = object :ICheckVersion {
            // Every Pgyer outcome ends in exactly one call to call, and a failed check is reported
            // the same way as "no new version", with both flags false.
            override fun checkVersion(act: Activity, call: (VersionInfo) -> Unit) {
                PgyerSDKManager.checkVersionUpdate(act,object :CheckoutCallBack{
                    override fun onNonentityVersionExist(message: String?) {
                        val versionInfo = VersionInfo()
                        versionInfo.needForceUpdate = false
                        versionInfo.buildHaveNewVersion = false
                        call(versionInfo)
                    }

                    override fun onFail(message: String?) {
                        val versionInfo = VersionInfo()
                        versionInfo.needForceUpdate = false
                        versionInfo.buildHaveNewVersion = false
                        call(versionInfo)
                    }

                    // With a null model, downloadUrl falls back to "" and both flags to false,
                    // while desc, version and versionName stay null; flag is "google" in every
                    // case.
                    override fun onNewVersionExist(model: CheckSoftModel?) {
                        val versionInfo = VersionInfo()
                        versionInfo.desc =  model?.buildUpdateDescription
                        versionInfo.downloadUrl =  model?.downloadURL?:""
                        versionInfo.version =  model?.buildVersionNo
                        versionInfo.versionName =  model?.buildVersion
                        versionInfo.needForceUpdate = model?.isNeedForceUpdate?: false
                        versionInfo.buildHaveNewVersion = model?.isBuildHaveNewVersion?: false
                        versionInfo.flag = "google"
                        call(versionInfo)
                    }

                })
            }

        }

    }

    /**
     * 工作队列初始化
     */
    open fun initWorkHandler(handler: WorkHolder){
        // The first worker is named "olaWork:0".
        val handlerThread =  HandlerThread(WORK_THREAD_NAME + ":" + workThreadIndex)
        // This runs on the dying thread. It bumps the index and calls initWorkHandler again, which
        // starts a fresh thread and replaces handler.mWorkHandler. Code that kept the earlier
        // WeakHandler still holds the old looper.
        handlerThread.setUncaughtExceptionHandler(object : Thread.UncaughtExceptionHandler{
            override fun uncaughtException(t: Thread, e: Throwable) {
                e.printStackTrace()
                workThreadIndex ++
                initWorkHandler(handler)
            }
        })
        handlerThread.start()
        // HandlerThread.getLooper returns null for a thread that has not started and otherwise
        // waits until the looper is ready, so start() has to come first.
        handler.mWorkHandler = WeakHandler(handlerThread.looper)
    }

    /**
     * 全局module
     */
    private val appModule = module {
        /**
         * APP 主地址
         */
        single<String>(qualifier = named("mailUrl")) {
            // Env.mainUrl is read once, on first lookup, and consumers must ask for the exact
            // qualifier "mailUrl".
            return@single Env.mainUrl
        }

        /**
         * google Token
         */
        single<String>(qualifier = named("googleToken")) {
            // Like the other String singles, this is told apart only by its qualifier, so a lookup
            // without "googleToken" would not reach it.
            return@single Env.glToken
        }

        /**
         * 网络请求公共参数
         */
        single<INetCommonParamData>(qualifier = named("INetCommonParamData")) {
            return@single NetRequestParam()
        }

        /**
         * 错误处理
         */
        single<CommonErrorResponseProcessor>(qualifier = named("CommonErrorResponseProcessor")) {
            return@single OlaCommonErrorResponseProcessor()
        }

        /**
         * 网络错误处理
         */
        single<INetError>(qualifier = named("BaseModuleErrorKey")) {
            return@single AppErrorHandler()
        }
        /**
        service generate
         */
        single<ServiceGenerator>(){
            return@single ServiceGenerator()
        }
        /**
         * 全局配置
         */
        single<AppConfig>(qualifier = named("appConfig")) {
            // As a Koin single this is built once, on first lookup; ConfigModel sets the share
            // message again when the config arrives.
            val config = AppConfig()
            config.appName = "ola"
            config.versionName = "1.4.0"
            config.versionCode = 140
            config.appId = Env.appId
            config.agoraId = Env.agora
            config.isOpenEmail = Env.isOpenEmail
            config.isOpenLog = Env.isDebug
            config.isOpenMobile = Env.isOpenMobile
            config.shareContent = ConfigModel.getInstance().data.shareMessage
            return@single config
        }

        /**
         * 工作线程
         */
        single<WorkHolder>(qualifier = named("handler")) {
            // Resolving this singleton for the first time starts the worker thread through
            // initWorkHandler, and later lookups reuse the same holder.
            val workHolder = WorkHolder()
            workHolder.mMainHandler = mainHandler
            initWorkHandler(workHolder)
            return@single workHolder
        }

        /**
         * 主线程
         */
        single<WeakHandler>(qualifier = named("mainHandler")) {
            return@single mainHandler
        }
        /**
         * IM单例
         */
        single<OlaIMService>(qualifier = named("OlaIMService")){
           return@single OlaIMService.getInstance()
        }

        /**
         * 显示下方按钮的 fragment
         */
        single<List<String>>(qualifier = named("ShowBottomNavButFragmentListName")){
            // Entries are simple class names, so matching is by short name only; the list is built
            // mutable but exposed as a read-only List.
            return@single mutableListOf(GoddessPageFragment::class.java.simpleName,HomeFragment::class.java.simpleName,UserCenterFragment::class.java.simpleName,MatchFragment::class.java.simpleName)

        }
        /**
         * 接受的当前呼叫
         */
        single<SingleLiveData<ReceiveCallPhone>>(qualifier = named("ReceiveCallLiveData")){
            // One instance is shared by every consumer of "ReceiveCallLiveData" for the whole
            // process.
            return@single SingleLiveData<ReceiveCallPhone>()
        }

        // The share message is captured when this is first resolved, so a later ConfigModel update
        // does not change it.
        single<String>(qualifier = named("shareUrl")){
            return@single ConfigModel.getInstance().data.shareMessage
        }
    }

    private fun initUmeng(context: Context) {
        // preInit runs on the calling thread. The full init, page-collection mode and log setting
        // are moved to the IO executor so onCreate does not wait for them. Any exception there is
        // only printed.
        UMConfigure.preInit(context,context.getString(R.string.umeng_key),"OLA_DEFAULT")
        ArchTaskExecutor.getIOThreadExecutor().execute(object :Runnable{
            override fun run() {
                try {
                    UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "")
                    //设置页面收集模式
                    MobclickAgent.setPageCollectionMode( MobclickAgent.PageMode.AUTO)
                    UMConfigure.setLogEnabled(false)
                }catch (e: Exception) {
                    e.printStackTrace()
                }

            }

        })

    }

    /**
     * ARouter finds its route tables by scanning the app's dex files, which only works on a device
     * (and not at all on a JVM); the tables are registered here first, as ARouter's register
     * plugin would do, then ARouter is started.
     */
    private fun initRouter() {
        // register is a declared static method, so it is fetched by reflection, made accessible
        // and invoked with a null receiver; a missing method throws NoSuchMethodException and
        // stops onCreate.
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        for (table in arrayOf("Root\$\$arouterapi", "Providers\$\$arouterapi", "Root\$\$libCommon", "Providers\$\$libCommon",
                "Root\$\$olaUser", "Providers\$\$olaUser", "Root\$\$olaVideoCall", "Providers\$\$olaVideoCall", "Root\$\$app")) {
            // Each table name expands to a class name, for example
            // "com.alibaba.android.arouter.routes.ARouter$$Root$$app", with the escaped dollar
            // signs becoming literal ones.
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$$table")
        }
        // Runs only after every table above has been registered.
        ARouter.init(this)
    }

    /**
     * Must run before any Activity calls Standard.checkVersion, since that goes through
     * PgyerSDKManager.checkVersionUpdate.
     */
    private fun initPgyerSDK() {
        /**
         * 蒲公英SDK
         */
        PgyerSDKManager.Init()
            .setContext(this)
            .start()
    }
}
