/*
 * Static helpers used across screens. hasNetworkConnection reads HRDFApplication.context, so the
 * application's onCreate has to have run first.
 */
package com.od.appscanner.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.od.appscanner.HRDFApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Util {

    public static boolean hasNetworkConnection() {
        ConnectivityManager manager = (ConnectivityManager) HRDFApplication.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // Returns false when there is no active network, and also when one exists but is not yet
        // connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static TextView changeColor(TextView view, int colorRes, Context context) {
        view.setTextColor(ContextCompat.getColor(context, colorRes));
        return view;
    }

    public static boolean isValidEmail(CharSequence email) {
        // A null email is reported as invalid instead of throwing.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static int dpToPx(int dp) {
        // Uses the system density rather than a context's: at density 2.0, 12 dp gives 24 px, and
        // at 1.5, 16 dp gives 24 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * "14/03/2027" becomes "14 Mar 2027"; text that is not such a date throws.
     */
    public static String changeDateFormatPurchase(String date) throws ParseException {
        SimpleDateFormat input = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        // Not lenient, so "31/02/2027" throws instead of rolling over into March.
        input.setLenient(false);
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(input.parse(date));
    }
}
