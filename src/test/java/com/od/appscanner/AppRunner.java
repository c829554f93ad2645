package com.od.appscanner;

import android.content.Intent;

import com.od.appscanner.Utils.Keys;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app under Robolectric against the back-end stand-in and plays a script of
 * the user's and the device's actions, printing the screen after each line.
 * mvn -B -q test -Dtest=AppRunner -Dscript=examples/mark-attendance.txt
 *
 * Lines: type ID TEXT | click ID-OR-TEXT | menu ITEM-ID | refresh | back | scan TEXT | nfc TEXT |
 * nfc-blank | start ACTIVITY [KEY=value ...] (KEY a field of Keys) | wait | offline | online.
 * Blank lines and lines starting with # are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost();
        try {
            host.launch();
            System.out.println(host.screen());
            for (String line : Files.readAllLines(Paths.get(System.getProperty("script")), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                perform(host, line);
                System.out.println(host.screen());
            }
        } finally {
            host.close();
        }
    }

    private static void perform(AppHost host, String line) throws Exception {
        String[] words = line.split(" ", 3);
        String rest = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1);
        switch (words[0]) {
            case "type":
                host.type(words[1], words.length > 2 ? words[2] : "");
                break;
            case "click":
                host.click(rest);
                break;
            case "menu":
                host.menu(rest);
                break;
            case "refresh":
                host.refresh();
                break;
            case "back":
                host.back();
                break;
            case "scan":
                host.scan(rest);
                break;
            case "nfc":
                host.nfc(rest);
                break;
            case "nfc-blank":
                host.nfc(null);
                break;
            case "start":
                host.start(intent(host, rest.split(" ")));
                break;
            case "wait":
                host.await();
                break;
            case "offline":
                host.offline();
                break;
            case "online":
                host.online();
                break;
            default:
                throw new IllegalArgumentException("Unknown command: " + line);
        }
    }

    /** As adb shell am start would: the activity by its simple name, extras keyed by Keys fields. */
    private static Intent intent(AppHost host, String[] words) throws Exception {
        String found = null;
        for (android.content.pm.ActivityInfo info : host.app.getPackageManager()
                .getPackageInfo(host.app.getPackageName(), android.content.pm.PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.endsWith("." + words[0])) {
                found = info.name;
            }
        }
        if (found == null) {
            throw new IllegalArgumentException("No such activity: " + words[0]);
        }
        Intent intent = new Intent().setClassName(host.app, found);
        for (int i = 1; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            intent.putExtra((String) Keys.class.getField(pair[0]).get(null), pair[1]);
        }
        return intent;
    }
}
