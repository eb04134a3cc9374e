package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.vallaria.mcsdk.McSdkApi;
import com.vallaria.support.utils.http.HttpRequestExector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.combinesdk.CombineSdkServer;

/**
 * The example host: does AIR's part for the native extensions, under Robolectric as Android.
 * It loads an extension by its FREExtension class name, initializes it, creates its context,
 * calls its functions by name, relays the activity's state changes and results, and hears the
 * status events. Run on a script (see the README):
 * mvn -B -q test -Dtest=AirHost -Dsurefire.failIfNoSpecifiedTests=false -Dscript=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class AirHost implements FREContext.StatusEventListener {
    /** Each status event heard: {extension, code, level}. */
    public final List<String[]> events = new ArrayList<>();
    private final Map<String, FREContext> contexts = new HashMap<>();
    private final Map<FREContext, String> names = new HashMap<>();
    private boolean print;
    public Activity activity;

    /** Starts the AIR activity: Robolectric's, which the extensions' contexts get. */
    public AirHost start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity(activity);
        return this;
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device: an android_id, an IMEI, and READ_PHONE_STATE granted
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("860000000000001");
        shadowOf(telephony).setImei(0, "860000000000001");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        CombineSdkServer server = new CombineSdkServer().start();
        pointBaseUrlAt(server.baseUrl());
        start();
        print = true;
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("script")), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    runLine(line);
                }
            }
        } finally {
            server.stop();
        }
    }

    /** One script line: a call, "state STATE", "result REQUEST_CODE RESULT_CODE" or "qualifiers Q". */
    private void runLine(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        AndroidActivityWrapper wrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
        System.out.println(">> " + line);
        if (words[0].equals("state")) {
            wrapper.onStateChanged(AndroidActivityWrapper.ActivityState.valueOf(words[1]));
        } else if (words[0].equals("qualifiers")) {
            // the device's configuration, whose resources name the channel: the app starts again on it
            RuntimeEnvironment.setQualifiers(words[1]);
            McSdkApi.getInstance().initApplication(RuntimeEnvironment.getApplication());
            start();
            System.out.println("   channel " + McSdkApi.getInstance().getChannelId(activity));
        } else if (words[0].equals("result")) {
            wrapper.onActivityResult(Integer.parseInt(words[1]), Integer.parseInt(words[2]), null);
        } else {
            List<FREObject> args = new ArrayList<>();
            JSONTokener tokener = new JSONTokener(words.length > 2 ? words[2] : "");
            while (tokener.more()) {
                args.add(toFREObject(tokener.nextValue()));
            }
            FREObject result = call(words[0], words[1], args.toArray(new FREObject[0]));
            System.out.println("   " + words[1] + " returned " + result);
        }
        settle(1000);
    }

    /** A string, int or boolean as itself; an object or array as its JSON text. */
    private static FREObject toFREObject(Object value) {
        if (value instanceof Integer) {
            return FREObject.newObject((Integer) value);
        } else if (value instanceof Boolean) {
            return FREObject.newObject((Boolean) value);
        } else if (value instanceof String || value instanceof JSONObject || value instanceof JSONArray) {
            return FREObject.newObject(value.toString());
        }
        throw new IllegalArgumentException("not a string, int, boolean or JSON: " + value);
    }

    /** The context of the extension, loaded, initialized and created on first use. */
    public FREContext context(String extension) throws Exception {
        FREContext context = contexts.get(extension);
        if (context == null) {
            FREExtension ext = (FREExtension) Class.forName(extension).getConstructor().newInstance();
            ext.initialize();
            context = ext.createContext("");
            context.setStatusEventListener(this);
            contexts.put(extension, context);
            names.put(context, extension.substring(extension.lastIndexOf('.') + 1));
        }
        return context;
    }

    public FREObject call(String extension, String function, FREObject... args) throws Exception {
        FREContext context = context(extension);
        return context.getFunctions().get(function).call(context, args);
    }

    @Override
    public void onStatusEvent(FREContext context, String code, String level) {
        events.add(new String[]{names.get(context), code, level});
        if (print) {
            System.out.println("   event " + names.get(context) + " " + code + " | " + level);
        }
    }

    /** Runs the main looper until no event came for quietMs (30 s at most). */
    public void settle(long quietMs) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        long quietSince = System.currentTimeMillis();
        int seen = events.size();
        while (System.currentTimeMillis() - quietSince < quietMs && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (events.size() != seen) {
                seen = events.size();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until an event with this code comes; returns its level. */
    public String await(String code) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String[] e : events) {
                if (e[1].equals(code)) {
                    return e[2];
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no event " + code + " in " + codes());
    }

    public List<String> codes() {
        List<String> codes = new ArrayList<>();
        for (String[] e : events) {
            codes.add(e[1]);
        }
        return codes;
    }

    /** Points the program's base_url (manifest meta-data) at the combine-sdk server stand-in. */
    public static void pointBaseUrlAt(String url) {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("base_url", url);
        // HttpRequestExector keeps the base_url it found for the process
        ReflectionHelpers.setStaticField(HttpRequestExector.class, "hackUrl", null);
    }
}
