/*
 * Backs an expandable list of one event's attendees split into six buckets by the first letter of
 * their company, A–D through U–Z. The constructor runs all six Realm queries once and keeps their
 * live results. Group headers come from the caller's header list, and child counts come from the
 * caller's child map. The rows themselves are drawn from the Realm bucket whose index matches the
 * group position. Tapping a row sends the attendee id to the ParentNotifier given at construction.
 */
package com.od.appscanner.Attendees;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.od.appscanner.Event.EventListAdapterInterface;
import com.od.appscanner.HRDFApplication;
import com.od.appscanner.R;
import com.od.appscanner.Utils.Keys;

import io.realm.Case;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter implements EventListAdapterInterface {
    List<ExpandableDataSet> dataset;
    AttendeeListAdapter recyclerAdapter = null;
    int size = 0;
    /**
     * Receives the attendee id when a child row is tapped; set once in the constructor.
     */
    ParentNotifier notifier;
    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;
    /**
     * One bucket per letter range, filled in the constructor; getChildView maps group positions 0
     * to 5 onto these in order.
     */
    ExpandableDataSet expand1, expand2, expand3, expand4, expand5, expand6;
    /**
     * Every bucket query keeps only attendees whose event field equals this value.
     */
    String eventId;

    /**
     * Runs six queries on HRDFApplication.realm, so it must be called on the thread that owns that
     * Realm instance, as Realm requires.
     */
    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<String>> listChildData, String eventId, ParentNotifier notifier) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.notifier=notifier;
        this.eventId=eventId;
        Log.i(Keys.TAG, "CHECKING EROOR = size(ExpandableData) = " + listChildData.size() + listDataHeader.size());

        expand1 = new ExpandableDataSet();
        expand2 = new ExpandableDataSet();
        expand3 = new ExpandableDataSet();
        expand4 = new ExpandableDataSet();
        expand5 = new ExpandableDataSet();
        expand6 = new ExpandableDataSet();

        expand1.setTitle("A - D");
        // Matches attendees of this event whose company starts with A, B, C or D in either case,
        // sorted by company ascending. For example, "acme" and "Delta Corp" both land here, while
        // a company starting with a digit or any non-letter falls into none of the six buckets.
        expand1.setAttendeeRealmResults(HRDFApplication.realm.where(Attendee.class).equalTo("event",this.eventId).beginGroup()
                .beginsWith("company", "A", Case.INSENSITIVE).or()
                .beginsWith("company", "B", Case.INSENSITIVE).or()
                .beginsWith("company", "C", Case.INSENSITIVE).or()
                .beginsWith("company", "D", Case.INSENSITIVE)
                .endGroup().sort("company", Sort.ASCENDING)
                .findAll());
        expand2.setTitle("E - H");
        expand2.setAttendeeRealmResults(HRDFApplication.realm.where(Attendee.class).equalTo("event",this.eventId).beginGroup()
                .beginsWith("company", "E", Case.INSENSITIVE).or()
                .beginsWith("company", "F", Case.INSENSITIVE).or()
                .beginsWith("company", "G", Case.INSENSITIVE).or()
                .beginsWith("company", "H", Case.INSENSITIVE)
                .endGroup().sort("company", Sort.ASCENDING)
                .findAll());
        expand3.setTitle("I - L");
        expand3.setAttendeeRealmResults(HRDFApplication.realm.where(Attendee.class).equalTo("event",this.eventId).beginGroup()
                .beginsWith("company", "I", Case.INSENSITIVE).or()
                .beginsWith("company", "J", Case.INSENSITIVE).or()
                .beginsWith("company", "K", Case.INSENSITIVE).or()
                .beginsWith("company", "L", Case.INSENSITIVE)
                .endGroup().sort("company", Sort.ASCENDING)
                .findAll());
        expand4.setTitle("M - P");
        expand4.setAttendeeRealmResults(HRDFApplication.realm.where(Attendee.class).equalTo("event",this.eventId).beginGroup()
                .beginsWith("company", "M", Case.INSENSITIVE).or()
                .beginsWith("company", "N", Case.INSENSITIVE).or()
                .beginsWith("company", "O", Case.INSENSITIVE).or()
                .beginsWith("company", "P", Case.INSENSITIVE)
                .endGroup().sort("company", Sort.ASCENDING)
                .findAll());
        expand5.setTitle("Q - T");
        expand5.setAttendeeRealmResults(HRDFApplication.realm.where(Attendee.class).equalTo("event",this.eventId).beginGroup()
                .beginsWith("company", "Q", Case.INSENSITIVE).or()
                .beginsWith("company", "R", Case.INSENSITIVE).or()
                .beginsWith("company", "S", Case.INSENSITIVE).or()
                .beginsWith("company", "T", Case.INSENSITIVE)
                .endGroup().sort("company", Sort.ASCENDING)
                .findAll());
        expand6.setTitle("U - Z");
        // The last bucket covers six letters, U through Z, so all 26 letters are spread across the
        // six groups.
        expand6.setAttendeeRealmResults(HRDFApplication.realm.where(Attendee.class).equalTo("event",this.eventId).beginGroup()
                .beginsWith("company", "U", Case.INSENSITIVE).or()
                .beginsWith("company", "V", Case.INSENSITIVE).or()
                .beginsWith("company", "W", Case.INSENSITIVE).or()
                .beginsWith("company", "X", Case.INSENSITIVE).or()
                .beginsWith("company", "Y", Case.INSENSITIVE).or()
                .beginsWith("company", "Z", Case.INSENSITIVE)
                .endGroup().sort("company", Sort.ASCENDING)
                .findAll());
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        RealmResults<Attendee> mylist = null;

        switch (groupPosition) {
            case 0:
                mylist = expand1.getAttendeeRealmResults();
                break;
            case 1:
                mylist = expand2.getAttendeeRealmResults();
                break;
            case 2:
                mylist = expand3.getAttendeeRealmResults();
                break;
            case 3:
                mylist = expand4.getAttendeeRealmResults();
                break;
            case 4:
                mylist = expand5.getAttendeeRealmResults();
                break;
            case 5:
                mylist = expand6.getAttendeeRealmResults();
                break;


        }
        // An empty bucket is drawn with the placeholder layout instead; that view gets no tag or
        // click listener.
        if (mylist.size()>0) {
            Log.i(Keys.TAG, "CHECK_ERROR = child=" + childPosition);
            // childPosition must be below this bucket's size. The count the list view uses comes
            // from getChildrenCount, not from this bucket.
            Attendee myAttendee = mylist.get(childPosition);
            Log.i(Keys.TAG, "TESTING = childView in adapter" + " group_position:" + groupPosition + " chil_postition:" + childPosition + " value = " + myAttendee.getName());


            // A recycled view may be the empty placeholder, which has no attendeeemail view, so
            // that case is inflated again rather than reused.
            if (convertView == null || convertView.findViewById(R.id.attendeeemail) == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.list_test_item, null);
            }
            Log.i("GROUPING", " getChildView = " + groupPosition + "childPosition= " + childPosition);
            // In this row layout the attendeeemail view shows the company and compname shows the
            // name, the reverse of the alphabetical adapter's mapping.
            TextView company = convertView.findViewById(R.id.attendeeemail);
            company.setText(myAttendee.getCompany());
            TextView contactNumber = convertView.findViewById(R.id.event);
            TextView name = convertView.findViewById(R.id.compname);
            name.setText(myAttendee.getName());
            contactNumber.setText(myAttendee.getContactNumber());
            TextView scannedStatus= convertView.findViewById(R.id.scannedstatus);
            String status=myAttendee.getIsScan();

            // A null or empty status shows Pending, "yes" in any case shows Scanned, any other none.
            if(status ==null||status.isEmpty()) {

                scannedStatus.setText("Pending");

            }else {
                if (status!=null&&status.equalsIgnoreCase("yes")){
                    scannedStatus.setText("Scanned");
                } else {
                    scannedStatus.setText("");
                }
            }


            // The id is stored as the tag so the shared click logic reads it from the tapped view;
            // each bind replaces the listener on a reused view.
            convertView.setTag(myAttendee.getId());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifier.onChildClick((String)view.getTag());
                }
            });
            return convertView;
        }else {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.empty_layout, null);
            return convertView;
        }

    }

    @Override
    public int getChildrenCount(int groupPosition) {
      // Looks up the caller's child list by the header title at this position, so the sizes in
      // that map decide how many times getChildView is called for each group.
      return    this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Group objects are the header title strings, which getGroupView casts back to String.
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given, since every group row uses the same list_group
        // layout, and sets the title in bold.
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }
        Log.i("GROUPING", " getGroupView = " + groupPosition + "isExpanded= " + isExpanded);
        TextView lblListHeader = convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The EventListAdapterInterface callbacks here have empty bodies, so calling any of them on
     * this adapter does nothing.
     */
    @Override
    public void gotoAttendeeDetailActivity(String id) {

    }

    @Override
    public void gotoAttendeeListActivity(String event) {

    }

    @Override
    public void gotoNFCOPActivity(String event, String attendee) {

    }

    @Override
    public void showImage(String imageurl) {

    }

    /**
     * Callback for child row taps; it receives the tapped attendee's id, read from the row tag.
     */
    public interface ParentNotifier {
        void onChildClick(String attendeeBoothId);
    }
}
