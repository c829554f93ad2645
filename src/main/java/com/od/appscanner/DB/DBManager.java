/*
 * Wraps one SQLite database file through SQLiteOpenHelper. It creates four TEXT-only tables
 * (onboarding, signup, login and user info), each keyed by the id column, and drops and rebuilds
 * all of them whenever the schema version changes. Each public method opens its own database
 * handle, runs one insert, update, delete, count or select, and closes the handle before
 * returning. Inserts report success as a boolean and updates always report true. Existence checks
 * either count a whole table or look up one id, and load methods return a cursor already on its
 * first row, or null when the table is empty.
 */
package com.od.appscanner.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.od.appscanner.Utils.Keys;

public class DBManager extends SQLiteOpenHelper {


    // Database Name
    private static final String DATABASE_NAME = "Vendor.db";

    //Table Name
    private static final String TABLE_USER_INFO = "userinfo";
    //Table Name
    private static final String TABLE_SIGNUP_INFO = "VendorSignupInfo";
    //Table Name
    private static final String TABLE_lOGIN_INFO = "VendorLoginInfo";

    //Table Name
    private static final String TABLE_ONBOARDING = "VendorOnboardingInfo";


    public DBManager(Context context) {
        // Keys.DBVersion is the schema version: raising it makes SQLiteOpenHelper call onUpgrade
        // on the next open, which wipes every table.
        super(context, DATABASE_NAME, null, Keys.DBVersion);
    }




    @Override
    public void onCreate(SQLiteDatabase db) {

        //Vendor onboarding details
        String DBQUERY = "CREATE TABLE " + TABLE_ONBOARDING + "("
                + DBKeys.id + " TEXT, " +
                DBKeys.businessName + " TEXT, " +
                DBKeys.businessLicenseNumber + " TEXT, " +
                DBKeys.businessLicenseImageURL + " TEXT, " +
                DBKeys.businessType + " TEXT, " +
                DBKeys.CEOName + " TEXT, " +
                DBKeys.revenue + " TEXT, " +
                DBKeys.staff + " TEXT, " +
                DBKeys.businessYearFounded + " TEXT, " +
                DBKeys.formerBusinessName + " TEXT, " +
                DBKeys.parentBusinessName + " TEXT, " +
                DBKeys.businessContactNumber + " TEXT, " +
                DBKeys.businessContactEmail + " TEXT, " +
                DBKeys.businesswebsite + " TEXT, " +
                DBKeys.businessLogoURL + " TEXT, " +
                DBKeys.contactPerson + " TEXT, " +
                DBKeys.contactPersonPhone + " TEXT, " +
                DBKeys.contactPersonEmail + " TEXT, " +
                DBKeys.businessAddressLine1 + " TEXT, " +
                DBKeys.businessAddressLine2 + " TEXT, " +
                DBKeys.businessAddressCity + " TEXT, " +
                DBKeys.businessAddressState + " TEXT, " +
                DBKeys.businessAddressPostalCode + " TEXT, " +
                DBKeys.services + " TEXT, " +
                DBKeys.otherservices + " TEXT, " +
                DBKeys.lat + " TEXT, " +
                DBKeys.longi + " TEXT, " +
                "PRIMARY KEY("+DBKeys.id+")"
                + ");";
        // Because id is the primary key, inserting a second onboarding row with an id that already
        // exists is rejected.
        db.execSQL(DBQUERY);


        // Vendor signup info
        DBQUERY = "CREATE TABLE " + TABLE_SIGNUP_INFO + "("
                + DBKeys.signupFName + " TEXT, " +
                DBKeys.signupLName + " TEXT, " +
                DBKeys.id + " TEXT, " +
                DBKeys.signupPass + " TEXT, " +
                DBKeys.gcmID + " TEXT, " +
                DBKeys.loginStatus + " TEXT, " +
                DBKeys.status + " TEXT, " +
                "PRIMARY KEY("+DBKeys.id+")"
                + ");";
        db.execSQL(DBQUERY);

        //This LoginInfo is for Vendor Login handling
        DBQUERY = "CREATE TABLE " + TABLE_lOGIN_INFO + "("
                + DBKeys.id + " TEXT, " +
                DBKeys.password + " TEXT NOT NULL, " +
                "PRIMARY KEY("+DBKeys.id+")"
                + ");";
        // password is NOT NULL here, so an insert into the login table without a password value
        // fails.
        db.execSQL(DBQUERY);


        //This Table is for Vendor or User login (Offline) credentail maintenance
        DBQUERY = "CREATE TABLE " + TABLE_USER_INFO + "("
                + DBKeys.id + " TEXT, " +
                DBKeys.password + " TEXT, " + 
                DBKeys.name + " TEXT,  " + "TEXT, " +
                DBKeys.contactNo + " TEXT, " +
                DBKeys.status + " TEXT, " +
                "PRIMARY KEY("+DBKeys.id+")"
                + ");";
        db.execSQL(DBQUERY);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All four tables are dropped no matter which oldVersion or newVersion is given, so every
        // stored row is lost and onCreate rebuilds empty tables.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ONBOARDING);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SIGNUP_INFO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_lOGIN_INFO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_INFO);
        onCreate(db);
    }



