/*
 * Starts the Capacitor bridge activity, registering both native plugins before the bridge
 * initializes.
 */
package ru.cydazo.parentscare;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		registerPlugin(RuStorePushPlugin.class);
		registerPlugin(SecureStorePlugin.class);
		super.onCreate(savedInstanceState);
	}
}
