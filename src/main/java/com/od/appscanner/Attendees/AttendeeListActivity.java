/*
 * Shows one event's attendees as six expandable groups. The event comes from the launching intent,
 * and attendees are grouped by the first letter of their company, from A – D to U – Z. The data is
 * read from a Realm instance opened in onCreate and closed in onDestroy. fetchAttendeeList
 * downloads the event's attendee array with Volley and merges it into Realm inside one write
 * transaction: this event's records are flagged obsolete, ids in the response are unflagged or
 * created, and the records still flagged are left for deleteAllObsoleteAttendees. After the
 * transaction the response listener calls initViews, which rebuilds the headers and child lists
 * from Realm and installs a new ExpandableListAdapter; onCreate also calls initViews at once, so
 * stored data shows before the network answers. Fetches start in onCreate, on each
 * pull-to-refresh, at the end of the intro animation and on return from the NFC reader, and child
 * taps come back through onChildClick to open the attendee detail screen.
 */
package com.od.appscanner.Attendees;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.od.appscanner.Animations.FeedContextMenuManager;
import com.od.appscanner.Event.EventListAdapterInterface;
import com.od.appscanner.HRDFApplication;
import com.od.appscanner.Medicine.MedicineBO;
import com.od.appscanner.Medicine.ShowReceiptImageFrag;
import com.od.appscanner.NFC.NFCReadActivity;
import com.od.appscanner.NFC.NFCShowInfoActivity;
import com.od.appscanner.R;
import com.od.appscanner.Utils.API;
import com.od.appscanner.Utils.Keys;
import com.od.appscanner.Utils.Util;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements EventListAdapterInterface, so adapters can ask it to show a receipt image or open an
 * attendee, and ExpandableListAdapter.ParentNotifier, so the expandable adapter can report child
 * taps.
 */
