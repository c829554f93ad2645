/*
 * Runs once when the process starts, before any activity, and fills the static fields that other
 * classes read. Realm is initialised and its default instance kept, the NFC adapter is looked up,
 * and Fresco is set up. The request queue belongs to the application instance, which other classes
 * reach through getInstance.
 */
package com.od.appscanner;

import android.app.Application;
import android.content.Context;
import android.nfc.NfcAdapter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;

import io.realm.Realm;

/**
 * Holds the app-wide Realm, NFC adapter and Volley request queue.
 */
public class HRDFApplication extends Application {

    public static Context context;
    public static Realm realm;
    public static NfcAdapter mNfcAdapter;
    private static HRDFApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // Realm.init has to run before getDefaultInstance, which would otherwise throw.
        Realm.init(this);
        realm = Realm.getDefaultInstance();
        // This is null on a device without NFC, so code that reads mNfcAdapter sees null there.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        Fresco.initialize(this);
    }

    public static synchronized HRDFApplication getInstance() {
        return instance;
    }

    /**
     * All requests share one queue, made on first use.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}
