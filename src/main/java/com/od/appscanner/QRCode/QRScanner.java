/*
 * Scans QR codes with a ZXing camera view and parses the text as JSON. When the payload has the
 * expected shape, it fills the shared QRInfoBO.INSTANCE fields and opens QRShowInfoActivity. The
 * scanner view replaces the layout set in onCreate and starts the camera at once; camera
 * permission is requested if it is missing, and a denial closes the activity. Each decoded code
 * stops the camera and either hands the data on or shows an invalid-code toast and restarts
 * scanning. onPause and onResume release and reopen the camera, with cameraReleased recording
 * which state it is in.
 */
package com.od.appscanner.QRCode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;
import com.od.appscanner.R;
import com.od.appscanner.Utils.Keys;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QRScanner extends AppCompatActivity  implements ZXingScannerView.ResultHandler{

    private ZXingScannerView mScannerView;
    private String boothId;
    String eventID;
    private String eventId;
    public static final int PERMISSION_REQUEST_CAMERA = 1;
    /** True once stopCamera has released the camera, until startCamera opens it again. */
    private boolean cameraReleased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scanner);
        // Swaps the layout set above for the scanner view and starts the camera, before the
        // permission check below.
        QrScanner(findViewById(R.id.QR_Code));
        // Read from the launching intent; in the code shown it is only written to the log.
        eventID = getIntent().getStringExtra(Keys.INTENT_KEY_EVENT_ID);
        if(!haveCameraPermission()) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
        }
    }

    private boolean haveCameraPermission() {
        // Below Android 6.0 (API 23) permissions are granted at install time, so no runtime check
        // is needed.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;

        if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            return false;
        else
            return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Empty result arrays, which Android delivers when the permission request is interrupted,
        // are ignored.
        if(permissions.length == 0 || grantResults.length == 0)
            return;

        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA:
                // Only the first result is checked, matching the single CAMERA permission that was
                // requested; a denial finishes the activity.
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCamera();
                }
                else {
                    finish();
                }
                break;
        }
    }

    public void startCamera() {
        // Registers this activity as the result handler again before opening the camera, then
        // clears cameraReleased.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
        cameraReleased = false;
    }

    public void stopCamera(){
        mScannerView.stopCamera();
        cameraReleased = true;
    }


    public void QrScanner(View view) {
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView); // Set the scanner view as the content view
        mScannerView.setResultHandler(this);
        mScannerView.startCamera(); // Start camera
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mScannerView.stopCamera();
        finish();
    }
    String valid;

    @Override
    public void handleResult(Result result) {
        // Stops the camera before the scanned text is parsed.
        mScannerView.stopCamera();
        String s = result.toString();
        Log.i(Keys.TAG, "QR_CRASH= " + s);

        // Text that is not a JSON object is logged and told to the user, and the camera is opened
        // again for the next code.
        try {
            JSONObject qrCode = new JSONObject(s);
            showDataToUser(qrCode);
            mScannerView.resumeCameraPreview(this);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.qr_invalid_code, Toast.LENGTH_SHORT).show();
            startCamera();
        }

    }

    /**
     * optString turns missing fields into empty strings, so only the "events" check can reject a
     * JSON object. For example, a code without "events" gives "", which fails to parse as an
     * array, so the code is treated as invalid and scanning restarts.
     */
    private void showDataToUser(JSONObject qrCode) {
        try {
            Log.i(Keys.TAG, "QR_CRASH= " + qrCode.toString());
            QRInfoBO.INSTANCE.icNumber = qrCode.optString("IC Number");
            QRInfoBO.INSTANCE.name = qrCode.optString("name");
            QRInfoBO.INSTANCE.membershipType = qrCode.optString("Membership Type");
            QRInfoBO.INSTANCE.email = qrCode.optString("email");
            QRInfoBO.INSTANCE.membershipStatus = qrCode.optString("Membership Status");
            QRInfoBO.INSTANCE.MMCNumber = qrCode.optString("MMC Number");

            QRInfoBO.INSTANCE.attQrHash = qrCode.optString("qrHash");

            // Throws if "events" is not a JSON array, marking the code as invalid
            JSONArray jsonArray = new JSONArray(qrCode.optString("events"));
            // The valid flag and the "QR" marker are set only after "events" has parsed as an
            // array.
            QRInfoBO.INSTANCE.isValidDataFormat = true;
            valid = "QR";
            mScannerView.stopCamera();

            Log.i(Keys.TAG, "showDataToUser = " + eventID);
            Intent intent = new Intent(this, QRShowInfoActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, 0);

        } catch (Exception e) {

            // On failure every text field is cleared, so QRInfoBO holds no values from an earlier
            // scan.
            QRInfoBO.INSTANCE.isValidDataFormat = false;
            QRInfoBO.INSTANCE.icNumber = "";
            QRInfoBO.INSTANCE.name = "";
            QRInfoBO.INSTANCE.membershipType = "";
            QRInfoBO.INSTANCE.email = "";
            QRInfoBO.INSTANCE.membershipStatus = "";
            QRInfoBO.INSTANCE.MMCNumber = "";
            valid = "NOT_QR";
            Toast.makeText(this, R.string.qr_invalid_code, Toast.LENGTH_SHORT).show();
            startCamera();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause released the camera, so it is opened again.
        if (cameraReleased)
            startCamera();
        // Runs on every resume and turns result delivery back on for this activity.
        mScannerView.resumeCameraPreview(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera while the activity is not in the foreground; onResume opens it
        // again.
        stopCamera();
    }

}
