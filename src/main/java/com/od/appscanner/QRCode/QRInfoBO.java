package com.od.appscanner.QRCode;

/**
 * The attendee read from the last QR code, handed from QRScanner to QRShowInfoActivity.
 */
public enum QRInfoBO {
    INSTANCE;

    public String icNumber;
    public String name;
    public String membershipType;
    public String email;
    public String membershipStatus;
    public String MMCNumber;
    public String contactNumber;
    public String attQrHash;
    public boolean isValidDataFormat;
}
