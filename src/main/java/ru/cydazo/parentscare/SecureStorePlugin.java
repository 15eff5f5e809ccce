/*
 * Exposes SecureStore to the web layer as get, set and remove. A missing key or value argument is
 * treated as an empty string, and read or write failures reject the call.
 */
package ru.cydazo.parentscare;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "BabySecureStore")
public class SecureStorePlugin extends Plugin {

    @PluginMethod
    public void get(PluginCall call) {
        try {
            JSObject out = new JSObject();
            String value = SecureStore.get(getContext(), call.getString("key", ""));
            // An absent entry resolves with the value set to JSON null instead of rejecting.
            out.put("value", value == null ? JSObject.NULL : value);
            call.resolve(out);
        } catch (Exception e) {
            // Corrupt or undecryptable entries reach this path too, so a stored but unreadable
            // value rejects.
            call.reject("secure read failed", e);
        }
    }

    @PluginMethod
    public void set(PluginCall call) {
        try {
            SecureStore.put(getContext(), call.getString("key", ""), call.getString("value", ""));
            call.resolve();
        } catch (Exception e) {
            call.reject("secure write failed", e);
        }
    }

    @PluginMethod
    public void remove(PluginCall call) {
        // Removal declares no checked exception, so this method needs no catch block.
        SecureStore.remove(getContext(), call.getString("key", ""));
        call.resolve();
    }
}
