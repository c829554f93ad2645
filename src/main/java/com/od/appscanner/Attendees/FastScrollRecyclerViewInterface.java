package com.od.appscanner.Attendees;

import java.util.HashMap;

/**
 * Lets a fast-scroll index jump from a section name to the adapter position where it starts.
 */
public interface FastScrollRecyclerViewInterface {
    /**
     * @return HashMap contains mapping from section name to its start position in the adapter
     */
    HashMap<String, Integer> getMapIndex();
}
