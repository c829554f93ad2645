package com.od.appscanner.Attendees;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.od.appscanner.NFC.NFCReadActivity;
import com.od.appscanner.QRCode.QRScanner;
import com.od.appscanner.R;

/**
 * Lets the user choose how to scan an attendee: a QR code or an NFC tag. Both screens take the
 * event id from the preferences.
 */
public class InputOptionMenu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_option_menu);

        findViewById(R.id.scan_qr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InputOptionMenu.this, QRScanner.class));
            }
        });
        findViewById(R.id.read_nfc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InputOptionMenu.this, NFCReadActivity.class));
            }
        });
    }
}
