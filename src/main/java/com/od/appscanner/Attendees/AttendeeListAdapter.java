/*
 * Binds stored Attendee objects to list rows for AttendeeListActivity, each row showing a name, a
 * contact number and a scan status. The Realm adapter base is built with automatic updates on, so
 * rows refresh when the collection or its objects change in Realm. A tap passes the attendee id,
 * kept as the row's tag, to the listener set through setOnImageViewListener. getMapIndex hands the
 * letter-to-position map to the fast-scroll interface.
 */
package com.od.appscanner.Attendees;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.od.appscanner.Event.EventListAdapterInterface;
import com.od.appscanner.R;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

import java.util.HashMap;

public class AttendeeListAdapter extends RealmRecyclerViewAdapter<Attendee, RecyclerView.ViewHolder> implements FastScrollRecyclerViewInterface {
    View v = null;
    Context context;
    private EventListAdapterInterface parentNotifier;
    /**
     * The same collection given to the base class; onBindViewHolder and getItemCount read this
     * field.
     */
    OrderedRealmCollection<Attendee> data;
    HashMap<String, Integer> mapIndex;

    public AttendeeListAdapter(AttendeeListActivity context,
                               @Nullable RealmResults<Attendee> attendees, HashMap<String, Integer> mapIndex) {
        super(attendees, true, true);
        this.context = context;
        this.data = attendees;
        this.mapIndex = mapIndex;
    }

    /**
     * Must be called before any row is tapped, because the click handler calls parentNotifier
     * directly.
     */
    public void setOnImageViewListener(AttendeeListActivity parentNotifier) {
        this.parentNotifier = parentNotifier;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Takes the context from the parent on each call, replacing the activity stored by the
        // constructor.
        context = parent.getContext();
        v = LayoutInflater.from(context).inflate(R.layout.adapter_attendee_list_item,
                parent, false);
        return AttendeeFailedListViewHolder.newInstance(v);
    }


    ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AttendeeFailedListViewHolder vh = (AttendeeFailedListViewHolder) holder;

        // Only null or empty values (shown as "Pending") and "yes" in any case (shown as
        // "Scanned") set a status text; any other value clears it.
        Attendee attendee = data.get(position);
        vh.email.setText(attendee.getName());
        vh.event.setText(attendee.getContactNumber());
        String is_scan = attendee.getIsScan();
        if (is_scan == null || is_scan.isEmpty())
            vh.scannedStatus.setText("Pending");
        else {
            if (is_scan != null && is_scan.equalsIgnoreCase("yes"))
                vh.scannedStatus.setText("Scanned");
            else
                vh.scannedStatus.setText("");
        }
        // The id is kept as the row's tag, so the click handler reads it from the tapped view at
        // click time.
        vh.parent.setTag(attendee.getId());
        vh.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tag = (String) view.getTag();
                parentNotifier.gotoAttendeeDetailActivity(tag);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null collection, which the constructor accepts, shows no rows.
        return (data == null) ? 0 : data.size();
    }

    @Override
    public HashMap<String, Integer> getMapIndex() {
        return mapIndex;
    }
    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type, so all rows use the one layout inflated in
        // onCreateViewHolder.
        return 1;
    }
}
