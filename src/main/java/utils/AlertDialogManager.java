/*
 * Builds and shows a one-button dialog with the given title and message; its "Aceptar" button only
 * dismisses the dialog.
 */
package utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogManager {

	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// A true status gives the info icon and false the alert icon; a null status throws
		// NullPointerException on unboxing.
		alertDialog.setIcon(status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Aceptar", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}
}
