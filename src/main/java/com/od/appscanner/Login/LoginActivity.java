/*
 * Runs the login screen: it checks the email and password fields, talks to the server through
 * Volley requests queued on the application singleton, and caches the signed-in user in Realm
 * before opening the event list. A submit goes through attemptLogin, which either looks up the
 * email alone (fetchUserInfo, when the password layout is hidden) or posts the credentials
 * (authenticateUser). A successful event, student-event or AGM login is stored directly. Any other
 * successful login type goes through fetchAndLoadUser, which pulls the provider profile first.
 * Progress and failures are shown in the errorLabel view, and the Realm instance opened in
 * onCreate is shared by all callbacks until onDestroy closes it.
 */
package com.od.appscanner.Login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.od.appscanner.Event.EventListActivity;
import com.od.appscanner.HRDFApplication;
import com.od.appscanner.NFC.NFCLandingActivity;
import com.od.appscanner.QRCode.QRScanner;
import com.od.appscanner.R;
import com.od.appscanner.Registration.User;
import com.od.appscanner.User.UserSingleton;
import com.od.appscanner.Utils.API;
import com.od.appscanner.Utils.APIManager;
import com.od.appscanner.Utils.Keys;
import com.od.appscanner.Utils.Util;
import com.od.appscanner.Utils.Utils;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends AppCompatActivity {
    private static final int REG_ACTIVITY_REQ_CODE = 0;
    private EditText mEmailView;
    private EditText mPasswordView;
    private TextInputLayout passwordInputLayout;

    /**
     * The Volley callbacks write through this instance, which relies on them being delivered on
     * the main thread, the thread that opened it in onCreate.
     */
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        realm = Realm.getDefaultInstance();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with a confirmation dialog, so the activity finishes
        // only if the user confirms.
        exitLoginDialog();
    }

    /**
     * Sets up the layout.
     */
    private void initViews() {
        final TextView submitButton = findViewById(R.id.submitbutton);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        mEmailView = findViewById(R.id.email);
        // When the user singleton already holds an id, the email field starts with that id.
        if (UserSingleton.INSTANCE.id != null) {
            mEmailView.setText(UserSingleton.INSTANCE.id);
        }
        mPasswordView = findViewById(R.id.password);
        mPasswordView
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int id,
                                                  KeyEvent keyEvent) {
                        // The keyboard's done action toggles the soft keyboard, which closes it
                        // while it is shown, then runs the same path as tapping submit; returning
                        // true marks the action as handled, while other actions fall through to
                        // default handling.
                        if (id == EditorInfo.IME_ACTION_DONE) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                            submitButton.performClick();
                            return true;
                        }
                        return false;
                    }
                });

        passwordInputLayout = findViewById(R.id.passwordinputlayout);
        // Because the password field is visible from the start, attemptLogin takes the direct
        // authentication branch unless the layout is later hidden.
        passwordInputLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Attempts to sign in the account specified by the login form.
     */
    private void attemptLogin() {

        // Reset errors.
        mEmailView.setError(null);
        mPasswordView.setError(null);

        // Store values at the time of the login attempt.
        String email = mEmailView.getText().toString();
        String password = mPasswordView.getText().toString();

        // Network availability is checked before the fields are validated, so with no connection
        // the empty-field errors are never shown.
        if (!Util.hasNetworkConnection()) {
            showInfoMessage(R.color.colorError, R.string.not_network_error_message);
            return;
        }

        // Check that an email address was entered.
        if (TextUtils.isEmpty(email)) {
            mEmailView.setError(getString(R.string.login_empty_email));
            mEmailView.requestFocus();
            return;
        }

        // The visibility of the password field decides the flow: if it is visible, the credentials
        // are posted; if it is hidden, the email is first looked up to see whether the account is
        // approved.
        if (passwordInputLayout.getVisibility() == View.VISIBLE) {
            // validating password
            if (TextUtils.isEmpty(password)) {
                mPasswordView.setError(getString(R.string.login_empty_password));
                mPasswordView.requestFocus();
                return;
            } else {
                // email and password are both entered, authenticate user
                showInfoMessage(R.color.color_info_message_login, R.string.login_progress_message);
                authenticateUser(email, password);
                return;
            }
        } else {
            // password field is hidden, so fetch user info and
            // see if the user exists in database and is approved
            showInfoMessage(R.color.color_info_message_login, R.string.login_checking_email_message);
            fetchUserInfo(email);
        }
    }

    /*
        Fetch user information using the provided email and show the password
        input if the user exists and is approved by admin.
     */
    private void fetchUserInfo(String email) {

        // The lookup reads the response as a JSON array and uses only its first element; an empty
        // array means no such user.
        String urlGetUserInfo = API.urlGetCPDProviders(email);
        Log.i("LoginURL", "urlGetUserInfo = " + urlGetUserInfo);

        StringRequest stringRequest = APIManager.getData(urlGetUserInfo,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        boolean userFound = false;
                        String applicationStatus = null;
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            if (jsonArray.length() > 0) {
                                Log.i(Keys.TAG, "userinfo = " + jsonArray.toString());
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                applicationStatus = jsonObject.optString("application_stage");//Approved By Admin
                                userFound = true;
                            } else {
                                userFound = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not a JSON array ends here with a parse message,
                            // before any status check.
                            showInfoMessage(R.color.colorError, R.string.login_server_parse_error);
                            return;
                        }
                        if (userFound) {
                            // The stage must match this text ignoring case, so "approved by admin"
                            // passes, while any other stage, such as a pending one, shows the
                            // approval-pending message.
                            if (applicationStatus != null && applicationStatus.equalsIgnoreCase("Approved By Admin")) {
                                hideInfoMessage();
                                // Switching the email field's IME action to next lets the keyboard
                                // move on to the newly revealed password field.
                                mEmailView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                showPasswordInput();
                            } else {
                                showInfoMessage(R.color.colorError, R.string.login_user_approval_pending);
                            }
                        } else {
                            showInfoMessage(R.color.colorError, R.string.login_user_not_exist);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showInfoMessage(R.color.colorError, R.string.login_server_error);
                    }
                });

        // A 200000 ms timeout with zero retries means the request is sent once and may wait up to
        // 200 seconds before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        HRDFApplication.getInstance().addToRequestQueue(stringRequest);
    }

    private void authenticateUser(final String username, final String password) {
        // One timestamp goes into both the body and the hash that forms the URL, so the two agree;
        // reading the clock twice could let them differ.
        final String datetime = Utils.getCurrentDate();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", username);
            jsonObject.put("password", password);
            jsonObject.put("datetime", datetime);
        } catch (JSONException e) {
            // A failed put is only logged, so the request still goes out with whatever fields were
            // added.
            e.printStackTrace();
        }
        // The hash is computed over the final serialized body, so the body must not change after
        // this line.
        String authApiUrl = API.urlLoginRevamp(Utils.generateHash("login", datetime, jsonObject.toString()));
        Log.i(Keys.TAG, "authenticateUser =" + authApiUrl);

        JsonObjectRequest loginRequest = new JsonObjectRequest
                (Request.Method.POST, authApiUrl, jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        TextView errorLabel = findViewById(R.id.errorLabel);
                        // The label is set to the error colour first, so any message written below
                        // shows as an error unless it is recoloured.
                        errorLabel = Util.changeColor(errorLabel, R.color.colorError, LoginActivity.this);

                        // Only a status of SUCCESS, in any letter case, counts as a login;
                        // anything else shows the server's message.
                        if (object.has("status") &&
                                object.optString("status").equalsIgnoreCase("SUCCESS")) {

                            if (object.optString("loginType").equalsIgnoreCase("EVENT") ||
                                    object.optString("loginType").equalsIgnoreCase("STUDENT_EVENT") ||
                                    object.optString("loginType").equalsIgnoreCase("AGM")) {

                                // Lookup, possible creation and all field updates share one
                                // transaction, so the cached user is committed in a single step.
                                realm.beginTransaction();
                                User cachedUserInfo = User.getInstance(realm, username.toUpperCase());
                                if (cachedUserInfo == null) {
                                    cachedUserInfo = User.getNewInstance(realm, username.toUpperCase());
                                }
                                cachedUserInfo.setUsername(username.toUpperCase());
                                cachedUserInfo.setPassword(password);
                                cachedUserInfo.setOrganization(username.toUpperCase());
                                cachedUserInfo.setLoginType(object.optString("loginType"));
                                cachedUserInfo.setLoggedIn(true);
                                cachedUserInfo.setSession(object.optString("session"));
                                realm.commitTransaction();
                                gotoEventListActivity();
                            } else {
                                // Other login types reuse the returned session to fetch the
                                // provider profile before leaving the screen.
                                fetchAndLoadUser(username, object.optString("session"));
                            }
                        } else {
                            // optString returns an empty string for a missing key, so the fallback
                            // text appears when the server sends no message.
                            errorLabel.setText(object.optString("message") != null && !object.optString("message").isEmpty() ?
                                    object.optString("message") : getString(R.string.login_error));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showInfoMessage(R.color.colorError, R.string.login_server_error);
                    }
                });
        // Uses the same single-attempt, 200-second policy as the email lookup.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        HRDFApplication.getInstance().addToRequestQueue(loginRequest);
    }

    private void fetchAndLoadUser(String loginId, final String session) {
        final String datetime = Utils.getCurrentDate();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loginId", loginId);
            // The profile request always asks as a provider, whatever login type the server
            // returned.
            jsonObject.put("loginType", "PROVIDER");
            jsonObject.put("session", session);
            jsonObject.put("datetime", datetime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Hashed over the final body and the shared timestamp, the same way as the login URL.
        String authApiUrl = API.urlGetCPDProvidersRevamp(Utils.generateHash("getProviderInfo", datetime, jsonObject.toString()));
        Log.i(Keys.TAG, "getProviderInfo =" + authApiUrl);

        JsonArrayRequest jsArrayRequest = new JsonArrayRequest
                (Request.Method.POST, authApiUrl, jsonObject, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        boolean userExist = false;
                        TextView errorLabel = findViewById(R.id.errorLabel);
                        errorLabel = Util.changeColor(errorLabel, R.color.colorError, LoginActivity.this);

                        // A null array and an empty one both end with the generic login error;
                        // only a first element leads to caching and navigation.
                        if (response != null) {
                            try {
                                if (response.length() > 0) {
                                    // the response holds the password, so only its size is logged
                                    Log.i(Keys.TAG, "userinfo count = " + response.length());
                                    JSONObject jsonObject = response.getJSONObject(0);
                                    String providerId = jsonObject.optString("id");
                                    String providerEmail = jsonObject.optString("email");
                                    String username = jsonObject.optString("username");
                                    String branch = jsonObject.optString("mma_branch");
                                    String password = jsonObject.optString("password");
                                    String providerCode = jsonObject.optString("provider_code");
                                    String speciality = jsonObject.optString("association_speciality");
                                    String orgName = jsonObject.optString("organization_name");
                                    String applicationStatus = jsonObject.optString("application_stage");

                                    realm.beginTransaction();
                                    // This cache entry is keyed by the provider id from the
                                    // response, unlike the event path, which keys by the
                                    // upper-cased username.
                                    User cachedUserInfo = User.getInstance(realm, providerId);
                                    if (cachedUserInfo == null) {
                                        cachedUserInfo = User.getNewInstance(realm, providerId);
                                    }

                                    cachedUserInfo.setEmail(providerId);
                                    cachedUserInfo.setPassword(password);
                                    cachedUserInfo.setEmail(providerEmail);
                                    cachedUserInfo.setUsername(username);
                                    cachedUserInfo.setMmaBranch(branch);
                                    cachedUserInfo.setProviderCode(providerCode);
                                    cachedUserInfo.setAssociationSpeciality(speciality);
                                    cachedUserInfo.setOrganization(orgName);
                                    cachedUserInfo.setApplicationStatus(applicationStatus);
                                    cachedUserInfo.setLoggedIn(true);
                                    cachedUserInfo.setSession(session);
                                    // The login type is fixed to PROVIDER here, so later reads of
                                    // the cached user see the profile path, not the type the login
                                    // call returned.
                                    cachedUserInfo.setLoginType("PROVIDER");

                                    realm.commitTransaction();

                                    userExist = true;
                                } else {
                                    userExist = false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed element leaves the method before the commit; the
                                // callback then returns without navigating.
                                showInfoMessage(R.color.colorError, R.string.login_server_parse_error);
                                return;
                            }
                            if (userExist) {
                                // The label is switched from the error colour to the info colour
                                // just before the screen is left, so the logged-in text does not
                                // show in red.
                                errorLabel = Util.changeColor(errorLabel, R.color.color_info_message_login, LoginActivity.this);
                                errorLabel.setText(R.string.login_loggedin_message);
                                gotoEventListActivity();
                            } else {
                                errorLabel.setText(R.string.login_error);
                            }
                        } else {
                            errorLabel.setText(R.string.login_error);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showInfoMessage(R.color.colorError, R.string.login_server_error);
                    }
                });
        jsArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses the same single-attempt, 200-second policy as the other requests.
        HRDFApplication.getInstance().addToRequestQueue(jsArrayRequest);

    }

    @SuppressWarnings("unused")
    private void gotoNFCActivity() {
        Intent intent = new Intent(LoginActivity.this, NFCLandingActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, 0); // override for entry animation only, exit animation unnecessary
        finish(); // call finish to close LoginActivity
    }

    @SuppressWarnings("unused")
    public void gotoQRCodeActivity() {
        Intent intent = new Intent(LoginActivity.this, QRScanner.class);
        // Passes empty event and booth ids; unlike the other navigation methods, this one leaves
        // the login screen open underneath.
        intent.putExtra(Keys.INTENT_KEY_EVENT_ID, "");
        intent.putExtra(Keys.INTENT_KEY_BOOTH_ID, "");
        startActivity(intent);
    }

    /**
     * Finishing right after starting the event list keeps the login screen off the back stack once
     * the user has signed in.
     */
    private void gotoEventListActivity() {
        Intent intent = new Intent(LoginActivity.this, EventListActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, 0); // override for entry animation only, exit animation unnecessary
        finish(); // call finish to close LoginActivity
    }

    private void showPasswordInput() {
        // Relabels the submit button with the login text while revealing the password field, since
        // the same button then posts the credentials.
        TextView btnSubmit = findViewById(R.id.submitbutton);
        btnSubmit.setText(R.string.login_button);
        passwordInputLayout.setVisibility(View.VISIBLE);
    }

    private void hidePasswordInput() {
        // Uses GONE rather than INVISIBLE, which is what attemptLogin tests against to choose the
        // email-lookup branch.
        passwordInputLayout.setVisibility(View.GONE);
    }

    public void showInfoMessage(int colorId, int stringId) {
        // The colour resource is resolved through ContextCompat so it works on every API level
        // before being applied.
        int color = ContextCompat.getColor(LoginActivity.this, colorId);
        TextView infoView = findViewById(R.id.errorLabel);
        infoView.setTextColor(color);
        infoView.setText(stringId);
        // The one label serves for progress, info and error text; it is made visible each time
        // because hideInfoMessage may have set it to GONE.
        infoView.setVisibility(View.VISIBLE);
    }

    public void hideInfoMessage() {
        TextView infoView = findViewById(R.id.errorLabel);
        // Uses GONE, so the label takes no space until showInfoMessage makes it visible again.
        infoView.setVisibility(View.GONE);
    }

    private void exitLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ThemeDialogCustom);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.app_exit_dialog_message);

        // Add the buttons
        builder.setPositiveButton(R.string.app_exit_dialog_positive_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Confirming finishes the activity; the negative button only cancels the dialog.
                finish();
            }
        });

        builder.setNegativeButton(R.string.app_exit_dialog_negative_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                dialog.cancel();
            }
        });
        builder.show();
    }

    private void dialogIncorrectUserType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ThemeDialogCustom);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.incorrect_user_type);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Clears the logged-in flag of the cached current user inside a transaction, so
                // the change is committed before the dialog closes.
                realm.beginTransaction();
                User.getLoggedInUser(realm)
                        .setLoggedIn(false);
                realm.commitTransaction();
                dialog.dismiss();
            }
        });
        // Because the dialog is not cancelable, it can be closed only through OK, which always
        // runs the logout step above.
        builder.setCancelable(false);
        builder.show();
    }
}
