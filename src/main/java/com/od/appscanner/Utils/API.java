/*
 * Builds the endpoint URL strings the scanner app calls, as static methods that read the shared
 * static fields scheme, BASE_URL, BASE_URL_REVAMP and WEBSERVICE_URL each time they run. Two
 * styles are mixed. The revamp methods and a few older ones concatenate a fixed path and query
 * onto the host and insert their arguments verbatim. The rest assemble the
 * /jw/web/json/plugin/<plugin>/service path with Uri.Builder, which percent-encodes each path
 * segment and each query parameter. Many list lookups share one query pattern: listId, action and
 * appId, plus optional filterNColumn/filterNValue pairs taken mostly from constants in Keys. The
 * fields are public and non-final, so reassigning one changes every later call that reads it,
 * while methods that hardcode "http" or an IP-literal host ignore those fields.
 */
package com.od.appscanner.Utils;

import android.net.Uri;

public class API {
    public static String scheme = "https";
    /**
     * Host without scheme or slashes, because it is concatenated right after "://" and is also
     * passed to encodedAuthority, which takes the text as already encoded and does not escape it.
     */
    public static String BASE_URL = "portal.example";
    /**
     * Host used only by the *Revamp methods; they all share the scannerApi plugin path and differ
     * only in the method query value.
     */
    public static String BASE_URL_REVAMP = "portal-revamp.example";

    /**
     * The hash is concatenated as given, with no encoding, so it must already be URL-safe; Java
     * string concatenation turns a null hash into the text "null". For hash "abc" the result ends
     * in .../scannerApi/service?method=login&hash=abc.
     */
    public static String urlLoginRevamp(String hash) {
        return scheme + "://" + BASE_URL_REVAMP + "/jw/web/json/plugin/com.tms.mma_cpd.WebService.scannerApi/service?method=login&hash=" + hash;
    }

    /**
     * Same path and hash handling as the login URL, with method=logout.
     */
    public static String urlLogoutRevamp(String hash) {
        return scheme + "://" + BASE_URL_REVAMP + "/jw/web/json/plugin/com.tms.mma_cpd.WebService.scannerApi/service?method=logout&hash=" + hash;
    }


    /**
     * Same scannerApi path with method=getAllSubCate; the hash is appended unencoded.
     */
    public static String eventSubCatListRevamp(String hash){
        return scheme+ "://" +BASE_URL_REVAMP+ "/jw/web/json/plugin/com.tms.mma_cpd.WebService.scannerApi/service?method=getAllSubCate&hash=" +hash;

    }


    /**
     * Same scannerApi path with method=getProviderInfo; the hash is appended unencoded.
     */
    public static String urlGetCPDProvidersRevamp(String hash) {
        return scheme+ "://" +BASE_URL_REVAMP+ "/jw/web/json/plugin/com.tms.mma_cpd.WebService.scannerApi/service?method=getProviderInfo&hash=" +hash;
    }

    /**
     * Same scannerApi path with method=getEventList; the hash is appended unencoded.
     */
    public static String urlGetEventsRevamp(String hash) {
        return scheme+ "://" +BASE_URL_REVAMP + "/jw/web/json/plugin/com.tms.mma_cpd.WebService.scannerApi/service?method=getEventList&hash=" +hash;
    }

    /**
     * Same scannerApi path with method=markAttendance; the hash is appended unencoded.
     */
    public static String urlMarkAttendenceRevamp(String hash) {
        return scheme+ "://" +BASE_URL_REVAMP + "/jw/web/json/plugin/com.tms.mma_cpd.WebService.scannerApi/service?method=markAttendance&hash=" + hash;
    }



    /**
     * Yields the JsonCudApiPlugin2 service URL on BASE_URL with no query string. urlAttendence and
     * urlScanNFC build the identical string, so these three differ only in name.
     */
    public static String urlRegisterUser() {
        Uri.Builder builder = new Uri.Builder();
        // Each appendPath call adds one slash-separated, encoded segment, so a dotted plugin name
        // stays a single segment. The segment order here fixes the path as
        // /jw/web/json/plugin/<plugin>/service.
        builder.scheme(scheme).encodedAuthority(BASE_URL).appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath("org.od.webservice.JsonCudApiPlugin2").appendPath("service");
        return builder.build().toString();
    }


