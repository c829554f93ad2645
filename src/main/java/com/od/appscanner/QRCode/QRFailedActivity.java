/*
 * Lists the attendance records stored in Realm whose status is Keys.STATUS_FAIL, and lets the user
 * upload them all again from the action-bar menu. onCreate opens the default Realm and calls
 * populateAttendeeList. That method binds QRFailedAdapter1 to one query of failed records. It also
 * keeps a second query, qr_failed, which decides whether the empty message and the menu item are
 * shown. markAll queues one Volley request per failed record; each answer or error writes the
 * record's new status back to Realm and calls updateAdapter to redraw the list. The Realm opened
 * in onCreate serves every callback and is closed in onDestroy, after qr_failed loses its
 * listeners.
 */
package com.od.appscanner.QRCode;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;
import com.od.appscanner.Animations.FeedContextMenuManager;
import com.od.appscanner.Event.Attendance;
import com.od.appscanner.HRDFApplication;
import com.od.appscanner.Payload.JSONPayloadManager;
import com.od.appscanner.R;
import com.od.appscanner.Registration.User;
import com.od.appscanner.Utils.API;
import com.od.appscanner.Utils.Keys;
import com.od.appscanner.Utils.Utils;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QRFailedActivity extends AppCompatActivity {
    /**
     * Opened in onCreate and closed in onDestroy; every query and write transaction in this
     * activity uses this instance, including those run later from network callbacks.
     */
    public Realm realm;
    /**
     * Live query set in populateAttendeeList. Its size decides the empty message and the menu
     * item's visibility, and its change listener keeps the message in step. It is null until
     * populateAttendeeList runs, so onCreateOptionsMenu and onDestroy rely on onCreate having
     * called it first.
     */
    RealmResults qr_failed;
    /**
     * Reads its own failed-record query, separate from qr_failed; updateAdapter redraws it after
     * each upload answer.
     */
    QRFailedAdapter1 recyclerAdapter = null;
    Toolbar toolbar;
    /**
     * One dialog shared by every upload: each request shows it and each answer or error dismisses
     * it.
     */
    private ProgressDialog progressDialog;
    /**
     * Known only after onCreateOptionsMenu runs, which may happen after the list is built, so
     * populateAttendeeList checks it for null.
     */
    private MenuItem menuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_failed);

        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("Attendees");

        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The toolbar's up arrow closes this activity rather than navigating to a parent screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        // The Realm must be open before populateAttendeeList queries it, and the dialog must exist
        // before any upload shows it.
        realm = Realm.getDefaultInstance();
        progressDialog = new ProgressDialog(this);
        populateAttendeeList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed from qr_failed before the Realm that owns those results is closed.
        qr_failed.removeAllChangeListeners();
        realm.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_failed_attendees, menu);
        menuItem = menu.findItem(R.id.mark_all);

        // With zero failed records the mark-all item is hidden; with one or more it is shown.
        if (qr_failed.size() > 0) {
            menuItem.setVisible(true);
        } else {
            menuItem.setVisible(false);
        }


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the mark-all item is consumed here; any other id returns false, so default menu
        // handling applies to it.
        if (item.getItemId() == R.id.mark_all) {
            markAll();
            return true;
        } else {
            return false;
        }
    }

    public void populateAttendeeList() {

        RecyclerView recyclerView = findViewById(R.id.my_recycler_view);

        // The layout manager lays out 300 extra pixels beyond the visible area, so rows just off
        // screen are bound before they scroll into view.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 300;
            }
        };

        recyclerView.setLayoutManager(linearLayoutManager);
        // The list is made visible first and hidden again below if the query turns out empty.
        showListView();
        // The adapter gets a query result of its own rather than qr_failed, so the list and the
        // empty-state logic track the same status through two separate results.
        recyclerAdapter = new QRFailedAdapter1(this, Attendance.getFailAttendees(realm, Keys.STATUS_FAIL));
        recyclerView.setAdapter(recyclerAdapter);

        qr_failed = Attendance.getFailAttendees(realm, Keys.STATUS_FAIL);
        Log.i("Attendee", " RealmResults =" + qr_failed.size());

        // Zero failed records hides the list and shows the error-coloured empty message without a
        // refresh link. Otherwise the message is hidden, and the menu item is shown if the menu
        // already exists.
        if (qr_failed.size() == 0) {
            if (menuItem != null)
                menuItem.setVisible(false);

            hideListView();
            showInfoMessage(ContextCompat.getColor(QRFailedActivity.this, R.color.colorError), R.string.failed_item_zero, false);
        } else {
            if (menuItem != null)
                menuItem.setVisible(true);
            hideErrorMessage();
        }

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll delta is passed on to FeedContextMenuManager.
                FeedContextMenuManager.getInstance().onScrolled(recyclerView, dx, dy);
            }
        });

        // Uploads that move records out of the failed status shrink qr_failed; when it reaches
        // zero the empty message appears, and otherwise the message is hidden.
        qr_failed.addChangeListener(new RealmChangeListener<RealmResults>() {
            @Override
            public void onChange(RealmResults element) {
                if (element.size() < 1) {
                    showInfoMessage(ContextCompat.getColor(QRFailedActivity.this, R.color.colorError), R.string.failed_item_zero, false);
                } else {
                    hideErrorMessage();
                }
            }
        });

    }

    /**
     * placeHolderText is a string resource id. The refresh link is shown only when enableRefresh
     * is true.
     */
    public void showInfoMessage(int color, int placeHolderText, boolean enableRefresh) {
        // The message and refresh link sit inside one error layout, which is made visible before
        // its text and colour are set.
        View errorLayout = findViewById(R.id.errorlayout);
        errorLayout.setVisibility(View.VISIBLE);
        TextView error_message = errorLayout.findViewById(R.id.message);
        error_message.setTextColor(color);
        error_message.setText(placeHolderText);
        TextView refresh = errorLayout.findViewById(R.id.refresh);
        if (enableRefresh) {
            refresh.setVisibility(View.VISIBLE);
            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The refresh link only writes a log entry.
                    Log.i(Keys.TAG, "refreshView");
                }
            });
        } else {
            // Clearing the listener along with hiding the link leaves no click handler behind from
            // an earlier call that passed enableRefresh as true.
            refresh.setOnClickListener(null);
            refresh.setVisibility(View.GONE);
        }


    }

    public void hideErrorMessage() {
        // Hides the whole error layout, so the message and the refresh link disappear together.
        View errorLayout = findViewById(R.id.errorlayout);
        errorLayout.setVisibility(View.GONE);
    }

    public void showListView() {
        View listView = findViewById(R.id.my_recycler_view);
        listView.setVisibility(View.VISIBLE);
    }

    public void hideListView() {
        View listView = findViewById(R.id.my_recycler_view);
        listView.setVisibility(View.GONE);
    }

    /**
     * Builds each payload from the record and the logged-in user, then uploads it through
     * markAttendanceRevamp. The Runnable is invoked directly with run(), so the loop runs on the
     * calling thread. It only queues the requests; their answers arrive later through Volley
     * callbacks.
     */
    private void markAll() {
        showProgressDialog("Uploading....");
        JSONObject jsonPayload = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        final User user = User.getLoggedInUser(realm);
        // A fresh query of the failed records, taken at the moment the user asks for the upload.
        final RealmResults realmResults = Attendance.getFailAttendees(realm, Keys.STATUS_FAIL);

        new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < realmResults.size(); i++) {
                    final Attendance attendance = (Attendance) realmResults.get(i);

                    JSONObject jsonObject = JSONPayloadManager.getInstance().getAttendanceReqPayloadRevamp(attendance, user);
                    markAttendanceRevamp(jsonObject, attendance);

                }
                // Runs once every request has been queued, not once their answers have come back.
                hideProgressDialog();
            }
        }.run();
    }

    /**
     * Posts one record to the mark-attendance URL. A reply whose "status" equals "1", ignoring
     * case, sets the record to STATUS_SUCCESS, and any other value sets it to STATUS_FAIL. For
     * example "1" succeeds, while "0" or a missing field, which optString turns into "", fails.
     */
    private void markAttendance(final JSONObject jsonObject, final Attendance attendance) {

        showProgressDialog("Uploading....");
        String ATTENDANCE_URL = API.urlMarkAttendence();

        JsonObjectRequest markAttRequest = new JsonObjectRequest(Request.Method.POST, ATTENDANCE_URL, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(Keys.TAG, "markAttendance onResponse = " + response.toString());
                        hideProgressDialog();
                        if (response != null) {
                            final String status = response.optString("status");
                            final String finalServer_success = status.equalsIgnoreCase("1") ? Keys.STATUS_SUCCESS : Keys.STATUS_FAIL;
                            // Realm objects can only be changed inside a write transaction, so the
                            // status is set within executeTransaction.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    attendance.setStatus(finalServer_success);
                                    realm.copyToRealmOrUpdate(attendance);
                                }
                            });
                        }

                        // The list is refreshed after each answer, as its rows change.
                        updateAdapter();

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(Keys.TAG, "markAttendance onErrorResponse");
                        hideProgressDialog();
                        // Any network or HTTP error leaves the record failed; the write uses a
                        // transaction that is begun and committed by hand.
                        realm.beginTransaction();
                        attendance.setStatus(Keys.STATUS_FAIL);
                        realm.copyToRealmOrUpdate(attendance);
                        realm.commitTransaction();
                        updateAdapter();

                    }
                }

        );

        // Initial timeout of 200000 ms, that is 200 seconds, with zero retries: each request is
        // sent once and may wait that long before the error listener runs.
        markAttRequest.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        HRDFApplication.getInstance().addToRequestQueue(markAttRequest);
    }

    /**
     * Posts one record to a URL that carries a hash. The hash is built from the action name, the
     * payload's "datetime" field and the full payload text, so it covers the exact JSON being
     * sent.
     */
    private void markAttendanceRevamp(final JSONObject jsonObject, final Attendance attendance) {

        showProgressDialog("Uploading....");

        String hash = Utils.generateHash("markAttendance", jsonObject.optString("datetime"), jsonObject.toString());
        String ATTENDANCE_URL = API.urlMarkAttendenceRevamp(hash);

        Log.i(Keys.TAG, "markAttendance url = " + ATTENDANCE_URL);

        JsonObjectRequest markAttRequest = new JsonObjectRequest(Request.Method.POST, ATTENDANCE_URL, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(Keys.TAG, "markAttendance onResponse = " + response.toString());
                        hideProgressDialog();
                        if (response != null) {
                            final String status = response.optString("status");
                            final String finalServer_success;
                            // A duplicate entry means the attendance is already recorded on the server
                            if (status.equalsIgnoreCase("ERROR")) {
                                String errorCode = response.optString("errorCode");
                                // For example, errorCode "DUPLICATE" gives STATUS_SUCCESS while
                                // "INVALID" gives STATUS_FAIL; both comparisons ignore case.
                                finalServer_success = errorCode.equalsIgnoreCase("DUPLICATE") ? Keys.STATUS_SUCCESS : Keys.STATUS_FAIL;
                            } else {
                                // Any status other than ERROR counts as success, including an
                                // empty or missing one.
                                finalServer_success = Keys.STATUS_SUCCESS;
                            }

                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    attendance.setStatus(finalServer_success);
                                    realm.copyToRealmOrUpdate(attendance);
                                }
                            });
                        }

                        updateAdapter();

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(Keys.TAG, "markAttendance onErrorResponse");
                        hideProgressDialog();
                        // As in markAttendance, an error of any kind writes STATUS_FAIL and then
                        // redraws the list.
                        realm.beginTransaction();
                        attendance.setStatus(Keys.STATUS_FAIL);
                        realm.copyToRealmOrUpdate(attendance);
                        realm.commitTransaction();
                        updateAdapter();

                    }
                }

        );

        // Same single-attempt, 200-second policy as the other upload requests.
        markAttRequest.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        HRDFApplication.getInstance().addToRequestQueue(markAttRequest);
    }

    /**
     * Redraws every row from the adapter's query. QRFailedAdapter1 registers no Realm listener, so
     * this call is how the list picks up status changes.
     */
    private void updateAdapter() {
        recyclerAdapter.notifyDataSetChanged();
    }


    /**
     * Sends a payload to the batch-upload URL and reads the reply as a JSON array of results. Each
     * element names a user, booth and event along with a "Status". The status is copied as given
     * onto the matching stored record.
     */
    private void markAttendance(final JSONObject jsonObject) {

        String ATTENDANCE_URL = API.urlBatchUpload();

        JsonArrayRequest markAttRequest = new JsonArrayRequest(Request.Method.POST, ATTENDANCE_URL, jsonObject,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.i("Attendee", " Response = " + response.toString());
                        hideProgressDialog();
                        // An element that cannot be read as an object is logged and skipped, and
                        // the loop goes on with the next one.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject result = response.getJSONObject(i);
                                String user_id = result.optString("user");
                                String booth_id = result.optString("booth");
                                String event_id = result.optString("event");
                                String status = result.optString("Status");

                                // Looks the record up by user, event and booth; a null result
                                // means no local record matches, and that entry is ignored.
                                Attendance attendees = Attendance.getAttendees(realm, user_id, event_id, booth_id);
                                if (attendees != null) {
                                    realm.beginTransaction();
                                    attendees.setStatus(status);
                                    realm.commitTransaction();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed batch request leaves every record's status as it was and tells
                        // the user through a snackbar.
                        hideProgressDialog();
                        showSnackBarMessage("Unable to upload data.Please check your internet connection.");
                        Log.i("Attendee", " Response = " + error.toString());
                    }
                }

        );

        markAttRequest.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        HRDFApplication.getInstance().addToRequestQueue(markAttRequest);
    }


    /**
     * Touches outside the dialog and the back key cannot cancel it, so it stays up until a
     * hideProgressDialog call dismisses it.
     */
    private void showProgressDialog(String message) {
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        progressDialog.dismiss();
    }

    private void showSnackBarMessage(String message) {

        Snackbar snackbar = Snackbar
                .make(findViewById(R.id.coordinatorlayout), message, Snackbar.LENGTH_LONG);
        // The snackbar's own text view is looked up so the message can be drawn in yellow and wrap
        // onto a second line.
        ViewGroup group = (ViewGroup) snackbar.getView();
        TextView t = group.findViewById(R.id.snackbar_text);
        t.setTextColor(Color.YELLOW);
        t.setMaxLines(2);
        snackbar.show();

    }
}
