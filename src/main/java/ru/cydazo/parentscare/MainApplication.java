/*
 * When the app starts on Android O or newer, creates one high-importance notification channel for
 * alerts, with private lock screen visibility.
 */
package ru.cydazo.parentscare;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

public class MainApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// Create the alerts notification channel once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager nm = getSystemService(NotificationManager.class);
			// The channel is created only when it does not exist yet, so later launches leave the
			// existing channel unchanged.
			if (nm != null && nm.getNotificationChannel("pc_alerts") == null) {
				NotificationChannel ch = new NotificationChannel(
					"pc_alerts",
					"Тревоги о здоровье",
					NotificationManager.IMPORTANCE_HIGH
				);
				ch.setDescription("Обезличенные уведомления о новых тревогах");
				// Private visibility hides the notification's content on a secure lock screen.
				ch.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
				nm.createNotificationChannel(ch);
			}
		}
	}
}
