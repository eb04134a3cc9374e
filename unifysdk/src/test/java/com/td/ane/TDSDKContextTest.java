/*
 * Drives the TDSDKContext extension through an AirHost by calling its functions by name with
 * string FREObjects. It then inspects static fields of TalkingDataSDK through ReflectionHelpers:
 * the saved app id and channels, and sEvents, which lists "method [args]" strings in call order.
 * Bad arguments do not throw into the test; they show up as host status events whose third element
 * is the exception message.
 */
package com.td.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.adobe.fre.FREObject;
import com.tendcloud.tenddata.TalkingDataSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import example.AirHost;

/**
 * The TalkingData extension as AIR runs it: loaded by SDKExtension, called through
 * TDSDKContext's function map, against the TalkingData stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TDSDKContextTest {
    private static final String EXT = "com.td.ane.SDKExtension";

    private AirHost host;
    private List<String> recorded;

    @Before
    public void setUp() {
        host = new AirHost().start();
        // Static fields outlive a single test, so each test starts by clearing the app id and
        // emptying the event list. recorded is that same list object, so later additions are
        // visible through it.
        ReflectionHelpers.setStaticField(TalkingDataSDK.class, "sAppId", null);
        recorded = ReflectionHelpers.getStaticField(TalkingDataSDK.class, "sEvents");
        recorded.clear();
    }

    private FREObject call(String function, String... args) throws Exception {
        // Every argument is wrapped as a string FREObject, so a numeric value can only reach the
        // extension from inside a JSON string.
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            objects[i] = FREObject.newObject(args[i]);
        }
        return host.call(EXT, function, objects);
    }

    private static Object kept(String field) {
        return ReflectionHelpers.getStaticField(TalkingDataSDK.class, field);
    }

    @Test
    public void initSDKKeepsAppIdAndChannels() throws Exception {
        call("initSDK", "td-app-1", "guopan", "reg-7");
        assertEquals("td-app-1", kept("sAppId"));
        assertEquals("guopan", kept("sChannelId"));
        assertEquals("reg-7", kept("sRegisterChannel"));
    }

    @Test
    public void onLoginAndOnRegisterRecordTheRolesProfile() throws Exception {
        call("initSDK", "td-app-1", "guopan", "reg-7");
        call("onLogin", "u1", "{\"roleName\":\"hero\",\"gender\":\"1\",\"age\":\"20\"}");
        call("onRegister", "u2", "{\"roleName\":\"mage\",\"gender\":\"2\",\"age\":\"31\"}");
        // The profile JSON is converted: gender "1" becomes MALE and "2" becomes FEMALE, age
        // becomes a number, and type is REGISTERED in both. onRegister also records an empty third
        // argument.
        assertEquals(Arrays.asList("onLogin [u1, {name=hero, type=REGISTERED, gender=MALE, age=20}]",
                "onRegister [u2, {name=mage, type=REGISTERED, gender=FEMALE, age=31}, ]"), recorded);
    }

    @Test
    public void gameEventsAreRecordedWithTheirArguments() throws Exception {
        call("initSDK", "td-app-1", "guopan", "reg-7");
        call("onCreateRole", "hero");
        call("onGuideFinished", "hero", "done");
        call("onLevelPass", "1-3", "passed");
        call("onAchievementUnlock", "first-blood", "unlocked");
        assertEquals(Arrays.asList("onCreateRole [hero]", "onGuideFinished [hero, done]", "onLevelPass [1-3, passed]",
                "onAchievementUnlock [first-blood, unlocked]"), recorded);
    }

    @Test
    public void getDeviceIdIsTheAndroidId() throws Exception {
        // The extension's device id is read from Settings.Secure.ANDROID_ID, so setting it here
        // decides the result.
        Settings.Secure.putString(host.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0f1e2d3c4b5a6978");
        assertEquals("0f1e2d3c4b5a6978", call("getDeviceId").getAsString());
    }

    @Test
    public void tooFewArgumentsAndANumericAgeAreStatusEvents() throws Exception {
        // initSDK with two arguments and onLevelPass with one each fail on a missing argument
        // index, which produces the first two messages.
        call("initSDK", "td-app-1", "guopan");
        call("onLevelPass", "1-3");
        call("initSDK", "td-app-1", "guopan", "reg-7");
        // An age sent as a JSON number rather than a string makes the extension fail with a
        // message that mentions Double.
        call("onLogin", "u1", "{\"roleName\":\"hero\",\"gender\":\"1\",\"age\":20}");
        // Idling the main looper delivers status events posted to it before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, host.events.size());
        assertEquals("Index 2 out of bounds for length 2", host.events.get(0)[2]);
        assertEquals("Index 1 out of bounds for length 1", host.events.get(1)[2]);
        assertTrue(host.events.get(2)[2], host.events.get(2)[2].contains("Double"));
        // Nothing is recorded: the failing calls record nothing, and initSDK only sets fields.
        assertTrue(recorded.isEmpty());
    }
}
