package com.od.appscanner.NFC;

import com.od.appscanner.QRCode.QRFailedActivity;

/**
 * The unsynced list behind the (hidden) NFC drawer item.
 */
public class NFCFailedActivity extends QRFailedActivity {
}
