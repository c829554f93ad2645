/* Stand-in for io.realm.RealmViewHolder (see stubs/io/realm/Realm.java): a row's view holder. */
package io.realm;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RealmViewHolder extends RecyclerView.ViewHolder {

    public RealmViewHolder(View itemView) {
        super(itemView);
    }
}
