/*
 * Posts a URL-encoded form off the main thread while a modal progress dialog shows, then passes
 * the response body to the callback on the main thread. In execute the values follow the URL and
 * are matched to names by position.
 */
package utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class MyAsyncTaskSuscriptUser extends AsyncTask<Object, Void, String> {

	Context context;

	MyCallbackInterface callback;

	ProgressDialog progress;

	/**
	 * Subclasses replace this array in their constructor; passing fewer values than names throws
	 * ArrayIndexOutOfBoundsException.
	 */
	String[] names = {"nombre", "ape_paterno", "ape_materno", "telefono", "dni"};

	public MyAsyncTaskSuscriptUser(Context context, MyCallbackInterface callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		progress = ProgressDialog.show(context, "", "Enviando datos...", true);
	}

	//params: url, then one value for each name
	@Override
	protected String doInBackground(Object... params) {
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < names.length; i++) {
				// Example: Ana then Núñez gives nombre=Ana&ape_paterno=N%C3%BA%C3%B1ez; a null
				// value is sent as the text null.
				form.append(i == 0 ? "" : "&").append(names[i]).append("=").append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL((String) params[0]).openConnection();
			connection.setDoOutput(true);
			connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
			Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			return scanner.hasNext() ? scanner.next() : "";
		} catch (IOException e) {
			// Network failures reach the callback as the exception's text rather than as a
			// response.
			return e.toString();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		progress.dismiss();
		callback.onDownloadFinished(result);
	}
}
