/*
 * Google sign-in as a ThirdPart. init builds a client that asks for an ID token and email, signIn
 * launches its intent, and onSignResult handles both that result and a later consent screen. On
 * success the account id, name and photo go into mAccountInfo. GetContactsTask then queries the
 * People API in the background for gender and birthday, and onConnectionsLoadFinished stores them
 * and passes mAccountInfo to the listener through onAccountInfoCaptured. Failures reach the
 * listener as onSignInFailed with a reason.
 */
package com.ixtatix.platform.login.thirdpart

import android.accounts.Account
import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.services.people.v1.PeopleService
import com.google.api.services.people.v1.model.Birthday
import com.google.api.services.people.v1.model.Date
import com.google.api.services.people.v1.model.Gender
import com.google.api.services.people.v1.model.Locale
import com.google.api.services.people.v1.model.Person
import com.google.api.services.people.v1.model.PhoneNumber
import com.ixtatix.platform.base.utils.Census
import com.ixtatix.platform.login.data.ReqCode
import com.ixtatix.platform.login.data.ThirdPartRetention
import com.ixtatix.platform.login.repo.request.AccountInfo
import com.ixtatix.platform.olalogin.data.User
import com.umeng.analytics.MobclickAgent
import java.io.IOException
import java.util.Calendar
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class OlaGoogleSignIn : ThirdPart,
        KoinComponent{
    private var mGoogleSignInClient: GoogleSignInClient? = null
    var mContext: Activity
    private var mListener: OnSignInListener? = null
    private var mAccount: Account? = null

    /**
     * One instance is filled across all steps and handed to the listener, so fields not rewritten
     * in a later sign-in keep their earlier values.
     */
    private val mAccountInfo = AccountInfo()

    /**
     * Holds the code given to signIn so onSignResult can recognise its own result; it is 0 until
     * signIn runs.
     */
    private var mRequestCode = 0

    /**
     * Koin resolves this lazily, but init reads it during construction, so "googleToken" must
     * already be registered.
     */
    private val token: String by inject(named("googleToken"))

    constructor(context: Activity) : super(ReqCode.REQ_GOOGLE, ThirdPartRetention.GOOGLE) {
        mContext = context
        // init must run after mContext is set, because getClient uses it.
        init()
    }

    private fun init() {
        val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(token)
                .requestEmail()
                .build()
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso)
    }

    override fun signIn(requestCode: Int){
        mRequestCode = requestCode
        val signInIntent = mGoogleSignInClient?.signInIntent
        mContext.startActivityForResult(signInIntent, requestCode)
    }


    /**
     * Returns true when the code matched the stored sign-in code or RECOVERABLE, so the caller
     * knows the result was consumed. Example: code 9002 with RESULT_CANCELED delivers mAccountInfo
     * without gender or birthday, then signs out.
     */
    override fun onSignResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        var isProcess = false
        if (requestCode == mRequestCode) {
            isProcess = true
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            if (task != null) {
                if (task.isSuccessful) {
                    // The listener learns of completion before the profile fetch; the account info
                    // arrives later through onAccountInfoCaptured.
                    mListener?.onSignInComplete(thirdPart)
                    handleSignInResult(task)
                } else {
                    val failedReason = if (task.isCanceled) {
                        FAILED_REASON_LOGIN_CANCEL
                    }
                    else {
                        FAILED_REASON_ERROR
                    }
                    mListener?.onSignInFailed(thirdPart, failedReason)
                    Census.loginFailGoogle(task.exception?.message)
                }
            } else {
                logout()
                mListener?.onSignInFailed(thirdPart, FAILED_REASON_ERROR)
                MobclickAgent.onEvent(mContext, "ola004", 2.toString())
            }
        }

        // RECOVERABLE is the code GetContactsTask uses for the consent screen. RESULT_OK retries
        // the People query with the stored mAccount, and any other result delivers what was
        // captured so far.
        if (requestCode == RECOVERABLE){
            isProcess = true
            when(resultCode){
                 Activity.RESULT_OK -> {
                     getContacts()
                    }
                else -> {
                    mListener?.onAccountInfoCaptured(thirdPart, mAccountInfo)
                }
            }
            logout()
        }
        return isProcess
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult rethrows a failed task's ApiException, which is caught below and reported
            // as FAILED_REASON_ERROR.
            val account: GoogleSignInAccount? = completedTask.getResult(ApiException::class.java)

            LogUtils.i(TAG, " handleSignInResult    id = ${account?.id}  " +
                    "email = ${account?.email}")
            mAccount = account?.account
            mAccountInfo.loginId = account!!.id
            mAccountInfo.nickName = account.displayName
            mAccountInfo.avatar = account.photoUrl?.toString() ?: ""
            // Starts the async fetch and returns at once, so the logout in finally runs before the
            // fetch finishes.
            getContacts()
            MobclickAgent.onProfileSignIn("GOOGLE",mAccountInfo.loginId)
            Census.loginSuccessGoogle(mAccountInfo.nickName)
        } catch (e: ApiException) {
            LogUtils.w(TAG, "signInResult:failed code=" + e.statusCode)
            e.printStackTrace()
            mListener?.onSignInFailed(thirdPart, FAILED_REASON_ERROR)
        } finally {
            logout()
        }
    }

    private fun getContacts() {
        // The People query needs the account saved in handleSignInResult; without it a failure is
        // reported instead.
        if (null != mAccount) {
            GetContactsTask().execute(mAccount)
        }else{
            LogUtils.w(TAG, "getContacts: null account")
            mListener?.onSignInFailed(thirdPart, FAILED_REASON_ERROR)
            MobclickAgent.onEvent(mContext, "ola004","get contacts null.")
        }
    }

    /**
     * Runs the People request off the main thread; onPostExecute hands the result to
     * onConnectionsLoadFinished on the main thread.
     */
    private inner class GetContactsTask : AsyncTask<Account?, Void?, Person?>() {

        /**
         * True when the request needed user consent. onPostExecute then skips delivery, which
         * instead follows from onSignResult with RECOVERABLE.
         */
        private var isUserRecoverable = false

        protected override fun doInBackground(vararg accounts: Account?): Person? {
            isUserRecoverable = false
            try {
                // The credential carries only the gender and birthday read scopes and acts for
                // accounts[0], the stored mAccount.
                val credential = GoogleAccountCredential.usingOAuth2(
                        mContext,
                        setOf(
                                GENDER_SCOPE,
                                BIRTHDAY_SCOPE)
                )
                credential.selectedAccount = accounts[0]
                val peopleService: PeopleService = PeopleService.Builder(HTTP_TRANSPORT, JSON_FACTORY, credential)
                        .setApplicationName("Google Sign In Quickstart")
                        .build()


                return peopleService.people()["people/me"]
                        .setPersonFields("names,emailAddresses,genders,birthdays")
                        .execute()
            } catch (e: UserRecoverableAuthIOException) {
                // This exception carries the consent intent; it is launched with RECOVERABLE so
                // onSignResult can resume.
                mContext.startActivityForResult(e.intent, RECOVERABLE)
                isUserRecoverable = true
            } catch (exception: IOException) {
                LogUtils.w(TAG, "getContacts:exception", exception)
                // Other I/O errors yield null, and the listener then gets the info without profile
                // fields.
                return null
            }
            return null
        }

        override fun onPostExecute(person: Person?) {
            LogUtils.w(TAG, "getContacts:connections: null")
            if (!isUserRecoverable) {
                onConnectionsLoadFinished(person)
            }
        }
    }

    /**
     * Copies the first gender and first birthday into mAccountInfo. It calls onAccountInfoCaptured
     * every time, including for a null person.
     */
    fun onConnectionsLoadFinished(person: Person?) {
        if (null != person) {
            val genders: List<Gender>? = person.getGenders()
            // Stays 0 when no gender is returned; otherwise User.parse maps the value string.
            var gender = 0

            if (genders != null && genders.isNotEmpty()) {
                LogUtils.w(TAG, "gender  = " + genders[0])
                gender = User.parse(genders[0].value)
            }


            val birthdays: List<Birthday>? = person.getBirthdays()
            if (birthdays != null && birthdays.isNotEmpty()) {
                try {
                    val birthday: Birthday = birthdays[0]
                    val myBirthday: Date? = birthday.getDate()

                    // All three date parts are required, because a People birthday can omit the
                    // year.
                    if (null != myBirthday && myBirthday.year != null && myBirthday.month != null && myBirthday.day != null) {
                        LogUtils.i(
                            TAG,
                            "birthday  = " + myBirthday.day + "   month = " + myBirthday.month
                        )

                        val instance = Calendar.getInstance()
                        // Calendar months are zero-based, so month 3 becomes 2; 1990-03-15 is set
                        // as (1990, 2, 15). The time of day stays the current time, because this
                        // set call leaves it untouched.
                        instance.set(myBirthday.year!!, myBirthday.month!! - 1, myBirthday.day!!)

                        // Stored as whole seconds since the epoch.
                        mAccountInfo.birthday = instance.timeInMillis / 1000
                    }

                } catch (listEx: java.lang.Exception) {
                    listEx.printStackTrace()
                }
            }


            // Phone numbers are only logged, and the locale value is read but not kept; neither
            // goes into mAccountInfo.
            val phoneNumbers: List<PhoneNumber>? = person.getPhoneNumbers()
            if (null != phoneNumbers && phoneNumbers.isNotEmpty()) {
                val phoneNumber = phoneNumbers[0]
                LogUtils.w(TAG, "phoneNumber  = " + phoneNumber.value)
            }

            val locales: List<Locale>? = person.getLocales()
            if (null != locales && !locales.isEmpty()) {
                val local = locales[0]
                local.value

            }

            // Written even when no gender was found, so 0 replaces any earlier value.
            mAccountInfo.gender = gender
            LogUtils.w(TAG, "mAccountInfo  = $mAccountInfo")
        } else {
            LogUtils.w(TAG, "person ==  null")
        }
        mListener?.onAccountInfoCaptured(thirdPart, mAccountInfo)
    }

    private fun logout(){
        mGoogleSignInClient?.signOut()
    }

    override fun setOnSignInListener(listener: OnSignInListener?) {
        super.setOnSignInListener(listener)
        // The listener is also kept locally, because every callback here goes through mListener.
        mListener = listener
    }

    companion object {
        /**
         * Request code for the consent screen, checked separately from mRequestCode in
         * onSignResult.
         */
        private const val RECOVERABLE = 9002

        const val TAG = "OlaGoogleSignIn"

        /**
         * Transport and JSON factory are created once and shared by every GetContactsTask.
         */
        private val HTTP_TRANSPORT = AndroidHttp.newCompatibleTransport()
        private val JSON_FACTORY: JacksonFactory = JacksonFactory.getDefaultInstance()

        private const val GENDER_SCOPE = "https://www.googleapis.com/auth/user.gender.read"
        private const val BIRTHDAY_SCOPE = "https://www.googleapis.com/auth/user.birthday.read"
        private const val PHONE_SCOPE = "https://www.googleapis.com/auth/user.phonenumbers.read"
    }
}
