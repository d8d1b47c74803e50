/*
 * Presents a bottom-anchored password-change sheet with old and new password fields, a show/hide
 * toggle for each field, a cancel button that closes it, and a submit button. onCreate styles the
 * window and then calls initViews, which caches the views and this activity as context and wires
 * the click listeners. Submitting checks that both fields are non-blank, shows the shared
 * LoadingDialog and hands both texts to PasswordChanger. Its callback hides the loader and then
 * either closes the activity or shows an error dialog. Two boolean flags record which
 * transformation each field currently uses.
 */
package bravira.smoothcreation.com.bravira.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import bravira.smoothcreation.com.bravira.Custom.LoadingDialog;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.webserivces.PasswordChanger;

import kotlin.text.StringsKt;

public final class ChangePasswordActivity extends AppCompatActivity {
    private EditText oldPasswordField;
    private EditText newPasswordField;
    private ImageView showOldPasswordIcon;
    private ImageView showNewPasswordIcon;
    private Button changePasswordButton;
    /**
     * Created once in initViews and shared by submit and both PasswordChanger callbacks, so the
     * show and hide calls act on the same instance.
     */
    private LoadingDialog progressDialog;
    private Button cancelButton;
    /**
     * Set to this in initViews; onError reads it and throws NullPointerException if it is still
     * null.
     */
    private Context context;
    /**
     * Both flags start false, so the first tap on a toggle shows plain text and the next tap masks
     * it again.
     */
    private boolean isOldPasswordVisible;
    private boolean isNewPasswordVisible;

    /**
     * Static bridges that let the anonymous listeners and callbacks reach this activity's private
     * members; each one forwards to, or returns, the matching member.
     */
    public static final void handleSubmitClick(ChangePasswordActivity changePasswordActivity) {
        changePasswordActivity.submitPasswordChange();
    }

    public static final LoadingDialog getProgressDialog(ChangePasswordActivity changePasswordActivity) {
        return changePasswordActivity.progressDialog;
    }

    public static final Context getActivityContext(ChangePasswordActivity changePasswordActivity) {
        return changePasswordActivity.context;
    }

    public static final void handleOldToggleClick(ChangePasswordActivity changePasswordActivity) {
        changePasswordActivity.toggleOldPasswordVisibility();
    }

    public static final void handleNewToggleClick(ChangePasswordActivity changePasswordActivity) {
        changePasswordActivity.toggleNewPasswordVisibility();
    }


