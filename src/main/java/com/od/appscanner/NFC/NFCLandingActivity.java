package com.od.appscanner.NFC;

/**
 * The NFC read screen under the name its callers use.
 */
public class NFCLandingActivity extends NFCReadActivity {
}
