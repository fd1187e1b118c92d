/*
 * Reuses the parent's POST task but sends only one field, idreg, after the URL.
 */
package utils;

import android.content.Context;

public class MyAsyncTaskVerifiedStatusUser extends MyAsyncTaskSuscriptUser {

	public MyAsyncTaskVerifiedStatusUser(Context context, MyCallbackInterface callback) {
		super(context, callback);
		names = new String[] {"idreg"};
	}
}
