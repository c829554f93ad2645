/*
 * Holds the views of one event list row. `newInstance` looks them up once from the inflated
 * layout, so binding a recycled row does not search the view tree again. `parent` keeps the row's
 * root view, which the adapter tags with the event id and makes clickable.
 */
package com.od.appscanner.Event;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.od.appscanner.R;

import io.realm.RealmViewHolder;

public class EventListViewHolder extends RealmViewHolder {

    public final TextView nameView;
    public final TextView eventLocation;
    public final TextView eventStartTime;
    public final TextView eventEndTime;
    public final SimpleDraweeView imageView;
    public final CardView cardView;
    /**
     * Package-private so the adapter in the same package can set the row's tag and click listener.
     */
    View parent;

    public EventListViewHolder(View container, TextView nameView,
                               TextView eventLocation, TextView eventStartTime,
                               TextView eventEndTime, SimpleDraweeView imageView, CardView cardView) {

        super(container);
        this.parent = container;
        this.nameView = nameView;
        this.eventLocation = eventLocation;
        this.eventStartTime = eventStartTime;
        this.eventEndTime = eventEndTime;
        this.imageView = imageView;
        this.cardView = cardView;

    }

    /**
     * `findViewById` returns null for an id that is absent from the layout, and that null is
     * stored as is. A layout without one of these ids therefore fails only later, when the adapter
     * touches that view.
     */
    public static EventListViewHolder newInstance(View view) {
        TextView nameView = view.findViewById(R.id.medicinename);
        TextView eventLocation = view.findViewById(R.id.eventlocation);
        TextView eventStartTime = view.findViewById(R.id.eventstarttime);
        TextView eventEndTime = view.findViewById(R.id.eventendtime);
        SimpleDraweeView imageView = view.findViewById(R.id.medicineimage);
        CardView cardView = view.findViewById(R.id.cardview);
        return new EventListViewHolder(view, nameView, eventLocation, eventStartTime,
                eventEndTime, imageView, cardView);
    }


}
