/*
 * Binds a live Realm result of events to a RecyclerView list. Each row shows the title, address,
 * formatted start and end lines and an image loaded through Fresco. Tapping a row passes its event
 * id to the listener given through `setOnImageViewListener`. That listener must be set before any
 * row is tapped.
 */
package com.od.appscanner.Event;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.od.appscanner.R;
import com.od.appscanner.Utils.Util;

import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

public class EventListAdapter extends RealmRecyclerViewAdapter<Event, EventListViewHolder> {

    /**
     * Holds the most recently inflated row and is overwritten by every `onCreateViewHolder` call.
     */
    View view = null;
    Context context;
    private EventListAdapterInterface parentNotifier;

    public void setOnImageViewListener(EventListActivity parentNotifier) {
        this.parentNotifier = parentNotifier;
    }

    /**
     * `updateResult` and `animate` go straight to `RealmRecyclerViewAdapter`; the context given
     * here is replaced by the parent's context on the first `onCreateViewHolder`.
     */
    public EventListAdapter(Context context, RealmResults<Event> events, boolean updateResult,
                            boolean animate, String eventId) {
        super(events, updateResult, animate);
        this.context = context;
    }

    @Override
    public EventListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_event_list_item, parent, false);
        return EventListViewHolder.newInstance(view);
    }

    @Override
    public void onBindViewHolder(EventListViewHolder holder, int position) {
        Log.w("checksssss", "whyyyy " + position + " ");
        // Reads the event directly from the live Realm data, so position must index the current
        // result.
        final Event event = getData().get(position);
        holder.nameView.setText(event.getEvent_title());
        holder.eventLocation.setText(event.getEvent_address());

        // Both time lines are cleared and shown first. If date formatting throws, a time line is
        // hidden only when its view is still empty; one already set for this event stays visible.
        holder.eventStartTime.setText("");
        holder.eventEndTime.setText("");
        holder.eventStartTime.setVisibility(View.VISIBLE);
        holder.eventEndTime.setVisibility(View.VISIBLE);
        try {
            // Each line is the formatted date, then " at ", then the raw time string. If
            // formatting the start date throws, the end line is never attempted, so both views
            // stay empty and both are hidden. If only the end date throws, the start line stays
            // visible.
            holder.eventStartTime.setText(Util.changeDateFormatPurchase(event.getEvent_start_date())
                    + " at " + event.getEvent_start_time());
            holder.eventEndTime.setText(Util.changeDateFormatPurchase(event.getEvent_end_date())
                    + " at " + event.getEvent_end_time());
        } catch (Exception e) {
            e.printStackTrace();
            if (holder.eventStartTime.getText().toString().isEmpty())
                holder.eventStartTime.setVisibility(View.GONE);

            if (holder.eventEndTime.getText().toString().isEmpty())
                holder.eventEndTime.setVisibility(View.GONE);

        }

        // With no image URL the image view is cleared.
        if (event.getEvent_image() != null) {
            // Only spaces are percent-encoded, so a URL such as "a b.jpg" becomes "a%20b.jpg";
            // other characters pass through unchanged.
            Uri uri = Uri.parse(event.getEvent_image().replaceAll(" ", "%20"));
            //setting image to imageview
            holder.imageView.setImageURI(uri);

            // Builds a controller for the same URI with `controllerListener` attached, replacing
            // the controller that `setImageURI` just set.
            AbstractDraweeController controller =
                    Fresco.newDraweeControllerBuilder()
                            .setControllerListener(controllerListener)
                            .setUri(uri)
                            .build();
            holder.imageView.setController(controller);
        } else {
            holder.imageView.setImageURI((Uri) null);
        }

        // Tags the row root with the event id so the id can be read back from the view.
        holder.parent.setTag(event.getId());
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Always passes an empty `from` value.
                parentNotifier.gotoNFCOPActivity(event.getId(), "");

            }
        });

    }

    @Override
    public int getItemCount() {
        // Reports zero rows when no result is attached, rather than failing on null data.
        return getData() == null ? 0 : getData().size();
    }

    /**
     * All three image callbacks are empty, so image load success and failure have no effect on the
     * row.
     */
    ControllerListener controllerListener =
            new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(
                        String id,
                        ImageInfo imageInfo,
                        Animatable animatable) {
                }

                @Override
                public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                }
            };
}
