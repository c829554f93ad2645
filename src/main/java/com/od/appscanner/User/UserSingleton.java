/*
 * Keeps the logged-in user's details in a single enum instance and moves them to and from a local
 * database. Each operation opens a DBManager on the application context, makes one call and closes
 * it, so no connection is held between calls. loadUserInfo fills the public fields from the stored
 * row. saveUserInfo, updateUserInfo and deleteUserInfo write the database without touching the
 * fields, and releaseAllVariables clears the fields without touching the database.
 */
package com.od.appscanner.User;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.od.appscanner.DB.DBKeys;
import com.od.appscanner.DB.DBManager;
import com.od.appscanner.HRDFApplication;

public enum UserSingleton {

    /**
     * The enum's only constant, so every caller shares these fields.
     */
    INSTANCE;

    public String id;
    public String password;
    public String name;
    public String status;
    public String contactNo;
    /**
     * Never read from or written to the database here; only releaseAllVariables sets it, to null.
     */
    public String gcmId;

    /**
     * check whether user info exists or not
     *
     * @return true if exist otherwise false
     */
    public boolean isUserExist() {
        DBManager dbManager = new DBManager(HRDFApplication.context);
        boolean isExist = dbManager.isUserLoggedin();
        dbManager.close();
        return isExist;
    }

    /**
     * load stored user info into this instance
     */
    public void loadUserInfo() {
        DBManager dbManager = new DBManager(HRDFApplication.context);
        Cursor mCursor = dbManager.loadUserLoginInfo();
        // On a null cursor the fields keep their previous values.
        if (mCursor != null) {
            id = mCursor.getString(mCursor.getColumnIndex(DBKeys.id));
            password = mCursor.getString(mCursor.getColumnIndex(DBKeys.password));
            name = mCursor.getString(mCursor.getColumnIndex(DBKeys.name));
            status = mCursor.getString(mCursor.getColumnIndex(DBKeys.status));
            contactNo = mCursor.getString(mCursor.getColumnIndex(DBKeys.contactNo));
            mCursor.close();
        }
        dbManager.close();
    }

    /**
     * save user info
     *
     * @param userBO user to save
     */
    public void saveUserInfo(UserBO userBO) {
        ContentValues values = new ContentValues();
        values.put(DBKeys.id, userBO.getId());
        values.put(DBKeys.password, userBO.getPassword());
        values.put(DBKeys.name, userBO.getName());
        values.put(DBKeys.contactNo, userBO.getContactNo());
        // gcmId is not included, so it is never saved.
        values.put(DBKeys.status, userBO.getStatus());

        DBManager dbManager = new DBManager(HRDFApplication.context);
        dbManager.saveUserInfo(values);
        dbManager.close();
    }

    /**
     * update user info; only non-empty fields are written
     *
     * @param userBO user holding the new values
     * @return result of the database update
     */
    public boolean updateUserInfo(UserBO userBO) {
        ContentValues values = new ContentValues();
        // Empty or null values are skipped, so an update cannot clear a column; if all four are
        // empty, the ContentValues passed on is empty.
        if (!TextUtils.isEmpty(userBO.getName())) {
            values.put(DBKeys.name, userBO.getName());
        }

        if (!TextUtils.isEmpty(userBO.getPassword())) {
            values.put(DBKeys.password, userBO.getPassword());
        }

        if (!TextUtils.isEmpty(userBO.getStatus())) {
            values.put(DBKeys.status, userBO.getStatus());
        }

        if (!TextUtils.isEmpty(userBO.getContactNo())) {
            values.put(DBKeys.contactNo, userBO.getContactNo());
        }

        DBManager dbManager = new DBManager(HRDFApplication.context);
        // The row is picked by the user's id, which this method never changes.
        boolean isUpdated = dbManager.updateUserInfo(values, userBO.getId());
        dbManager.close();
        return isUpdated;
    }

    /**
     * release all the variables
     */
    public void releaseAllVariables() {
        // Only the in-memory fields are cleared; the stored row stays until deleteUserInfo.
        id = null;
        password = null;
        name = null;
        status = null;
        contactNo = null;
        gcmId = null;
    }

    /**
     * delete stored user info
     */
    public void deleteUserInfo() {
        DBManager dbManager = new DBManager(HRDFApplication.context);
        dbManager.deleteUserInfo();
        dbManager.close();
    }
}
