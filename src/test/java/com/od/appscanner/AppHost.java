package com.od.appscanner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.od.appscanner.QRCode.QRScanner;
import com.od.appscanner.Utils.API;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the phone's part for the app under Robolectric: starts the back-end stand-in on a free
 * port of 127.0.0.1 and points API's settings at it, grants the manifest's permissions, gives the
 * device NFC, starts activities as Android would and keeps their back stack, and hands the user's
 * typing and taps, the camera's decoded text and NFC tags to the screens.
 */
public class AppHost {
    public final BackendServer backend;
    public final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int toastsPrinted;

    public AppHost() throws Exception {
        backend = new BackendServer(0);
        online();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // The application asked for the adapter before the feature was on; a new NfcManager finds it.
        HRDFApplication.mNfcAdapter = new NfcManager(app).getDefaultAdapter();
        shadowOf(HRDFApplication.mNfcAdapter).setEnabled(true);
    }

    public void close() {
        backend.stop();
    }

    /** The network is lost: API's settings point at a closed port of 127.0.0.1. */
    public void offline() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            pointAt(socket.getLocalPort());
        }
    }

    /** The network is back: API's settings point at the running back end again. */
    public void online() {
        pointAt(backend.getPort());
    }

    private static void pointAt(int port) {
        API.scheme = "http";
        API.BASE_URL = "127.0.0.1:" + port;
        API.BASE_URL_REVAMP = API.BASE_URL;
    }

    /** Starts the launcher activity as the home screen would. */
    public Activity launch() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, LandingActivity.class));
    }

    public Activity start(Intent intent) {
        Class<? extends Activity> activityClass = classOf(intent.getComponent());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == activityClass) {
                    while (stack.size() > i) {
                        destroy(stack.remove(stack.size() - 1));
                    }
                    break;
                }
            }
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent);
        stack.add(controller);
        controller.setup();
        if (stack.size() > 1) {
            stack.get(stack.size() - 2).stop();
        }
        settle();
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * After a user's action: time passes and a frame is drawn, so that the app's own animations (the
     * drawer closing) end; then what the main looper holds runs.
     */
    public void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (current() != null) {
            current().getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
        runMainLooper();
    }

    /** Runs what the main looper holds, starts what was started and drops what finished. */
    private void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // An implicit intent (the system's settings screens) has no activity here.
                if (next.getComponent() != null) {
                    start(next);
                }
                changed = true;
                continue;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    boolean top = i == stack.size() - 1;
                    destroy(stack.remove(i));
                    if (top && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().resume();
                    }
                    changed = true;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Lets time pass until the outstanding requests have answered: Volley's dispatchers and the
     * back end have been idle for a while and the main looper has run what they posted.
     */
    public void await() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        int quiet = 0;
        int seen = -1;
        while (quiet < 30 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            runMainLooper();
            Thread.sleep(10);
            int handled = backend.handled();
            quiet = backend.inFlight() > 0 || handled != seen || volleyBusy() ? 0 : quiet + 1;
            seen = handled;
        }
    }

    /** A Volley dispatcher thread is running (not waiting for its next request). */
    private static boolean volleyBusy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith("com.android.volley.")
                    && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    // ---- the user's part ----

    public View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        Dialog dialog = openDialog();
        View root = (dialog != null ? dialog.getWindow() : current().getWindow()).getDecorView();
        View view = id == 0 ? null : root.findViewById(id);
        if (view == null && id != 0) {
            view = current().findViewById(id);
        }
        return view;
    }

    /** Types into a text field; on a Spinner, taps the drop-down's entry with this text. */
    public void type(String idName, String text) {
        View view = view(idName);
        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            int position = spinner.getCount() - 1;
            while (position >= 0 && !String.valueOf(spinner.getItemAtPosition(position)).equals(text)) {
                position--;
            }
            if (position < 0) {
                throw new IllegalArgumentException("No entry " + text + " in " + idName);
            }
            spinner.setSelection(position);
        } else {
            // Typing hides the field's error, as a keyboard's input does.
            ((TextView) view).setError(null);
            ((TextView) view).setText(text);
        }
        settle();
    }

    /** Taps the view with this id, or the shown view with this text (a list row by a text in it). */
    public void click(String target) {
        View view = view(target);
        if (view == null) {
            Dialog dialog = openDialog();
            view = findText(dialog != null ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView(), target);
        }
        if (view == null) {
            throw new IllegalArgumentException("Nothing to click: " + target);
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
        }
        settle();
    }

    /** Chooses an item of the drawer (opened first) or of the toolbar's menu. */
    public void menu(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        Activity activity = current();
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        if (navigation != null && navigation.getMenu().findItem(id) != null) {
            openDrawer();
            ((NavigationView.OnNavigationItemSelectedListener) activity)
                    .onNavigationItemSelected(navigation.getMenu().findItem(id));
        } else {
            Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
            MenuItem item = menu.findItem(id);
            if (item.getActionView() != null) {
                // A collapsed action view (the search field) opens; another one is tapped.
                if (!item.expandActionView()) {
                    item.getActionView().performClick();
                }
            } else {
                activity.onOptionsItemSelected(item);
            }
        }
        settle();
    }

    public void openDrawer() {
        ((DrawerLayout) current().findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        settle();
    }

    /** Pulls the list down to refresh it. */
    public void refresh() throws ReflectiveOperationException {
        SwipeRefreshLayout layout = current().findViewById(R.id.swipe_refresh_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        settle();
    }

    public void back() {
        current().onBackPressed();
        settle();
    }

    /** The camera decoded this text: handed to the open QRScanner's result handler. */
    public void scan(String text) {
        ((QRScanner) current()).handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        settle();
    }

    /** An NFC tag was held to the device: with an NDEF text record, or (text null) without NDEF. */
    public void nfc(String text) {
        Intent intent = new Intent(text != null ? NfcAdapter.ACTION_NDEF_DISCOVERED : NfcAdapter.ACTION_TAG_DISCOVERED);
        int technology = text != null ? TagTechnology.NDEF : TagTechnology.NFC_A;
        intent.putExtra(NfcAdapter.EXTRA_TAG, Tag.createMockTag(new byte[]{0x04, 0x1A, (byte) 0xB2, 0x7F},
                new int[]{technology}, new Bundle[]{new Bundle()}, 0L));
        if (text != null) {
            intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{
                    new NdefMessage(NdefRecord.createMime("text/plain", text.getBytes()))});
        }
        stack.get(stack.size() - 1).newIntent(intent);
        settle();
    }

    // ---- what the user sees ----

    /** The dialog open over the current screen, if any. */
    public Dialog openDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == current() ? dialog : null;
    }

    /** The current screen: activity, shown texts, an open dialog and a toast shown since the last print. */
    public String screen() {
        StringBuilder out = new StringBuilder("== ").append(current() == null ? "(no activity)" : current().getClass().getSimpleName()).append('\n');
        if (current() != null) {
            texts(current().getWindow().getDecorView(), out, "   ");
        }
        Dialog dialog = openDialog();
        if (dialog != null) {
            out.append("   [dialog]\n");
            texts(dialog.getWindow().getDecorView(), out, "     ");
        }
        if (ShadowToast.shownToastCount() > toastsPrinted) {
            out.append("   [toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        toastsPrinted = ShadowToast.shownToastCount();
        return out.toString();
    }

    public String shownText() {
        StringBuilder out = new StringBuilder();
        texts(current().getWindow().getDecorView(), out, "");
        return out.toString();
    }

    private static void texts(View view, StringBuilder out, String indent) {
        if (!view.isShown()) {
            return;
        }
        CharSequence error = view instanceof TextView ? ((TextView) view).getError() : null;
        if (view instanceof TextView && (((TextView) view).getText().length() > 0 || error != null)) {
            String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                    ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
            out.append(indent).append(id).append(((TextView) view).getText())
                    .append(error != null ? "  [error] " + error : "").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out, indent);
            }
        }
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(ComponentName component) {
        try {
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void destroy(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }
}
