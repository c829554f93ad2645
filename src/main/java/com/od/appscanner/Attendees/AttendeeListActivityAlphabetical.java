/*
 * Shows the attendees of one event, whose id comes from the launching intent, in a RecyclerView
 * sorted by name, with a header row before the first name of each letter and a fast-scroll index.
 * The full list is rebuilt from Realm by populateAttendeeList. fetchAttendeeList downloads the
 * RSVP list with Volley and merges it into Realm: it flags every stored attendee of the event
 * obsolete, clears the flag on ids in the response, deletes the rest, then rebuilds. The search
 * view filters stored attendees by name prefix without header rows, and an empty query returns to
 * the full list. One Realm instance, opened in onCreate and closed in onDestroy, backs every query
 * here, and startIntroAnimation needs the menu built by onCreateOptionsMenu.
 */
package com.od.appscanner.Attendees;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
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
import com.od.appscanner.Medicine.ShowReceiptImageFrag;
import com.od.appscanner.NFC.NFCShowInfoActivity;
import com.od.appscanner.R;
import com.od.appscanner.Utils.API;
import com.od.appscanner.Utils.Keys;
import com.od.appscanner.Utils.Util;
import com.od.appscanner.Utils.WordUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed to AttendeeListAlphabeticalAdapter as its listener, so the adapter's callbacks land in
 * showImage and the goto methods at the end of this class.
 */
public class AttendeeListActivityAlphabetical extends AppCompatActivity implements EventListAdapterInterface {

    Toolbar toolbar;
    TextView activityTitle;
    FloatingActionButton fabCreate;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Durations in milliseconds for the intro slide-in of the toolbar row and of the FAB.
     */
    private static final int ANIM_DURATION_TOOLBAR = 300;
    private static final int ANIM_DURATION_FAB = 400;
    private static final int REQUEST_CODE_NFC = 1;
    private MenuItem mSearchMenuItem;
    private MenuItem settingMenuItem;
    /**
     * Every query, transaction and adapter collection in this activity uses this instance, so none
     * of them may run after onDestroy closes it.
     */
    private Realm realm;
    /**
     * Stays null when the intent has no event id; fetchAttendeeList then returns without making a
     * request.
     */
    private String eventId;

    /**
     * Replaced by a new adapter on each rebuild and on each search.
     */
    AttendeeListAlphabeticalAdapter recyclerAdapter = null;
    /**
     * Positions in the sorted list where a new first letter begins, for example 0 and 2 for Amy,
     * Ann, Bob; calculateIndexesForName appends to it and isHeader reads it.
     */
    ArrayList<Integer> header_index = new ArrayList<>();

    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////   Activity Life Cycle     //////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendee_list_alphabetical);
        toolbar = findViewById(R.id.toolbar);
        activityTitle = findViewById(R.id.activity_title);
        setSupportActionBar(toolbar);
        // The toolbar shows no built-in title; activityTitle is a separate view that the intro
        // animation slides together with the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow finishes this activity instead of navigating to a parent screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        // Must be opened before anything below reads attendees.
        realm = Realm.getDefaultInstance();
        if (getIntent() != null) {
            eventId = getIntent().getStringExtra(Keys.INTENT_KEY_EVENT_ID);
        }
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        stopRefreshing();

