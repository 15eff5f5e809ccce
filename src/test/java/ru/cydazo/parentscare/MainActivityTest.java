/*
 * Drives the app's activity under Robolectric and checks, through the JavaScript bridge the web
 * layer uses, the alert notification channel, the RuStorePush token calls, the push service's
 * saved token and the BabySecureStore plugin's encrypted values. Before each test, startApp sets
 * the WebView package, registers the AndroidKeyStore provider and marks RuStore available, and
 * only then builds the activity. The call helper posts a bridge message, runs queued work on every
 * looper, and parses the answer from the last evaluated JavaScript. All tests share the
 * application context and the bridge that startApp sets.
 */
package ru.cydazo.parentscare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.getcapacitor.Bridge;
import com.getcapacitor.MessageHandler;

import java.security.Security;

import keystore.AndroidKeyStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import ru.rustore.sdk.pushclient.RuStorePushClient;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Application context and Capacitor bridge, set again by startApp before every test.
     */
    private Context app;
    private Bridge bridge;

    /** Starts the app as a device does, with the device's WebView and Android Keystore. */
    @Before
    public void startApp() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "131.0.6778.200";
        ShadowWebView.setCurrentWebViewPackage(webView);
        // Registers a JCA provider named AndroidKeyStore, so key generation and key lookup under
        // that name resolve in the test JVM.
        Security.addProvider(new AndroidKeyStore());
        // The flag is static, so it is reset here because one test turns it off and later tests
        // expect a working token.
        RuStorePushClient.available = true;
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume before the bridge is read
        // from it.
        bridge = Robolectric.buildActivity(MainActivity.class).setup().get().getBridge();
    }

    /** Calls a plugin as native-bridge.js does and returns the answer the web layer gets. */
    private JSONObject call(String plugin, String method, String options) throws Exception {
        WebView webView = bridge.getWebView();
        ((MessageHandler) shadowOf(webView).getJavascriptInterface("androidBridge")).postMessage(
            "{\"callbackId\":\"1\",\"pluginId\":\"" + plugin + "\",\"methodName\":\"" + method
                + "\",\"options\":" + options + "}");
        // Idles every known looper, then the main one again, so plugin work queued on another
        // thread and any answer posted back to the main thread have both run before the answer is
        // read.
        for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // The answer is the argument of a JavaScript call, so the text between the first '(' and
        // the last ')' is the JSON object; for "f({...})" that is "{...}".
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
    }

    private JSONObject secure(String method, String options) throws Exception {
        return call("BabySecureStore", method, options);
    }

    @Test
    public void startCreatesAlertChannelAndLoadsWebAppWithBothPlugins() {
        NotificationChannel ch = app.getSystemService(NotificationManager.class).getNotificationChannel("pc_alerts");
        assertEquals("Тревоги о здоровье", ch.getName());
        assertEquals("Обезличенные уведомления о новых тревогах", ch.getDescription());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, ch.getImportance());
        assertEquals(Notification.VISIBILITY_PRIVATE, ch.getLockscreenVisibility());
        assertNotNull(bridge.getPlugin("RuStorePush"));
        assertNotNull(bridge.getPlugin("BabySecureStore"));
        // The web app must have been loaded from the bridge's own app URL.
        assertEquals(bridge.getAppUrl(), shadowOf(bridge.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void existingAlertChannelIsLeftAsItIs() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        nm.deleteNotificationChannel("pc_alerts");
        // A channel with the same id but a different name and low importance is in place before
        // onCreate runs again.
        nm.createNotificationChannel(new NotificationChannel("pc_alerts", "old", NotificationManager.IMPORTANCE_LOW));
        ((MainApplication) app).onCreate();
        // Name and importance staying "old" and LOW show that startup keeps an existing channel.
        assertEquals("old", nm.getNotificationChannel("pc_alerts").getName());
        assertEquals(NotificationManager.IMPORTANCE_LOW, nm.getNotificationChannel("pc_alerts").getImportance());
    }

    @Test
    public void getTokenResolvesTheSameRuStoreTokenTwice() throws Exception {
        String token = call("RuStorePush", "getToken", "{}").getJSONObject("data").getString("token");
        assertFalse(token.isEmpty());
        // A second call must give the same token, because the client keeps the first one it
        // issues.
        assertEquals(token, call("RuStorePush", "getToken", "{}").getJSONObject("data").getString("token"));
    }

    @Test
    public void getTokenRejectsWhileRuStoreIsUnavailable() throws Exception {
        // With the flag off, getToken returns a failed task, so the plugin must reject.
        RuStorePushClient.available = false;
        JSONObject answer = call("RuStorePush", "getToken", "{}");
        assertFalse(answer.getBoolean("success"));
        assertTrue(answer.getJSONObject("error").getString("message").startsWith("getToken failed: "));
    }

    @Test
    public void pushServiceIsRegisteredAndKeepsLatestToken() {
        // An explicit intent for the messaging action; resolving it proves the manifest binds
        // PushListenerService to that action.
        Intent event = new Intent("ru.rustore.sdk.pushclient.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(PushListenerService.class.getName(),
            app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        PushListenerService service = Robolectric.buildService(PushListenerService.class).create().get();
        service.onNewToken("first");
        service.onNewToken("second");
        // Runs anything queued on the main thread before the saved token is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the latest of the two tokens is kept.
        assertEquals("second", app.getSharedPreferences("bc_push", Context.MODE_PRIVATE).getString("token", null));
    }

    @Test
    public void secureStoreKeepsEachValueEncrypted() throws Exception {
        secure("set", "{\"key\":\"a\",\"value\":\"first\"}");
        secure("set", "{\"key\":\"b\",\"value\":\"second\"}");
        assertEquals("first", secure("get", "{\"key\":\"a\"}").getJSONObject("data").getString("value"));
        assertEquals("second", secure("get", "{\"key\":\"b\"}").getJSONObject("data").getString("value"));
        String stored = app.getSharedPreferences("ParentsCareSecure", Context.MODE_PRIVATE).getString("a", "");
        // The raw stored value, once decoded from Base64, must not contain the plaintext, so it
        // was encrypted.
        assertFalse(new String(Base64.decode(stored, Base64.DEFAULT)).contains("first"));
    }

    @Test
    public void secureStoreGetsNullForMissingAndRemovedKeys() throws Exception {
        // A key never set answers with success and a JSON null value, not an error.
        assertEquals(JSONObject.NULL, secure("get", "{\"key\":\"never\"}").getJSONObject("data").get("value"));
        secure("set", "{\"key\":\"a\",\"value\":\"first\"}");
        assertTrue(secure("remove", "{\"key\":\"a\"}").getBoolean("success"));
        assertEquals(JSONObject.NULL, secure("get", "{\"key\":\"a\"}").getJSONObject("data").get("value"));
    }

    @Test
    public void secureStoreRejectsUnreadableValue() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("ParentsCareSecure", Context.MODE_PRIVATE);
        // A Base64 value that set did not write, so decrypting it must fail and the plugin must
        // reject with its read error.
        prefs.edit().putString("a", "bm90IGEgYmxvYg==").commit();
        JSONObject answer = secure("get", "{\"key\":\"a\"}");
        assertFalse(answer.getBoolean("success"));
        assertEquals("secure read failed", answer.getJSONObject("error").getString("message"));
    }
}
