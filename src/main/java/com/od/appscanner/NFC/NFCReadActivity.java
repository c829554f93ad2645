/*
 * Lets a logged-in user scan an NFC tag, turn its first NDEF record into a person's details and
 * pass them to NFCShowInfoActivity through the shared NFCInfoBo.INSTANCE fields. onResume turns on
 * foreground dispatch so tag intents come back to this same activity through onNewIntent, which
 * calls readNfcMessage. That method either parses the text in showDataToUser or falls back to
 * unknownNFCCard. onPause turns dispatch off and hides the status banner that showMessage and
 * hideMessage toggle. A Realm instance opened in onCreate holds the logged-in user for the drawer
 * header and for performLogout, and is closed in onDestroy.
 */
package com.od.appscanner.NFC;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.navigation.NavigationView;
import com.od.appscanner.HRDFApplication;
import com.od.appscanner.LandingActivity;
import com.od.appscanner.QRCode.QRFailedActivity;
import com.od.appscanner.R;
import com.od.appscanner.Registration.User;
import com.od.appscanner.SharedPrefs.PrefKeyContants;
import com.od.appscanner.Utils.API;
import com.od.appscanner.Utils.Keys;
import com.od.appscanner.Utils.Utils;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

public class NFCReadActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Activity Life-cycle methods
     **/

    private User user;
    /**
     * Opened in onCreate and closed in onDestroy; the logout callbacks also use it to write the
     * user's logged-in flag.
     */
    private Realm realm;
    /**
     * Filled from the launching intent in onCreate; showDataToUser declares its own locals of the
     * same names and reads them from shared preferences instead.
     */
    private String eventId;
    private String boothId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_nfc);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        realm = Realm.getDefaultInstance();
        user = User.getLoggedInUser(realm);


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        Menu nav_Menu = navigationView.getMenu();
        MenuItem item = nav_Menu.findItem(R.id.nav_fail_nfc);
        View hView = navigationView.inflateHeaderView(R.layout.nav_header_test);

        // Both ids stay null when the launching intent lacks these extras.
        if (getIntent() != null) {
            eventId = getIntent().getStringExtra(Keys.INTENT_KEY_EVENT_ID);
            boothId = getIntent().getStringExtra(Keys.INTENT_KEY_BOOTH_ID);
        }

        // The first branch fills the header email from the Realm user; the second turns the
        // toolbar icon into a back button that finishes the activity and locks the drawer shut, so
        // the drawer menu cannot be opened.
        if ("".equalsIgnoreCase(Keys.USER_TYPE_EXHIBITOR)) {

            TextView nav_user = hView.findViewById(R.id.name);

            TextView nav_email = hView.findViewById(R.id.email);
            nav_email.setText(user.getEmail());

        } else if ("".equalsIgnoreCase(Keys.USER_TYPE_MEMBER)) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        }

        // The banner starts in the searching state; onResume sets it again each time the screen
        // comes back to the front.
        showMessage(R.color.color_info_message, R.string.nfc_message_searching, false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with Realm.getDefaultInstance in onCreate; each opened instance must be closed
        // once.
        realm.close();
    }


    @Override
    protected void onResume() {
        super.onResume();
        showMessage(R.color.color_info_message, R.string.nfc_message_searching, false);

        // When NFC is off or absent, no dispatch is enabled and the user is asked to turn it on
        // instead.
        if (isNFCEnabled()) {
            if (HRDFApplication.mNfcAdapter != null) {
                // FLAG_ACTIVITY_SINGLE_TOP makes a scanned tag reach this running instance through
                // onNewIntent rather than starting a new copy of the activity.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                        new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

                // Null filters and tech lists route every discovered tag to this activity while it
                // is in the foreground.
                HRDFApplication.mNfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
            }

        } else {
            enableNFCWarningDialog();
        }


    }


    @Override
    protected void onPause() {
        super.onPause();
        // Foreground dispatch may only stay enabled while the activity is resumed, so it is turned
        // off here to match onResume.
        hideMessage();
        if (HRDFApplication.mNfcAdapter != null)
            HRDFApplication.mNfcAdapter.disableForegroundDispatch(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        String action = intent.getAction();
        // Only tag-discovery actions are handled; the tag extra may still be null, which
        // readNfcMessage reports as unreadable.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
            showMessage(R.color.color_info_message, R.string.nfc_message_nfc_reading, false);
            Tag mTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            readNfcMessage(mTag, intent);
        }

    }


    /**
     * Methods to check status of NFC.
     **/

    public boolean isNFCEnabled() {
        // Gives false both when the device has no adapter and when NFC is switched off; onResume
        // handles both by showing the enable dialog.
        if (HRDFApplication.mNfcAdapter == null) {
            // Stop here, we definitely need Nfc

            return false;
        } else if (!HRDFApplication.mNfcAdapter.isEnabled()) {
            // needs to enable the Nfc

            return false;
        }

        return true;
    }


    /**
     * Methods to fetch info. from NFC Tag, display UI.
     **/

    private void readNfcMessage(Tag mTag, Intent intent) {

        if (mTag != null) {
            Log.i("NFCDEV01(mTag)= ", mTag.toString());
            // The tag id is stored before any format checks, so it is set even for tags that later
            // go to unknownNFCCard.
            NFCInfoBo.INSTANCE.tagId = ByteArrayToHexString(mTag.getId());

            // Ndef.get returns null for tags that do not support NDEF, which are treated as
            // unknown cards.
            Ndef mNdef = Ndef.get(mTag);
            if (mNdef != null) {
                Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
                if (messages != null) {
                    Log.i("NFCDEV01(messages)= ", messages.toString());
                    NdefMessage[] ndefMessages = new NdefMessage[messages.length];
                    for (int i = 0; i < messages.length; i++) {
                        ndefMessages[i] = (NdefMessage) messages[i];
                    }
                    // Only the first record of the first message is read; any further messages or
                    // records are ignored.
                    NdefRecord[] records = ndefMessages[0].getRecords();
                    byte[] payload = records[0].getPayload();
                    String mText = new String(payload);
                    Log.i("NFCDEV01(mtext)= ", mText);

                    String[] data = mText.split(":");
                    showDataToUser(data);
                } else {
                    unknownNFCCard();
                }

            } else {
                unknownNFCCard();
            }


        } else {
            showMessage(R.color.colorError, R.string.nfc_error_nfc_unreadable, false);
        }

    }


    /**
     * At least five fields are needed. With fewer, the array access throws, the catch resets the
     * shared fields, no screen is opened and the tag is shown as unreadable. split always returns
     * at least one element, so data[0] is safe outside the try.
     */
    private void showDataToUser(String[] data) {
        Log.i("NFCDEV01(data)= ", data[0]);
        try {
            String username = data[0];
            String email = data[1];
            String company = data[2];

            String value = username + "," + email + "," + company;
            Log.i(Keys.TAG, "Tag Data = " + value);
            NFCInfoBo.INSTANCE.userName = data[0];
            NFCInfoBo.INSTANCE.email = data[1];
            NFCInfoBo.INSTANCE.companyName = data[2];
            NFCInfoBo.INSTANCE.designation = data[3];
            NFCInfoBo.INSTANCE.eventId = data[4];

            NFCInfoBo.INSTANCE.isValidDataFormat = true;

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(HRDFApplication.context);

            // Missing preference keys give empty strings, which are passed on as the event and
            // booth extras.
            String eventId = prefs.getString(PrefKeyContants.EVENT_ID, "");
            String boothId = prefs.getString(PrefKeyContants.BOOTH_ID, "");

            Intent intent = new Intent(this, NFCShowInfoActivity.class);
            intent.putExtra(Keys.INTENT_KEY_EVENT_ID, eventId);
            intent.putExtra(Keys.INTENT_KEY_BOOTH_ID, boothId);
            startActivity(intent);

            // Fades the next screen in with no exit animation for this one.
            overridePendingTransition(android.R.anim.fade_in, 0);
        } catch (Exception e) {
            // Name and email get a visible placeholder while the other fields are emptied, and the
            // flag marks the data as not parsed.
            NFCInfoBo.INSTANCE.userName = "Unknown";
            NFCInfoBo.INSTANCE.email = "Unknown";
            NFCInfoBo.INSTANCE.contactNumber = "";
            NFCInfoBo.INSTANCE.companyName = "";
            NFCInfoBo.INSTANCE.designation = "";
            NFCInfoBo.INSTANCE.eventId = "";
            NFCInfoBo.INSTANCE.isValidDataFormat = false;
            showMessage(R.color.colorError, R.string.nfc_error_nfc_unreadable, false);
        }

    }

    private void unknownNFCCard() {
        // Only name, email, contact number and the validity flag are reset here; company,
        // designation and event id keep whatever an earlier tag set.
        NFCInfoBo.INSTANCE.userName = "";
        NFCInfoBo.INSTANCE.email = "";
        NFCInfoBo.INSTANCE.contactNumber = "";
        NFCInfoBo.INSTANCE.isValidDataFormat = false;

        Intent intent = new Intent(this, NFCShowInfoActivity.class);
        Bundle bundle = new Bundle();
        // Unlike the success path, no event or booth id is passed, only this marker extra with an
        // empty value.
        bundle.putString(Keys.INTENT_KEY_FROM_NFC, "");
        intent.putExtras(bundle);

        startActivity(intent);

        overridePendingTransition(android.R.anim.fade_in, 0);
    }

    /*
     *
     * Method to ask the user to enable NFC
     * */
    private void enableNFCWarningDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.ThemeDialogCustom);
        dialog.setMessage(R.string.nfc_message_nfc_disabled);
        dialog.setPositiveButton(R.string.nfc_button_nfc_enable,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int id) {
                        // Opens the system NFC settings; when the user returns, onResume runs
                        // again and repeats the check.
                        startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
                        d.cancel();
                    }
                });
        dialog.setNegativeButton(R.string.onboarding_location_enablegpscancelbutton,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int id) {
                        // Declining closes the dialog and leaves the screen, since nothing can be
                        // scanned without NFC.
                        d.cancel();
                        finish();
                    }
                });
        dialog.show();
    }


    /**
     * Methods to handle UI Messages.
     **/

    private void showMessage(int color, int message, boolean isRefreshEnable) {
        // The colour argument is a resource id and is resolved to an actual colour value before
        // use.
        int colorId = ContextCompat.getColor(this, color);

        View errorLayout = findViewById(R.id.errorlayout);
        errorLayout.setVisibility(View.VISIBLE);

        TextView messageTextView = errorLayout.findViewById(R.id.message);
        messageTextView.setTextColor(colorId);
        messageTextView.setText(message);

        TextView refreshTextView = errorLayout.findViewById(R.id.refresh);
        // Every call in this activity passes false, so the refresh link stays hidden and has no
        // listener.
        if (isRefreshEnable) {
            refreshTextView.setVisibility(View.VISIBLE);
            refreshTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i(Keys.TAG, "refreshView");
                }
            });

        } else {
            refreshTextView.setOnClickListener(null);
            refreshTextView.setVisibility(View.GONE);
        }

    }

    private void hideMessage() {
        View errorLayout = findViewById(R.id.errorlayout);
        errorLayout.setVisibility(View.GONE);
    }


    /************************************************
     * Utility methods used for read NFC tag.
     *************************************************/

    String ByteArrayToHexString(byte[] data) {
        // Each byte is masked to 0 to 255 and written as two uppercase hex digits, high nibble
        // first, so the bytes 0x1F and -1 give "1FFF".
        final String digits = "0123456789ABCDEF";

        String retval = "";
        for (int i = 0; i < data.length; i++) {
            int intval = data[i] & 0xff;

            retval = retval + digits.substring((intval >> 4) & 0xf, ((intval >> 4) & 0xf) + 1);
            retval = retval + digits.substring(intval & 0xf, (intval & 0xf) + 1);
        }
        return retval;
    }


    private void performLogout() {
        // The same timestamp goes both into the request body and into the hash, so the two agree.
        final String dateTime = Utils.getCurrentDate();
        JSONObject params = new JSONObject();
        try {
            params.put("loginId", user.getUsername());
            params.put("session", user.getSession());
            params.put("datetime", dateTime);

        } catch (JSONException e) {
            // A JSON error is only printed; the hash is still built and the request still sent
            // with whatever fields were added.
            e.printStackTrace();
        }

        String strHash = Utils.generateHash("logout", dateTime, params.toString());
        final String logoutUrl = API.urlLogoutRevamp(strHash);

        Log.i(Keys.TAG, "logoutUser =" + logoutUrl);

        // Request a JSON response from the provided URL.
        JsonObjectRequest logoutRequest = new JsonObjectRequest(Request.Method.POST, logoutUrl, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Success and error both mark the user logged out inside a Realm
                        // transaction, close this screen and open the landing screen, so logout
                        // completes locally even when the server call fails.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                user.setLoggedIn(false);
                                finish();
                                gotoLandingActivity();
                            }
                        });
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        user.setLoggedIn(false);
                        finish();
                        gotoLandingActivity();
                    }
                });
            }
        });

        // Volley runs the request on the app-wide queue and delivers both callbacks on the main
        // thread.
        HRDFApplication.getInstance().addToRequestQueue(logoutRequest);
    }


    /**
     * Methods to handle Navigation Drawer
     **/

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Any other item id does nothing except close the drawer.
        if (id == R.id.nav_logout) {
            performLogout();
        } else if (id == R.id.nav_fail) {
            startActivity(new Intent(this, QRFailedActivity.class));
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    private void gotoLandingActivity() {
        Intent intent = new Intent(this, LandingActivity.class);
        // Starts the landing screen with no extra flags; this activity has already been finished
        // by the caller.
        startActivity(intent);
    }

}
