/*
 * Shows the logged-in user's upcoming events from a local Realm store and refreshes them from a
 * server, inside a screen with a navigation drawer. onCreate opens the default Realm and loads the
 * user, then initViews wires the drawer and binds a RecyclerView to a Realm query of upcoming
 * events. Sub-categories and the event list are fetched with Volley, each request signed by a hash
 * over its JSON body and the current datetime. Event responses are written in one Realm
 * transaction that marks stored events obsolete, revives or creates the returned ones, parses
 * their start and end times, and deletes the rest. Drawer items and adapter callbacks open
 * scanner, attendee and failure screens, and logout removes stored users and returns to the
 * landing screen.
 */
package com.od.appscanner.Event;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.navigation.NavigationView;
import com.od.appscanner.Attendees.AttendeeListActivity;
import com.od.appscanner.HRDFApplication;
import com.od.appscanner.LandingActivity;
import com.od.appscanner.Medicine.ShowReceiptImageFrag;
import com.od.appscanner.NFC.NFCFailedActivity;
import com.od.appscanner.NFC.NFCLandingActivity;
import com.od.appscanner.QRCode.DuplicateQRAttendeesActivity;
import com.od.appscanner.QRCode.QRFailedActivity;
import com.od.appscanner.QRCode.QRScanner;
import com.od.appscanner.R;
import com.od.appscanner.Registration.User;
import com.od.appscanner.SharedPrefs.PrefKeyContants;
import com.od.appscanner.Utils.API;
import com.od.appscanner.Utils.Keys;
import com.od.appscanner.Utils.Util;
import com.od.appscanner.Utils.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements EventListAdapterInterface so the adapter's row actions (image, attendee list, scan)
 * call back into this activity, and receives drawer item clicks through onNavigationItemSelected.
 */