    /*USER INFO*/
    public boolean saveUserInfo(ContentValues cValue){
        // Each save, update and delete method opens a writable handle and closes it before
        // returning.
        SQLiteDatabase db = this.getWritableDatabase();
        // insert returns -1 instead of throwing on a duplicate id, so this returns false then.
        long row = db.insert(TABLE_USER_INFO, null, cValue);
        db.close();
        return row != -1;
    }

    /*VENDOR Signup Info*/
    public boolean saveVendorSignupInfo(ContentValues cValue){
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            // insertOrThrow raises SQLException on a duplicate id. It is caught here, so the
            // existing row stays unchanged and the method returns false.
            db.insertOrThrow(TABLE_SIGNUP_INFO, null, cValue);
        }catch (SQLException sqlException){
            sqlException.printStackTrace();
            return false;
        }catch (Throwable throwable){
            // any other failure returns false as well
            return false;
        }finally {
            // The finally block closes the handle on the success path and on both catch paths,
            // even though those paths return false first.
            db.close();
        }

        return true;
    }

    /*VENDOR Onboarding INFO  */
    public boolean saveVendorOnboarding(ContentValues cValue){
        SQLiteDatabase db = this.getWritableDatabase();
        // insert returns -1 on failure, for example on a duplicate id, so this method returns
        // false then.
        long row = db.insert(TABLE_ONBOARDING, null, cValue);
        db.close();
        return row != -1;
    }


    /*Update User Info*/
    public boolean updateUserInfo(ContentValues cValue, String userId){
        SQLiteDatabase db = this.getWritableDatabase();
        String[] selectionArgs = {userId};
        // The row count from update is discarded, so this returns true even when no row has that
        // userId and nothing changes.
        db.update(TABLE_USER_INFO, cValue, DBKeys.id+"=?", selectionArgs);
        db.close();
        return true;
    }

    /*Update Vendor SignupInfo*/
    public boolean updateVendorSignupInfo(ContentValues cValue, String loginId){
        SQLiteDatabase db = this.getWritableDatabase();
        String[] selectionArgs = {loginId};
        // Rows are matched by id bound through "?", so the value is never spliced into the SQL
        // text.
        db.update(TABLE_SIGNUP_INFO, cValue, DBKeys.id+"=?", selectionArgs);
        db.close();
        return true;
    }

    /*update Vendor onboarding*/
    public boolean updateVendorOnboarding(ContentValues cValue, String userId){
        SQLiteDatabase db = this.getWritableDatabase();
        String[] selectionArgs = {userId};
        // Like the other updates, this returns true whether one row or zero rows matched.
        db.update(TABLE_ONBOARDING, cValue, DBKeys.id+"=?", selectionArgs);
        db.close();
        return true;
    }

    //Delete
    public void deleteUserInfo(){
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row in the table and keeps the table itself.
        db.delete(TABLE_USER_INFO, null, null);
        db.close();
    }

    /*Delete SIGNUP*/
    public void deleteSignupAllRecords(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SIGNUP_INFO, null, null);
        db.close();
    }

    public void deleteAllOnboardingRecords(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_ONBOARDING, null, null);
        db.close();
    }

    /*Check Login Offline*/
    public boolean isUserLoggedin(){
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries counts all rows. For example, one stored user gives 1, so the method
        // reports logged in, while an empty table gives 0 and false.
        int count = (int)DatabaseUtils.queryNumEntries(db,TABLE_USER_INFO);
        db.close();
        if(count > 0)
            return true;
        else
            return false;
    }


    //Check Vendor Signuped or not
    public boolean isVendorSignup(){
        SQLiteDatabase db = this.getReadableDatabase();
        // Any row in the signup table counts as signed up, whatever its id or status.
        int count = (int)DatabaseUtils.queryNumEntries(db,TABLE_SIGNUP_INFO);
        db.close();
        if(count > 0)
            return true;
        else
            return false;
    }

    //Check Vendor Unique by ID
    public boolean isVendorExist(String vendorId){
        SQLiteDatabase db = this.getReadableDatabase();
        // vendorId is bound as a parameter. Because String.valueOf(Object) turns null into the
        // text "null", a null vendorId searches for that literal id.
        Cursor cur = db.rawQuery(("SELECT * FROM "+ TABLE_SIGNUP_INFO) + " WHERE "+DBKeys.id+" = ?",
                new String[]{String.valueOf(vendorId)});
        // moveToFirst is true only when at least one row matches, and both branches close the
        // cursor and the handle before returning.
        if(cur.moveToFirst()){
            cur.close();
            db.close();
            return true;
        }else{
            cur.close();
            db.close();
            return false;
        }

    }

    //Check Boading info
    public boolean isVendorBoardingExist(String vendorId){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur = db.rawQuery(("SELECT * FROM "+ TABLE_ONBOARDING) + " WHERE "+DBKeys.id+" = ?",
                new String[]{String.valueOf(vendorId)});
        // The onboarding table is keyed by id, so at most one row can match here.
        if(cur.moveToFirst()){
            cur.close();
            db.close();
            return true;
        }else{
            cur.close();
            db.close();
            return false;
        }

    }


    /*Check Vendor Onboarding exists or not*/
    public boolean isVendorOnboardingExists(){
        SQLiteDatabase db = this.getReadableDatabase();
        // This counts every onboarding row and does not check which vendor each row belongs to.
        int count = (int)DatabaseUtils.queryNumEntries(db,TABLE_ONBOARDING);
        db.close();
        if(count > 0)
            return true;
        else
            return false;
    }

    //Load User
    public Cursor loadUserLoginInfo(){
        SQLiteDatabase db = this.getReadableDatabase();
        // The whole table is selected, and only the first row is positioned for reading.
        Cursor cur = db.rawQuery("SELECT * FROM "+TABLE_USER_INFO, null);
        // When rows exist, the cursor is returned already on its first row, so callers can read
        // columns without calling moveToFirst, and the caller must close it.
        if(cur.moveToFirst()){
            db.close();
            return cur;
        }
        // An empty table gives null rather than an empty cursor, so callers must null-check before
        // reading.
        cur.close();
        db.close();
        return null;
    }

    //Load Vendor SignUp
    public Cursor loadVendorSignupInfo(){
        SQLiteDatabase db = this.getReadableDatabase();
        // Like loadUserLoginInfo, this returns a cursor on the first signup row, or null when the
        // table is empty.
        Cursor cur = db.rawQuery("SELECT * FROM "+TABLE_SIGNUP_INFO, null);
        if(cur.moveToFirst()){
            db.close();
            return cur;
        }
        cur.close();
        db.close();
        return null;
    }

    /*Load Onboarding*/
    public Cursor loadVendorOnboarding(){
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns a cursor on the first onboarding row, or null when the table is empty.
        Cursor cur = db.rawQuery("SELECT * FROM "+TABLE_ONBOARDING, null);
        if(cur.moveToFirst()){
            db.close();
            return cur;
        }
        cur.close();
        db.close();
        return null;
    }




}
