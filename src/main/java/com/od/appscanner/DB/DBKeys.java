/*
 * Holds the string names that DBManager uses as SQLite column names when it builds its tables, and
 * that callers use as ContentValues keys and cursor column names. Some names, such as id, status
 * and password, are columns in more than one table. The fields are static but not final, so each
 * SQL string or ContentValues key uses whatever value a field holds when that string or key is
 * built.
 */
package com.od.appscanner.DB;

public class DBKeys {

    /**
     * The signup table uses these three signup-specific columns, not the fName, lName and password
     * keys below.
     */
    public static String signupFName = "signupfname";
    public static String signupLName = "signuplname";
    public static String signupPass = "signuppass";
     public static String lName = "lname";
     public static String fName = "fname";
     /**
      * password is a column in both the login table and the user-info table.
      */
     public static String password = "password";
     public static String gcmID = "gcmId";
    //Onboarding
    public static String businessName = "businessname";
    /**
     * Every onboarding key below becomes a TEXT column of the onboarding table, so numbers such as
     * revenue and staff are stored as strings.
     */
    public static String formerBusinessName = "formerbusinessname";
    public static String  parentBusinessName= "parentbusinessname";
    public static String  businessType= "businesstype";
    /**
     * The stored column text spells it "licence" while the field name says "License", so read
     * cursors through this constant rather than typing the name.
     */
    public static String businessLicenseNumber = "businesslicencenumber";
    public static String businessLicenseImageURL = "businesslicenceimage";
    public static String businessYearFounded = "businessyearfounded";

    public static String revenue = "revenue";
    public static String staff = "staff";
    public static String CEOName = "ceoname";


    public static String businessContactNumber = "businesscontactnumber";
    public static String businessContactEmail = "businessemail";
    public static String businesswebsite = "businesswebsite";
    public static String businessLogoURL = "businesslogourl";

    public static String contactPerson = "contactperson";
    public static String contactPersonPhone = "contactpersonphone";
    public static String contactPersonEmail = "contactpersonemail";

    public static String businessAddressLine1 = "businessaddressline1";
    public static String businessAddressLine2 = "businessaddressline2";
    public static String businessAddressCity = "businessaddresscity";
    public static String businessAddressState = "businessaddressstate";
    public static String businessAddressPostalCode = "businessaddresspostalcode";

    public static String services = "services";
    public static String otherservices = "otherservices";
    /**
     * lat and longi are TEXT columns too, so coordinates must be parsed after they are read.
     */
    public static String lat = "lat";
    public static String longi = "longi";

    //USERID
    public static String id = "id";
    //USER INFO
    public static String name = "name";
    /**
     * id is the primary-key column of all four tables that DBManager creates.
     */
    public static String contactNo = "contactno";
    /**
     * status is a column in both the signup table and the user-info table.
     */
    public static String status = "status";


    //Login Info
    public static String loginStatus = "loginstatus";

}
