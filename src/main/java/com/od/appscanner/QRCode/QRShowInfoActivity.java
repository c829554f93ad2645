/*
 * Shows the attendee details held in QRInfoBO.INSTANCE. When the button is tapped, it builds an
 * Attendance record from those details and the current event, then uploads it. The event is looked
 * up in Realm by the id saved in shared preferences, and its point values are refreshed from the
 * matching sub-category before the record is built. The tap asks the fused location client for the
 * last known location; with a fix the payload carries the geocoded administrative area, otherwise
 * a payload without it is sent. markAttendanceRevamp posts with Volley and saves the Attendance
 * with the server's outcome, and the activity finishes right after queuing, so onDestroy returns
 * to QRScanner.
 */
package com.od.appscanner.QRCode;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.od.appscanner.Event.Attendance;
import com.od.appscanner.Event.Event;
import com.od.appscanner.Event.EventSubCatBO;
import com.od.appscanner.HRDFApplication;
import com.od.appscanner.Payload.JSONPayloadManager;
import com.od.appscanner.R;
import com.od.appscanner.Registration.User;
import com.od.appscanner.SharedPrefs.PrefKeyContants;
import com.od.appscanner.Utils.API;
import com.od.appscanner.Utils.Keys;
import com.od.appscanner.Utils.Utils;

