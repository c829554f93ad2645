/*
 * Builds the JSON request bodies the app sends for event attendance, booth scans, batch uploads,
 * scan marking and user registration. Most builders fill a private RegPayloadBO (operation, table
 * name, a data list and a key list of column/value DataBO pairs), turn it into text with Gson and
 * parse that text back into an org.json JSONObject or JSONArray. The "Revamp" builders skip that
 * path and put flat keys straight onto a JSONObject, mixing the logged-in User's session fields
 * with Attendance fields. A parse failure is printed and gives null, so callers must check the
 * result. The singleton has no fields, so calls share nothing.
 */
package com.od.appscanner.Payload;

import android.util.Log;

import com.google.gson.Gson;
import com.od.appscanner.Event.Attendance;
import com.od.appscanner.NFC.NFCWriteData;
import com.od.appscanner.Registration.User;
import com.od.appscanner.Utils.Keys;
import com.od.appscanner.Utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONPayloadManager
{
    /**
     * Created eagerly when the class loads; the constructor is private, so this is the only
     * instance.
     */
    private static JSONPayloadManager ourInstance = new JSONPayloadManager();

    public static JSONPayloadManager getInstance()
    {
        return ourInstance;
    }

    private JSONPayloadManager()
    {
    }

    /**
     * Create request for the event-attendance table, shaped like
     * {"operation":..,"table_name":..,"data":[{"column":"event_id","value":"E1"},..]}. The key is
     * set to null and Gson leaves null fields out by default, so no "key" entry appears. Each
     * Attendance field passes through getValidateValue, so a missing field is sent as "" rather
     * than dropped.
     */
    public JSONObject getAttendanceReqPayload(Attendance attendance)
    {
        JSONObject payload = null;
        RegPayloadBO regPayloadBO = new RegPayloadBO();
        regPayloadBO.setOperation(Keys.DB_OP_CREATE);
        regPayloadBO.setTable_name(Keys.TABLE__EVENT_ATTENDANCE);
        regPayloadBO.setKey(null);

        // getData hands back the BO's own list, not a copy, so each add below writes straight into
        // what Gson will serialize; the order of adds is the order of the "data" array.
        ArrayList<DataBO> dataBOArrayList = regPayloadBO.getData();
        dataBOArrayList.add(new DataBO("event_id", getValidateValue(attendance.getEvent())));
        dataBOArrayList.add(new DataBO("provider_id", getValidateValue(attendance.getProviderID())));
        dataBOArrayList.add(new DataBO("event_cat_id", getValidateValue(attendance.getEventCatID())));
        dataBOArrayList.add(new DataBO("event_subcat_id", getValidateValue(attendance.getEventCatSubID())));
        dataBOArrayList.add(new DataBO("gained_points", getValidateValue(attendance.getEventGainedPoints())));
        dataBOArrayList.add(new DataBO("cat_max_points", getValidateValue(attendance.getEventTotalPoints())));
        dataBOArrayList.add(new DataBO("attendee_email", getValidateValue(attendance.getEmail())));
        dataBOArrayList.add(new DataBO("name", getValidateValue(attendance.getName())));
        dataBOArrayList.add(new DataBO("ic_number", getValidateValue(attendance.getIcNumber())));
        dataBOArrayList.add(new DataBO("attendance_date", getValidateValue(attendance.getAttendanceDate())));
        dataBOArrayList.add(new DataBO("attendance_time", getValidateValue(attendance.getAttendanceTime())));
        dataBOArrayList.add(new DataBO("mmc_number", getValidateValue(attendance.getMMCNumber())));
        dataBOArrayList.add(new DataBO("mobile_no", getValidateValue(attendance.getPhoneNumber())));
        // These two values are fixed for every request from this builder and do not come from the
        // Attendance.
        dataBOArrayList.add(new DataBO("attendance_type", "Delegate"));
        dataBOArrayList.add(new DataBO("scan_mobile", "Y"));

        Gson gson = new Gson();
        // Gson gives a string; it is parsed again only because callers need an org.json object,
        // and that parse is the one step that can fail here.
        String requestJSON = gson.toJson(regPayloadBO);

        Log.i(Keys.TAG, "requestJSON =" + requestJSON);

        try
        {
            payload = new JSONObject(requestJSON);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return payload;
    }

    /**
     * Flat attendance request tying the scan to the signed-in user's loginId, loginType and
     * session. "datetime" is the device's current date taken at call time, not the attendance's
     * own date and time, which go in attDate and attTime. Both attUserId and attNricPassport are
     * filled from the IC number. A null user throws NullPointerException before anything is
     * returned.
     */
    public JSONObject getAttendanceReqPayloadRevamp(Attendance attendance, User user)
    {
        JSONObject payload = new JSONObject();
        String currentDate = Utils.getCurrentDate();

        try
        {
            payload.put("loginId", getValidateValue(user.getUsername()));
            payload.put("loginType", getValidateValue(user.getLoginType()));
            payload.put("session", getValidateValue(user.getSession()));
            payload.put("datetime", getValidateValue(currentDate));

            payload.put("eventId", getValidateValue(attendance.getEvent()));
            payload.put("attUserId", getValidateValue(attendance.getIcNumber()));
            payload.put("attNricPassport", getValidateValue(attendance.getIcNumber()));
            payload.put("attName", getValidateValue(attendance.getName()));
            payload.put("attMmc", getValidateValue(attendance.getMMCNumber()));
            payload.put("attType", "Delegate");
            payload.put("attDate", getValidateValue(attendance.getAttendanceDate()));
            payload.put("attTime", getValidateValue(attendance.getAttendanceTime()));
            payload.put("scan_mobile", "Y");
            payload.put("attQrHash", getValidateValue(attendance.getQrHash()));

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return payload;
    }

    /**
     * Same as getAttendanceReqPayload plus a "scan_state" entry. The state is not passed through
     * getValidateValue, so a null state yields that entry with only its "column" field, since Gson
     * omits the null value.
     */
    public JSONObject getAttendanceReqPayloadWithState(Attendance attendance, String state)
    {
        JSONObject payload = null;
        RegPayloadBO regPayloadBO = new RegPayloadBO();
        regPayloadBO.setOperation(Keys.DB_OP_CREATE);
        regPayloadBO.setTable_name(Keys.TABLE__EVENT_ATTENDANCE);
        regPayloadBO.setKey(null);

        ArrayList<DataBO> dataBOArrayList = regPayloadBO.getData();
        dataBOArrayList.add(new DataBO("event_id", getValidateValue(attendance.getEvent())));
        dataBOArrayList.add(new DataBO("provider_id", getValidateValue(attendance.getProviderID())));
        dataBOArrayList.add(new DataBO("event_cat_id", getValidateValue(attendance.getEventCatID())));
        dataBOArrayList.add(new DataBO("event_subcat_id", getValidateValue(attendance.getEventCatSubID())));
        dataBOArrayList.add(new DataBO("gained_points", getValidateValue(attendance.getEventGainedPoints())));
        dataBOArrayList.add(new DataBO("cat_max_points", getValidateValue(attendance.getEventTotalPoints())));
        dataBOArrayList.add(new DataBO("attendee_email", getValidateValue(attendance.getEmail())));
        dataBOArrayList.add(new DataBO("name", getValidateValue(attendance.getName())));
        dataBOArrayList.add(new DataBO("ic_number", getValidateValue(attendance.getIcNumber())));
        dataBOArrayList.add(new DataBO("attendance_date", getValidateValue(attendance.getAttendanceDate())));
        dataBOArrayList.add(new DataBO("attendance_time", getValidateValue(attendance.getAttendanceTime())));
        dataBOArrayList.add(new DataBO("mmc_number", getValidateValue(attendance.getMMCNumber())));
        dataBOArrayList.add(new DataBO("mobile_no", getValidateValue(attendance.getPhoneNumber())));
        dataBOArrayList.add(new DataBO("attendance_type", "Delegate"));
        dataBOArrayList.add(new DataBO("scan_mobile", "Y"));
        dataBOArrayList.add(new DataBO("scan_state", state));

        Gson gson = new Gson();
        String requestJSON = gson.toJson(regPayloadBO);

        Log.i(Keys.TAG, "requestJSON =" + requestJSON);

        try
        {
            payload = new JSONObject(requestJSON);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return payload;
    }

    /**
     * Same as getAttendanceReqPayloadRevamp plus "scan_state". With org.json, putting a null value
     * removes the key, so a null state leaves "scan_state" out entirely instead of sending "".
     */
    public JSONObject getAttendanceReqPayloadWithStateRevamp(Attendance attendance, String state, User user)
    {
        JSONObject payload = new JSONObject();
        String currentDate = Utils.getCurrentDate();

        try
        {
            payload.put("loginId", getValidateValue(user.getUsername()));
            payload.put("loginType", getValidateValue(user.getLoginType()));
            payload.put("session", getValidateValue(user.getSession()));
            payload.put("datetime", getValidateValue(currentDate));

            payload.put("eventId", getValidateValue(attendance.getEvent()));
            payload.put("attUserId", getValidateValue(attendance.getIcNumber()));
            payload.put("attNricPassport", getValidateValue(attendance.getIcNumber()));
            payload.put("attName", getValidateValue(attendance.getName()));
            payload.put("attMmc", getValidateValue(attendance.getMMCNumber()));
            payload.put("attType", "Delegate");
            payload.put("attDate", getValidateValue(attendance.getAttendanceDate()));
            payload.put("attTime", getValidateValue(attendance.getAttendanceTime()));
            payload.put("scan_mobile", "Y");
            payload.put("scan_state", state);
            payload.put("attQrHash", getValidateValue(attendance.getQrHash()));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return payload;
    }

    /**
     * Create request for a booth visit on the same attendance table. Unlike the builders above,
     * values are not passed through getValidateValue, so a null field loses its "value" in the
     * output. The scanning user's id is sent twice, as "user" and as "scanBy".
     */
    public JSONObject getBoothAttendanceReqPayload(Attendance attendance)
    {
        JSONObject payload = null;
        RegPayloadBO regPayloadBO = new RegPayloadBO();
        regPayloadBO.setOperation(Keys.DB_OP_CREATE);
        regPayloadBO.setTable_name(Keys.TABLE__EVENT_ATTENDANCE);
        regPayloadBO.setKey(null);

        ArrayList<DataBO> dataBOArrayList = regPayloadBO.getData();
        dataBOArrayList.add(new DataBO("event", attendance.getEvent()));
        dataBOArrayList.add(new DataBO("booth", attendance.getBooth()));
        dataBOArrayList.add(new DataBO("user", attendance.getUser()));
        dataBOArrayList.add(new DataBO("type", attendance.getType()));
        dataBOArrayList.add(new DataBO("isScan", attendance.getIsScan()));
        dataBOArrayList.add(new DataBO("scanBy", attendance.getUser()));

        Gson gson = new Gson();
        String requestJSON = gson.toJson(regPayloadBO);

        Log.i(Keys.TAG, "requestJSON =" + requestJSON);

        try
        {
            payload = new JSONObject(requestJSON);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return payload;
    }

    /**
     * Serializes only the data list, so the result is a bare array such as
     * [{"column":"event","value":"E1"},{"column":"booth","value":"B2"},..] with no operation,
     * table or key; RegPayloadBO serves only as a list holder. Nulls are not replaced, and their
     * "value" fields are dropped.
     */
    public JSONArray getBatchUploadAttendance(Attendance attendance)
    {
        JSONArray payload = null;
        RegPayloadBO regPayloadBO = new RegPayloadBO();

        ArrayList<DataBO> dataBOArrayList = regPayloadBO.getData();
        dataBOArrayList.add(new DataBO("event", attendance.getEvent()));
        dataBOArrayList.add(new DataBO("booth", attendance.getBooth()));
        dataBOArrayList.add(new DataBO("user", attendance.getUser()));
        dataBOArrayList.add(new DataBO("type", attendance.getType()));
        dataBOArrayList.add(new DataBO("isScan", attendance.getIsScan()));

        Gson gson = new Gson();
        String requestJSON = gson.toJson(dataBOArrayList);

        Log.i("Attendee", "requestJSON =" + requestJSON);

        try
        {
            payload = new JSONArray(requestJSON);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return payload;
    }

    /**
     * Same bare-array shape as getBatchUploadAttendance for an NFC write record, with "isScan"
     * always "Yes".
     */
    public JSONArray getBatchUploadWritings(NFCWriteData writingAttendance)
    {
        JSONArray payload = null;
        RegPayloadBO regPayloadBO = new RegPayloadBO();

        ArrayList<DataBO> dataBOArrayList = regPayloadBO.getData();
        dataBOArrayList.add(new DataBO("event", writingAttendance.getEvent()));
        dataBOArrayList.add(new DataBO("user", writingAttendance.getUser()));
        dataBOArrayList.add(new DataBO("isScan", "Yes"));

        Gson gson = new Gson();
        String requestJSON = gson.toJson(dataBOArrayList);

        Log.i("Attendee", "requestJSON =" + requestJSON);

        try
        {
            payload = new JSONArray(requestJSON);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return payload;
    }

    /**
     * Update request on the RSVP user table: the key list (event and user) selects the row and the
     * data list sets isScan to "Yes". The key is left as its empty list and then filled, so here
     * "key" is serialized, unlike the create builders.
     */
    public JSONObject getMarkScanPayload(String event, String userID)
    {
        JSONObject payload = null;
        RegPayloadBO regPayloadBO = new RegPayloadBO();
        regPayloadBO.setOperation(Keys.DB_OP_UPDATE);
        regPayloadBO.setTable_name(Keys.TABLE_RSVP_USER);

        ArrayList<DataBO> dataBOArrayList = regPayloadBO.getData();
        dataBOArrayList.add(new DataBO("isScan", "Yes"));

        ArrayList<DataBO> dataBOKey = regPayloadBO.getKey();
        dataBOKey.add(new DataBO("event", event));
        dataBOKey.add(new DataBO("user", userID));

        Gson gson = new Gson();
        String requestJSON = gson.toJson(regPayloadBO);

        Log.i(Keys.TAG, "requestJSON =" + requestJSON);

        try
        {
            payload = new JSONObject(requestJSON);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return payload;
    }

    /**
     * Create on the users table: the registration form's fields.
     */
    public JSONObject getRegistrationPayload(String name, String email, String password, String contactNumber, String userType)
    {
        // Each field is turned into "" when null. Unlike most builders above, the request text is
        // not logged.
        JSONObject payload = null;
        RegPayloadBO regPayloadBO = new RegPayloadBO();
        regPayloadBO.setOperation(Keys.DB_OP_CREATE);
        regPayloadBO.setTable_name(Keys.TABLE_USERS);
        regPayloadBO.setKey(null);

        ArrayList<DataBO> dataBOArrayList = regPayloadBO.getData();
        dataBOArrayList.add(new DataBO("name", getValidateValue(name)));
        dataBOArrayList.add(new DataBO("email", getValidateValue(email)));
        dataBOArrayList.add(new DataBO("password", getValidateValue(password)));
        dataBOArrayList.add(new DataBO("contact_number", getValidateValue(contactNumber)));
        dataBOArrayList.add(new DataBO("user_type", getValidateValue(userType)));

        Gson gson = new Gson();
        String requestJSON = gson.toJson(regPayloadBO);

        try
        {
            payload = new JSONObject(requestJSON);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return payload;
    }

    /**
     * Returns "" for null and the value unchanged otherwise, including an empty string; used so
     * Gson keeps every column with some value.
     */
    private String getValidateValue(String value)
    {
        if (value == null)
        {
            return "";
        } else
        {
            return value;
        }
    }

    /**
     * Gson uses the field names as JSON keys, so renaming operation, table_name, data or key
     * changes the format sent to the server. Both lists start empty, so getData and getKey never
     * return null unless a setter stores null.
     */
    private class RegPayloadBO
    {
        String operation;
        String table_name;
        ArrayList<DataBO> data = new ArrayList<>();
        ArrayList<DataBO> key = new ArrayList<>();

        public String getOperation()
        {
            return operation;
        }

        public void setOperation(String operation)
        {
            this.operation = operation;
        }

        public String getTable_name()
        {
            return table_name;
        }

        public void setTable_name(String table_name)
        {
            this.table_name = table_name;
        }

        public ArrayList<DataBO> getData()
        {
            return data;
        }

        public void setData(ArrayList<DataBO> data)
        {
            this.data = data;
        }

        public ArrayList<DataBO> getKey()
        {
            return key;
        }

        public void setKey(ArrayList<DataBO> key)
        {
            this.key = key;
        }
    }

    /**
     * One column/value entry in a request. The field names become the JSON keys "column", "value"
     * and "name"; the two-argument constructor leaves name null, so Gson leaves it out of the
     * output.
     */
    private class DataBO
    {
        String column;
        String value;
        String name;

        /**
         * Arguments come as column, name, value, which is not the order of the fields.
         */
        public DataBO(String column, String name, String value)
        {
            this.column = column;
            this.name = name;
            this.value = value;
        }

        public DataBO(String column, String value)
        {
            this.column = column;
            this.value = value;
        }

        public String getColumn()
        {
            return column;
        }

        public void setColumn(String column)
        {
            this.column = column;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getValue()
        {
            return value;
        }

        public void setValue(String value)
        {
            this.value = value;
        }
    }
}