        // Only what is already stored in Realm is checked; nothing is fetched here, and the
        // message stays until a later fetch or search hides it.
        if (Attendee.getAttendeeByEvent(eventId, realm).size() <= 0) {
            showInfoMessage(ContextCompat.getColor(this,R.color.colorError), R.string.attendee_list_not_available, false);
        } else {
            hideInfoMessage();
        }
        // A swipe downloads the list again and replays the intro animation, whose end also
        // rebuilds the list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchAttendeeList();
                startIntroAnimation();
            }
        });
        // Runs last because the FAB setup and populateAttendeeList use realm, eventId and the
        // views assigned above.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing invalidates every RealmResults taken from this instance, including the
        // collection held by the adapter.
        realm.close();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_toggle_search, menu);
        // item and settingMenuItem are the same toggle entry; its action view becomes
        // menu_item_toggle, and a click on that view opens the plain AttendeeListActivity.
        final MenuItem item = menu.findItem(R.id.checkable_menu);
        settingMenuItem = menu.findItem(R.id.checkable_menu);
        item.setActionView(R.layout.menu_item_toggle);
        final View view = item.getActionView();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAttendeeListActivity(eventId);
            }
        });
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        mSearchMenuItem = menu.findItem(R.id.action_search_toggle);
        Drawable drawable = mSearchMenuItem.getIcon();
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(mSearchMenuItem);
        // Takes its searchable configuration from SearchResultsActivity.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(getApplicationContext(), SearchResultsActivity.class)));
        // Both callbacks turn off pull-to-refresh while a filter is shown and return true to mark
        // the event handled; populateAttendeeListSearch turns refresh back on when the text is
        // cleared.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                swipeRefreshLayout.setEnabled(false);
                populateAttendeeListSearch(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                swipeRefreshLayout.setEnabled(false);
                populateAttendeeListSearch(newText);
                return true;
            }
        });
        // Runs here and not in onCreate because startIntroAnimation reads settingMenuItem, which
        // is null until this method assigns it.
        startIntroAnimation();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////    Network & DB
    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////

    public void initViews() {
        fabCreate = findViewById(R.id.fab);
        fabCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoOptionMenu();
            }
        });
        // Shows the list and fills it from Realm at once; no network request happens until the
        // user swipes to refresh.
        showListView();
        populateAttendeeList();
    }

    private void fetchAttendeeList() {
        // Without an event id there is no URL to build, so the stored list is left as it is.
        if (eventId == null)
            return;
        String url = API.urlGetRSVPAttendees(eventId);
        Log.i(Keys.TAG, "URL = " + url);
        StringRequest req = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // All Realm changes from one response happen in a single transaction, and
                        // populateAttendeeList runs after it commits.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                stopRefreshing();
                                try {
                                    JSONArray attendees = new JSONArray(response);
                                    // Every stored attendee of this event is flagged first; rows in
                                    // the response clear their flag or are created, and whatever is
                                    // still flagged is deleted below. Flagging after the loop would
                                    // delete the rows just received.
                                    makeAllAttendeesObsolete(realm);
                                    // An empty array still reaches deleteAllObsoleteAttendees, so
                                    // every stored attendee of this event is removed.
                                    if (attendees.length() > 0) {
                                        hideInfoMessage();
                                        showListView();
                                        for (int i = 0; i < attendees.length(); i++) {
                                            JSONObject jsonObject = attendees.getJSONObject(i);
                                            // An attendee already stored keeps its stored fields
                                            // and only loses the flag; a new id is created
                                            // straight from the JSON object, with Realm mapping
                                            // its keys onto Attendee's fields.
                                            Attendee attendee = Attendee.getAttendeeById(jsonObject.optString("id"), realm);
                                            if (attendee != null) {
                                                attendee.setObsolete(false);
                                            } else {
                                                realm.createObjectFromJson(Attendee.class, jsonObject);
                                            }
                                        }
                                    } else {
                                        hideListView();
                                        showInfoMessage(ContextCompat.getColor(AttendeeListActivityAlphabetical.this,R.color.colorError), R.string.attendee_list_not_available, false);
                                    }
                                    Attendee.deleteAllObsoleteAttendees(realm);
                                } catch (JSONException e) {
                                    stopRefreshing();
                                    e.printStackTrace();
                                    hideListView();
                                    showInfoMessage(ContextCompat.getColor(AttendeeListActivityAlphabetical.this,R.color.colorError), R.string.medicine_error_parsing, false);
                                }
                            }
                        });
                        // Rebuilds from Realm after the transaction in every branch above, the
                        // parse-error branch included.
                        populateAttendeeList();
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Stored attendees are left unchanged; only the list is hidden and an
                        // error shown.
                        stopRefreshing();
                        hideListView();
                        showInfoMessage(ContextCompat.getColor(AttendeeListActivityAlphabetical.this,R.color.colorError), R.string.medicine_error_server_unreachable, false);
                    }
                });
        // Volley waits up to 200000 ms, that is 200 seconds, and with zero retries the request is
        // sent only once.
        req.setRetryPolicy(new DefaultRetryPolicy(200000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        HRDFApplication.getInstance().addToRequestQueue(req);
        // Runs right after the request is queued, so the list first shows what is already stored
        // in Realm for this event; the response rebuilds it.
        populateAttendeeList();
    }

    /**
     * Must run inside a write transaction because setObsolete changes managed objects;
     * fetchAttendeeList calls it within executeTransaction.
     */
    private void makeAllAttendeesObsolete(Realm realm) {
        RealmResults<Attendee> attendees = Attendee.getAttendeeByEvent(eventId, realm);
        for (int i = 0; i < attendees.size(); i++) {
            attendees.get(i).setObsolete(true);
        }
    }

    /**
     * Rebuilds the list from stored attendees of this event in name order. Each call replaces the
     * Attendee_List_BO and its headers and inserts a header Attendee before the first row of each
     * letter.
     */
    private void populateAttendeeList() {
        RecyclerView recyclerView = findViewById(R.id.my_recycler_view);
        // A new layout manager on every rebuild; the extra 300 pixels of layout space make it lay
        // out rows beyond the visible area.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 300;
            }
        });
        ArrayList<String> attendeeList = new ArrayList<>();
        RealmResults<Attendee> attendees =
                realm.where(Attendee.class).equalTo("event", eventId)
                        .sort("name", Sort.ASCENDING)
                        .findAll();
        // header_index must be empty before the plain names are indexed, or positions from the
        // last rebuild would mark the wrong rows as headers.
        header_index.clear();
        for (Attendee attendee : attendees) {
            attendeeList.add(attendee.getName());
        }
        // Called here only for its side effect of filling header_index with the position of the
        // first name of each letter.
        calculateIndexesForName(attendeeList);
        // The list is reused below for the names of the dataset with its headers.
        attendeeList.clear();
        realm.beginTransaction();
        // The deletes cover every Attendee_List_BO and every header attendee, not only this
        // event's, and the new container gets a random UUID key.
        realm.delete(Attendee_List_BO.class);
        realm.where(Attendee.class).equalTo("isHeader", true).findAll().deleteAllFromRealm();
        Attendee_List_BO attendee_list_bo = realm.createObject(Attendee_List_BO.class, UUID.randomUUID().toString());
        realm.commitTransaction();
        // Each row gets its own transaction. For Amy, Ann, Bob the dataset becomes Amy's header,
        // Amy, Ann, Bob's header, Bob, so every row lands after one header per letter up to its
        // own.
        for (int i = 0; i < attendees.size(); i++) {
            Log.i(Keys.TAG, "  CHEKCING EROOR = = first_name = " + attendees.get(i).getName() + "     id= " + attendees.get(i).getId());
            realm.beginTransaction();
            if (isHeader(i)) {
                //Header
                Attendee header = realm.createObject(Attendee.class, UUID.randomUUID().toString());
                header.setHeader(true);
                // A header takes its row's name plus a suffix, so it sorts and indexes under the
                // same first letter as the row after it.
                header.setName(attendees.get(i).getName() + "test");
                attendee_list_bo.getMyDataset().add(header);
            }
            Attendee attendee = attendees.get(i);

               // Clears the flag on the real row, so the isHeader delete in the next rebuild never
               // removes a stored attendee.
               attendee.setHeader(false);
            attendee_list_bo.getMyDataset().add(attendee);
            realm.commitTransaction();
        }

        for (int i = 0; i < attendee_list_bo.getMyDataset().size(); i++) {
            Log.i(Keys.TAG, "  CHEKCING EROOR = = name = " + attendee_list_bo.getMyDataset().get(i).getName());
        }

        // Indexing the dataset names, headers included, maps each letter to its header's position,
        // A to 0 and B to 3 in the example; this second call also appends those positions to
        // header_index, which the next rebuild clears.
        for (int i = 0; i < attendee_list_bo.getMyDataset().size(); i++) {
            attendeeList.add(attendee_list_bo.getMyDataset().get(i).getName());
        }
        recyclerAdapter = new AttendeeListAlphabeticalAdapter(this, attendee_list_bo.getAttendeeSet(),
                calculateIndexesForName(attendeeList));
        recyclerAdapter.setOnImageViewListener(this);
        recyclerView.setAdapter(recyclerAdapter);
        // Rebuilds run many times; adding the fast-scroll decoration only when none exists keeps
        // it from being drawn more than once.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new FastScrollRecyclerViewItemDecoration(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // setOnScrollListener replaces the earlier listener instead of adding one, so repeated
        // rebuilds leave a single forwarder to FeedContextMenuManager.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                FeedContextMenuManager.getInstance().onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Reads header_index, which calculateIndexesForName fills; populateAttendeeList clears it and
     * fills it from the rows before it inserts the headers.
     */
    private boolean isHeader(int i) {
        boolean yes = false;
        for (int j = 0; j < header_index.size(); j++) {
            // Comparing an Integer with an int unboxes it, so this is a numeric match; the scan is
            // linear in the size of header_index.
            if (header_index.get(j) == i) {
                yes = true;
                break;
            }
        }
        return yes;
    }


    private void populateAttendeeListSearch(String queryText) {
        // The info message is hidden first and shown again below only when no name matches.
        hideInfoMessage();
        // An empty query leaves the filter, restores the full rebuilt list and turns
        // pull-to-refresh on again.
        if (!queryText.isEmpty()) {
            // Realm's beginsWith uses its default case-sensitive match here, and the query passes
            // through WordUtils.capitalize before it.
            queryText = WordUtils.capitalize(queryText);
            RecyclerView recyclerView = findViewById(R.id.my_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                protected int getExtraLayoutSpace(RecyclerView.State state) {
                    return 300;
                }
            });
            ArrayList<String> attendeeList = new ArrayList<>();
            // Results are plain stored attendees with no header rows; a query of Ann matches Ann
            // and Anna but not Joann.
            RealmResults<Attendee> attendees =
                    realm.where(Attendee.class).equalTo("event", eventId)
                            .beginsWith("name", queryText)
                            .sort("name", Sort.ASCENDING)
                            .findAll();

            // These names give the fast-scroll map; the call also appends to header_index, which
            // only populateAttendeeList clears.
            for (int i = 0; i < attendees.size(); i++) {
                attendeeList.add(attendees.get(i).getName());
            }
            recyclerAdapter = new AttendeeListAlphabeticalAdapter(this,
                    realm.where(Attendee.class).equalTo("event", eventId)
                            .beginsWith("name", queryText)
                            .sort("name", Sort.ASCENDING)
                            .findAll(), calculateIndexesForName(attendeeList));
            recyclerAdapter.setOnImageViewListener(this);
            recyclerView.setAdapter(recyclerAdapter);
            // With no match the adapter is still set, with an empty collection, and no decoration
            // or scroll listener is added.
            if (attendees.size() == 0) {
                showInfoMessage(ContextCompat.getColor(this, R.color.color_info_message), R.string.attendee_list_not_available, false);
            } else {
                if (recyclerView.getItemDecorationCount() == 0)
                    recyclerView.addItemDecoration(new FastScrollRecyclerViewItemDecoration(AttendeeListActivityAlphabetical.this));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        FeedContextMenuManager.getInstance().onScrolled(recyclerView, dx, dy);
                    }
                });
            }
        } else {
            populateAttendeeList();
            swipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * Returns a LinkedHashMap, so letters keep the order in which they first appear, each mapped
     * to its first name's position: Amy, Ann, bob gives A to 0 and B to 2, since the first
     * character is upper-cased. Every new letter also appends its position to header_index. Each
     * name must be non-null and non-empty, as substring(0, 1) throws on an empty string.
     */
    private HashMap<String, Integer> calculateIndexesForName(ArrayList<String> items) {
        HashMap<String, Integer> mapIndex = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < items.size(); i++) {
            String name = items.get(i);
            String index = name.substring(0, 1);

            index = index.toUpperCase();
            if (!mapIndex.containsKey(index)) {
                header_index.add(i);
                mapIndex.put(index, i);
            }
        }
        return mapIndex;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////    UI, UX
    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////
    private void startIntroAnimation() {
        // The FAB starts two FAB sizes below its place, and the toolbar, title and toggle view 56
        // dp above theirs.
        fabCreate.setTranslationY(2 * getResources().getDimensionPixelOffset(R.dimen.btn_fab_size));
        int actionbarSize = Util.dpToPx(56);
        toolbar.setTranslationY(-actionbarSize);
        activityTitle.setTranslationY(-actionbarSize);
        settingMenuItem.getActionView().setTranslationY(-actionbarSize);
        // Delays stagger the slide-in: toolbar at 300 ms, title at 400, toggle at 500, and the FAB
        // at 700 for 400 ms with an overshoot. The toolbar and title animators start by themselves
        // on the next frame without start().
        fabCreate.animate()
                .translationY(0)
                .setInterpolator(new OvershootInterpolator(1.f))
                .setStartDelay(300 + ANIM_DURATION_FAB)
                .setDuration(ANIM_DURATION_FAB)
                .start();
        toolbar.animate().translationY(0).setDuration(ANIM_DURATION_TOOLBAR).setStartDelay(300);
        activityTitle.animate().translationY(0).setDuration(ANIM_DURATION_TOOLBAR).setStartDelay(300 + 100);
        // This animation ends about 800 ms after the call, 500 ms of delay plus 300 ms of run, and
        // its end listener shows and rebuilds the list again.
        settingMenuItem.getActionView().animate().translationY(0).setDuration(ANIM_DURATION_TOOLBAR).setStartDelay(300 + 200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showListView();
                        populateAttendeeList();
                    }
                }).start();

    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////    GREEN CODE
    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////
    private void showListView() {
        findViewById(R.id.my_recycler_view).setVisibility(View.VISIBLE);
    }

    private void hideListView() {
        findViewById(R.id.my_recycler_view).setVisibility(View.GONE);
    }

    private void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Every call in this activity passes false for showRetry, so the retry view is hidden and has
     * its click listener removed.
     */
    private void showInfoMessage(int textColor, int message, boolean showRetry) {
        View errorLayout = findViewById(R.id.errorlayout);
        errorLayout.setVisibility(View.VISIBLE);
        TextView messageView = errorLayout.findViewById(R.id.message);
        messageView.setTextColor(textColor);
        messageView.setText(message);
        TextView retry = errorLayout.findViewById(R.id.refresh);
        if (showRetry) {
            retry.setVisibility(View.VISIBLE);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            retry.setOnClickListener(null);
            retry.setVisibility(View.GONE);
        }
    }

    private void hideInfoMessage() {
        View errorLayout = findViewById(R.id.errorlayout);
        errorLayout.setVisibility(View.GONE);
    }

    private void finishActivity() {
        this.finish();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void showImage(String path) {
        // A null or empty path shows nothing; otherwise the path goes to a ShowReceiptImageFrag
        // dialog added with an empty tag.
        if (path != null && !path.isEmpty()) {
            ShowReceiptImageFrag fragmentImage = new ShowReceiptImageFrag();
            fragmentImage.setData(path);
            fragmentImage.show(getSupportFragmentManager(), "");
        }
    }

    private void gotoOptionMenu() {
        startActivity(new Intent(this, InputOptionMenu.class));
    }

    @Override
    public void gotoNFCOPActivity(String medId, String index) {
    }

    @Override
    public void gotoAttendeeListActivity(String eventId) {

        // The extra is taken from the field this.eventId, not from the parameter. With
        // FLAG_ACTIVITY_CLEAR_TOP, if an AttendeeListActivity is already in the task, the
        // activities above it are finished.
        Intent intent = new Intent(this, AttendeeListActivity.class);
        intent.putExtra(Keys.INTENT_KEY_EVENT_ID, this.eventId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void gotoAttendeeDetailActivity(String id) {

        // The attendee id is sent in a Bundle under INTENT_KEY_FROM_LIST.
        Intent intent = new Intent(this, NFCShowInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(Keys.INTENT_KEY_FROM_LIST, id);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