import io.realm.Realm;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class QRShowInfoActivity extends AppCompatActivity {
    /**
     * Opened in onCreate and closed in onDestroy; the click handler and the Volley callbacks all
     * read and write through this one instance.
     */
    private Realm realm;
    private String eventId = "";
    private User user;
    private String boothId = "";
    private ProgressDialog progressDialog;
    /**
     * Set to true in onDestroy; hideProgressDialog checks it before dismissing.
     */
    private boolean isActivityClosed;
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Coordinates of the last fix; they stay 0.0 when no location has been delivered.
     */
    double wayLatitude = 0.0, wayLongitude = 0.0;

    /**
     * Administrative area name sent with the attendance; cleared before each location lookup.
     */
    String state = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_nfc);

        realm = Realm.getDefaultInstance();
        // The logged-in user is passed into every attendance payload built below.
        user = User.getLoggedInUser(realm);
        if (getIntent() != null) {
            // getStringExtra gives null for a missing extra, but eventId is replaced from
            // preferences a few lines later anyway.
            eventId = getIntent().getStringExtra(Keys.INTENT_KEY_EVENT_ID);
            boothId = getIntent().getStringExtra(Keys.INTENT_KEY_BOOTH_ID);
        }

        // Only prompts when both GPS and network providers are off; it does not block the rest of
        // onCreate.
        checkLocation();

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // The event id stored in preferences overrides the one from the intent
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(HRDFApplication.context);
        // Falls back to an empty string when no event id was saved, and that empty id is then used
        // for the Realm event lookup on click.
        eventId = sharedPref.getString(PrefKeyContants.EVENT_ID, "");
        Log.i("eventId = ", eventId);

        // Hides the caution view, which is not used on this screen.
        findViewById(R.id.cuation).setVisibility(View.GONE);

        progressDialog = new ProgressDialog(this);
        initView();
    }

    /**
     * Wires the toolbar back button to finish() and fills the read-only fields. It also installs
     * the click handler that builds and uploads the attendance.
     */
    public void initView() {
        Toolbar toolbar_nfc = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar_nfc);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        toolbar_nfc.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView verifybutton = findViewById(R.id.verifybutton);
        EditText name = findViewById(R.id.name);
        EditText email = findViewById(R.id.email);
        EditText ic = findViewById(R.id.ic);
        EditText membership_type = findViewById(R.id.membership_type);
        EditText membership_status = findViewById(R.id.membership_status);
        EditText mmc_no = findViewById(R.id.mmc_no);

        verifybutton.setText("Mark Attendance");

        // Values come from the shared QRInfoBO.INSTANCE, so it must already hold the scanned
        // attendee when this view is built.
        ic.setText(QRInfoBO.INSTANCE.icNumber);
        email.setText(QRInfoBO.INSTANCE.email);
        name.setText(QRInfoBO.INSTANCE.name);
        membership_type.setText(QRInfoBO.INSTANCE.membershipType);
        membership_status.setText(QRInfoBO.INSTANCE.membershipStatus);
        mmc_no.setText(QRInfoBO.INSTANCE.MMCNumber);
        verifybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("QRSCAN = ", QRInfoBO.INSTANCE.email);
                Calendar cal = Calendar.getInstance();
                System.out.println("Current time => " + cal.getTime());
                // The pattern has a single hyphen between the date and time parts and none inside
                // them, so splitting on "-" always yields two pieces. For example, a time part of
                // 14:05:09 becomes the time string.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy-HH:mm:ss");
                String currentDateTimeString = sdf.format(cal.getTime());
                String date = currentDateTimeString.split("-")[0];
                String time = currentDateTimeString.split("-")[1];
                Log.i("currentDateTimeString", currentDateTimeString);

                // The event found here supplies the organizer, category and sub-category; its
                // sub-category name selects the points entry.
                Event event = Event.getEventById(eventId, realm);
                Log.i("getEvent_subCategory", event.getEvent_subCategory());

                EventSubCatBO eventSubCatBO = EventSubCatBO.getCategory(realm, event.getEvent_subCategory());
                if (eventSubCatBO != null) {
                    // The point fields are changed inside a Realm transaction. The Attendance
                    // built below then reads the sub-category's gained and maximum points back
                    // from the event.
                    realm.beginTransaction();
                    event.setEvent_gained_point(eventSubCatBO.getSub_category_points());
                    event.setEvent_total_point(eventSubCatBO.getCategory_max_points());
                    realm.commitTransaction();
                    Log.i("getSub_category_points", eventSubCatBO.getSub_category_points());
                    Log.i("getCategory_max_points", eventSubCatBO.getCategory_max_points());
                } else {
                    // Without a matching sub-category, the event keeps whatever points it already
                    // had, and those go into the attendance.
                    Log.i("eventSubCatBO", "null");
                }

                String attendanceId = QRInfoBO.INSTANCE.email + eventId + System.currentTimeMillis();
                final Attendance attendance = new Attendance(event.getOrganizer_id(), attendanceId, eventId, QRInfoBO.INSTANCE.icNumber
                        , event.getEvent_category(), event.getEvent_subCategory(), event.getEvent_gained_point(), event.getEvent_total_point(),
                        QRInfoBO.INSTANCE.email, QRInfoBO.INSTANCE.name, date, time, QRInfoBO.INSTANCE.MMCNumber, QRInfoBO.INSTANCE.contactNumber, QRInfoBO.INSTANCE.attQrHash);
                state = "";
                // getLastLocation answers asynchronously. Each of the three branches below (fix,
                // no fix, failure) sends exactly one request and then finishes the activity.
                mFusedLocationClient.getLastLocation()
                        .addOnSuccessListener(new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                if (location != null) {
                                    wayLatitude = location.getLatitude();
                                    wayLongitude = location.getLongitude();

                                    // The geocoder lookup runs inside the success callback; it may
                                    // return an empty string when no address is found or the
                                    // lookup fails.
                                    state = getAddressFromLocation(wayLatitude, wayLongitude);

                                    JSONObject postJson = JSONPayloadManager.getInstance().getAttendanceReqPayloadWithStateRevamp(attendance, state, user);
                                    markAttendanceRevamp(postJson, attendance);
                                    // finish() is called straight after queuing the request; the
                                    // Volley callbacks still record the outcome when the response
                                    // arrives.
                                    finish();
                                } else {
                                    // A null location means no last fix is cached, so the payload
                                    // is built without a state.
                                    JSONObject postJson = JSONPayloadManager.getInstance().getAttendanceReqPayloadRevamp(attendance, user);
                                    markAttendanceRevamp(postJson, attendance);
                                    finish();
                                }
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                e.printStackTrace();
                                // On a location failure, the attendance is still uploaded, just
                                // without the state field.
                                JSONObject postJson = JSONPayloadManager.getInstance().getAttendanceReqPayloadRevamp(attendance, user);
                                markAttendanceRevamp(postJson, attendance);
                                finish();
                            }
                        });
            }
        });

    }

    /**
     * Each provider check sits in its own try block so a failure on one leaves its flag false
     * without skipping the other.
     */
    private void checkLocation() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // With both providers off, the dialog offers the system location settings; Cancel just
        // dismisses it and attendance can still be marked.
        if (!gps_enabled && !network_enabled) {
            // notify user
            new AlertDialog.Builder(this)
                    .setMessage("Your location usage is required for MMA to track where the attendance is scanned. Please, turn on the location.")
                    .setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        }
    }

    /**
     * Requests fine and coarse location together under code 123 unless both are already granted,
     * in which case it recreates the fused client.
     */
    public void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only the request code is checked here; grantResults is not read before the toast is
            // shown.
            case 123:
                Toast.makeText(this, "Location Permission Granted!", Toast.LENGTH_SHORT).show();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Reverse-geocodes one result in the English locale and returns its admin area (a state or
     * province level name). It returns an empty string when the list is empty or an IOException
     * occurs. Address.getAdminArea can itself return null when the address lacks that field.
     */
    private String getAddressFromLocation(final double latitude, final double longitude) {
        Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
        String fetchedAddress = "";
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses.size() > 0) {
                fetchedAddress = addresses.get(0).getAdminArea();
            }
        } catch (IOException e) {
            Log.e("Something went wrong", e.getLocalizedMessage());
        }
        return fetchedAddress;
    }

    /**
     * Posts to the original attendance endpoint. A response with status ERROR and errorCode
     * DUPLICATE marks the record duplicate with the server message, any other ERROR marks it
     * failed, and every other status counts as success. The record is then saved with
     * copyToRealmOrUpdate.
     */
    private void markAttendance(JSONObject postObj, final Attendance attendance) {
        showProgressDialog("Uploading....");
        String url = API.urlMarkAttendence();
        Log.i(Keys.TAG, "markAttendance url = " + url);

        JsonObjectRequest markAttRequest = new JsonObjectRequest(Request.Method.POST,
                url, postObj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.i(Keys.TAG, "markAttendance onResponse = " + jsonObject.toString());
                if (jsonObject != null) {
                    if (jsonObject.optString("status").equalsIgnoreCase("ERROR")) {
                        if (jsonObject.has("errorCode") && jsonObject.optString("errorCode").equalsIgnoreCase("DUPLICATE")) {
                            attendance.setStatus(Keys.STATUS_DUPLICATE);
                            attendance.setDuplicateMessage(jsonObject.optString("errorMessage"));
                        } else {
                            attendance.setStatus(Keys.STATUS_FAIL);
                        }
                    } else {
                        attendance.setStatus(Keys.STATUS_SUCCESS);
                    }
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(attendance);
                    realm.commitTransaction();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i(Keys.TAG, "markAttendance onErrorResponse");
                attendance.setStatus(Keys.STATUS_FAIL);
                realm.beginTransaction();
                realm.copyToRealmOrUpdate(attendance);
                realm.commitTransaction();
            }
        });

        // A 200000 ms (200 s) timeout with 0 retries means the request is sent once and may wait a
        // long time before failing.
        markAttRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        HRDFApplication.getInstance().addToRequestQueue(markAttRequest);
    }

    /* Revamped API to mark attendance */
    private void markAttendanceRevamp(JSONObject postObj, final Attendance attendance) {
        // Posts to the revamped endpoint with the same duplicate and failure rules as
        // markAttendance. It adds a toast with the server message and treats unknown statuses as
        // success.
        showProgressDialog("Uploading....");
        // The URL carries a hash of the operation name, the payload's datetime field and the full
        // JSON body. The payload must not change after this line, or the hash no longer matches
        // what is sent, and a missing datetime hashes as an empty string.
        String url = API.urlMarkAttendenceRevamp(Utils.generateHash("markAttendance", postObj.optString("datetime"), postObj.toString()));
        Log.i(Keys.TAG, "markAttendance jsonObj = " + postObj.toString());
        Log.i(Keys.TAG, "markAttendance url = " + url);
        JsonObjectRequest markAttRequest = new JsonObjectRequest(Request.Method.POST,
                url, postObj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.i(Keys.TAG, "markAttendance onResponse = " + jsonObject.toString());
                if (jsonObject != null) {
                    String code = jsonObject.optString("status");
                    String message = jsonObject.optString("message");

                    if (code.equalsIgnoreCase("SUCCESS")) {
                        attendance.setStatus(Keys.STATUS_SUCCESS);
                        // Only the SUCCESS branch supplies default text; for ERROR or other
                        // statuses the toast shows whatever the server put in message, possibly
                        // empty.
                        if (message == null || message.isEmpty())
                            message = "Attendance marked successfully.";
                    } else if (code.equalsIgnoreCase("ERROR")) {
                        if (jsonObject.has("errorCode") && jsonObject.optString("errorCode").equalsIgnoreCase("DUPLICATE")) {
                            attendance.setStatus(Keys.STATUS_DUPLICATE);
                            attendance.setDuplicateMessage(jsonObject.optString("errorMessage"));
                        } else {
                            attendance.setStatus(Keys.STATUS_FAIL);
                        }
                    } else {
                        // Any status other than SUCCESS or ERROR is stored as a success.
                        attendance.setStatus(Keys.STATUS_SUCCESS);
                    }

                    Toast.makeText(QRShowInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                    // copyToRealmOrUpdate writes the attendance with its new status inside a
                    // transaction, so the saved copy reflects the server outcome.
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(attendance);
                    realm.commitTransaction();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i(Keys.TAG, "markAttendance onErrorResponse");
                // Same failure handling as markAttendance: the record is kept locally with a
                // failed status.
                attendance.setStatus(Keys.STATUS_FAIL);
                realm.beginTransaction();
                realm.copyToRealmOrUpdate(attendance);
                realm.commitTransaction();
            }
        });

        // Same single-attempt, 200-second policy as the original endpoint.
        markAttRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        HRDFApplication.getInstance().addToRequestQueue(markAttRequest);
    }

    private void hideProgressDialog() {
        // The dismiss is skipped once onDestroy has set isActivityClosed; in onDestroy itself, the
        // call comes before the flag is set.
        if (!isActivityClosed)
            progressDialog.dismiss();
    }

    /**
     * Resource-id overload of showProgressDialog; it sets up the same non-cancellable spinner as
     * the String version.
     */
    private void showProgressDialog(int messageResId) {
        progressDialog.setMessage(getResources().getString(messageResId));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the dismiss before the flag is set and Realm is closed, since later code cannot use
        // this activity's Realm instance.
        hideProgressDialog();
        isActivityClosed = true;
        realm.close();
        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing QRScanner and clears activities above
        // it; the empty INTENT_KEY_FROM_NFC extra is passed along for it.
        Intent intent = new Intent(this, QRScanner.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle mBundle = new Bundle();
        mBundle.putString(Keys.INTENT_KEY_FROM_NFC, "");
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    /**
     * Used by both upload methods; the spinner cannot be cancelled by touch or back, so it stays
     * until the activity is destroyed.
     */
    private void showProgressDialog(String message) {
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }
}
