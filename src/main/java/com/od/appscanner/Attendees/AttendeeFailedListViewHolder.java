/*
 * Holds the five text views of one list row so the adapter can bind a row without searching its
 * view tree again. newInstance looks them up in the inflated row and passes them to the
 * constructor, which also keeps the row's root as parent.
 */
package com.od.appscanner.Attendees;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.od.appscanner.R;

/**
 * Holds the views of one attendance or attendee row, looked up once when the row is inflated.
 * findViewById returns null for ids the inflated layout lacks.
 */
public class AttendeeFailedListViewHolder extends RecyclerView.ViewHolder {
    public final TextView email;
    public final TextView event;
    public final TextView attendeeIC;
    public final TextView duplicateReason;
    public final TextView scannedStatus;
    /**
     * Not final, unlike the text views; the constructor sets it to the same view that the
     * ViewHolder stores as itemView.
     */
    public View parent;

    public AttendeeFailedListViewHolder(View itemView, TextView email, TextView event, TextView attendeeIC,
                                        TextView duplicateReason, TextView scannedStatus) {
        super(itemView);
        this.parent = itemView;
        this.email = email;
        this.event = event;
        this.attendeeIC = attendeeIC;
        this.duplicateReason = duplicateReason;
        this.scannedStatus = scannedStatus;
    }

    /**
     * The argument is the row's root, passed on as both itemView and parent; each lookup only
     * searches that row's subtree.
     */
    public static AttendeeFailedListViewHolder newInstance(View parent) {
        TextView email = parent.findViewById(R.id.attendeeemail);
        TextView event = parent.findViewById(R.id.event);
        TextView attendeeIC = parent.findViewById(R.id.attendeeic);
        TextView duplicateReason = parent.findViewById(R.id.duplicatereason);
        TextView scannedStatus = parent.findViewById(R.id.scannedstatus);
        return new AttendeeFailedListViewHolder(parent, email, event, attendeeIC, duplicateReason, scannedStatus);
    }
}