    public static String urlAttendence() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority(BASE_URL).appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath("org.od.webservice.JsonCudApiPlugin2").appendPath("service");
        return builder.build().toString();
    }

    /**
     * Targets the cpdWebServices plugin rather than the scannerApi one and selects the operation
     * through a method query parameter.
     */
    public static String urlMarkAttendence() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority(BASE_URL).appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath("org.joget.cpdWebServices.webservices").appendPath("service");
        // appendQueryParameter encodes both key and value and starts the query with "?", so the
        // result ends in service?method=markAttendance.
        builder.appendQueryParameter("method", "markAttendance");
        return builder.build().toString();
    }


    /**
     * Path to the batchUserAttendanceWS plugin with no query; urlScan builds the same path but
     * always over "http" instead of the scheme field.
     */
    public static String urlBatchUpload() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority(BASE_URL).appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath("org.joget.hrdf.batchUserAttendanceWS").appendPath("service");
        return builder.build().toString();
    }

    /**
     * Identical output to urlRegisterUser and urlAttendence: the JsonCudApiPlugin2 service path
     * with no query.
     */
    public static String urlScanNFC() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority(BASE_URL).appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath("org.od.webservice.JsonCudApiPlugin2").appendPath("service");
        return builder.build().toString();
    }
    /**
     * eventId is concatenated unencoded into filter1Value, so a value holding '&' or '#' would
     * change the query. For eventId "42" the string ends in
     * filter1Column=id&filter1Value=42&imageUrl=Yes&method=listDataList.
     */
    public static String getEvent(String eventId) {
        return scheme + "://" +BASE_URL + "/jw/web/json/plugin/org.joget.mmaWebServices.webservices/service?listId=cpdu_approved_events&action=list&appId=mma_cpd&filter1Column=id&filter1Value="+eventId+"&imageUrl=Yes&method=listDataList";
    }

    /**
     * Same approved-events list as getEvent, filtered on organizer_id instead of id; organizerId
     * is inserted unencoded.
     */
    public static String getOrganizerEvents(String organizerId) {
        return scheme + "://" +BASE_URL + "/jw/web/json/plugin/org.joget.mmaWebServices.webservices/service?listId=cpdu_approved_events&action=list&appId=mma_cpd&filter1Column=organizer_id&filter1Value="+organizerId+"&imageUrl=Yes&method=listDataList";
    }


    /**
     * Sub-category list with no filter, so the whole list is requested; unlike the revamp variant
     * it takes no hash.
     */
    public static String eventSubCatList(){
        return scheme+ "://" +BASE_URL + "/jw/web/json/plugin/org.joget.mmaWebServices.webservices/service?listId=cpd_event_sub_category&action=list&appId=mma_cpd&method=listDataList&imageUrl=Yes";
    }

    /**
     * Carries no credentials in the URL; only method=LoginCPDProvider_V2 is fixed here.
     */
    public static String urlLogin() {
        return  scheme + "://" +BASE_URL + "/jw/web/json/plugin/org.joget.cpdWebServices.webservices/service?method=LoginCPDProvider_V2";
    }
    /**
     * This overload filters the providers list by username only, and its two-argument twin adds a
     * password filter. Values are encoded, so a username "a b" is sent as filter1Value=a%20b.
     */
    public static String urlGetCPDProviders(String username) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority(BASE_URL).appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath("org.joget.mmaWebServices.webservices").appendPath("service");
        // Parameters appear in the query in the order they are appended, and each filterNColumn is
        // matched to the filterNValue with the same N.
        builder.appendQueryParameter("listId", Keys.CPD_PROVIDERS_LIST_ID);
        builder.appendQueryParameter("action", Keys.JOGET_LIST_ACTION);
        builder.appendQueryParameter("appId", Keys.JOGET_APP_ID_MMA);
        builder.appendQueryParameter("filter1Column", Keys.USERNAME_FILTER);
        builder.appendQueryParameter("filter1Value", username);
        builder.appendQueryParameter("method", "listDataList");
        builder.appendQueryParameter("imageUrl", "Yes");
        return builder.build().toString();
    }

    /**
     * WEBSERVICE_URL is declared further down, but static fields are initialized when the class
     * loads, before any method runs, so the segment here is already set. Unlike the mmaWebServices
     * lookups, no method parameter is added.
     */
    public static String urlGetRSVPAttendees(String eventName) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority(BASE_URL).appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath(WEBSERVICE_URL).appendPath("service");
        builder.appendQueryParameter("listId", Keys.USER_RSVP_LIST_ID);
        builder.appendQueryParameter("action", Keys.JOGET_LIST_ACTION);
        builder.appendQueryParameter("appId", Keys.JOGET_APP_ID_MMA);
        builder.appendQueryParameter("filter1Column", Keys.EVENT_NAME_FILTER);
        builder.appendQueryParameter("filter1Value", eventName);
        builder.appendQueryParameter("imageUrl", "Yes");
        return builder.build().toString();
    }

    /**
     * Path to the batchUserRSVPScanWS plugin on BASE_URL with no query.
     */
    public static String urlBatchNFCUpload() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority(BASE_URL).appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath("org.joget.hrdf.batchUserRSVPScanWS").appendPath("service");
        return builder.build().toString();
    }

    /**
     * Plugin segment shared by many builder methods; because it is public and non-final,
     * reassigning it changes the path of every later call that reads it.
     */
    public static String WEBSERVICE_URL = "org.od.webservice.JsonApiPlugin2";

    /**
     * Returns the built Uri itself, not its string form. It uses authority(), which encodes
     * BASE_URL, instead of encodedAuthority, and the scheme is fixed to "http".
     */
    public static Uri urlGetVendorApplicationStatus(String vendorId, String sysId){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http").authority(BASE_URL).appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath("com.tmspams.loaderspack.test").appendPath("service");
        return builder.build();
    }

    /**
     * Always "http", whatever the scheme field holds; it looks up the vendor account list,
     * filtered on the id column by vendorId.
     */
    public static String urlGetVendorAccountInfo(String vendorId) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http").encodedAuthority(BASE_URL).appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath(WEBSERVICE_URL).appendPath("service");
        builder.appendQueryParameter("listId", Keys.VENDOR_ACCOUNT_INFO_LIST_ID);
        builder.appendQueryParameter("action", Keys.JOGET_LIST_ACTION);
        builder.appendQueryParameter("appId", Keys.JOGET_APP_ID);
        builder.appendQueryParameter("filter1Column", Keys.ID_NAME_FILTER);
        builder.appendQueryParameter("filter1Value", vendorId);
        return builder.build().toString();
    }


    public static String urlSingleSignOn(String user_name, String pass_phrase) {
        // credentials are encoded so characters such as '&' or '#' don't break the query
        String uri = scheme + "://" + BASE_URL + "/jw/web/json/directory/user/sso?username="+Uri.encode(user_name)+"&password="+Uri.encode(pass_phrase);
        // Uri.parse keeps the given string, so toString returns the same text; the Uri.encode
        // calls above are what keep the credentials from breaking the query.
        return Uri.parse(uri).toString();
    }

    /**
     * Vendor services list with no filter, over plain "http".
     */
    public static String urlGetVendorServices() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http").encodedAuthority(BASE_URL).appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath(WEBSERVICE_URL).appendPath("service");
        builder.appendQueryParameter("listId", Keys.VENDOR_SERVICES_LIST_ID);
        builder.appendQueryParameter("action", Keys.JOGET_LIST_ACTION);
        builder.appendQueryParameter("appId", Keys.JOGET_APP_ID);
        return builder.build().toString();
    }

    /**
     * Vendor business list filtered on the id column, with imageUrl=Yes, over "http".
     */
    public static String urlGetVendorBusinessInfo(String vendor_id) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http").encodedAuthority(BASE_URL).appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath(WEBSERVICE_URL).appendPath("service");
        builder.appendQueryParameter("listId", Keys.VENDOR_BUSINESS_INFO_LIST_ID);
        builder.appendQueryParameter("action", Keys.JOGET_LIST_ACTION);
        builder.appendQueryParameter("appId", Keys.JOGET_APP_ID);
        builder.appendQueryParameter("filter1Column", Keys.ID_NAME_FILTER);
        builder.appendQueryParameter("filter1Value", vendor_id);
        builder.appendQueryParameter("imageUrl", "Yes");
        return builder.build().toString();
    }

    /**
     * Same shape as the business-info lookup, against the contact-info list and without imageUrl.
     */
    public static String urlGetVendorContactInfo(String vendor_id) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http").encodedAuthority(BASE_URL).appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath(WEBSERVICE_URL).appendPath("service");
        builder.appendQueryParameter("listId", Keys.VENDOR_CONTACT_INFO_LIST_ID);
        builder.appendQueryParameter("action", Keys.JOGET_LIST_ACTION);
        builder.appendQueryParameter("appId", Keys.JOGET_APP_ID);
        builder.appendQueryParameter("filter1Column", Keys.ID_NAME_FILTER);
        builder.appendQueryParameter("filter1Value", vendor_id);
        return builder.build().toString();
    }

    /**
     * Category list with no filter, over "http", with imageUrl=Yes.
     */
    public static String urlGetCatgories() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http").encodedAuthority(BASE_URL).appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath(WEBSERVICE_URL).appendPath("service");
        builder.appendQueryParameter("listId", Keys.VENDOR_CAT_INFO_LIST_ID);
        builder.appendQueryParameter("action", Keys.JOGET_LIST_ACTION);
        builder.appendQueryParameter("appId", Keys.JOGET_APP_ID);
        builder.appendQueryParameter("imageUrl", "Yes");
        return builder.build().toString();
    }

    /**
     * The listId here is a literal, not a Keys constant, and it filters on the id column by
     * product_gid.
     */
    public static String urlGetMasterProductInfo(String product_gid) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http").encodedAuthority(BASE_URL).appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath(WEBSERVICE_URL).appendPath("service");
        builder.appendQueryParameter("listId", "pie2_MasterProductList");
        builder.appendQueryParameter("action", Keys.JOGET_LIST_ACTION);
        builder.appendQueryParameter("appId", Keys.JOGET_APP_ID);
        builder.appendQueryParameter("filter1Column", Keys.ID_NAME_FILTER);
        builder.appendQueryParameter("filter1Value", product_gid);
        builder.appendQueryParameter("imageUrl", "Yes");
        return builder.build().toString();
    }

    /**
     * Two filters apply together: filter1 matches vendor_id and filter2 matches product_gid, each
     * on its own Keys column. Swapping the arguments at a call site would put each value on the
     * wrong column.
     */
    public static String urlGetVendorProductInfo(String product_gid, String vendor_id) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http").encodedAuthority(BASE_URL).appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath(WEBSERVICE_URL).appendPath("service");
        builder.appendQueryParameter("listId", "pie2_VendorProductList");
        builder.appendQueryParameter("action", Keys.JOGET_LIST_ACTION);
        builder.appendQueryParameter("appId", Keys.JOGET_APP_ID);
        builder.appendQueryParameter("filter1Column", Keys.ID_NAME_FILTER_VENDOR_ID);
        builder.appendQueryParameter("filter1Value", vendor_id);
        builder.appendQueryParameter("filter2Column", Keys.ID_NAME_FILTER_PRODUCT_ID);
        builder.appendQueryParameter("filter2Value", product_gid);
        builder.appendQueryParameter("imageUrl", "Yes");
        return builder.build().toString();
    }

    /**
     * Uses a custom data-service plugin whose query is type and vendorId rather than the
     * listId/action/appId list pattern.
     */
    public static String urlGetCatProductList(String vendorId) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http").encodedAuthority(BASE_URL).appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath("org.joget.pie2.Pie2CustomeDataService").appendPath("service");
        builder.appendQueryParameter("type", "productDetail");
        builder.appendQueryParameter("vendorId", vendorId);

        return builder.build().toString();
    }

    /**
     * User list on the MMA app, filtered on the id column, over "http".
     */
    public static String urlGetUserInfo(String user_id) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http").encodedAuthority(BASE_URL).appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath("org.od.webservice.JsonApiPlugin2").appendPath("service");
        builder.appendQueryParameter("listId", Keys.USER_LIST_ID);
        builder.appendQueryParameter("action", Keys.JOGET_LIST_ACTION);
        builder.appendQueryParameter("appId", Keys.JOGET_APP_ID_MMA);
        builder.appendQueryParameter("filter1Column", Keys.ID_NAME_FILTER);
        builder.appendQueryParameter("filter1Value", user_id);
        return builder.build().toString();
    }

    /**
     * Same user list as urlGetUserInfo but under the scheme field, with a second filter on the
     * password column. Both values go through appendQueryParameter, so special characters are
     * percent-encoded.
     */
    public static String urlAuthenticateUser(String user_id, String user_pass) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority(BASE_URL).appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath("org.od.webservice.JsonApiPlugin2").appendPath("service");
        builder.appendQueryParameter("listId", Keys.USER_LIST_ID);
        builder.appendQueryParameter("action", Keys.JOGET_LIST_ACTION);
        builder.appendQueryParameter("appId", Keys.JOGET_APP_ID_MMA);
        builder.appendQueryParameter("filter1Column", Keys.ID_NAME_FILTER);
        builder.appendQueryParameter("filter1Value", user_id);
        builder.appendQueryParameter("filter2Column", Keys.PASS_NAME_FILTER);
        builder.appendQueryParameter("filter2Value", user_pass);
        return builder.build().toString();
    }

    /**
     * Medicine list filtered on the tag-id column by tag_id, over "http".
     */
    public static String urlGetMedicineInfo(String tag_id) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http").encodedAuthority(BASE_URL).appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath(WEBSERVICE_URL).appendPath("service");
        builder.appendQueryParameter("listId", Keys.MEDICINE_LIST_ID);
        builder.appendQueryParameter("action", Keys.JOGET_LIST_ACTION);
        builder.appendQueryParameter("appId", Keys.JOGET_APP_ID);
        builder.appendQueryParameter("filter1Column", Keys.FILTER_NAME_TAG_ID);
        builder.appendQueryParameter("filter1Value", tag_id);
        return builder.build().toString();
    }

    /**
     * filter1Value is the fixed text "Yes" on the purchase-date column, and filter2 narrows the
     * list by customer_id.
     */
    public static String urlGetMedicines(String customer_id) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http").encodedAuthority(BASE_URL).appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath(WEBSERVICE_URL).appendPath("service");
        builder.appendQueryParameter("listId", Keys.MEDICINE_LOCATION_LIST_ID);
        builder.appendQueryParameter("action", Keys.JOGET_LIST_ACTION);
        builder.appendQueryParameter("appId", Keys.JOGET_APP_ID);
        builder.appendQueryParameter("filter1Column", Keys.FILTER_NAME_PURCHASE_DATE);
        builder.appendQueryParameter("filter1Value", "Yes");
        builder.appendQueryParameter("filter2Column", Keys.FILTER_NAME_CUSTOMER_ID);
        builder.appendQueryParameter("filter2Value", customer_id);
        builder.appendQueryParameter("imageUrl", "Yes");
        return builder.build().toString();
    }

    /**
     * The host is a fixed IP literal, not BASE_URL, so changing BASE_URL does not move this
     * request; the scheme is fixed to "http".
     */
    public static String urlGetEvents() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http").encodedAuthority("203.0.113.10").appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath(WEBSERVICE_URL).appendPath("service");
        builder.appendQueryParameter("listId", Keys.EVENT_LIST_ID);
        builder.appendQueryParameter("action", Keys.JOGET_LIST_ACTION);
        builder.appendQueryParameter("appId", Keys.JOGET_APP_ID_MMA);
        builder.appendQueryParameter("imageUrl", "Yes");
        return builder.build().toString();
    }

    /**
     * Same user list as urlGetUserInfo, filtered on the id column by nric_passport, with
     * imageUrl=Yes added.
     */
    public static String urlGetAttendee(String nric_passport) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http").encodedAuthority(BASE_URL).appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath(WEBSERVICE_URL).appendPath("service");
        builder.appendQueryParameter("listId", Keys.USER_LIST_ID);
        builder.appendQueryParameter("action", Keys.JOGET_LIST_ACTION);
        builder.appendQueryParameter("appId", Keys.JOGET_APP_ID_MMA);
        builder.appendQueryParameter("filter1Column", Keys.ID_NAME_FILTER);
        builder.appendQueryParameter("filter1Value", nric_passport);
        builder.appendQueryParameter("imageUrl", "Yes");

        return builder.build().toString();
    }

    /**
     * Same batchUserAttendanceWS path as urlBatchUpload, always over "http".
     */
    public static String urlScan() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http").encodedAuthority(BASE_URL).appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath("org.joget.hrdf.batchUserAttendanceWS").appendPath("service");
        return builder.build().toString();
    }

    public static String newEventList(String query) {
        return "http://"+BASE_URL+"/jw/web/json/plugin/org.joget.mmaWebServices.webservices/service?listId=cpdu_approved_events&action=list&appId=mma_cpd&method=listDataList&imageUrl=Yes";
    }

    /**
     * Overload of the username-only lookup that also adds filter2 on the password column; the
     * password is percent-encoded into the query.
     */
    public static String urlGetCPDProviders(String username, String password) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority(BASE_URL).appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath("org.joget.mmaWebServices.webservices").appendPath("service");
        builder.appendQueryParameter("listId", Keys.CPD_PROVIDERS_LIST_ID);
        builder.appendQueryParameter("action", Keys.JOGET_LIST_ACTION);
        builder.appendQueryParameter("appId", Keys.JOGET_APP_ID_MMA);
        builder.appendQueryParameter("filter1Column", Keys.USERNAME_FILTER);
        builder.appendQueryParameter("filter1Value", username);
        builder.appendQueryParameter("filter2Column", Keys.PASS_NAME_FILTER);
        builder.appendQueryParameter("filter2Value", password);
        builder.appendQueryParameter("method", "listDataList");
        builder.appendQueryParameter("imageUrl", "Yes");
        return builder.build().toString();
    }

    /**
     * Uses the scheme field but a fixed IP-literal host instead of BASE_URL. It filters the
     * exhibitor event list by email and password, both percent-encoded.
     */
    public static String urlGetExhibitorEvents(String email, String user_pass) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority("203.0.113.10").appendPath("jw")
                .appendPath("web").appendPath("json").appendPath("plugin")
                .appendPath(WEBSERVICE_URL).appendPath("service");
        builder.appendQueryParameter("listId", Keys.EXHIBITOR_EVENT_LIST_ID);
        builder.appendQueryParameter("action", Keys.JOGET_LIST_ACTION);
        builder.appendQueryParameter("appId", Keys.JOGET_APP_ID_MMA);
        builder.appendQueryParameter("filter1Column", Keys.USER_NAME_FILTER);
        builder.appendQueryParameter("filter1Value", email);
        builder.appendQueryParameter("filter2Column", Keys.PASS_NAME_FILTER);
        builder.appendQueryParameter("filter2Value", user_pass);
        builder.appendQueryParameter("imageUrl", "Yes");
        return builder.build().toString();
    }
}
