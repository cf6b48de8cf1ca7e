/*
 * Tests sign-in as a user meets it. Each test starts signed out with its own backend, lets
 * SplashActivity start AccountActivity for a result, drives the screens inside its navigation host
 * by view id, and ends in finishedSignIn, which hands the result back to the launcher and builds
 * the MainActivity it starts. Google and Facebook sign-in take their account from system
 * properties, read by the provider screen that answerProvider runs; the e-mail flows type into
 * fields. Profiles are checked against the backend's own user info. tearDown clears JVM-wide state
 * that a new application per test would not reset.
 */
package com.ixtatix.platform.login

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.Navigation
import backend.Backend
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixtatix.platform.MainActivity
import com.ixtatix.platform.base.ui.WebViewActivity
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.base.utils.lastClickTime
import com.ixtatix.platform.login.service.UserManager
import com.ixtatix.platform.login.view.AccountActivity
import com.ixtatix.platform.olalogin.data.User
import com.ixtatix.platform.ui.splash.SplashActivity
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.time.LocalDate
import java.time.Period
import java.time.ZoneOffset
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The sign-in jobs from the app's start, signed out: the launcher opens sign-in, the job runs on its screens against the
 * stand-in backend, and the signed-in user goes back to the launcher, which opens the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private lateinit var backend: Backend
    /**
     * The launcher, kept so that the sign-in result can be delivered back to it.
     */
    private lateinit var splash: SplashActivity
    /**
     * The intent the launcher started for a result; receiveResult needs this same intent to match
     * the request.
     */
    private lateinit var request: Intent
    private lateinit var account: AccountActivity
    /**
     * Set only by finishedSignIn.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        // Started per test, unlike BackendNetTest, which shares one for the class.
        backend = Backend.start(Integer.getInteger("backend.port"))
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        openSignIn()
    }

    /** Signed out, the launcher opens the sign-in screen. */
    private fun openSignIn() {
        // Any user saved by an earlier test or step is cleared, so the launcher takes the
        // signed-out path.
        UserManager.logout()
        // lastClickTime is top-level, so it keeps its value across activities and tests; it is
        // zeroed before each start.
        lastClickTime = 0
        splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // One second of looper time lets the launcher start sign-in; if it has not,
        // nextStartedActivityForResult is null and reading intent throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        request = shadowOf(splash).nextStartedActivityForResult.intent
        // The sign-in screen is built from the launcher's own intent, as the system would start
        // it.
        account = Robolectric.buildActivity(AccountActivity::class.java, request).setup().get()
    }

    @After
    fun tearDown() {
        backend.stop()
        // System properties are JVM-wide and would otherwise give later tests the same provider
        // account.
        for (key in arrayOf("standin.google.account", "standin.facebook.account")) System.clearProperty(key)
        stopKoin()
        // ARouter keeps hasInit in static fields on both classes; clearing them lets
        // initialisation in the next test's new application run again.
        for (cls in arrayOf(ARouter::class.java, Class.forName("com.alibaba.android.arouter.launcher._ARouter"))) {
            cls.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
    }

    @Test
    fun googleSignIn() {
        // The provider screen answers with this account; the assertions expect its name, female as
        // gender 2, and its birthday.
        System.setProperty("standin.google.account", "g-100|ann@mail.example|Ann|female|1995-04-12")
        click(R.id.login_btn_google)
        answerProvider()
        assertProfile(finishedSignIn(), "Ann", 2, LocalDate.of(1995, 4, 12))
    }

    @Test
    fun facebookSignIn() {
        // Here the birthday comes month first with slashes, yet it must arrive as the same date;
        // male is expected as gender 1.
        System.setProperty("standin.facebook.account", "fb-200|Bob|bob@mail.example|male|06/15/1990")
        click(R.id.lb_facebook)
        answerProvider()
        assertProfile(finishedSignIn(), "Bob", 1, LocalDate.of(1990, 6, 15))
    }

    @Test
    fun emailSignInChecksFormatAndShowsTheServerMessage() {
        click(R.id.tv_account_more_option)
        click(R.id.btn_signin)
        // An address without a domain suffix: the button stays disabled and the field shows the
        // sign-in e-mail error.
        type(R.id.et_email, "linh@platform")
        type(R.id.et_password, "linh1234")
        assertFalse(view<View>(R.id.btn_sign_in).isEnabled)
        assertEquals(account.getString(R.string.error_email_signin), view<TextInputLayout>(R.id.til_email).error)
        type(R.id.et_email, "linh@platform.example")
        type(R.id.et_password, "not-her-password")
        click(R.id.btn_sign_in)
        // The backend's message is shown as the toast text, unchanged.
        waitFor { toast() == "Wrong e-mail or password" }
        type(R.id.et_password, "linh1234")
        click(R.id.btn_sign_in)
        assertEquals("Linh", finishedSignIn().userName)
    }

    @Test
    fun forgotPasswordAnswersBothWaysAndGoesBack() {
        click(R.id.tv_account_more_option)
        click(R.id.btn_signin)
        type(R.id.et_email, "nobody@platform.example")
        click(R.id.tv_forget_password)
        assertEquals(R.id.signInEmailGetPwd, destination())
        // The typed address is carried over to the reset page.
        assertEquals("nobody@platform.example", view<EditText>(R.id.et_email).text.toString())
        click(R.id.btn_confirm)
        // An unknown address is answered with a toast, not a dialog.
        waitFor { toast() == account.getString(R.string.email_not_exist) }
        type(R.id.et_email, "mai@platform.example")
        click(R.id.btn_confirm)
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(account.getString(R.string.request_reset_password_complete), shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming the dialog returns to the e-mail sign-in page.
        assertEquals(R.id.signInEmail, destination())
    }

    @Test
    fun emailSignUpSuppliesProfileRegistersAndGetsThePresent() {
        click(R.id.tv_account_more_option)
        click(R.id.btn_signup)
        type(R.id.et_email, "dan@mail.example")
        type(R.id.et_password, "dan12345")
        click(R.id.btn_next)
        // Sign-up asks for the profile before it registers the account.
        assertEquals(R.id.sign_supply_info_fragment, destination())
        supplyProfile("Dan", R.id.view_male, LocalDate.of(1992, 5, 3))
        assertProfile(finishedSignIn(), "Dan", 1, LocalDate.of(1992, 5, 3))

        // The new account's present (seed config: 100 coins): the award dialog on the main screen, the coins in the user center.
        val award = { ShadowDialog.getShownDialogs().lastOrNull { it.findViewById<View>(R.id.tv_award) != null } }
        waitFor { award() != null }
        val shown = award()!!
        // The award text is the app's string filled with the 100 coins from the seed config.
        assertEquals(main.getString(R.string.award_coins, 100), shown.findViewById<TextView>(R.id.tv_award).text.toString())
        shown.findViewById<View>(R.id.btn_award_ok).performClick()
        main.findViewById<BottomNavigationView>(R.id.home_bottom_view).selectedItemId = R.id.nav_user_center
        // The safe calls cover the moment before the user-center view exists.
        waitFor { main.findViewById<TextView>(R.id.tv_gold)?.text?.toString() == "100" }

        // Signed in again, the account gets no second award.
        openSignIn()
        click(R.id.tv_account_more_option)
        click(R.id.btn_signin)
        type(R.id.et_email, "dan@mail.example")
        type(R.id.et_password, "dan12345")
        click(R.id.btn_sign_in)
        // Signing in again goes through the same hand-back to the launcher and a new main screen.
        finishedSignIn()
        // The profile refresh, then the sign-in event that would show the award.
        waitFor { Standard.userManager.getUserInfo()!!.goldCoins == 100 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The latest award dialog is still the one from the first sign-in, so no new award was
        // shown.
        assertEquals(shown, award())
    }

    @Test
    fun supplyInfoAfterCode5070() {
        // Facebook gives no gender: the backend answers 5070 and the app asks for the profile.
        System.setProperty("standin.facebook.account", "fb-300|Cara")
        click(R.id.lb_facebook)
        answerProvider()
        waitFor { destination() == R.id.sign_supply_info_fragment }
        // The nickname field is filled with the name the provider gave.
        assertEquals("Cara", view<EditText>(R.id.et_nickname).text.toString())
        // No gender came: none counts as chosen, so confirming marks the gender as missing.
        click(R.id.btn_confirm)
        assertEquals(account.getColor(R.color.login_input_text), view<TextView>(R.id.tv_gender).currentTextColor)
        // Zeroed again, since supplyProfile's clicks follow the confirm just made.
        lastClickTime = 0
        supplyProfile("Cara Lee", R.id.view_female, LocalDate.of(1994, 1, 9))
        assertProfile(finishedSignIn(), "Cara Lee", 2, LocalDate.of(1994, 1, 9))
    }

    @Test
    fun termsLinksOpenTheWebPage() {
        val terms = view<TextView>(R.id.tv_terms_service)
        val links = (terms.text as Spanned).getSpans(0, terms.text.length, ClickableSpan::class.java)
        // Two links in the terms text; the second is expected to open the privacy policy.
        assertEquals(2, links.size)
        links[1].onClick(terms)
        shadowOf(Looper.getMainLooper()).idle()
        // The start is looked for on the activity first, then on the application, since the span
        // may start the page through either context.
        val page = shadowOf(account).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        assertEquals(account.getString(R.string.url_privacy_policy), page.getStringExtra("url"))
    }

    @Test
    fun feedbackOpensTheMail() {
        // Both storage permissions are granted in advance; the test expects the mail intent
        // without answering any permission request.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(R.id.ib_feedback)
        waitFor { shadowOf(account).peekNextStartedActivity()?.action == Intent.ACTION_SENDTO }
        // For a mailto: URI the scheme-specific part is the address alone.
        assertEquals(account.getString(R.string.feedback_email), shadowOf(account).nextStartedActivity.data?.schemeSpecificPart)
    }

    /** Runs the stand-in provider screen the app opened for a result and hands its answer back. */
    private fun answerProvider() {
        // Runs the work the click posted, so the provider start is recorded.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(account).nextStartedActivityForResult
        // The provider class is loaded by name from the started intent and built with that intent,
        // so it runs as if the system had started it.
        val provider = Robolectric.buildActivity(
            Class.forName(started.intent.component!!.className).asSubclass(Activity::class.java), started.intent
        ).setup().get()
        // Delivers the provider's result code and data to the sign-in screen, as its activity
        // result.
        shadowOf(account).receiveResult(started.intent, shadowOf(provider).resultCode, shadowOf(provider).resultIntent)
    }

    private fun supplyProfile(nickname: String, genderView: Int, birthday: LocalDate) {
        type(R.id.et_nickname, nickname)
        click(genderView)
        click(R.id.layout_birthday)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months count from 0, hence monthValue - 1.
        picker.updateDate(birthday.year, birthday.monthValue - 1, birthday.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the picked date reach the form before confirming.
        shadowOf(Looper.getMainLooper()).idle()
        click(R.id.btn_confirm)
    }

    /** Sign-in ends with the user saved and handed to the launcher, which opens the main screen (built here). */
    private fun finishedSignIn(): User {
        // Polls, because sign-in requests answer on other threads.
        waitFor { account.isFinishing }
        val result = shadowOf(account)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val user = result.resultIntent.getSerializableExtra(AccountActivity.RESULT_KEY_USER) as User
        assertTrue(Standard.userManager.hasLogin())
        // The token UserManager saved must be the one in the returned user.
        assertEquals(user.loginToken, Standard.userManager.getToken())
        // The main screen listens for the sign-in event that the profile refresh's reply sends. The backend answers under
        // its own lock: held meanwhile, the reply comes once the screen is up, as a network's delay would have it.
        synchronized(backend) {
            // The launcher's own request intent is passed back, so it sees the result of the
            // activity it started.
            shadowOf(splash).receiveResult(request, result.resultCode, result.resultIntent)
            waitFor { shadowOf(splash).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
            // Built from the intent the launcher started, so MainActivity gets its extras.
            main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        }
        return user
    }

    private fun assertProfile(user: User, nickname: String, gender: Int, birthday: LocalDate) {
        // Asked over a plain connection, with the raw token as Authorization, so the check does
        // not pass through the app's network code.
        val conn = URL(backend.baseUrl() + "api/user/info").openConnection() as HttpURLConnection
        conn.setRequestProperty("Authorization", user.loginToken)
        val data: JsonObject = JsonParser.parseString(conn.inputStream.reader().readText()).asJsonObject["data"].asJsonObject
        assertEquals(nickname, data["nickname"].asString)
        assertEquals(gender, data["gender"].asInt)
        // The backend reports age, not the birthday: whole years from the birthday to today in
        // UTC, so a birthday not yet reached this year gives one year fewer.
        assertEquals(Period.between(birthday, LocalDate.now(ZoneOffset.UTC)).years, data["age"].asInt)
    }

    /**
     * The nav host's primary navigation fragment is the page on screen; the !! make a missing host
     * or page fail at once.
     */
    private fun screen(): View = account.supportFragmentManager.findFragmentById(R.id.sigInNav)!!
        .childFragmentManager.primaryNavigationFragment!!.requireView()

    private fun destination(): Int? = Navigation.findNavController(account, R.id.sigInNav).currentDestination?.id

    /**
     * The cast to T is unchecked, so a wrong type fails where the value is used.
     */
    private fun <T : View> view(id: Int): T = screen().findViewById(id)

    private fun click(id: Int) {
        view<View>(id).performClick()
        // Runs what the click posted, navigation included, before the next step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun type(id: Int, text: String) = view<EditText>(id).setText(text)

    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.let { texts(it) }

    /**
     * Depth-first search for the first TextView, so a toast's custom layout still yields its
     * message.
     */
    private fun texts(view: View): String? = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { texts(view.getChildAt(it)) }
        else -> null
    }

    private fun waitFor(condition: () -> Boolean) {
        // 400 rounds of 25 ms looper time plus a 25 ms sleep: 10 s of looper time and at least 10
        // s of wall time before failing.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
