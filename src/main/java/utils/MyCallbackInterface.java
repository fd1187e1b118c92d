/*
 * Receives a finished task's response body, or an IOException's text.
 */
package utils;

public interface MyCallbackInterface {
	void onDownloadFinished(String result);
}
