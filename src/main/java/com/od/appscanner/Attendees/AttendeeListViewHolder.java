/*
 * Holds the child views of one attendee list row so adapters can reach them without looking them
 * up each time. newInstance finds each view by id in the inflated row and passes them to the
 * constructor, which also keeps the row itself in parent.
 */
package com.od.appscanner.Attendees;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.od.appscanner.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AttendeeListViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;

    public final CircleImageView profilePic;
    public final TextView eventLocation;
    public final TextView scannedStatus;
    public final SimpleDraweeView imageView;
    public final CardView cardView;
    /**
     * The whole row view; adapters search it for further views and set its tag and click listener
     * on it.
     */
    public View parent;

    public AttendeeListViewHolder(View itemView, CircleImageView profilePic, TextView nameView, TextView eventLocation, TextView scannedStatus, SimpleDraweeView imageView, CardView cardView) {
        super(itemView);
        this.parent=itemView;
        this.profilePic = profilePic;
        this.nameView = nameView;
        this.eventLocation = eventLocation;
        this.scannedStatus = scannedStatus;
        this.imageView = imageView;
        this.cardView = cardView;
    }

    /**
     * findViewById returns null for any id the inflated layout lacks, so a field here is null when
     * a given row layout has no view with that id.
     */
    public static AttendeeListViewHolder newInstance(View parent) {
        TextView name = parent.findViewById(R.id.medicinename);
        TextView eventLocation = parent.findViewById(R.id.eventlocation);
        TextView scannedStatus = parent.findViewById(R.id.scannedstatus);
        CircleImageView profilePic = parent.findViewById(R.id.attendee_image);
        SimpleDraweeView simpleDraweeView = parent.findViewById(R.id.medicineimage);
        CardView cardView = parent.findViewById(R.id.cardview);
        return new AttendeeListViewHolder(parent, profilePic, name, eventLocation, scannedStatus, simpleDraweeView, cardView);
    }
}