    /**
     * Validates before any network work. An empty or whitespace-only field, e.g. "   ", fails
     * StringsKt.isBlank, shows an error dialog and returns without showing the loader. The old
     * field is checked first, so with both fields empty only the old-password message appears.
     */
    private final void submitPasswordChange() {
        Editable text = this.oldPasswordField != null ? this.oldPasswordField.getText() : null;
        if (text == null || StringsKt.isBlank(text)) {
            DialogHelper companion = DialogHelper.instance;
            // DialogHelper.instance is null-checked here, so when it is unset a validation failure
            // returns with no dialog.
            if (companion != null) {
                companion.showOptionalButtonsDialog(
                        this,
                        "Error",
                        "Please enter old password",
                        true,
                        false,
                        null
                );
            }
            return;
        }
        text = this.newPasswordField != null ? this.newPasswordField.getText() : null;
        if (text == null || StringsKt.isBlank(text)) {
            DialogHelper companion = DialogHelper.instance;
            if (companion != null) {
                companion.showOptionalButtonsDialog(
                        this,
                        "Error",
                        "Please enter new password",
                        true,
                        false,
                        null
                );
            }
            return;
        }
        // The loader is shown only after both checks pass, and both PasswordChanger callbacks
        // below hide it again.
        LoadingDialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            progressDialog.showLoading();
        }
        // The texts are passed untrimmed. String.valueOf would give the text "null" for a missing
        // field, but a null field already returned at the checks above.
        new PasswordChanger(
                this,
                String.valueOf(this.oldPasswordField != null ? this.oldPasswordField.getText() : null),
                String.valueOf(this.newPasswordField != null ? this.newPasswordField.getText() : null),
                new PasswordChanger.PasswordChangeCallback() {
                    @Override
                    public void onSuccess() {
                        LoadingDialog progressDialog = ChangePasswordActivity.getProgressDialog(ChangePasswordActivity.this);

                        if (progressDialog != null) {
                            progressDialog.hideLoading();
                        }
                        // Success closes the sheet without showing any confirmation message.
                        ChangePasswordActivity.this.finish();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        LoadingDialog progressDialog = ChangePasswordActivity.getProgressDialog(ChangePasswordActivity.this);

                        if (progressDialog != null) {
                            progressDialog.hideLoading();
                        }
                        DialogHelper companion = DialogHelper.instance;

                        Context activityContext = ChangePasswordActivity.getActivityContext(ChangePasswordActivity.this);
                        if (activityContext != null) {
                            // A null error message falls back to the somethingwentwrong_message
                            // string resource.
                            if (errorMessage == null) {
                                errorMessage = ChangePasswordActivity.this.getString(R.string.somethingwentwrong_message);
                            }
                            companion.showOptionalButtonsDialog(
                                    activityContext,
                                    "Error",
                                    errorMessage,
                                    true,
                                    false,
                                    new DialogHelper.DialogCallback() {
                                        @Override
                                        public void onPositive() {
                                        }

                                        @Override
                                        public void onNegative() {
                                        }
                                    }
                            );
                        } else {
                            // context is assigned only in initViews, so this branch is reached
                            // only for an instance whose initViews never ran.
                            throw new NullPointerException();
                        }
                    }
                }
        );
    }

    /**
     * Must run after setContentView, because findViewById resolves against the inflated layout;
     * onCreate calls it last.
     */
    private final void initViews() {
        this.context = this;
        this.progressDialog = new LoadingDialog(this);
        this.newPasswordField = (EditText) findViewById(R.id.etnewpassword);
        this.oldPasswordField = (EditText) findViewById(R.id.etOldPasswrod);
        this.showNewPasswordIcon = (ImageView) findViewById(R.id.iv_showpw);
        this.showOldPasswordIcon = (ImageView) findViewById(R.id.iv_showpw_old);
        changePasswordButton = findViewById(R.id.btn_changepw);
        cancelButton = findViewById(R.id.btn_cancel);
        if (this.showNewPasswordIcon != null) {
            this.showNewPasswordIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View it) {
                    ChangePasswordActivity.handleNewToggleClick(ChangePasswordActivity.this);
                }
            });
        }
        if (this.showOldPasswordIcon != null) {
            this.showOldPasswordIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View it) {
                    ChangePasswordActivity.handleOldToggleClick(ChangePasswordActivity.this);
                }
            });
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View it) {
                    ChangePasswordActivity.this.finish();
                }
            });
        }
        if (changePasswordButton != null) {
            changePasswordButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View it) {
                    ChangePasswordActivity.handleSubmitClick(ChangePasswordActivity.this);
                }
            });
        }
        // The cursor starts in the new-password field, not the old one.
        if (this.newPasswordField != null) {
            this.newPasswordField.requestFocus();
        }
    }

    /**
     * Switches between HideReturnsTransformationMethod (characters shown) and
     * PasswordTransformationMethod (masked). It then places the cursor at the end, e.g. at 8 for
     * an 8-character entry, so typing continues after the last character. A null text leaves the
     * cursor at 0.
     */
    private final void toggleOldPasswordVisibility() {
        int i = 0;
        if (!this.isOldPasswordVisible) {
            if (this.oldPasswordField != null) {
                this.oldPasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            this.isOldPasswordVisible = true;
        } else {
            if (this.oldPasswordField != null) {
                this.oldPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            this.isOldPasswordVisible = false;
        }
        EditText editText = this.oldPasswordField;
        if (editText != null) {
            Editable text = editText.getText();
            if (text != null) {
                i = text.length();
            }
            editText.setSelection(i);
        }
    }

    /**
     * Same toggle as toggleOldPasswordVisibility, applied to the new-password field and its own
     * flag.
     */
    private final void toggleNewPasswordVisibility() {
        int i = 0;
        if (!this.isNewPasswordVisible) {
            if (this.newPasswordField != null) {
                this.newPasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            this.isNewPasswordVisible = true;
        } else {
            if (this.newPasswordField != null) {
                this.newPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            this.isNewPasswordVisible = false;
        }
        EditText editText = this.newPasswordField;
        if (editText != null) {
            if (this.newPasswordField != null) {
                Editable text = this.newPasswordField.getText();
                if (text != null) {
                    i = text.length();
                }
            }
            editText.setSelection(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.activity_change_password);
        ActionBar supportActionBar = this.getSupportActionBar();

        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        // Full-width dialog anchored to the bottom, without dimming the background
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        getWindow().setLayout(-1, -2);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setWindowAnimations(R.style.ItemViewDialog);
        // 80 is Gravity.BOTTOM.
        attributes.gravity = 80;
        // -3 is ~2, so this clears only the 0x2 FLAG_DIM_BEHIND bit and keeps every other flag.
        attributes.flags &= -3;
        // The edited attributes take effect only once they are written back here.
        window.setAttributes(attributes);
        initViews();
    }
}
