package one.credify.common.ui.custom;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Password field (a child of a TextInputLayout). A strong password has at least 6 characters with an
 * upper-case letter, a lower-case letter, a digit and a symbol. With the validation icon on, a tick
 * shows at the end while the password is strong.
 */
public class InputPasswordView extends TextInputEditText {
    private boolean mShowValidationIcon = true;

    public InputPasswordView(Context context) {
        this(context, null);
    }

    public InputPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, com.google.android.material.R.attr.editTextStyle);
    }

    public InputPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) { updateValidationIcon(); }
        });
    }

    public void setShowValidationIcon(boolean show) {
        mShowValidationIcon = show;
        updateValidationIcon();
    }

    public String getPassword() {
        return getText() == null ? "" : getText().toString();
    }

    public boolean isEmpty() {
        return getPassword().isEmpty();
    }

    public boolean isValidPassword() {
        String password = getPassword();
        return password.length() >= 6
                && password.matches(".*[A-Z].*")
                && password.matches(".*[a-z].*")
                && password.matches(".*[0-9].*")
                && password.matches(".*[^A-Za-z0-9].*");
    }

    private void updateValidationIcon() {
        int icon = mShowValidationIcon && isValidPassword() ? android.R.drawable.checkbox_on_background : 0;
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, icon, 0);
    }
}
