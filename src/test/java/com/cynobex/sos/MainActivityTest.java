/*
 * Checks where MainActivity sends the user for each session state and what happens offline. The
 * route is read after one second of main-looper time has run, so any work MainActivity posts with
 * a delay up to that point has finished.
 */
package com.cynobex.sos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import utils.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static String routeAfterDelay(MainActivity activity) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	static String route() {
		return routeAfterDelay(Robolectric.buildActivity(MainActivity.class).setup().get());
	}

	@Test
	public void routesBySessionState() {
		SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
		// With no session yet, the route is the registration form.
		assertEquals(FormSuscriptActivity.class.getName(), route());
		// A register session alone leads to verification; adding the login session leads to the
		// emergency screen.
		session.createRegisterSession(7, 1234);
		assertEquals(FormVerifiedActivity.class.getName(), route());
		session.createLoginSession();
		assertEquals(EmergencyActivity.class.getName(), route());

		EmergencyActivity emergency = Robolectric.buildActivity(EmergencyActivity.class).setup().get();
		// The emergency layout's root view is a TextView reading Emergencia.
		assertEquals("Emergencia", ((TextView) shadowOf(emergency).getContentView()).getText().toString());
	}

	@Test
	public void offlineShowsDialogAndShieldRetries() {
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// Saved so the network can be restored later, because setting the active network to null
		// makes the device offline.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("No hay conexión a internet, presione el escudo para volver a intentar.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// While offline, the dialog shows and no screen is started.
		assertNull(shadowOf(activity).getNextStartedActivity());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// Clicking the shield image retries the connection check; with the network back and no
		// session, it routes to registration.
		activity.findViewById(R.id.imageView1).performClick();
		assertEquals(FormSuscriptActivity.class.getName(), routeAfterDelay(activity));
	}
}
