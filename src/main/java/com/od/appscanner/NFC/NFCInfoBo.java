package com.od.appscanner.NFC;

/**
 * The attendee read from the last NFC tag, handed from NFCReadActivity to NFCShowInfoActivity.
 */
public enum NFCInfoBo {
    INSTANCE;

    public String tagId;
    public String userName;
    public String email;
    public String contactNumber;
    public String companyName;
    public String designation;
    public String eventId;
    public boolean isValidDataFormat;
}
