/*
 * Collects a new account's name, email, password, contact number and user type, checks them in a
 * fixed order, and registers them with a server. registerUser first stores or updates a local User
 * row keyed by email, with its logged-in flag cleared, and then submitRegistration posts a JSON
 * payload through the application's Volley queue. A status of "1" in the reply marks that same row
 * logged in and shows a dialog that finishes the screen with RESULT_OK. Any other reply, or a
 * network error, shows a snackbar that stays up. The Realm field opened in onCreate is shared by
 * both steps and closed in onDestroy.
 */
package com.od.appscanner.Registration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;
import com.od.appscanner.Event.EventListActivity;
import com.od.appscanner.HRDFApplication;
import com.od.appscanner.NFC.NFCReadActivity;
import com.od.appscanner.Payload.JSONPayloadManager;
import com.od.appscanner.R;
import com.od.appscanner.Utils.API;
import com.od.appscanner.Utils.Keys;
import com.od.appscanner.Utils.Util;

import io.realm.Realm;

import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity {

    private EditText mEmailView;
    private EditText mPasswordView;
    private EditText mContactNumber;
    private EditText mName;
    private Spinner userTypeSpinner;
    /**
     * Opened in onCreate and closed in onDestroy; registerUser and the success path of
     * submitRegistration both run write transactions on it.
     */
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        realm = Realm.getDefaultInstance();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEmailView = findViewById(R.id.email);
        mPasswordView = findViewById(R.id.password);
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Only the keyboard's Done action is consumed: it toggles the soft keyboard, which
                // hides it while it is showing; other actions return false so the default handling
                // still runs.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    return true;
                }
                return false;
            }
        });
        mContactNumber = findViewById(R.id.contact);
        mName = findViewById(R.id.name);
        // The spinner lists the user_types string array; registerUser never accepts the entry at
        // position 0 and asks for a user type instead.
        String[] userTypes = getResources().getStringArray(R.array.user_types);
        userTypeSpinner = findViewById(R.id.spinnerbooth);
        setSpinnerAdapter(userTypeSpinner, userTypes);
    }

    private void setSpinnerAdapter(Spinner spinner, String[] data) {
        SpinnerPopulatorAdapter adapter = new SpinnerPopulatorAdapter(this, data);
        spinner.setAdapter(adapter);
    }

    /**
     * Bound as a click handler through its View parameter. It checks the network, then name, email
     * presence, email format, password, contact and user type, and stops at the first failure. A
     * field failure puts an error on that field and moves focus to it; network and type failures
     * show the info label instead.
     */
    public void registerUser(View v) {
        // Reset errors.
        mEmailView.setError(null);
        mPasswordView.setError(null);
        String contact = mContactNumber.getText().toString();
        String name = mName.getText().toString();
        final String email = mEmailView.getText().toString();
        final String password = mPasswordView.getText().toString();
        int spinnerPosition=userTypeSpinner.getSelectedItemPosition();
        if (!Util.hasNetworkConnection()) {
            showInfoMessage(R.color.colorError, R.string.not_network_error_message);
            return;
        }
        if (TextUtils.isEmpty(name)) {
            mName.setError(getString(R.string.reg_empty_name));
            mName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(email)) {
            mEmailView.setError(getString(R.string.login_empty_email));
            mEmailView.requestFocus();
            return;
        }
        if (!Util.isValidEmail(email)) {
            mEmailView.setError(getString(R.string.login_invalid_email));
            mEmailView.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            mPasswordView.setError(getString(R.string.login_empty_password));
            mPasswordView.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(contact)) {
            mContactNumber.setError(getString(R.string.reg_empty_contact_number));
            mContactNumber.requestFocus();
            return;
        }
        if(spinnerPosition==0)
        {
            showInfoMessage(R.color.color_info_message_login, R.string.reg_empty_user_type);
            return;
        }
        // Sent as the type in the payload, so the spinner's adapter must hold strings or this cast
        // fails.
        final String type = (String) userTypeSpinner.getSelectedItem();
        showInfoMessage(R.color.color_info_message_login, R.string.reg_registering_message);
        // Saved before the request so the success handler can find the row by email. An existing
        // row with this email is reused and overwritten; otherwise a new one with a random UUID id
        // is made, and the flag stays false until the server accepts.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                User user = User.getInstance(bgRealm, email);
                // Object does not exists, create new.
                if (user == null) {
                    user = User.getInstance(bgRealm);
                }
                user.setEmail(email);
                user.setPassword(password);
                user.setLoggedIn(false);
            }
        });
        submitRegistration(JSONPayloadManager.getInstance().getRegistrationPayload(name, email, password, contact, type), email);
    }

    private void submitRegistration(JSONObject loginObj, final String email) {
        String newURL = API.urlRegisterUser();
        Log.i(Keys.TAG, "Reg URL =" + newURL);
        JsonObjectRequest loginRequest = new JsonObjectRequest (Request.Method.POST,
                newURL, loginObj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                hideInfoMessage();
                Log.i(Keys.TAG, "onResponse =" + response.toString());
                // Success needs a status key whose string value equals "1", ignoring case; a
                // missing key, "0" or any other value falls through to the failure snackbar.
                if (response.has("status") && response.optString("status").equalsIgnoreCase("1")) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm bgRealm) {
                            // Finds the row that registerUser saved under the same email.
                            User user = User.getInstance(bgRealm, email);
                            user.setLoggedIn(true);
                            onRegistrationSubmitDialog();
                        }
                    });
                } else {
                    showActionSnackBarMessage(R.string.reg_cannot_register);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(Keys.TAG, "onErrorResponse");
                hideInfoMessage();
                showActionSnackBarMessage(R.string.login_server_error);
            }
        });
        // Timeout is 200000 ms, about 200 seconds, with 0 retries, so the POST is sent once and
        // the error listener runs if no reply arrives within that time.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(200000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        HRDFApplication.getInstance().addToRequestQueue(loginRequest);
    }
    /**
     * The single errorLabel view shows both progress and error notes; color and msg are resource
     * ids, not raw values.
     */
    private void showInfoMessage(int color, int msg) {
        int infoColor = ContextCompat.getColor(this, color);
        TextView infoMessage = findViewById(R.id.errorLabel);
        infoMessage.setVisibility(View.VISIBLE);
        infoMessage.setText(msg);
        infoMessage.setTextColor(infoColor);
    }
    /**
     * GONE rather than INVISIBLE, so the label gives up its layout space.
     */
    private void hideInfoMessage() {
        TextView infoMessage = findViewById(R.id.errorLabel);
        infoMessage.setVisibility(View.GONE);
    }
    /**
     * LENGTH_INDEFINITE keeps the message up until it is dismissed; the OK action's handler is
     * empty, and tapping the action dismisses the snackbar.
     */
    private void showActionSnackBarMessage(int msg) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.snackbarCoordinatorLayout), msg, Snackbar.LENGTH_INDEFINITE);

        // Changing message text color
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        textView.setMaxLines(2);
        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        snackbar.show();
    }
    /**
     * The positive button cancels the dialog, returns RESULT_OK to an activity that started this
     * one for a result, and finishes this screen.
     */
    private void onRegistrationSubmitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this,
                R.style.ThemeDialogCustom);
        builder.setTitle(R.string.dialog_congrats_title)
                .setMessage(R.string.reg_registered_message)
                .setPositiveButton(R.string.onboarding_sevices_submit_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
        builder.show();
    }
    /**
     * Starts the event list with a fade-in and finishes this screen, so Back does not return to
     * registration.
     */
    private void gotoEventListActivity() {
        Intent notificationIntent = new Intent(this, EventListActivity.class);
        startActivity(notificationIntent);
        overridePendingTransition(android.R.anim.fade_in, 0);
        finish();
    }
    /**
     * Starts the NFC reader with a fade-in and finishes this screen, so Back does not return here.
     */
    private void gotoNFCActivity() {
        Intent notificationIntent = new Intent(this, NFCReadActivity.class);
        startActivity(notificationIntent);
        overridePendingTransition(android.R.anim.fade_in, 0);
        finish();
    }
}
