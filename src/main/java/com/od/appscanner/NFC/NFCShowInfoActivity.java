/*
 * onCreate fills the form and keeps eventId and userId from whichever source applies. The verify
 * button sends them through markScan, whose success callback finds the matching Attendee in the
 * same Realm and marks it scanned.
 */
package com.od.appscanner.NFC;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.od.appscanner.Attendees.Attendee;
import com.od.appscanner.HRDFApplication;
import com.od.appscanner.Payload.JSONPayloadManager;
import com.od.appscanner.R;
import com.od.appscanner.Utils.API;
import com.od.appscanner.Utils.Keys;

import io.realm.Realm;

import org.json.JSONObject;

/**
 * Shows an attendee, read from an NFC tag (NFCInfoBo) or picked from an attendee list (the
 * Attendee whose id comes under Keys.INTENT_KEY_FROM_LIST), and verifies the attendee's RSVP: the
 * RSVP row of the event and user is marked as scanned on the server, then in Realm.
 */
public class NFCShowInfoActivity extends AppCompatActivity {
    /**
     * Opened in onCreate and used again in the Volley callback, which runs on the main thread, the
     * same thread that opened this Realm.
     */
    private Realm realm;
    private String eventId;
    /**
     * Together with eventId, this identifies the scan to the server and to Realm. From a list it
     * is the attendee's user; from a tag it is the tag's email.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_nfc);
        realm = Realm.getDefaultInstance();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        EditText name = findViewById(R.id.name);
        EditText email = findViewById(R.id.email);
        EditText ic = findViewById(R.id.ic);
        EditText company = findViewById(R.id.membership_type);
        EditText designation = findViewById(R.id.membership_status);
        Bundle extras = getIntent().getExtras();

        // The list path wins whenever this extra is present, even if NFCInfoBo still holds an
        // earlier tag.
        if (extras != null && extras.containsKey(Keys.INTENT_KEY_FROM_LIST)) {
            Attendee attendee = Attendee.getAttendeeById(extras.getString(Keys.INTENT_KEY_FROM_LIST), realm);
            eventId = attendee.getEvent();
            userId = attendee.getUser();
            name.setText(attendee.getName());
            email.setText(attendee.getUser());
            // On the list path the ic field shows the contact number and designation stays empty;
            // on the NFC path the ic field shows the tag id.
            ic.setText(attendee.getContactNumber());
            company.setText(attendee.getCompany());
        } else {
            eventId = NFCInfoBo.INSTANCE.eventId;
            userId = NFCInfoBo.INSTANCE.email;
            name.setText(NFCInfoBo.INSTANCE.userName);
            email.setText(NFCInfoBo.INSTANCE.email);
            ic.setText(NFCInfoBo.INSTANCE.tagId);
            company.setText(NFCInfoBo.INSTANCE.companyName);
            designation.setText(NFCInfoBo.INSTANCE.designation);
        }

        // A card that is not in the expected format gets the caution and nothing to verify.
        boolean unknownCard = extras != null && extras.containsKey(Keys.INTENT_KEY_FROM_NFC)
                && !NFCInfoBo.INSTANCE.isValidDataFormat;
        // Exactly one of the caution and the verify button is visible; without the NFC extra, the
        // button always shows.
        findViewById(R.id.cuation).setVisibility(unknownCard ? View.VISIBLE : View.GONE);
        TextView verifyButton = findViewById(R.id.verifybutton);
        verifyButton.setVisibility(unknownCard ? View.GONE : View.VISIBLE);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markScan();
            }
        });
    }

    private void markScan() {
        JSONObject payload = JSONPayloadManager.getInstance().getMarkScanPayload(eventId, userId);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, API.urlScanNFC(), payload,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(Keys.TAG, "markScan onResponse = " + response);
                        // optString gives "" when status is missing, so such an answer counts as a
                        // failure and its message is shown.
                        if (response.optString("status").equals("1")) {
                            // The row is found by event and user rather than by Attendee id, so
                            // both paths mark the same row. When no row matches, only the toast is
                            // shown.
                            Attendee attendee = realm.where(Attendee.class).equalTo("event", eventId)
                                    .equalTo("user", userId).findFirst();
                            if (attendee != null) {
                                // Realm objects can only change inside a write transaction; the
                                // commit makes "Yes" visible to lists that read this Realm.
                                realm.beginTransaction();
                                attendee.setIsScan("Yes");
                                realm.commitTransaction();
                            }
                            Toast.makeText(NFCShowInfoActivity.this, "Attendee verified.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NFCShowInfoActivity.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(NFCShowInfoActivity.this, R.string.login_server_error, Toast.LENGTH_SHORT).show();
            }
        });
        // A 200000 ms timeout with no retries: the POST is sent once and may wait up to 200
        // seconds before the error toast appears.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        HRDFApplication.getInstance().addToRequestQueue(request);
    }
}
