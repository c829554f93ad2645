/*
 * Holds the constants that other classes share: the log tag, intent extra names, attendance
 * statuses, user types, table names, and the ids and filter columns for the server's list calls.
 * The fields are static but not final, so each use reads the field at run time instead of having
 * the value copied in as a compile-time constant.
 */
package com.od.appscanner.Utils;

public class Keys {

    /**
     * The log tag, as used by NFCShowInfoActivity's Log.i.
     */
    public static String TAG = "AppScanner";
    public static int DBVersion = 1;

    // Intent extras
    public static String INTENT_KEY_EVENT_ID = "eventId";
    public static String INTENT_KEY_BOOTH_ID = "boothId";
    /**
     * Carries an Attendee id; when this key is present, NFCShowInfoActivity loads that attendee.
     */
    public static String INTENT_KEY_FROM_LIST = "fromList";
    /**
     * When this key is present and NFCInfoBo's format is invalid, NFCShowInfoActivity shows the
     * caution in place of the verify button.
     */
    public static String INTENT_KEY_FROM_NFC = "fromNFC";

    // Attendance status
    public static String STATUS_SUCCESS = "success";
    public static String STATUS_FAIL = "fail";
    public static String STATUS_DUPLICATE = "duplicate";

    // User types
    public static String USER_TYPE_EXHIBITOR = "exhibitor";
    public static String USER_TYPE_MEMBER = "member";

    // Create/update API
    public static String DB_OP_CREATE = "create";
    public static String DB_OP_UPDATE = "update";
    /**
     * The name has two underscores after TABLE; the value itself is "event_attendance".
     */
    public static String TABLE__EVENT_ATTENDANCE = "event_attendance";
    public static String TABLE_RSVP_USER = "rsvp_user";
    public static String TABLE_USERS = "users";

    // List API
    public static String JOGET_LIST_ACTION = "list";
    public static String JOGET_APP_ID = "pie2";
    public static String JOGET_APP_ID_MMA = "mma_cpd";
    public static String USER_RSVP_LIST_ID = "list_rsvp_user";
    public static String CPD_PROVIDERS_LIST_ID = "list_cpd_providers";
    public static String USER_LIST_ID = "list_users";
    public static String EVENT_LIST_ID = "list_events";
    public static String EXHIBITOR_EVENT_LIST_ID = "list_exhibitor_events";
    public static String MEDICINE_LIST_ID = "list_medicine";
    public static String MEDICINE_LOCATION_LIST_ID = "list_medicine_location";
    public static String VENDOR_ACCOUNT_INFO_LIST_ID = "list_vendor_account";
    public static String VENDOR_BUSINESS_INFO_LIST_ID = "list_vendor_business";
    public static String VENDOR_CONTACT_INFO_LIST_ID = "list_vendor_contact";
    public static String VENDOR_CAT_INFO_LIST_ID = "list_vendor_categories";
    public static String VENDOR_SERVICES_LIST_ID = "list_vendor_services";

    // List filter columns
    public static String EVENT_NAME_FILTER = "event";
    public static String ID_NAME_FILTER = "id";
    public static String USERNAME_FILTER = "username";
    /**
     * Holds the same value as USERNAME_FILTER, so both name the same column.
     */
    public static String USER_NAME_FILTER = "username";
    public static String PASS_NAME_FILTER = "password";
    public static String ID_NAME_FILTER_VENDOR_ID = "vendor_id";
    public static String ID_NAME_FILTER_PRODUCT_ID = "product_id";
    public static String FILTER_NAME_TAG_ID = "tag_id";
    public static String FILTER_NAME_PURCHASE_DATE = "purchase_date";
    public static String FILTER_NAME_CUSTOMER_ID = "customer_id";
}
