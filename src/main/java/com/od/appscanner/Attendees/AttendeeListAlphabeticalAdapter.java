/*
 * Shows a Realm-backed, auto-updating list of attendees in which some rows are letter headers, for
 * a RecyclerView with fast scrolling. Each position's isHeader flag decides both the layout
 * inflated in onCreateViewHolder and the branch taken in onBindViewHolder. Every view holder is
 * built by AttendeeListViewHolder.newInstance. Attendee rows carry their id as the view tag and
 * pass it to the parent activity when tapped. The section map passed in is returned unchanged by
 * getMapIndex.
 */
package com.od.appscanner.Attendees;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.od.appscanner.Event.EventListAdapterInterface;
import com.od.appscanner.R;
import com.od.appscanner.Utils.Keys;
import com.od.appscanner.Utils.WordUtils;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

import java.util.HashMap;

public class AttendeeListAlphabeticalAdapter extends RealmRecyclerViewAdapter<Attendee, RecyclerView.ViewHolder> implements FastScrollRecyclerViewInterface {

    /**
     * The same collection is handed to the superclass; getItemCount reads it and reports 0 when it
     * is null.
     */
    OrderedRealmCollection<Attendee> data;
    Context context;
    /**
     * Set only by setOnImageViewListener, which must be called before any attendee row is tapped,
     * because each row's click handler calls through this field.
     */
    private EventListAdapterInterface parentNotifier;
    View view = null;
    HashMap<String, Integer> mapIndex;
    ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(
                String id,
                final ImageInfo imageInfo,
                Animatable animatable) {
        }

        @Override
        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
        }
    };

    public AttendeeListAlphabeticalAdapter(AttendeeListActivityAlphabetical context, RealmResults<Attendee> data, HashMap<String, Integer> mapIndex) {
        // The two true flags turn on Realm's automatic refresh, so the list redraws when the
        // results change, including when existing attendees are modified.
        super(data, true, true);
        this.context = context;
        this.data = data;
        Log.i(Keys.TAG, "CHECKING EROOR = size = " + data.size());
        this.mapIndex = mapIndex;
    }

    public void setOnImageViewListener(AttendeeListActivityAlphabetical activity) {
        this.parentNotifier = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the activity context with the parent's context, which is the one used for
        // inflating rows.
        context = parent.getContext();

        // Type 0 is returned only for header rows by getItemViewType, so headers get the bordered
        // layout and every other row gets the plain item layout.
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_attendee_list_item_border, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_attendee_list_item, parent, false);

        }
        return AttendeeListViewHolder.newInstance(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AttendeeListViewHolder viewHolder = (AttendeeListViewHolder) holder;
        if (data.get(position).isHeader()) {
            TextView view = viewHolder.parent.findViewById(R.id.lblListHeader);
            // A header has no name of its own, so it shows the first character of the following
            // row's name after WordUtils.capitalize; for example, if the next row's name becomes
            // "Maria Lopez", the header shows "M". A header therefore needs an attendee directly
            // after it.
            view.setText(WordUtils.capitalize(data.get(position + 1).getName()).substring(0, 1));
        } else {
            Attendee myAttendee = data.get(position);

            TextView email = viewHolder.parent.findViewById(R.id.attendeeemail);
            email.setText(myAttendee.getName());

            TextView country = viewHolder.parent.findViewById(R.id.event);
            country.setText(myAttendee.getContactNumber());

            TextView company = viewHolder.parent.findViewById(R.id.compname);
            company.setText(myAttendee.getCompany());
            String status = myAttendee.getIsScan();

            // A null or empty status shows Pending, "yes" in any case shows Scanned, any other none.
            if (status == null || status.isEmpty()) {

                viewHolder.scannedStatus.setText("Pending");

            } else {
                if (status != null && status.equalsIgnoreCase("yes")) {
                    viewHolder.scannedStatus.setText("Scanned");

                } else {
                    viewHolder.scannedStatus.setText("");
                }

            }

            // The id is stored as the row's tag so the click handler can read it back from the
            // clicked view rather than capturing the bound position.
            viewHolder.parent.setTag(myAttendee.getId());

            viewHolder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    parentNotifier.gotoAttendeeDetailActivity((String) view.getTag());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return (data == null) ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (data.get(position).isHeader()) {
            return 0;
        } else {
            return 1;
        }
    }


    @Override
    public HashMap<String, Integer> getMapIndex() {
        return mapIndex;
    }
}
