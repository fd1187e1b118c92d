/*
 * Keeps the registration state in a private SharedPreferences file named "SessionManager": a
 * register flag, a valid flag, the user id and the code. It also provides the server base URL and
 * a connectivity check. State moves from startSession (everything cleared) to
 * createRegisterSession (registered, with id and code) to createLoginSession (valid). Every setter
 * commits synchronously.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SessionManager {
	SharedPreferences pref;

	/**
	 * A single editor is created in the constructor and reused by every setter.
	 */
	SharedPreferences.Editor editor;

	Context _context;

	int PRIVATE_MODE = Context.MODE_PRIVATE;

	private static final String PREF_NAME = "SessionManager";

	/**
	 * Ends with a slash because callers append endpoint paths directly.
	 */
	private static final String SERVER = "http://alerts.example/";
	
	private static final String ID_USER = "idUser";
	
	private static final String CODE_VALIDATION = "codeValidation";
	
	/**
	 * The key behind getVerifiedRegister; createRegisterSession sets it and startSession clears
	 * it.
	 */
	private static final String IS_REGISTER_USER = "isUserLogin";
	
	private static final String IS_VALID_LOGIN = "isValidLogin";

	public SessionManager(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}
	
	//GETS		
	public String getServer(){
		return SERVER;
	}
	
	public boolean getVerifiedRegister(){
		return pref.getBoolean(IS_REGISTER_USER, false);
	}
	
	public boolean getValidRegister(){
		return pref.getBoolean(IS_VALID_LOGIN, false);
	}
	
	public int getCodeValidator(){
		// Returns 0 when no code has been stored yet.
		return pref.getInt(CODE_VALIDATION, 0);
	}
	
	public int getIdUser(){
		return pref.getInt(ID_USER, 0);
	}
	
	
	//SETS
	public void startSession(){
		editor.putBoolean(IS_REGISTER_USER, false);
		editor.putBoolean(IS_VALID_LOGIN, false);
		editor.putInt(ID_USER, 0);
		editor.putInt(CODE_VALIDATION, 0);
		// commit writes synchronously, so the values are already saved when the next activity
		// reads them.
		editor.commit();
	}
	
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);

	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // Also returns true while a network is still connecting, so a true result does not mean
	    // the server can be reached.
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
	
	public void createRegisterSession(int id_user,int code_validation){
		editor.putBoolean(IS_REGISTER_USER, true);
		// Resets the valid flag so that each new registration must be verified again.
		editor.putBoolean(IS_VALID_LOGIN, false);
		editor.putInt(ID_USER, id_user);
		editor.putInt(CODE_VALIDATION, code_validation);
		editor.commit();
	}
	
	public void createLoginSession(){
		editor.putBoolean(IS_VALID_LOGIN, true);
		editor.commit();
	}

}
