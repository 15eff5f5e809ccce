package ru.cydazo.parentscare;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import ru.rustore.sdk.pushclient.RuStorePushClient;

/**
 * Exposes the RuStore push token to the web layer.
 * Any failure, including an unavailable RuStore client, rejects the call.
 */
@CapacitorPlugin(name = "RuStorePush")
public class RuStorePushPlugin extends Plugin {

	@PluginMethod
	public void getToken(PluginCall call) {
		// Throwable also covers errors raised synchronously while reaching the client.
		// Asynchronous failures arrive only through the failure listener.
		try {
			RuStorePushClient.INSTANCE
				.getToken()
				.addOnSuccessListener(token -> {
					JSObject out = new JSObject();
					out.put("token", token);
					// Resolves with a single "token" field.
					call.resolve(out);
				})
				.addOnFailureListener(e ->
					call.reject("getToken failed: " + e.getMessage())
				);
		} catch (Throwable t) {
			call.reject("RuStore push unavailable: " + t.getMessage());
		}
	}
}
