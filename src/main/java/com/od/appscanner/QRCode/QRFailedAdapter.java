/*
 * Binds Realm attendance records to rows of the failed-attendee list layout, showing the name,
 * event title, IC number, duplicate message and attendance date. It extends
 * RealmRecyclerViewAdapter with automatic updates on, so changes to the collection it was given
 * refresh the rows without manual notify calls. The data field keeps a second reference to that
 * same collection for binding and counting.
 */
package com.od.appscanner.QRCode;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.od.appscanner.Attendees.AttendeeFailedListViewHolder;
import com.od.appscanner.Event.Attendance;
import com.od.appscanner.Event.Event;
import com.od.appscanner.Event.EventListAdapterInterface;
import com.od.appscanner.HRDFApplication;
import com.od.appscanner.R;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

public class QRFailedAdapter extends RealmRecyclerViewAdapter<Attendance, RecyclerView.ViewHolder> {
    ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFailure(String id, Throwable throwable) {

        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {

        }

        @Override
        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

        }
    };
    Context context;
    /**
     * Holds only the row inflated most recently; each call to onCreateViewHolder overwrites it.
     */
    View view = null;
    OrderedRealmCollection<Attendance> data;
    private EventListAdapterInterface parentNotifier;

    public QRFailedAdapter(Context context, RealmResults<Attendance> data) {
        // The two flags turn on automatic updates, including when a record already in the results
        // is modified, not only when records are inserted or removed.
        super(data, true, true);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        view = LayoutInflater.from(context).inflate(R.layout.adapter_attendee_failed_list_item, parent, false);
        return AttendeeFailedListViewHolder.newInstance(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        AttendeeFailedListViewHolder holder = (AttendeeFailedListViewHolder) viewHolder;

        Attendance attendees = data.get(position);
        holder.email.setText(attendees.getName());


        // The title comes from the application-wide Realm; if no event with that id is stored, the
        // row shows the id itself.
        Event event = Event.getEventById(attendees.getEvent(), HRDFApplication.realm);
        if (event != null) {
            holder.event.setText(event.getEvent_title());
        } else {
            holder.event.setText(attendees.getEvent());
        }

        // The IC number is cleared when absent.
        if (attendees.getIcNumber() != null) {
            holder.attendeeIC.setText(attendees.getIcNumber());
        } else {
            holder.attendeeIC.setText("");
        }


        // The reason appears only for a message that is not null and not empty. Rows are recycled,
        // so the else branch must hide a view that an earlier record made visible.
        if (attendees.getDuplicateMessage() != null && !attendees.getDuplicateMessage().isEmpty()) {
            holder.duplicateReason.setText(attendees.getDuplicateMessage());
            holder.duplicateReason.setVisibility(View.VISIBLE);
        } else {
            holder.duplicateReason.setVisibility(View.GONE);
        }

        holder.scannedStatus.setText(attendees.getAttendanceDate());


        holder.parent.setTag(attendees.getEmail());
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null collection counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one view type, so onCreateViewHolder never needs to look at viewType.
        return 1;
    }

    public void setOnImageViewListener(EventListAdapterInterface listener) {
    }

}
