/*
 * Validates the text of Android EditText fields and, when a check fails, shows a dialog through
 * DialogHelper and returns false. validateEmail checks for empty text first and then matches a
 * fixed pattern. validateNotEmpty checks only for empty text and moves focus to the field. The
 * class holds no state, so its single INSTANCE can be shared.
 */
package bravira.smoothcreation.com.bravira.helpers;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.regex.Pattern;

public final class EmailFieldValidator {

    public static final EmailFieldValidator INSTANCE = new EmailFieldValidator();

    private EmailFieldValidator() {
    }


    public final boolean validateEmail(Context context, EditText editTextView) {
        Pattern pattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                "\\@" +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                "(" +
                "\\." +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                ")+");

        // A null field is treated like an empty one, so the empty-field dialog shows instead of a
        // crash.
        if (TextUtils.isEmpty(editTextView != null ? editTextView.getText() : null)) {
            DialogHelper.instance.showOptionalButtonsDialog(context, "Empty Field.", "Please Input Email.", true, false, null);
            return false;
        } else if (pattern.matcher(String.valueOf(editTextView != null ? editTextView.getText() : null)).matches()) {
            return true;
        } else {
            DialogHelper.instance.showOptionalButtonsDialog(context, "Invalid Email!", "Please input valid Email Address.", true, false, null);
        }
        return false;
    }

    public final boolean validateNotEmpty(Context context, EditText etField, String validationField) {
        if (TextUtils.isEmpty(String.valueOf(etField != null ? etField.getText() : null))) {
            if (etField != null) {
                // Focus moves to the empty field before the dialog opens.
                etField.requestFocus();
            }

            DialogHelper.instance.showOptionalButtonsDialog(context, "Empty Field!!", "Please Input: " + validationField, true, false, null);
            return false;
        } else if (etField != null) {
            // Clears any error set on the field earlier, so a field that passes stops showing it.
            etField.setError(null);
        }
        return true;
    }

}
