package com.od.appscanner.Attendees;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Named as the search view's searchable component; the query listener filters the list in place.
 */
public class SearchResultsActivity extends AppCompatActivity {
}
