/*
 * Runs the login screen. It binds the views, sends taps to email/password login, Facebook or
 * Google sign-in, password reset, registration or the about dialog, and opens DashboardActivity
 * after any successful login. Email login sends the typed credentials and a stored FCM token
 * through LoginRequest. Both social paths collect an id, names and email from the provider and
 * pass them to performSocialLogin, which sends SocialLoginRequest and saves the profile on
 * success. Google results return through onActivityResult, matched by requestCode. Facebook
 * results reach the callback registered on callbackManager, which onActivityResult also feeds.
 */
package bravira.smoothcreation.com.bravira.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.balysv.materialripple.MaterialRippleLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult

import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.helpers.AboutDialog
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppConstants.LoginType
import bravira.smoothcreation.com.bravira.helpers.AppUtils
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.helpers.EmailFieldValidator
import bravira.smoothcreation.com.bravira.helpers.PreferenceKeys
import bravira.smoothcreation.com.bravira.webserivces.LoginRequest
import bravira.smoothcreation.com.bravira.webserivces.SocialLoginRequest

class LoginActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Built in initGoogleSignIn and read only by startGoogleSignIn to create the Google sign-in
     * intent.
     */
    private var googleApiClient: GoogleApiClient? = null
    /**
     * Created in initFacebookLogin; onActivityResult forwards every result to it so the Facebook
     * callback can fire.
     */
    private var callbackManager: CallbackManager? = null
    private var backgroundImage: ImageView? = null
    /**
     * Readable from outside but set only in onCreate; every show/hide call uses ?. so nothing
     * happens while it is null.
     */
    var progressDialog: LoadingDialog? = null
        private set
    private var gsOptions: GoogleSignInOptions? = null

    private var equalizerImage: ImageView? = null

    private var loginButton: TextView? = null
    private var facebookLayout: RelativeLayout? = null
    private var googleLayout: RelativeLayout? = null
    private var signupLayout: LinearLayout? = null
    private var forgotPasswordText: TextView? = null
    private var emailField: EditText? = null
    private var passwordField: EditText? = null
    private var aboutText: TextView? = null
    private var forgotPasswordRipple: MaterialRippleLayout? = null
    /**
     * Tags the Google sign-in intent so onActivityResult can tell its result apart; the parameter
     * there shadows this field, hence this.requestCode.
     */
    private var requestCode: Int = 233
    /**
     * Both scopes are requested together as Facebook read permissions in loginWithFacebook.
     */
    private val emailScope = "email"
    private val profileScope = "public_profile"

    /**
     * The chosen account does not come back here; it arrives in onActivityResult and then
     * handleGoogleSignInResult.
     */
    private fun startGoogleSignIn() {
        val signinIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)
        startActivityForResult(signinIntent, requestCode)
    }

    /**
     * Must run after setContentView, since every lookup reads the inflated activity_login layout;
     * the two !! uses here and in onCreate throw if bg_login or iv_gif_equalizer is missing from
     * it.
     */
    private fun bindViews() {
        var button = findViewById<View>(R.id.fbLoginButton) as LoginButton
        googleLayout = findViewById<View>(R.id.mrl_login_google) as RelativeLayout
        facebookLayout = findViewById<View>(R.id.mrl_login_facebook) as RelativeLayout
        loginButton = findViewById<View>(R.id.btn_login) as TextView
        forgotPasswordText = findViewById<View>(R.id.tv_forgot_password) as TextView
        emailField = findViewById<View>(R.id.et_login_email) as EditText
        passwordField = findViewById(R.id.et_login_password)
        signupLayout = findViewById(R.id.layout_signup)
        backgroundImage = findViewById(R.id.bg_login)
        forgotPasswordRipple = findViewById(R.id.mrl_forgotpw)
        equalizerImage = findViewById(R.id.iv_gif_equalizer)
        aboutText = findViewById(R.id.tv_about_daami)

        // The about text gets its own listener, while all other views go through onClick, which
        // switches on view id.
        loginButton?.setOnClickListener(this)
        facebookLayout?.setOnClickListener(this)
        googleLayout?.setOnClickListener(this)
        forgotPasswordText?.setOnClickListener(this)
        signupLayout?.setOnClickListener(this)
        aboutText?.setOnClickListener(View.OnClickListener { showAboutDialog() })
        forgotPasswordRipple?.setOnClickListener(this)

        val glideRequest = Glide.with(this).load(R.drawable.loginbg)
        glideRequest.into(backgroundImage!!)

    }

    /**
     * Each non-empty check returns early on failure, so no request is built while either field is
     * blank.
     */
    private fun attemptLogin() {

        if (!EmailFieldValidator.INSTANCE.validateNotEmpty(this, emailField, "Username")) return
        if (!EmailFieldValidator.INSTANCE.validateNotEmpty(this, passwordField, "Password")) return
        val depr = PreferenceKeys.ACCESSOR
        // Uses the token saved by registerFcmToken; since that fetch is asynchronous, a login
        // right after launch may send the previously stored value or the default.
        var fcmToken = depr.getStringPref(this, depr.getFcmTokenKey(), "123456") ?: "12345"

        progressDialog?.showLoading()
        var loginRequest = LoginRequest(this, emailField?.text.toString(), passwordField?.text.toString(), fcmToken,
                object : LoginRequest.LoginCallback {
                    // Success path: closes the spinner, opens the dashboard and finishes this
                    // screen; a blank msg gives an intent with no custom-message extra.
                    override fun onMessage(msg: String) {
                        progressDialog?.hideLoading()

                        val intent = Intent(applicationContext, DashboardActivity::class.java)
                        if (msg.isNullOrBlank() == false) {
                            intent.putExtra(AppConstants.getCustomMessageKey(), msg)
                        }
                        startActivity(intent)
                        finish()
                    }

                    // Only hides the spinner, leaving the user on this screen to retry.
                    override fun hideProgress() {
                        progressDialog?.hideLoading()
                    }
                })
    }

    /**
     * Shared by the Facebook and Google paths. The spinner shows first, then token, fName and
     * lName are asserted non-null, so a missing value throws NullPointerException before any
     * request is sent.
     */
    private fun performSocialLogin(token: String?, fName: String?, lName: String?, email: String?, type: LoginType) {
        AppUtils.log("SOCIALLOGIN", "FNAME-->" + fName + "  lName:-->" + lName)
        progressDialog?.showLoading()
        // Token and names must be present before requesting the social login
        token!!
        fName!!
        lName!!
        val depr = PreferenceKeys.ACCESSOR
        // The live Firebase token wins; the stored preference and then the default apply only when
        // it is null.
        var fcmToken = FirebaseInstanceId.getInstance().getToken()
                ?: depr.getStringPref(this, depr.getFcmTokenKey(), "123456") ?: "12345"
        val callback = object : SocialLoginRequest.LoginCallback {
            // Failure only closes the spinner; this callback shows no message.
            override fun onError(msg: String) {
                progressDialog?.hideLoading()

            }

            override fun onSuccess(msg: String, dashMessage: String, loginType: LoginType) {
                progressDialog?.hideLoading()
                DialogHelper.instance.showOptionalButtonsDialog(applicationContext, "Login Success!!", msg, true, false, null)
                val depr = PreferenceKeys.ACCESSOR
                // Saved by ordinal, so reordering LoginType constants would change what existing
                // saved values mean.
                depr.setIntPref(applicationContext, depr.getLoginTypeKey(), loginType.ordinal)
                depr.setStringPref(applicationContext, depr.getFirstNameKey(), fName)
                depr.setStringPref(applicationContext, depr.getLastNameKey(), lName)
                // Email is written only when non-blank, so if the provider gives none (e.g.
                // Facebook without email permission) any previously saved email stays.
                if (!email.isNullOrBlank()) depr.setStringPref(applicationContext, depr.getEmailKey(), email)

                val intent = Intent(applicationContext, DashboardActivity::class.java)
                if (dashMessage.isNullOrBlank() == false) {
                    intent.putExtra(AppConstants.getCustomMessageKey(), dashMessage)
                }

                startActivity(intent)
                finish()

            }
        }
        // fName and lName are already known non-null here because of the assertions above.
        SocialLoginRequest(this@LoginActivity, email, token, fName, lName, type, fcmToken, callback)
    }

    private fun showAboutDialog() {

        AboutDialog(this).show()
    }

    private fun openRegister() {
        startActivity(Intent(this, RegisterActivity::class.java))
    }

    /**
     * The outcome comes back through onActivityResult into callbackManager and then the callback
     * set up in initFacebookLogin.
     */
    private fun loginWithFacebook() {
        LoginManager.getInstance().logInWithReadPermissions(this, listOf(profileScope, emailScope))
    }

    /**
     * The Google result is handled first when the code matches. The Google path calls
     * performSocialLogin synchronously, so its null assertions and any other exception land in the
     * catch and show a toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            if (requestCode == this.requestCode) {
                val result = GoogleSignIn.getSignedInAccountFromIntent(data)
                handleGoogleSignInResult(result)
            }

            // Every result, Google's included, is also forwarded to the Facebook callback manager
            // before the default handling.
            callbackManager?.onActivityResult(requestCode, resultCode, data)
            super.onActivityResult(requestCode, resultCode, data)

        } catch (e: Exception) {
            Toast.makeText(this, "Login process failed. Please try again later", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    /**
     * Fetches the instance id token in the background and stores it under the FCM key. Because the
     * listener is bound to this activity, the Tasks API drops it if the activity stops first.
     */
    private fun registerFcmToken() {

        var insId = FirebaseInstanceId.getInstance()
        insId.instanceId.addOnSuccessListener(this, OnSuccessListener<InstanceIdResult> { instanceIdResult ->
            val token = instanceIdResult.token
            val depr = PreferenceKeys.ACCESSOR
            depr.setStringPref(this@LoginActivity, depr.getFcmTokenKey(), token)
        })
    }

    /**
     * Views whose id matches no branch, or a null view, fall through and do nothing.
     */
    override fun onClick(status: View?) {
        when (status?.getId()) {
            R.id.btn_login -> {
                attemptLogin()
            }

            R.id.mrl_login_facebook -> {
                loginWithFacebook()
            }
            R.id.mrl_login_google -> {
                startGoogleSignIn()
            }

            // The ripple wrapper and the text inside it both open the same password screen.
            R.id.mrl_forgotpw -> {
                startActivity(Intent(this, ForgetPasswordActivity::class.java))
            }

            R.id.tv_forgot_password -> {
                startActivity(Intent(this, ForgetPasswordActivity::class.java))
            }
            R.id.layout_signup -> openRegister()

        }

    }

    fun onFacebookToken(token: String?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fullscreen flag is set before super.onCreate and setContentView, so the window is
        // created without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        super.onCreate(savedInstanceState)
        AppUtils.prepareActivity(this)
        setContentView(R.layout.activity_login)
        // Order matters. bindViews needs the content view, and equalizerImage must be bound before
        // the Glide call below. checkSavedLogin runs last, so setup and FCM registration have
        // started even when it leaves immediately.
        bindViews()
        registerFcmToken()
        com.google.gson.Gson()
        progressDialog = LoadingDialog(this)
        initFacebookLogin()
        initGoogleSignIn()
        var instanceId = FirebaseInstanceId.getInstance().getToken()
        // Loads the animated equalizer as a GIF and caches both source and transformed data on
        // disk.
        val glideRequest = Glide.with(this).asGif().load(R.drawable.equalizer)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                )
        glideRequest.into(equalizerImage!!);
        checkSavedLogin()
    }

    private fun initFacebookLogin() {
        callbackManager = CallbackManager.Factory.create()

        // Registered once on the shared LoginManager; results reach it only through
        // callbackManager.onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {

            override fun onError(e: FacebookException?) {

                val toastMessage = "Facebook login failed"
                DialogHelper.instance.showToast(applicationContext, toastMessage)

            }

            override fun onSuccess(result: LoginResult?) {

                onFacebookToken(result?.accessToken?.getToken())

                // Fetches the signed-in user's profile asynchronously. The Facebook id, not the
                // access token, is what gets passed on as the token to performSocialLogin.
                val request = GraphRequest.newMeRequest(result?.accessToken!!) { object1, response ->
                    object1?.toString()

                    // When the Graph response has no JSON object, nothing further happens and no
                    // login request is made.
                    if (object1 != null) {
                        val name = object1.optString("first_name")
                        val lname = object1.optString("last_name")
                        val fbid = object1.optString("id")
                        // optString returns an empty string for a missing key, so email is empty
                        // when the user withheld it.
                        var email = try {
                            object1.optString("email")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }
                        val loginType = LoginType.FB
                        performSocialLogin(fbid, name, lname, email ?: "", loginType)

                    }
                }
                val parameters = Bundle()
                // Several fields are requested, but only id, first_name, last_name and email are
                // read above.
                parameters.putString("fields", "id, first_name, last_name, email,gender, birthday, location") // Parámetros que pedimos a facebook
                request?.setParameters(parameters)
                request.executeAsync()


            }

            // Cancelling only shows a toast; no state is changed.
            override fun onCancel() {

                val toastMessage = "User cancelled the login process."
                DialogHelper.instance.showToast(applicationContext, toastMessage)

            }

        })


    }

    /**
     * Asks for the email on top of the default sign-in data; the same options configure the
     * GoogleApiClient that startGoogleSignIn uses.
     */
    private fun initGoogleSignIn() {
        var signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        signInOptions.requestEmail()
        gsOptions = signInOptions.build()


        GoogleSignIn.getClient(this, gsOptions!!)
        val builder1 = GoogleApiClient.Builder(this)
        builder1.addApi(Auth.GOOGLE_SIGN_IN_API, gsOptions!!)
        googleApiClient = builder1.build()
    }

    /**
     * A non-empty stored auth value counts as an existing session: the dashboard opens and this
     * screen finishes without showing the login form.
     */
    private fun checkSavedLogin() {
        val depr = PreferenceKeys.ACCESSOR
        var authToken = depr.getStringPref(this, depr.getAuthKey(), "")!!
        if (authToken.isNotEmpty()) {
            startActivity(Intent(this, DashboardActivity::class.java))
            finish()
        }

    }

    /**
     * A failed task is ignored silently. On success, the account id serves as the token, and the
     * given and family names must be non-null, because performSocialLogin asserts them.
     */
    private fun handleGoogleSignInResult(result: Task<GoogleSignInAccount>) {
        if (result.isSuccessful()) {
            // Signed in successfully, show authenticated UI.

            android.widget.Toast.makeText(this, "Google sign-in success", android.widget.Toast.LENGTH_LONG).show()
            val idToken = result.getResult()?.getId()
            var name = result.getResult()?.getGivenName()
            var lastName = result.getResult()?.getFamilyName()
            // A missing email becomes an empty string, which performSocialLogin then skips when
            // saving preferences.
            var email = try {
                result.getResult()?.getEmail() ?: ""
            } catch (e: Exception) {
                ""
            }


            val loginType = LoginType.Google
            performSocialLogin(idToken, name, lastName, email, loginType)


        }
    }

}
