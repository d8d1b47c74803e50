/*
 * Collects email, first and last name and a password typed twice, checks them one field at a time,
 * then sends them with the Firebase instance ID and a detected country to RegistrationManager,
 * opening LoginActivity on success. initViews routes the register button, cancel button and
 * show-password icon to this activity's onClick, and it starts country detection at once. The
 * country is therefore filled in asynchronously and may still be empty when the user registers.
 * The shared LoadingDialog is shown before each background task (country lookup, registration) and
 * dismissed in that task's callbacks.
 */
package bravira.smoothcreation.com.bravira.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog;
import bravira.smoothcreation.com.bravira.helpers.EmailFieldValidator;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.LocationHelper;
import bravira.smoothcreation.com.bravira.ViewIds;
import bravira.smoothcreation.com.bravira.webserivces.RegistrationManager;

import java.util.HashMap;

public final class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Lazily created map from view id to the View found for it; only findCachedViewById reads or
     * writes it.
     */
    private HashMap viewCache;
    private EditText emailField;
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText passwordField;
    private Button registerButton;
    private Button cancelButton;
    private ImageView showPasswordIcon;

    /**
     * False while the password is masked; the show-password icon flips it on each tap, starting
     * from masked.
     */
    private boolean passwordVisible;
    private LoadingDialog loadingDialog;

    /**
     * Country reported by LocationHelper; it stays empty until the detection callback runs and is
     * sent as it stands with the registration.
     */
    private String country = "";

    /**
     * Static accessor that the anonymous callbacks below use to reach the dialog of the given
     * activity.
     */
    public static final LoadingDialog getLoadingDialog(RegisterActivity activity) {
        return activity.loadingDialog;
    }

    /**
     * Called from the country-detection listener to store its result on the activity.
     */
    public static final void setCountry(RegisterActivity activity, String country) {
        activity.country = country;
    }

    /**
     * Fields are checked in order: email, first name, last name, password, confirmation. The first failure stops
     * the chain, so only one field error is raised per tap.
     */
    private final void registerUser() {
        if (!EmailFieldValidator.INSTANCE.validateEmail(this, this.emailField)) {
            return;
        }
        if (!EmailFieldValidator.INSTANCE.validateNotEmpty(this, this.firstNameField, "First Name")) {
            return;
        }
        if (!EmailFieldValidator.INSTANCE.validateNotEmpty(this, this.lastNameField, "Last Name")) {
            return;
        }
        if (!EmailFieldValidator.INSTANCE.validateNotEmpty(this, this.passwordField, "First Password")) {
            return;
        }
        // The confirmation field is looked up here instead of being kept in a field; if it or the
        // password field is missing, the match check is skipped.
        EditText confirmField = this.findViewById(R.id.et_registration_pw2);
        if (confirmField != null && this.passwordField != null
                && !String.valueOf(confirmField.getText()).equals(String.valueOf(this.passwordField.getText()))) {
            confirmField.setError("Passwords do not match");
            return;
        }

        // The Firebase instance ID is sent as the device ID; a null value ends the method with
        // NullPointerException before the request is built.
        String deviceId = FirebaseInstanceId.getInstance().getId();

        LoadingDialog loadingDialog = this.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        String firstName = String.valueOf(this.firstNameField != null ? this.firstNameField.getText() : null);
        String lastName = String.valueOf(this.lastNameField != null ? this.lastNameField.getText() : null);
        String email = String.valueOf(this.emailField != null ? this.emailField.getText() : null);
        String password = String.valueOf(this.passwordField != null ? this.passwordField.getText() : null);
        if (deviceId == null) {
            throw new NullPointerException();
        }
        // A null country is replaced by an empty string, so the request always gets a non-null
        // country.
        String country = this.country != null ? this.country : "";

        // The outcome comes back through the callback: success closes this screen, failure only
        // hides the dialog.
        new RegistrationManager(this, firstName, lastName, email, password, deviceId,
                country, new RegistrationManager.RegistrationCallback() {
            @Override
            public void onSuccess() {
                LoadingDialog dialog = RegisterActivity.getLoadingDialog(RegisterActivity.this);
                if (dialog != null) {
                    dialog.dismiss();
                }
                RegisterActivity activity = RegisterActivity.this;
                // LoginActivity is started and this activity finished, so Back does not return to
                // the filled-in form.
                activity.startActivity(new Intent(activity.getApplicationContext(), LoginActivity.class));
                RegisterActivity.this.finish();
            }

            @Override
            public void onFailure2() {
                LoadingDialog dialog = RegisterActivity.getLoadingDialog(RegisterActivity.this);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows the dialog and starts detection; the listener hides the dialog and stores the detected
     * country through setCountry.
     */
    private final void pickCountry() {
        LoadingDialog loadingDialog = this.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        LocationHelper locationHelper = new LocationHelper(this, new LocationHelper.LocationResultListener() {
            @Override
            public void onCountryDetected(String country) {
                LoadingDialog dialog = RegisterActivity.getLoadingDialog(RegisterActivity.this);
                if (dialog != null) {
                    dialog.dismiss();
                }
                RegisterActivity.setCountry(RegisterActivity.this, country);
            }
        });
        locationHelper.detectCountry();
    }

    private final void initViews() {
        emailField = this.findViewById(R.id.et_registration_email);
        firstNameField = this.findViewById(R.id.et_registration_full_name);
        lastNameField = this.findViewById(R.id.et_registration_last_name);
        passwordField = this.findViewById(R.id.et_registration_pw1);
        EditText et_registration_pw2 = this.findViewById(R.id.et_registration_pw2);
        registerButton = this.findViewById(R.id.btn_register);
        cancelButton = this.findViewById(R.id.btn_register_cancel);
        showPasswordIcon = this.findViewById(R.id.iv_registration_showpw);
        ImageView registerbg = this.findViewById(R.id.registerbg);
        // The dialog is created before pickCountry runs at the end of this method, because
        // pickCountry shows it immediately.
        loadingDialog = new LoadingDialog(this);

        Button button = this.registerButton;
        if (button != null) {
            button.setOnClickListener(this);
        }

        button = this.cancelButton;
        if (button != null) {
            button.setOnClickListener(this);
        }

        // The background image view is resolved through findCachedViewById, not through the
        // registerbg local found above.
        com.bumptech.glide.Glide.with(this)
                .load(R.drawable.loginbg)
                .into((ImageView) this.findCachedViewById(ViewIds.registerbg));

        ImageView icon = this.showPasswordIcon;
        if (icon != null) {
            icon.setOnClickListener(this);
        }

        this.pickCountry();
    }

    /**
     * The transformation is picked from the flag's value before it is flipped. The flag therefore
     * records the state after this tap.
     */
    private final void togglePasswordVisibility() {
        if (!this.passwordVisible) {
            if (this.passwordField != null) {
                // Plain text is shown; only the first password field is toggled, and the
                // confirmation field stays masked.
                this.passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        } else {
            if (this.passwordField != null) {
                this.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }

        this.passwordVisible = !this.passwordVisible;
    }

    /**
     * Returns the view for an id and caches it in viewCache. A lookup that finds nothing stores
     * null, so the next call for that id searches the layout again.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        Integer id = null;
        if (v != null) {
            id = v.getId();
        }

        if (id != null && id.intValue() == R.id.btn_register) {
            this.registerUser();
        } else if (id != null && id.intValue() == R.id.iv_registration_showpw) {
            this.togglePasswordVisibility();
        } else if (id != null && id.intValue() == R.id.btn_register_cancel) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and before the content view is inflated.
        this.getWindow().setFlags(1024, 1024);
        super.onCreate(savedInstanceState);
        AppUtils.Companion.prepareActivity(this);
        this.setContentView(R.layout.activity_register);
        // initViews must run after setContentView, since all its findViewById lookups need the
        // inflated layout.
        this.initViews();
    }
}
