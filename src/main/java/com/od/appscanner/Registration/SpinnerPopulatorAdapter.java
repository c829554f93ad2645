/*
 * Shows each string of the array as one spinner entry, using the platform's simple layouts for the
 * closed spinner and for its drop-down list.
 */
package com.od.appscanner.Registration;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The choices of a spinner, one string each.
 */
public class SpinnerPopulatorAdapter extends ArrayAdapter<String> {

    public SpinnerPopulatorAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
