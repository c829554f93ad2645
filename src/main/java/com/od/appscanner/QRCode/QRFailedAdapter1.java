/*
 * Binds the same failed-attendee rows as QRFailedAdapter, but as a plain RecyclerView adapter with
 * no Realm change listener. The list therefore shows changed records only after
 * notifyDataSetChanged, which QRFailedActivity calls after each upload answer.
 */
package com.od.appscanner.QRCode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.od.appscanner.Attendees.AttendeeFailedListViewHolder;
import com.od.appscanner.Event.Attendance;
import com.od.appscanner.Event.Event;
import com.od.appscanner.HRDFApplication;
import com.od.appscanner.R;

import io.realm.OrderedRealmCollection;
import io.realm.RealmResults;

public class QRFailedAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The query passed to the constructor. Rows read it by position at bind time, so a redraw
     * shows whatever it holds at that moment.
     */
    OrderedRealmCollection<Attendance> data;

    private LayoutInflater inflater;
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_attendee_failed_list_item,parent,false);
        return AttendeeFailedListViewHolder.newInstance(view);
    }

    public QRFailedAdapter1(Context context, RealmResults<Attendance> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        AttendeeFailedListViewHolder holder = (AttendeeFailedListViewHolder) viewHolder;

        Attendance attendees = data.get(position);
        holder.email.setText(attendees.getName());


        // If no event with this id is stored in the application-wide Realm, the row shows the raw
        // event id.
        Event event = Event.getEventById(attendees.getEvent(), HRDFApplication.realm);
        if (event != null) {
            holder.event.setText(event.getEvent_title());
        } else {
            holder.event.setText(attendees.getEvent());
        }

        // A missing IC number is cleared, so a recycled row does not keep the previous record's
        // number.
        if (attendees.getIcNumber() != null) {
            holder.attendeeIC.setText(attendees.getIcNumber());
        } else {
            holder.attendeeIC.setText("");
        }


        // Only a message that is not null and not empty is shown; otherwise the view is hidden,
        // which undoes visibility left over from a recycled row.
        if (attendees.getDuplicateMessage() != null && !attendees.getDuplicateMessage().isEmpty()){
            holder.duplicateReason.setText(attendees.getDuplicateMessage());
            holder.duplicateReason.setVisibility(View.VISIBLE);
        }else {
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
        return 1;
    }

}
