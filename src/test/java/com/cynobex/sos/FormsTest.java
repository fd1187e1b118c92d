/*
 * Drives the registration and verification screens under Robolectric against a local AlertServer,
 * checking toasts, started activities and the saved session. JUnit builds a new instance for each
 * test, so every test gets a fresh server and IDREG numbering restarts at 1. send clicks a button
 * and pumps the main looper until the progress dialog closes, which lets the background POST
 * finish and its result run.
 */
package com.cynobex.sos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AlertServer;
import utils.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {

	AlertServer server = new AlertServer();

	SessionManager session;

	@Before
	public void startServer() throws Exception {
		// Routes http requests from HttpURLConnection through the AlertServer as a proxy, so URLs
		// that name the real host are answered locally.
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(server.start()));
		session = new SessionManager(RuntimeEnvironment.getApplication());
	}

	//clicks and waits while the progress dialog shows
	static Intent send(Activity activity, int button) throws InterruptedException {
		activity.findViewById(button).performClick();
		// Polls at most 200 times at 50 ms, about 10 seconds; idling the main looper lets
		// onPostExecute run and dismiss the dialog.
		for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Null when the click started no activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	static void type(Activity activity, int field, String text) {
		((EditText) activity.findViewById(field)).setText(text);
	}

	static String post(String url, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(form.getBytes("UTF-8"));
		return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	@Test
	public void registration() throws Exception {
		FormSuscriptActivity activity = Robolectric.buildActivity(FormSuscriptActivity.class).setup().get();
		type(activity, R.id.txtNombre, "Ana");
		type(activity, R.id.txtApePaterno, "Núñez");
		type(activity, R.id.txtApeMaterno, "Díaz");
		type(activity, R.id.txtTelefono, "987654321");
		type(activity, R.id.txtDNI, "1234567");
		// A 7-digit DNI fails validation and only a toast appears; nothing is registered, as the
		// later count of 1 shows.
		activity.findViewById(R.id.btnRegistrarse).performClick();
		assertEquals("El DNI debe tener 8 dígitos..", ShadowToast.getTextOfLatestToast());

		type(activity, R.id.txtDNI, "12345678");
		assertEquals(FormVerifiedActivity.class.getName(), send(activity, R.id.btnRegistrarse).getComponent().getClassName());
		assertEquals(1, server.persons.size());
		Map<String, String> person = server.persons.get(0);
		assertEquals("Ana Núñez Díaz 987654321 12345678", String.join(" ", person.get("nombre"),
				person.get("ape_paterno"), person.get("ape_materno"), person.get("telefono"), person.get("dni")));
		// The first person in a fresh server gets IDREG 1, which the app stores as the user id.
		assertEquals(1, session.getIdUser());
		assertEquals(person.get("CODIGO"), String.valueOf(session.getCodeValidator()));
	}

	@Test
	public void verification() throws Exception {
		// Registers directly over HTTP with only nombre, skipping the form, to get an IDREG and a
		// CODIGO for the session.
		JSONObject register = new JSONArray(post(session.getServer() + "appalertamsb/guardar_persona2", "nombre=Ana")).getJSONObject(0);
		session.createRegisterSession(register.getInt("IDREG"), register.getInt("CODIGO"));
		FormVerifiedActivity activity = Robolectric.buildActivity(FormVerifiedActivity.class).setup().get();
		assertEquals(register.getString("CODIGO"), ((TextView) activity.findViewById(R.id.txtCodigoVerificar)).getText().toString());

		activity.findViewById(R.id.btnActivarCodigo).performClick();
		// The activate button opens an ACTION_VIEW intent whose data is the page URL used below.
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());

		// Before the code is entered, the server answers ERROR 0, so no activity starts and a
		// toast explains why.
		assertNull(send(activity, R.id.btnVerificarCodigo));
		assertEquals("Su codigo aun no ha sido validado.", ShadowToast.getTextOfLatestToast());

		// Posting the CODIGO to that page marks the person validated, so validar_estado now
		// answers ERROR 1.
		post(page.getDataString(), "codigo=" + register.getString("CODIGO"));
		assertEquals(EmergencyActivity.class.getName(), send(activity, R.id.btnVerificarCodigo).getComponent().getClassName());
		// A fresh MainActivity now routes straight to the emergency screen, which shows that the
		// login session was saved.
		assertEquals(EmergencyActivity.class.getName(), MainActivityTest.route());
	}
}