public class AttendeeListActivity extends AppCompatActivity implements EventListAdapterInterface,
        ExpandableListAdapter.ParentNotifier{

    /**
     * Slide-in length of the fab in milliseconds; the toolbar, title and toggle view use
     * ANIM_DURATION_TOOLBAR instead.
     */
    private static final int ANIM_DURATION_FAB = 400;
    private static final int ANIM_DURATION_TOOLBAR = 300;
    /**
     * Read from the intent in onCreate and can stay null; then fetchAttendeeList sends nothing,
     * and every Realm query here compares the event field against null.
     */
    private String eventId;
    /**
     * Opened in onCreate and closed in onDestroy; every RealmResults handed to the adapters and to
     * the expand fields comes from it and is only usable while it stays open.
     */
    private Realm realm;
    SwipeRefreshLayout swipeRefreshLayout;
    FloatingActionButton fabCreate;
    /**
     * onActivityResult matches on this code and refetches for it whatever the result code is.
     */
    private static final int REQUEST_CODE_NFC = 1;
    Toolbar toolbar;
    /**
     * Assigned only in populateAttendeeList.
     */
    AttendeeListAdapter recyclerAdapter = null;
    int count = 0;

    /**
     * Replaced on each initViews call by an adapter built from the Realm contents at that moment.
     */
    ExpandableListAdapter listAdapter = null;
    ExpandableListView expListView;
    /**
     * Six group titles in display order; listDataChild maps each title to a list whose length
     * equals that group's match count. prepareListData replaces both on each call.
     */
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    int countList;

    /**
     * Each holds the query for its group position from the last tap on that header; onGroupClick
     * overwrites only the field of the tapped group.
     */
    ExpandableDataSet expand11;
    ExpandableDataSet expand22;
    ExpandableDataSet expand33;
    ExpandableDataSet expand44;
    ExpandableDataSet expand55;
    ExpandableDataSet expand66;
    List<ExpandableDataSet> expandableDataSet;
    ArrayList<MedicineBO> medicineList;

    List<String> events;
    TextView activityTitle;

    private MenuItem mSearchMenuItem;
    /**
     * Its action view is the toggle that opens the alphabetical list; it is assigned in
     * onCreateOptionsMenu before startIntroAnimation animates it.
     */
    private MenuItem settingMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_attendee_list);

        toolbar = findViewById(R.id.toolbar);
        activityTitle = findViewById(R.id.activity_title);

        setSupportActionBar(toolbar);
        // The screen title is shown in activityTitle, which is animated on its own; the up arrow's
        // click goes to the navigation listener below, which finishes the activity.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finishActivity();
            }
        });
        // Must be open before fetchAttendeeList and initViews run below, since both query it.
        realm = Realm.getDefaultInstance();

        if (getIntent()!=null) {
            eventId = getIntent().getStringExtra(Keys.INTENT_KEY_EVENT_ID);
        }

        Log.i("EVENTID=", " id = "+ eventId);

        Log.i(Keys.TAG, "onCreate");

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Posted so the spinner is switched on once the layout is attached; it stays on until
        // stopRefreshing runs from a response or an error.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        // A pull refreshes from the server and rebuilds the groups from the current Realm
        // contents; the response rebuilds them again from what it stored.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {

                fetchAttendeeList();

                initViews();
            }
        });

        // The request is asynchronous, so initViews builds the groups from whatever Realm holds at
        // this moment; the response rebuilds them.
        fetchAttendeeList();
        initViews();

    }

    /**
     * Closing pairs with getDefaultInstance in onCreate; results taken from this instance can't be
     * read afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    /**
     * Runs after onCreate, whose initViews call has set fabCreate; startIntroAnimation needs that
     * field and the settingMenuItem assigned just below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_toggle, menu);

        settingMenuItem = menu.findItem(R.id.checkable_menu);
        settingMenuItem.setActionView(R.layout.menu_item_toggle);
        settingMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAttendeListAlphabetical();
            }
        });

        // Slide the fab, toolbar and toggle view into place
        startIntroAnimation();

        return true;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP: if the alphabetical screen is already in the task, the activities
     * above it are removed. The event id is passed on so that screen lists the same event.
     */
    private void gotoAttendeListAlphabetical(){
        Intent intent = new Intent(this, AttendeeListActivityAlphabetical.class);
        intent.putExtra(Keys.INTENT_KEY_EVENT_ID, eventId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }

    /**
     * Called from onCreate, on each pull and after each successful response; every run re-reads
     * Realm through prepareListData, creates a new adapter and sets all the listeners again.
     */
    public void initViews() {

        fabCreate = findViewById(R.id.fab);
        fabCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoOptionMenu();
            }
        });


        hideListView();
        expListView = findViewById(R.id.lvExp);



        // preparing list data
        prepareListData();



        // The adapter gets the same eventId that the group queries filter on, and this activity as
        // ParentNotifier, so child taps reach onChildClick.
        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild, eventId, this);

        Log.i(Keys.TAG, "ERROR_CHECK = eventID= "+ eventId);
        // setting list adapter
        expListView.setAdapter(listAdapter);


        // Re-runs the tapped group's query only to warn when it is empty; returning false leaves
        // the normal expand or collapse to ExpandableListView. Positions 0 to 5 match the six
        // headers; for example, tapping the third header (position 2) queries companies starting
        // with I, J, K or L.
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Log.i(Keys.TAG, "TESTING = ongroupclicklistener in AttendeListActivity position= "+ groupPosition);

                RealmResults<Attendee> results = null;
                switch (groupPosition) {
                    case 0:
                        expand11 = new ExpandableDataSet();
                        expand11.setTitle("A - D");
                        // Case-insensitive prefix match on company within this event, sorted by
                        // company; a company that starts with a digit or any other non-letter
                        // matches none of the six groups.
                        expand11.setAttendeeRealmResults(realm.where(Attendee.class).equalTo("event", eventId).beginGroup().beginsWith("company", "A", Case.INSENSITIVE)
                                .or().beginsWith("company", "B", Case.INSENSITIVE)
                                .or().beginsWith("company", "C", Case.INSENSITIVE)
                                .or().beginsWith("company", "D", Case.INSENSITIVE)
                                .endGroup().sort("company", Sort.ASCENDING)
                                .findAll());
                        results = expand11.getAttendeeRealmResults();
                        break;

                    case 1:
                        expand22 = new ExpandableDataSet();
                        expand22.setTitle("E - H");
                        expand22.setAttendeeRealmResults(realm.where(Attendee.class).equalTo("event", eventId).beginGroup().beginsWith("company", "E", Case.INSENSITIVE)
                                .or().beginsWith("company", "F", Case.INSENSITIVE)
                                .or().beginsWith("company", "G", Case.INSENSITIVE)
                                .or().beginsWith("company", "H", Case.INSENSITIVE)
                                .endGroup().sort("company", Sort.ASCENDING)
                                .findAll());
                        results = expand22.getAttendeeRealmResults();
                        break;

                    case 2:
                        expand33 = new ExpandableDataSet();
                        expand33.setTitle("I - L");
                        expand33.setAttendeeRealmResults(realm.where(Attendee.class).equalTo("event", eventId).beginGroup().beginsWith("company", "I", Case.INSENSITIVE)
                                .or().beginsWith("company", "J", Case.INSENSITIVE)
                                .or().beginsWith("company", "K", Case.INSENSITIVE)
                                .or().beginsWith("company", "L", Case.INSENSITIVE)
                                .endGroup().sort("company", Sort.ASCENDING)
                                .findAll());
                        results = expand33.getAttendeeRealmResults();
                        break;

                    case 3:
                        expand44 = new ExpandableDataSet();
                        expand44.setTitle("M - P");
                        expand44.setAttendeeRealmResults(realm.where(Attendee.class).equalTo("event", eventId).beginGroup().beginsWith("company", "M", Case.INSENSITIVE)
                                .or().beginsWith("company", "N", Case.INSENSITIVE)
                                .or().beginsWith("company", "O", Case.INSENSITIVE)
                                .or().beginsWith("company", "P", Case.INSENSITIVE)
                                .endGroup().sort("company", Sort.ASCENDING)
                                .findAll());
                        results = expand44.getAttendeeRealmResults();
                        break;

                    case 4:
                        expand55 = new ExpandableDataSet();
                        expand55.setTitle("Q - T");
                        expand55.setAttendeeRealmResults(realm.where(Attendee.class).equalTo("event", eventId).beginGroup().beginsWith("company", "Q", Case.INSENSITIVE)
                                .or().beginsWith("company", "R", Case.INSENSITIVE)
                                .or().beginsWith("company", "S", Case.INSENSITIVE)
                                .or().beginsWith("company", "T", Case.INSENSITIVE)
                                .endGroup().sort("company", Sort.ASCENDING)
                                .findAll());
                        results = expand55.getAttendeeRealmResults();
                        break;

                    case 5:
                        expand66 = new ExpandableDataSet();
                        expand66.setTitle("U - Z");
                        // The last range tests six letters, U to Z, while each other range tests
                        // four.
                        expand66.setAttendeeRealmResults(realm.where(Attendee.class).equalTo("event", eventId).beginGroup().beginsWith("company", "U", Case.INSENSITIVE)
                                .or().beginsWith("company", "V", Case.INSENSITIVE)
                                .or().beginsWith("company", "W", Case.INSENSITIVE)
                                .or().beginsWith("company", "X", Case.INSENSITIVE)
                                .or().beginsWith("company", "Y", Case.INSENSITIVE)
                                .or().beginsWith("company", "Z", Case.INSENSITIVE)
                                .endGroup().sort("company", Sort.ASCENDING)
                                .findAll());
                        results = expand66.getAttendeeRealmResults();
                        break;
                }

                // The group still expands after the toast, just with no children.
                if (results.size() == 0)
                    Toast.makeText(AttendeeListActivity.this, "No items to show", Toast.LENGTH_SHORT).show();

                return false;
            }
        });


        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });

        // Listview Group collapsed listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

    }

    /**
     * Builds the six titles and, for each, a child list whose size is the number of this event's
     * attendees in that company range. The queries must stay in step with those in onGroupClick,
     * or the toast and the child counts disagree.
     */
    private void prepareListData() {



        final ExpandableDataSet _expand11 = new ExpandableDataSet();
        final ExpandableDataSet _expand22 = new ExpandableDataSet();
        final ExpandableDataSet _expand33 = new ExpandableDataSet();
        final ExpandableDataSet _expand44 = new ExpandableDataSet();
        final ExpandableDataSet _expand55 = new ExpandableDataSet();
        final ExpandableDataSet _expand66 = new ExpandableDataSet();

        expandableDataSet = new List<ExpandableDataSet>() {
            @Override
            public int size() {
                return 0;
            }

            @Override
            public boolean isEmpty() {
                return false;
            }

            @Override
            public boolean contains(Object o) {
                return false;
            }

            @Override
            public Iterator<ExpandableDataSet> iterator() {
                return null;
            }

            @Override
            public Object[] toArray() {
                return new Object[0];
            }

            @Override
            public <T> T[] toArray(T[] a) {
                return null;
            }

            @Override
            public boolean add(ExpandableDataSet expandableDataSet) {
                return false;
            }

            @Override
            public boolean remove(Object o) {
                return false;
            }

            @Override
            public boolean containsAll(Collection<?> c) {
                return false;
            }

            @Override
            public boolean addAll(Collection<? extends ExpandableDataSet> c) {
                return false;
            }

            @Override
            public boolean addAll(int index, Collection<? extends ExpandableDataSet> c) {
                return false;
            }

            @Override
            public boolean removeAll(Collection<?> c) {
                return false;
            }

            @Override
            public boolean retainAll(Collection<?> c) {
                return false;
            }

            @Override
            public void clear() {

            }

            @Override
            public ExpandableDataSet get(int index) {
                return null;
            }

            @Override
            public ExpandableDataSet set(int index, ExpandableDataSet element) {
                return null;
            }

            @Override
            public void add(int index, ExpandableDataSet element) {

            }

            @Override
            public ExpandableDataSet remove(int index) {
                return null;
            }

            @Override
            public int indexOf(Object o) {
                return 0;
            }

            @Override
            public int lastIndexOf(Object o) {
                return 0;
            }

            @Override
            public ListIterator<ExpandableDataSet> listIterator() {
                return null;
            }

            @Override
            public ListIterator<ExpandableDataSet> listIterator(int index) {
                return null;
            }

            @Override
            public List<ExpandableDataSet> subList(int fromIndex, int toIndex) {
                return null;
            }
        };

        // Titles set here repeat the header strings added below, which are what the adapter
        // receives.
        _expand11.setTitle("A - D");
        _expand11.setAttendeeRealmResults(realm.where(Attendee.class).equalTo("event", eventId).beginGroup().beginsWith("company", "A", Case.INSENSITIVE)

                .or().beginsWith("company", "B", Case.INSENSITIVE)
                .or().beginsWith("company", "C", Case.INSENSITIVE)
                .or().beginsWith("company", "D", Case.INSENSITIVE)

                .endGroup().sort("company", Sort.ASCENDING)
                .findAll());

        _expand22.setTitle("E - H");
        _expand22.setAttendeeRealmResults(realm.where(Attendee.class).equalTo("event", eventId).beginGroup().beginsWith("company", "E", Case.INSENSITIVE)
                .or().beginsWith("company", "F", Case.INSENSITIVE)
                .or().beginsWith("company", "G", Case.INSENSITIVE)
                .or().beginsWith("company", "H", Case.INSENSITIVE)
                .endGroup().sort("company", Sort.ASCENDING)
                .findAll());

        _expand33.setTitle("I - L");
        _expand33.setAttendeeRealmResults(realm.where(Attendee.class).equalTo("event", eventId).beginGroup().beginsWith("company", "I", Case.INSENSITIVE)
                .or().beginsWith("company", "J", Case.INSENSITIVE)
                .or().beginsWith("company", "K", Case.INSENSITIVE)
                .or().beginsWith("company", "L", Case.INSENSITIVE)
                .endGroup().sort("company", Sort.ASCENDING)
                .findAll());

        _expand44.setTitle("M - P");
        _expand44.setAttendeeRealmResults(realm.where(Attendee.class).equalTo("event", eventId).beginGroup().beginsWith("company", "M", Case.INSENSITIVE)
                .or().beginsWith("company", "N", Case.INSENSITIVE)
                .or().beginsWith("company", "O", Case.INSENSITIVE)
                .or().beginsWith("company", "P", Case.INSENSITIVE)
                .endGroup().sort("company", Sort.ASCENDING)
                .findAll());

        _expand55.setTitle("Q - T");
        _expand55.setAttendeeRealmResults(realm.where(Attendee.class).equalTo("event", eventId).beginGroup().beginsWith("company", "Q", Case.INSENSITIVE)
                .or().beginsWith("company", "R", Case.INSENSITIVE)
                .or().beginsWith("company", "S", Case.INSENSITIVE)
                .or().beginsWith("company", "T", Case.INSENSITIVE)
                .endGroup().sort("company", Sort.ASCENDING)
                .findAll());

        _expand66.setTitle("U - Z");
        _expand66.setAttendeeRealmResults(realm.where(Attendee.class).equalTo("event", eventId).beginGroup().beginsWith("company", "U", Case.INSENSITIVE)
                .or().beginsWith("company", "V", Case.INSENSITIVE)
                .or().beginsWith("company", "W", Case.INSENSITIVE)
                .or().beginsWith("company", "X", Case.INSENSITIVE)
                .or().beginsWith("company", "Y", Case.INSENSITIVE)
                .or().beginsWith("company", "Z", Case.INSENSITIVE)
                .endGroup().sort("company", Sort.ASCENDING)
                .findAll());



        // Fresh collections on each call, so a rebuild never keeps children from the previous
        // fetch.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        //adding header title
        listDataHeader.add("A - D");
        listDataHeader.add("E - H");
        listDataHeader.add("I - L");
        listDataHeader.add("M - P");
        listDataHeader.add("Q - T");
        listDataHeader.add("U - Z");


        // One generated label per match and no attendee data; for example, two companies under A –
        // D give mA = [a0, a1], so the first group gets two child rows.
        List<String> mA = new ArrayList<String>();
        for (int i = 0; i < _expand11.getAttendeeRealmResults().size(); i++){
            mA.add("a"+i);
        }
        List<String> mB = new ArrayList<String>();
        for (int i = 0; i < _expand22.getAttendeeRealmResults().size(); i++){
            mB.add("b"+i);
        }
        List<String> mC = new ArrayList<String>();
        for (int i = 0; i < _expand33.getAttendeeRealmResults().size(); i++){
            mC.add("c"+i);
        }
        List<String> mD = new ArrayList<String>();
        for (int i = 0; i < _expand44.getAttendeeRealmResults().size(); i++){
            mD.add("d"+i);
        }
        List<String> mE = new ArrayList<String>();
        for (int i = 0; i < _expand55.getAttendeeRealmResults().size(); i++){
            mE.add("d"+i);
        }
        List<String> mF = new ArrayList<String>();
        for (int i = 0; i < _expand66.getAttendeeRealmResults().size(); i++){
            mF.add("d"+i);
        }

        // Keyed by header text, so the six titles must stay distinct or a later put overwrites an
        // earlier group's children.
        listDataChild.put(listDataHeader.get(0), mA); // setting 1st expandable list view
        listDataChild.put(listDataHeader.get(1), mB); // setting 2nd expandable list view
        listDataChild.put(listDataHeader.get(2), mC); // setting 3rd expandable list view
        listDataChild.put(listDataHeader.get(3), mD); // setting 4th expandable list view
        listDataChild.put(listDataHeader.get(4), mE); // setting 5th expandable list view
        listDataChild.put(listDataHeader.get(5), mF); // setting 6th expandable list view
    }



    /**
     * Sends one GET for this event and merges the JSON array into Realm. The caller's spinner is
     * stopped on success and on error, and a success also rebuilds the groups.
     */
    private void fetchAttendeeList() {

        // Without an event id no request is made, so nothing here stops the spinner that onCreate
        // started.
        if (eventId == null) {
            return;
        }

        String urlGetAttendees = API.urlGetRSVPAttendees(eventId);

        Log.i(Keys.TAG, "urlGetAttendees = "+ urlGetAttendees);

        final StringRequest attendeeRequest = new StringRequest(Request.Method.GET, urlGetAttendees,
                new Response.Listener<String>() {
                    // Volley delivers this on the main thread, the thread realm was opened on, so
                    // the transaction below can use that instance.
                    @Override public void onResponse(String response) {

                        // All merging happens in one write transaction, which
                        // makeAllAttendeesObsolete and setObsolete need, since they write managed
                        // objects.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                try {
                                    JSONArray jsonArray = new JSONArray(response);

                                    // Flag, unflag, then sweep. Example: stored ids 1, 2, 3 and
                                    // response ids 2, 4 leave 2 unflagged and create 4, while 1
                                    // and 3 stay flagged for deleteAllObsoleteAttendees.
                                    makeAllAttendeesObsolete(realm);

                                    if (jsonArray.length() > 0) {
                                        showListView();

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject attendeeJSON = jsonArray.getJSONObject(i);
                                            // Matched on the JSON "id"; an existing record keeps
                                            // its stored fields and only its flag changes, while
                                            // an unknown id is created from the whole JSON object.
                                            Attendee attendee = Attendee.getAttendeeById(attendeeJSON.optString("id"), realm);

                                            if (attendee != null) {
                                                attendee.setObsolete(false);
                                            } else {
                                                realm.createObjectFromJson(Attendee.class, attendeeJSON);
                                            }
                                        }
                                    } else {
                                        // For an empty array nothing is unflagged, so every stored
                                        // attendee of this event is still flagged when the sweep
                                        // runs.
                                        hideListView();
                                    }
                                    Attendee.deleteAllObsoleteAttendees(realm);

                                } catch (JSONException e) {
                                    stopRefreshing();
                                    e.printStackTrace();
                                    hideListView();

                                }
                            }
                        });
                        stopRefreshing();
                        // Rebuilds the groups from the merged data; this replaces the adapter that
                        // initViews built when the fetch started.
                        initViews();
                    }
                }, new Response.ErrorListener() {
            // On a network error Realm is not touched, so the groups keep showing the stored data.
            @Override public void onErrorResponse(VolleyError e) {
                stopRefreshing();
                hideListView();
            }
        });

        // 200000 ms timeout with no retries, so a silent server keeps the spinner up for up to 200
        // s before this error listener runs.
        attendeeRequest.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the application-wide request queue; the callbacks above run later.
        HRDFApplication.getInstance().addToRequestQueue(attendeeRequest);

    }

    private void showListView() {
    }

    private void hideListView() {
    }

    private void hideInfoMessage() {
        findViewById(R.id.errorlayout).setVisibility(View.GONE);
    }

    /**
     * setObsolete writes to managed objects, so this may only be called inside a Realm write
     * transaction. Only this event's attendees are marked, so the sweep keeps other events'.
     */
    private void makeAllAttendeesObsolete(Realm realm) {
        RealmResults<Attendee> attendees = Attendee.getAttendeeByEvent(eventId, realm);
        for (int i = 0; i < attendees.size(); i++) {
            Attendee attendee = attendees.get(i);
            attendee.setObsolete(true);
        }
    }

    /**
     * Builds a flat, name-sorted RecyclerView of this event's attendees with a first-letter index
     * for fast scrolling. The names and the adapter come from two identical queries, so the
     * positions in mapIndex match the adapter rows.
     */
    private void populateAttendeeList() {
        RecyclerView recyclerView = findViewById(R.id.my_recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Extra pixels laid out beyond the visible area, so rows just off screen are ready
                // before they scroll in.
                return 300;
            }
        };

        recyclerView.setLayoutManager(layoutManager);

        ArrayList<String> values = new ArrayList<>();


        RealmResults<Attendee> attendees = realm.where(Attendee.class).equalTo("event", eventId)
                .sort("name", Sort.ASCENDING)
                .findAll();


        for (int i = 0; i < attendees.size(); i++) {
            String attendeeName = attendees.get(i).name;
            values.add(attendeeName);
        }

        // Built from the same name order the adapter shows, so each letter's position points at
        // its first row.
        HashMap<String, Integer> mapIndex = calculateIndexesForName(values);

        recyclerAdapter = new AttendeeListAdapter(this, realm.where(Attendee.class).equalTo("event", eventId)
                .sort("name", Sort.ASCENDING)
                .findAll(), mapIndex);

        recyclerAdapter.setOnImageViewListener(this);

        recyclerView.setAdapter(recyclerAdapter);

        // Draws the fast-scroll letter index over the list.
        recyclerView.addItemDecoration(new FastScrollRecyclerViewItemDecoration(this));

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView rv, int dx, int dy) {

                // Forwards every scroll to the shared context-menu manager.
                FeedContextMenuManager.getInstance().onScrolled(rv, dx, dy);
            }
        });

    }

    /**
     * Maps each upper-cased first letter to the position of the first name that starts with it;
     * the LinkedHashMap keeps letters in list order. Example: ["anna", "Bob", "bill"] gives {A=0,
     * B=1}, with "bill" skipped because B is already present.
     */
    private HashMap<String, Integer> calculateIndexesForName(ArrayList<String> attendees_names) {
        HashMap<String, Integer> mapIndex = new LinkedHashMap<>();
        for (int i = 0; i < attendees_names.size(); i++) {
            String name = attendees_names.get(i);
            // An empty name makes substring(0, 1) throw, and a null name throws too, so every
            // attendee needs a non-empty name.
            String index = name.substring(0, 1);
            index = index.toUpperCase();

            if (!mapIndex.containsKey(index)) {
                mapIndex.put(index, i);
            }
        }
        return mapIndex;
    }

    /**
     * Needs fabCreate from initViews and settingMenuItem from onCreateOptionsMenu. The start
     * delays of 300, 400, 500 and 600 ms stagger the toolbar, the title, the toggle and the fab.
     */
    private void startIntroAnimation() {

        //Animations for fab button
        int actionbarSize = Util.dpToPx(56);
        // Starts two fab heights below its resting place, so it begins off screen, then slides up
        // with a slight overshoot.
        fabCreate.setTranslationY(2 * getResources().getDimensionPixelOffset(R.dimen.btn_fab_size));
        fabCreate.animate()
                .translationY(0)
                .setInterpolator(new OvershootInterpolator(1.f))
                .setStartDelay(600)
                .setDuration(ANIM_DURATION_FAB)
                .start();

        //Animation for toolbar and title
        toolbar.setTranslationY(-actionbarSize);
        // Toolbar, title and toggle all start one action bar height, Util.dpToPx(56), above their
        // places and drop back to 0.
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

        //Animation for toggle action menu
        settingMenuItem.getActionView().animate()
                .translationY(0)
                .setDuration(ANIM_DURATION_TOOLBAR)
                .setStartDelay(500)
                .setListener(new AnimatorListenerAdapter() {
                    // Runs when the toggle's slide ends, about 800 ms after the call (500 ms delay
                    // plus 300 ms duration), and starts another fetch, the second one since
                    // onCreate.
                    @Override public void onAnimationEnd(Animator animation) {
                        Log.i(Keys.TAG, "CHECK_REFRESh = ");
                        fetchAttendeeList();
                    }
                })
                .start();
    }

    private void stopRefreshing() {
        // Called from both the success and the error paths, so the pull spinner ends either way.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Pairs with onActivityResult: any return from the reader with REQUEST_CODE_NFC triggers a
     * refetch.
     */
    private void gotoNFCActivity() {
        Intent intent = new Intent(this, NFCReadActivity.class);

        startActivityForResult(intent, REQUEST_CODE_NFC);
        // Fades the reader in; the 0 exit resource gives this screen no exit animation.
        overridePendingTransition(android.R.anim.fade_in, 0);
    }
    private void gotoOptionMenu(){
        // Opened from the fab with no extras.
        Intent intent = new Intent(this, InputOptionMenu.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks only the request code; a cancelled reader still refetches.
        if (requestCode == REQUEST_CODE_NFC) {
            fetchAttendeeList();
        }
    }

    @Override
    public void showImage(String path) {
        // Null or empty paths are ignored, so no dialog opens without an image.
        if(path != null && !path.isEmpty()){
            ShowReceiptImageFrag showReceiptImageFrag = new ShowReceiptImageFrag();
            showReceiptImageFrag.setData(path);
            // Shown with an empty fragment tag, so a later lookup by tag can't tell these dialogs
            // apart.
            showReceiptImageFrag.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void gotoAttendeeDetailActivity(String attendeeId) {
        Intent intent = new Intent(this, NFCShowInfoActivity.class);
        Bundle bundle = new Bundle();
        // The attendee id travels under INTENT_KEY_FROM_LIST in a bundle added to the intent.
        bundle.putString(Keys.INTENT_KEY_FROM_LIST, attendeeId);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    @Override
    public void gotoAttendeeListActivity(String eventId) {

    }

    @Override
    public void gotoNFCOPActivity(String eventId, String attendeeId) {

    }

    // When Child row is clicked
    @Override
    public void onChildClick(String attendeeId) {
        // Child taps reported by ExpandableListAdapter take the same route as taps from the other
        // adapters: straight to the attendee detail screen.
        gotoAttendeeDetailActivity(attendeeId);
    }
}
