/*
 * Stand-in for Realm's io.realm.RealmRecyclerViewAdapter (see stubs/io/realm/Realm.java): a
 * RecyclerView adapter over Realm data that, with autoUpdate, redraws when its results change.
 */
package io.realm;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private final OrderedRealmCollection<T> data;

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate,
                                    boolean updateOnModification) {
        this.data = data;
        if (autoUpdate && data instanceof RealmResults) {
            ((RealmResults<T>) data).addChangeListener(new RealmChangeListener<RealmResults<T>>() {
                @Override
                public void onChange(RealmResults<T> results) {
                    // Ignores updateOnModification and redraws every row; Realm's adapter sends
                    // per-item insert, delete and change notifications.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public OrderedRealmCollection<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
