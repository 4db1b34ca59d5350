/*
 * onCreateView binds the three views and gives the checkbox a listener that swaps the password
 * field's transformation method and then restores the cursor. onDestroyView releases the bindings.
 */
package com.vellazo.fragment;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.vellazo.R;

/**
 * Password login page hosted in LoginActivity, which reads the phone and password fields when
 * its login button is tapped. The checkbox shows the password in plain text.
 */
public class LoginPwdFragment extends Fragment {
    /**
     * Public so the host can read it; it is null before onCreateView and after onDestroyView.
     */
    @BindView(R.id.loginpwd_et_phone)
    public EditText loginpwdEtPhone;
    @BindView(R.id.loginpwd_et_pin)
    public EditText loginpwdEtPin;
    @BindView(R.id.loginpwd_checkBox)
    CheckBox loginpwdCheckBox;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loginpwd, container, false);
        unbinder = ButterKnife.bind(this, view);
        loginpwdCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checked shows the text as typed; unchecked masks each character.
            loginpwdEtPin.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            // Puts the cursor after the last character, for example at position 6 for a six-letter
            // password, so typing continues at the end after the swap.
            loginpwdEtPin.setSelection(loginpwdEtPin.getText().length());
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