public class EventListActivity extends AppCompatActivity implements
    EventListAdapterInterface,
        NavigationView.OnNavigationItemSelectedListener {

  /**
   * Duration in milliseconds for each toolbar slide-in in startIntroAnimation; the three slides
   * start at 300, 400 and 500 ms, so the last one ends at 800 ms.
   */
  private static final int ANIM_DURATION_TOOLBAR = 300;
  /**
   * onActivityResult compares the request code with this value and refetches the event list when
   * they match.
   */
  private static final int REQUEST_CODE_NFC = 1;
  Toolbar toolbar;
  TextView activityTitle;
  private MenuItem settingMenuItem;

  EventListAdapter recyclerAdapter = null;
  public User user;
  /**
   * Opened in onCreate and closed in onDestroy; every query and transaction in this class goes
   * through this instance.
   */
  public Realm realm;
  private ProgressDialog progressDialog;
  private String userType;
  /**
   * Set in onDestroy so that hideProgressDialog, which runs from Volley callbacks that may arrive
   * later, skips dismissing the dialog of a destroyed activity.
   */
  private boolean isActivityClosed;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_event_list);

    toolbar = findViewById(R.id.toolbar);
    activityTitle = findViewById(R.id.activity_title);
    activityTitle.setText("Upcoming/Current Events");

    setSupportActionBar(toolbar);
    // The toolbar's built-in title is hidden because activityTitle carries the screen title
    // instead.
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    toolbar.setNavigationIcon(R.drawable.ic_menu_white);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });


    // Realm must be open before the user lookup, and user must be loaded before initViews and
    // fetchCategoryPointsListRevamp, because both read its username, login type, session and
    // organization.
    realm = Realm.getDefaultInstance();
    user = User.getLoggedInUser(realm);
    // Fixed to the exhibitor type; fetchEventListNew is the only code that reads it.
    userType = Keys.USER_TYPE_EXHIBITOR;
    // A single dialog instance, reconfigured by each showProgressDialog call and dismissed by
    // hideProgressDialog.
    progressDialog = new ProgressDialog(this);

    initViews();

    // Fire-and-forget: the sub-category response is only stored in Realm and does not change this
    // screen.
    fetchCategoryPointsListRevamp();

    checkPermission();
  }

  final void hideProgressDialog() {
    if (!isActivityClosed) {
      progressDialog.dismiss();
    }
  }

  /**
   * The dialog cannot be cancelled by touch or back, so it stays up until hideProgressDialog runs
   * from the request callback.
   */
  private void showProgressDialog(String message) {
    progressDialog.setMessage(message);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setCancelable(false);
    progressDialog.setIndeterminate(true);
    progressDialog.show();
  }

  /**
   * Asks for both location permissions when either one is missing, using request code 123; the
   * method returns right after asking and does not wait for the user's answer.
   */
  public void checkPermission() {
    if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
        PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
        PackageManager.PERMISSION_GRANTED)) {
      //Permissions Are not granted
      ActivityCompat.requestPermissions(
          this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
          123);
      return;
    } else {
      //Permissions are granted
      return;
    }
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    getMenuInflater().inflate(R.menu.dashboard, menu);
    // The custom action view replaces the item's normal click handling, so a tap on it refetches
    // the event list.
    settingMenuItem = menu.findItem(R.id.action_search);
    settingMenuItem.setActionView(R.layout.menu_item_view);
    settingMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        fetchEventListNewRevamp(user.getUsername());
      }
    });
    // Started here rather than in onCreate because startIntroAnimation moves settingMenuItem's
    // action view, which exists only after the menu is inflated.
    startIntroAnimation();
    return true;
  }
  

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finishActivity( );
  }

  /**
   * Builds the drawer, header and menu visibility, queues a server fetch, then binds the list to
   * whatever events are already cached in Realm.
   */
  public void initViews() {

    final DrawerLayout drawer = findViewById(R.id.drawer_layout);
    // The toggle links the drawer to the toolbar's navigation icon; syncState below sets the icon
    // to match the drawer's current state.
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    final NavigationView navigationView = findViewById(R.id.nav_view);
    navigationView.setNavigationItemSelectedListener(this);

    drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
      @Override
      public void onDrawerSlide(View drawerView, float slideOffset) {

      }

      @Override
      public void onDrawerOpened(View drawerView) {
        // Counts are recomputed every time the drawer opens, so the titles track Realm as records
        // change; for example 3 records with STATUS_FAIL give "Unsynced Attendees (3)".
        navigationView.getMenu().findItem(R.id.nav_fail)
            .setTitle("Unsynced Attendees (" + Attendance.getFailAttendees(realm, Keys.STATUS_FAIL).size() + ")");
        navigationView.getMenu().findItem(R.id.nav_duplicate_nfc)
            .setTitle("Duplicate Attendees (" + Attendance.getFailAttendees(realm, Keys.STATUS_DUPLICATE).size() + ")");

      }

      @Override
      public void onDrawerClosed(View drawerView) {

      }

      @Override
      public void onDrawerStateChanged(int newState) {

      }
    });

    toggle.syncState();




    // The request is asynchronous, so the cached list below is bound first and is refreshed in
    // place when the response is written to Realm.
    fetchEventListNewRevamp(user.getUsername());

    MenuItem allEventsMenu = navigationView.getMenu().findItem(R.id.nav_all_events);

    MenuItem nfcUnsynced = navigationView.getMenu().findItem(R.id.nav_fail_nfc);
    MenuItem qrUnsynced = navigationView.getMenu().findItem(R.id.nav_fail);

    // Only the QR unsynced entry is offered; the NFC unsynced entry stays hidden.
    qrUnsynced.setVisible(true);

    nfcUnsynced.setVisible(false);

    // The header is inflated from code and filled with the logged-in user's username and email.
    View headerView=navigationView.inflateHeaderView(R.layout.nav_header_test);
    ((TextView)headerView.findViewById(R.id.name)).setText(user.getUsername());
    ((TextView)headerView.findViewById(R.id.email)).setText(user.getEmail());


    // Users whose login type is EVENT (case-insensitive) lose the all-events entry; the null check
    // keeps a missing login type from throwing.
    if (user.getLoginType() != null && user.getLoginType().equalsIgnoreCase("EVENT")) {
      allEventsMenu.setVisible(false);
    }

    // The list starts hidden behind a "fetching" message; populateEventList swaps in the
    // empty-list message when nothing is cached, and the fetch callbacks decide the final state.
    hideListView();
    showInfoMessage(ContextCompat.getColor(this, R.color.color_info_message), R.string.event_message_fetching_list, false);

    populateEventList();
  }

  // Fetches upcoming events from the event download URL
  private void fetchEventListNew(String userId) {
    // The URL is built from stored data for the user's login type and id; the request carries no
    // body.
    String url = Event.getEventDownloadURL(realm, user.getLoginType(), user.getId());

    JsonArrayRequest eventListRequest = new JsonArrayRequest(Request.Method.POST,
        url, (String) null, new Response.Listener<JSONArray>() {
      @Override
      public void onResponse(final JSONArray response) {
        // Only a non-empty array touches Realm; a null or empty reply leaves cached events in
        // place and shows the not-available message.
        if (response != null && response.length() > 0) {
          realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
              stopRefreshing();
              try {
                // Mark and sweep: every stored event of the organization is flagged, each returned
                // id is un-flagged or created, and deleteAllObsoleteEvents removes the rest. With
                // A and B stored and B, C returned, A is deleted, B kept and C created.
                makeAllEventsObsolete(realm);

                if (response.length() > 0) {
                  for (int i = 0; i < response.length(); i++) {
                    JSONObject jsonObject = response.getJSONObject(i);
                    // An event found by id is only un-flagged; its other stored fields are not
                    // refreshed from jsonObject here.
                    Event event = Event.getEventById(jsonObject.optString("id"), realm);
                    if (event != null) {
                      event.setObsolete(false);
                    } else {
                      event = realm.createObjectFromJson(Event.class, jsonObject);
                    }

                    // The date and time strings are joined and given ":00" seconds so they match
                    // the dd/MM/yyyy HH:mm:ss pattern; a time of "14:30" becomes "14:30:00".
                    String eventEndDateTime = event.getEvent_end_date() + " " + event.getEvent_end_time() + ":00";
                    // SimpleDateFormat parses in the device's default time zone and locale, and a
                    // new one is made for each event.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    try {
                      Date eventEndDate = sdf.parse(eventEndDateTime);
                      event.setEventEndDate(eventEndDate);
                    } catch (ParseException e) {
                      // An unparsable end date falls back to the current moment rather than
                      // leaving the field unset.
                      event.setEventEndDate(new Date());
                      e.printStackTrace();
                    }

                    String eventStartDateTime = event.getEvent_start_date() + " " + event.getEvent_start_time() + ":00";
                    try {
                      Date eventStartDate = sdf.parse(eventStartDateTime);
                      event.setEventStartDate(eventStartDate);
                    } catch (ParseException e) {
                      event.setEventStartDate(new Date());
                      e.printStackTrace();
                    }
                  }

                  if (!userType.equalsIgnoreCase(Keys.USER_TYPE_EXHIBITOR)) {

                  }
                } else {
                  hideListView();
                  showInfoMessage(ContextCompat.getColor(EventListActivity.this, R.color.colorError), R.string.event_list_not_available, false);
                }

                // Runs after the loop so that only events absent from this response are still
                // flagged obsolete.
                Event.deleteAllObsoleteEvents(realm);

                // Visibility is decided inside the transaction from the same filtered query that
                // populateEventList binds to the list.
                RealmResults<Event> events = Event.getUpcomingEvents(realm, user.getLoginType(), user.getOrganization());
                if (events.size() > 0) {
                  hideInfoMessage();
                  showListView();
                } else {
                  hideListView();
                  showInfoMessage(ContextCompat.getColor(EventListActivity.this, R.color.colorError), R.string.event_list_not_available, false);
                }
              } catch (JSONException e) {
                e.printStackTrace();
                hideListView();
                showInfoMessage(ContextCompat.getColor(EventListActivity.this, R.color.colorError), R.string.medicine_error_parsing, false);
              }
            }
          });

          Log.i("event_organizer",user.getOrganization());
          RealmResults<Event> previousEvents =
              realm.where(Event.class).equalTo("event_organizer", user.getOrganization()).findAllAsync();

          RealmResults<Event> eventsToDisplay;
          if (user.getLoginType() != null && user.getLoginType().equalsIgnoreCase("EVENT")) {
            eventsToDisplay = realm.where(Event.class).equalTo("id", user.getOrganization()).findAllAsync();
          } else {
            eventsToDisplay = previousEvents;
          }
        } else {
          hideListView();
          showInfoMessage(ContextCompat.getColor(EventListActivity.this, R.color.colorError), R.string.event_list_not_available, false);
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        stopRefreshing();
        hideListView();
        showInfoMessage(ContextCompat.getColor(EventListActivity.this, R.color.colorError), R.string.medicine_error_server_unreachable, false);
      }
    });

    HRDFApplication.getInstance().addToRequestQueue(eventListRequest);
  }

  // Fetches upcoming events with a checksum-signed request.
  private void fetchEventListNewRevamp(String token) {

    // One datetime value is both put in the body and passed to generateHash, so the hash is
    // computed over the exact body string that is sent.
    final String datetime = Utils.getCurrentDate();
    JSONObject jsonBody = new JSONObject();
    try {

      jsonBody.put("loginId",  token);
      jsonBody.put("loginType", user.getLoginType());
      jsonBody.put("session", user.getSession());
      jsonBody.put("datetime", datetime);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The first argument names the server operation; the resulting checksum is carried in the URL,
    // not in the body.
    String checksum = Utils.generateHash("getEventList", datetime, jsonBody.toString());
    String url = API.urlGetEventsRevamp(checksum);

    Log.i(Keys.TAG, "urlGetEvents =" + url);
    Log.i("checksssGG3",""  + checksum);
    Log.i("checksssGG3",""  + url);



    JsonArrayRequest eventListRequest = new JsonArrayRequest(Request.Method.POST,
        url, jsonBody,new Response.Listener<JSONArray>() {
      @Override
      public void onResponse(final JSONArray response) {
        if (response != null && response.length() > 0) {
          realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
              stopRefreshing();
              try {
                // Same mark-and-sweep as fetchEventListNew: flag all of the organization's events,
                // revive or create the returned ones, then delete those still flagged.
                makeAllEventsObsolete(realm);

                if (response.length() > 0) {
                  for (int i = 0; i < response.length(); i++) {
                    JSONObject jsonObject = response.getJSONObject(i);
                    // Rows are matched by the "id" field; optString yields an empty string when
                    // the key is absent, so such a row is looked up by an empty id.
                    Event event = Event.getEventById(jsonObject.optString("id"), realm);
                    if (event != null) {
                      event.setObsolete(false);
                    } else {
                      event = realm.createObjectFromJson(Event.class, jsonObject);
                    }

                    // Start and end strings become Date fields so that Realm queries such as
                    // getUpcomingEvents can compare them; parse failures fall back to the current
                    // time.
                    String eventEndDateTime = event.getEvent_end_date() + " " + event.getEvent_end_time() + ":00";
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    try {
                      Date eventEndDate = sdf.parse(eventEndDateTime);
                      event.setEventEndDate(eventEndDate);
                    } catch (ParseException e) {
                      event.setEventEndDate(new Date());
                      e.printStackTrace();
                    }

                    String eventStartDateTime = event.getEvent_start_date() + " " + event.getEvent_start_time() + ":00";
                    try {
                      Date eventStartDate = sdf.parse(eventStartDateTime);
                      event.setEventStartDate(eventStartDate);
                    } catch (ParseException e) {
                      event.setEventStartDate(new Date());
                      e.printStackTrace();
                    }
                  }

                } else {
                  hideListView();
                  showInfoMessage(ContextCompat.getColor(EventListActivity.this, R.color.colorError), R.string.event_list_not_available, false);
                }

                // The sweep runs inside the same transaction, so the adapter's results never show
                // a half-updated list.
                Event.deleteAllObsoleteEvents(realm);

                // Upcoming events are filtered by login type and organization. The list is shown
                // only when this finds at least one; else the empty message replaces it.
                RealmResults<Event> events = Event.getUpcomingEvents(realm, user.getLoginType(), user.getOrganization());
                if (events.size() > 0) {
                  hideInfoMessage();
                  showListView();
                } else {
                  hideListView();
                  showInfoMessage(ContextCompat.getColor(EventListActivity.this, R.color.colorError), R.string.event_list_not_available, false);
                }
              } catch (JSONException e) {
                e.printStackTrace();
                hideListView();
                showInfoMessage(ContextCompat.getColor(EventListActivity.this, R.color.colorError), R.string.medicine_error_parsing, false);
              }
            }
          });

          Log.i("event_organizer",user.getOrganization());
          RealmResults<Event> previousEvents =
              realm.where(Event.class).equalTo("event_organizer", user.getOrganization()).findAllAsync();

          if (user.getLoginType() != null && (user.getLoginType().equalsIgnoreCase("EVENT") || user.getLoginType().equalsIgnoreCase("STUDENT_EVENT"))) {
            realm.where(Event.class).equalTo("id", user.getOrganization()).findAllAsync();
          }
        } else {
          hideListView();
          showInfoMessage(ContextCompat.getColor(EventListActivity.this, R.color.colorError), R.string.event_list_not_available, false);
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        stopRefreshing();
        hideListView();
        showInfoMessage(ContextCompat.getColor(EventListActivity.this, R.color.colorError), R.string.medicine_error_server_unreachable, false);
      }
    });

    HRDFApplication.getInstance().addToRequestQueue(eventListRequest);
  }

  /**
   * Fetches sub-categories with a plain GET and parses the body text as a JSON array.
   */
  private void fetchCategoryPointsList() {
    String url = API.eventSubCatList();
    Log.i(Keys.TAG, "eventSubCatList =" + url);

    StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
        new Response.Listener<String>() {
          @Override
          public void onResponse(final String response) {
            realm.executeTransaction(new Realm.Transaction() {
              @Override
              public void execute(Realm realm) {
                stopRefreshing();
                try {
                  JSONArray responseArray = new JSONArray(response);
                  if (responseArray.length() > 0) {
                    // Rows are created or updated from the array; sub-categories missing from the
                    // response are left in place.
                    realm.createOrUpdateAllFromJson(EventSubCatBO.class, responseArray);
                  }
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }
            });
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
      }
    });

    // Timeout of 200000 ms (200 s) with 0 retries, so a slow server gets one long attempt rather
    // than several short ones.
    stringRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    HRDFApplication.getInstance().addToRequestQueue(stringRequest);
  }

  /**
   * Signed variant of fetchCategoryPointsList: posts the same login fields as the event fetch and
   * hashes them under the operation name "getAllSubCate".
   */
  private void fetchCategoryPointsListRevamp() {

    final String datetime = Utils.getCurrentDate();
    JSONObject jsonBody = new JSONObject();
    try {

      jsonBody.put("loginId",  user.getUsername());
      jsonBody.put("loginType", user.getLoginType());
      jsonBody.put("session", user.getSession());
      jsonBody.put("datetime", datetime);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    String checksum = Utils.generateHash("getAllSubCate", datetime, jsonBody.toString());
    String url = API.eventSubCatListRevamp(checksum);
    Log.i(Keys.TAG, "getAllSubCate =" + url);
    Log.i("checksssGG",""  + checksum);
    Log.i("checksssGG",""  + url);
    JsonArrayRequest subCategoryRequest = new JsonArrayRequest(Request.Method.POST,
        url, jsonBody,new Response.Listener<JSONArray>() {
      @Override
      public void onResponse(final JSONArray response) {

        realm.executeTransaction(new Realm.Transaction() {
          @Override
          public void execute(Realm realm) {
            stopRefreshing();

            if (response.length() > 0) {
              // The whole array is written in one transaction; an empty array writes nothing.
              realm.createOrUpdateAllFromJson(EventSubCatBO.class, response);



            }
          }
        });
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
      }
    });

    subCategoryRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    HRDFApplication.getInstance().addToRequestQueue(subCategoryRequest);
  }

  final void stopRefreshing() {
  }

  /**
   * Flags only the events getAllEvents returns for the user's organization, so only those can be
   * removed by the later deleteAllObsoleteEvents call.
   */
  private void makeAllEventsObsolete(Realm realm) {
    RealmResults<Event> events = Event.getAllEvents(realm, user.getOrganization());
    for (int i = 0; i < events.size(); i++) {
      events.get(i).setObsolete(true);
    }
  }

  /**
   * Binds the RecyclerView to the upcoming-events query; the empty check runs once here, and later
   * changes are handled by the fetch callbacks.
   */
  private void populateEventList() {
    RecyclerView recyclerView = findViewById(R.id.my_recycler_view);
    RealmResults<Event> results = getRealmResults();
    EventListAdapter adapter = new EventListAdapter(this, results, true, true, null);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // Registers this activity as the adapter's callback target for row actions.
    adapter.setOnImageViewListener(this);
    recyclerView.setAdapter(adapter);


    Log.w("checksssGG3","size f" + results.size());


    if (results.size() < 1) {
      hideListView();
      showInfoMessage(ContextCompat.getColor(this, R.color.colorError), R.string.event_list_not_available, false);
    }
  }

  /**
   * Same filter as the fetch callbacks use: upcoming events for the user's login type and
   * organization.
   */
  public RealmResults<Event> getRealmResults() {
    return Event.getUpcomingEvents(realm, user.getLoginType(), user.getOrganization());
  }

  /**
   * Moves the toolbar, title and action view up by 56 dp (converted to pixels) and slides them
   * back down one after another; only the last animation has a listener.
   */
  private void startIntroAnimation() {
    int actionbarSize = Util.dpToPx(56);
    toolbar.setTranslationY(-actionbarSize);
    activityTitle.setTranslationY(-actionbarSize);
    settingMenuItem.getActionView().setTranslationY(-actionbarSize);
    toolbar.animate()
        .translationY(0)
        .setDuration(ANIM_DURATION_TOOLBAR)
        .setStartDelay(300);
    activityTitle.animate()
        .translationY(0)
        .setDuration(ANIM_DURATION_TOOLBAR)
        .setStartDelay(400);
    settingMenuItem.getActionView().animate()
        .translationY(0)
        .setDuration(ANIM_DURATION_TOOLBAR)
        .setStartDelay(500).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // Fires once the action view lands, about 800 ms after the animation begins, and queues
        // another event-list fetch.
        fetchEventListNewRevamp(user.getUsername());
      }
    })
        .start();
  }

  private void showListView() {
    findViewById(R.id.my_recycler_view).setVisibility(View.VISIBLE);
  }

  private void hideListView() {
    findViewById(R.id.my_recycler_view).setVisibility(View.GONE);
  }

  /**
   * message is a string resource id; with showRetry false the retry view is hidden and its
   * listener cleared so an earlier listener cannot fire.
   */
  private void showInfoMessage(int color, int message, boolean showRetry) {
    final View errorView = findViewById(R.id.errorlayout);
    errorView.setVisibility(View.VISIBLE);
    TextView txtMessage = errorView.findViewById(R.id.message);
    txtMessage.setTextColor(color);
    txtMessage.setText(message);
    TextView txtRefresh = errorView.findViewById(R.id.refresh);

    if (showRetry) {
      txtRefresh.setVisibility(View.VISIBLE);
      txtRefresh.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The retry tap only writes a log line.
          Log.i(Keys.TAG, "refreshView");
        }
      });
    } else {
      txtRefresh.setOnClickListener(null);
      txtRefresh.setVisibility(View.GONE);
    }
  }

  private void hideInfoMessage() {
    final View errorView = findViewById(R.id.errorlayout);
    errorView.setVisibility(View.GONE);
  }

  private void finishActivity() {
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Any result carrying REQUEST_CODE_NFC triggers a fresh event-list fetch, whatever resultCode
    // is.
    if (requestCode == REQUEST_CODE_NFC) {
      fetchEventListNewRevamp(user.getUsername());
    }
  }

  /**
   * A null or empty path is ignored; otherwise the image is shown in a dialog fragment with an
   * empty tag.
   */
  @Override
  public void showImage(String path) {
    if (path != null && !path.isEmpty()) {
      ShowReceiptImageFrag imageFrag = new ShowReceiptImageFrag();
      imageFrag.setData(path);
      imageFrag.show(getSupportFragmentManager(), "");
    }
  }

  @Override
  public void gotoAttendeeDetailActivity(String attendeeId) {
    //No action
  }

  /**
   * boothId is not used; this route opens the QR scanner for the event.
   */
  @Override
  public void gotoNFCOPActivity(String eventId, String boothId){
    gotoQRCodeActivity(eventId);
  }

  @Override
  public void gotoAttendeeListActivity(String eventId){
    Intent myIntent = new Intent(EventListActivity.this, AttendeeListActivity.class);
    myIntent.putExtra(Keys.INTENT_KEY_EVENT_ID, eventId);
    startActivity(myIntent);

  }

  final void gotoLandingActivity(){
    Intent myIntent = new Intent(this, LandingActivity.class);
    startActivity(myIntent);
  }

  /**
   * Both the success and error callbacks delete every stored User, finish this screen and open the
   * landing screen, so the local logout completes even when the server cannot be reached.
   */
  private void performLogout(){
    showProgressDialog("Logging out....");
    final String datetime = Utils.getCurrentDate();
    JSONObject jsonBody = new JSONObject();
    try {

      jsonBody.put("loginId",  user.getUsername());
      jsonBody.put("session", user.getSession());
      jsonBody.put("datetime", datetime);
    } catch (JSONException e){
      e.printStackTrace();
    }
    // The logout body has no loginType, unlike the list fetches, and is hashed under the operation
    // name "logout".
    String checksum = Utils.generateHash("logout", datetime, jsonBody.toString());
    String url = API.urlLogoutRevamp(checksum);

    Log.i(Keys.TAG, "logoutUser =" + url);


    JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
        new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject response) {
            // The dialog is dismissed before finish is called inside the transaction, so it is not
            // left open on a finishing activity.
            hideProgressDialog();
            realm.executeTransaction(new Realm.Transaction() {
              @Override
              public void execute(Realm realm) {
                realm.delete(User.class);
                finish();
                gotoLandingActivity();
              }
            }) ;
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        hideProgressDialog();
        realm.executeTransaction(new Realm.Transaction() {
          @Override
          public void execute(Realm realm) {
            realm.delete(User.class);
            finish();
            gotoLandingActivity();
          }
        }) ;
      }
    });
    HRDFApplication.getInstance().addToRequestQueue(req);
  }

  /**
   * Returns true in every case so the tapped item is shown as selected, and closes the drawer
   * after any choice, including ids not matched below.
   */
  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    // Handle navigation view item clicks here.
    int id = item.getItemId();

    if (id == R.id.nav_logout) {
      performLogout();
    } else if (id == R.id.nav_fail) {
      Intent myIntent = new Intent(EventListActivity.this, QRFailedActivity.class);
      startActivity(myIntent);
    } else if (id == R.id.nav_duplicate_nfc) {
      Intent myIntent = new Intent(EventListActivity.this, DuplicateQRAttendeesActivity.class);
      startActivity(myIntent);
    } else if (id == R.id.nav_fail_nfc) {
      Intent myIntent = new Intent(EventListActivity.this, NFCFailedActivity.class);
      startActivity(myIntent);
    } else if (id == R.id.nav_all_events) {
      Intent myIntent = new Intent(EventListActivity.this, AllEventsActivity.class);
      startActivity(myIntent);
    }

    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    drawer.closeDrawer(GravityCompat.START);
    return true;
  }

  /**
   * The event id goes both into default SharedPreferences, written in the background by apply, and
   * into the intent; the booth id is sent as an empty string.
   */
  public void gotoQRCodeActivity(String eventId) {
    Intent intent = new Intent( EventListActivity.this, QRScanner.class);

    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(HRDFApplication.context);
    SharedPreferences.Editor editor = sharedPref.edit();
    editor.putString(PrefKeyContants.EVENT_ID,eventId);
    editor.apply();
    intent.putExtra(Keys.INTENT_KEY_EVENT_ID, eventId);
    intent.putExtra(Keys.INTENT_KEY_BOOTH_ID, "");

    startActivity(intent);

  }

  /**
   * Sends booth and event ids to the NFC screen; the fade_in resource animates the screen coming
   * in, and 0 gives the outgoing screen no animation.
   */
  private void gotoNFCActivity(String eventId, String boothId) {
    Intent intent = new Intent( EventListActivity.this, NFCLandingActivity.class);
    intent.putExtra(Keys.INTENT_KEY_BOOTH_ID, boothId);
    intent.putExtra(Keys.INTENT_KEY_EVENT_ID, eventId);
    startActivity(intent);

    overridePendingTransition(android.R.anim.fade_in, 0);

  }


  /**
   * Closes the Realm opened in onCreate and sets isActivityClosed so hideProgressDialog no longer
   * dismisses the dialog.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    isActivityClosed = true;
    realm.close();
  }
}
