/*
 * Collects sign-up details from a form, checks them, and sends a sign-up request as HTTP POST body
 * parameters through Ion. A tap on the sign-up button calls attemptSignup, which runs
 * validateInputs first. A failed check or a network error goes to onSignupFailed, which shows a
 * toast and turns the button back on. While a request is pending the button stays disabled, so
 * another tap does nothing until the callback runs.
 */
package com.ixnonor.crafts.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import learn.drums.beginners.R;

/**
 * Sign-up screen: validates the form, posts a sign-up request, and closes itself once the response
 * arrives; an error keeps it open.
 */
public class SignupActivity extends AppCompatActivity {

    /**
     * Form views bound in onCreate from activity_signup; the other methods read them, so they are
     * null until setContentView and the findViewById calls have run.
     */
    EditText userNameInput;
    Button signupButton;
    TextView loginLink;
    EditText firstNameInput;
    EditText lastNameInput;
    EditText addressInput;
    EditText emailInput;
    EditText mobileInput;
    EditText passwordInput;
    EditText reEnterPasswordInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate and the layout, so the screen is created in
        // that orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_signup);

        userNameInput = findViewById(R.id.user_name);
        firstNameInput = findViewById(R.id.input_name);
        lastNameInput = findViewById(R.id.input_second_name);
        addressInput = findViewById(R.id.input_address);
        emailInput = findViewById(R.id.input_email);
        mobileInput = findViewById(R.id.input_mobile);
        passwordInput = findViewById(R.id.input_password);
        reEnterPasswordInput = findViewById(R.id.input_reEnterPassword);
        signupButton = findViewById(R.id.btn_signup);
        loginLink = findViewById(R.id.link_login);

        signupButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                attemptSignup();
            }


        });
    }

    /**
     * Shared failure path for a rejected form and a failed request; turning the button on again is
     * what lets the user retry after attemptSignup disabled it.
     */
    public void onSignupFailed() {
        Toast.makeText(getBaseContext(), "Login failed", Toast.LENGTH_LONG).show();

        signupButton.setEnabled(true);
    }

    public void attemptSignup() {
        if (!validateInputs()) {
            onSignupFailed();
            return;
        }

        // Disabled before the request is built so a second tap cannot send another request while
        // this one is pending.
        signupButton.setEnabled(false);

        String name = firstNameInput.getText().toString().trim();
        String secondName = lastNameInput.getText().toString().trim();
        String userName = userNameInput.getText().toString().trim();
        String address = addressInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        String mobile = mobileInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String reEnterPassword = reEnterPasswordInput.getText().toString().trim();

        String fullName = name+" "+secondName;
        // Ion takes body parameters as a multimap, so each value is wrapped in a one-element list.
        final Map<String, List<String>> params = new HashMap<>();
        params.put("action", Arrays.asList("signup"));
        params.put("email", Arrays.asList(email));
        // The user-name field is sent under the key categoryRequest.
        params.put("categoryRequest", Arrays.asList(userName));
        // Ticked checkbox sends newsletter=1, unticked sends newsletter=0.
        if(((CheckBox)findViewById(R.id.checkbox_verify)).isChecked()){
            params.put("newsletter",Arrays.asList("1"));
        }
        else{
            params.put("newsletter",Arrays.asList("0"));
        }

        // The app's package name goes out as appname, and a header value comes from a string
        // resource.
        params.put("appname", Arrays.asList(getPackageName()));

        // The request runs asynchronously: attemptSignup returns at once, and the callback below
        // decides whether the screen stays open.
        Ion.with(getApplicationContext())
                .load("POST","https://signup.example/otherapps/videoFeeds/makeup_json.php")
                .setHeader("bolton",getString(R.string.colour))
                .setBodyParameters(params)
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            // Runs on both success and failure: e is non-null on error, which keeps the screen
            // open with the failure toast; a response closes it.
            @Override
            public void onCompleted(Exception e, JsonObject result) {

                    if (e != null) {
                        onSignupFailed();
                        return;
                    }

                    // Each UI step has its own try, so an exception while enabling the button
                    // still lets finish run.
                    try {
                        signupButton.setEnabled(true);
                    }
                    catch (Exception e1){
                        e1.printStackTrace();
                    }

                try {
                    finish();
                }
                catch (Exception e2){
                    e2.printStackTrace();
                }


            }
        });
    }

    /**
     * Returns true only when the trimmed user name is non-empty and the email matches
     * Patterns.EMAIL_ADDRESS. Both fields get an error or have it cleared on every call, so old
     * errors vanish on resubmit. Example: user name "amy" with email "amy@" gives false and an
     * email error, while an empty user name gives false whatever the email.
     */
    public boolean validateInputs() {

        boolean valid = false;
        boolean emailValid;


        String name = userNameInput.getText().toString().trim();
        String first = firstNameInput.getText().toString();
        String second = lastNameInput.getText().toString();
        String address = addressInput.getText().toString();
        String email = emailInput.getText().toString().trim();
        String mobile = mobileInput.getText().toString();
        String password = passwordInput.getText().toString();
        String reEnterPassword = reEnterPasswordInput.getText().toString();

        // Email is trimmed as attemptSignup trims it, so trailing spaces pass this check.
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailInput.setError("enter a valid email address");
            emailValid = false;
        } else {
            emailInput.setError(null);
            emailValid = true;
        }

        if (name.isEmpty()) {
            userNameInput.setError("Cannot be empty");
        } else {
            userNameInput.setError(null);
            // valid takes the email result only in this branch, so an empty user name forces false
            // even when the email is good.
            valid = emailValid;
        }



        return valid;
    }

}
