/*
 * Hosts a NativeActivity screen backed by the sohaupdateinfo library and exposes public callbacks
 * for the keyboard, server responses, error messages and the skip and back buttons. onCreate fills
 * the shared fields (input manager, user from the intent, error dialog, handler) that the other
 * methods read, so they depend on onCreate having run. A successful update and a skip both report
 * ACTION_SKIP_UPDATE_INFO then ACTION_LOGIN_SUCCESS to SohaSDK, differing only in the flag "1" or
 * "0".
 */
package com.tormerex.updateinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NativeActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONObject;

import unnamed.JsonParser;

import vcc.sohasdk.activity.run.SohaSDK;
import vcc.sohasdk.model.MetaDTO;
import vcc.sohasdk.model.action.ApiAction;
import vcc.sohasdk.model.login.UserDTO;
import vcc.sohasdk.util.Logger;
import vcc.sohasdk.util.Utils;
import vcc.sohasdk.view.holder.dialog.DialogErrorHolder;

@SuppressLint("NewApi")
public class   UpdateInfoActivity extends NativeActivity implements View.OnClickListener 
{
    private InputMethodManager inputMethodManager = null;
    private UserDTO user					= null;
    private DialogErrorHolder errorDialog	= null;
    private Handler handler					= null;

	{
		// An instance initializer, so it runs at every construction before onCreate; loading a
		// library that is already loaded has no further effect.
		System.loadLibrary("sohaupdateinfo");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// A missing USER_DTO extra or absent extras only prints the exception, and every field not
		// yet assigned stays null.
		try {
			inputMethodManager 	= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			user				= getIntent().getExtras().getParcelable("USER_DTO");
			if(errorDialog == null){
				errorDialog	= new DialogErrorHolder(this);
			}
			handler				= new Handler();
			// button that closes the error dialog
			errorDialog.findViewById(1004).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
    public void showVirtualKeyboard(){
        inputMethodManager.showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
    }
	
    public void hideVirtualKeyboard(){
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
    
    public void resultReturn(String response){
    	try {
    		Logger.d("TAG", "update data : " + response);
        	JsonParser gson		= new JsonParser();
        	// The response must be a JSON object whose "meta" maps to MetaDTO and, on success,
        	// whose "response" maps to UserDTO.
        	JSONObject data		= new JSONObject(response);
        	MetaDTO meta		= gson.fromJson(data.getString("meta"), MetaDTO.class);
        	// status is text: "200" takes the success path, "401" shows meta.messenger if
        	// non-empty, and non-numeric text throws and is only printed.
        	if(meta.status != null && Integer.parseInt(meta.status) == 200){
        		user			= gson.fromJson(data.getString("response"), UserDTO.class);
	        	// The result is set before finish so the caller receives RESULT_OK; finish only
	        	// schedules closing, so the SDK calls below still run.
	        	setResult(Activity.RESULT_OK,new Intent());
	            finish();
	            SohaSDK sohaSDK = SohaSDK.getInstance();
	            sohaSDK.action(ApiAction.ACTION_SKIP_UPDATE_INFO);
	            sohaSDK.action(ApiAction.ACTION_LOGIN_SUCCESS,user,"1");
        	}else{
        		if(!Utils.isEmpty(meta.messenger)){
        			errorDialog.setText(meta.messenger);
        			errorDialog.showDialog();
        		}
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public void alertError(String message)
    {
    	try {
			if(!Utils.isEmpty(message)){
				errorDialog.setText(message);
            	errorDialog.showDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	public void skipClick()
	{
		try {
			SohaSDK sohaSDK = SohaSDK.getInstance();
			sohaSDK.action(ApiAction.ACTION_SKIP_UPDATE_INFO);
			// Reports login with the user received from the intent, unchanged, and flag "0".
			sohaSDK.action(ApiAction.ACTION_LOGIN_SUCCESS,user,"0");
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void backClick()
	{
		try {
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// Matches the listener registered in onCreate; other ids are ignored.
			case 1004:
				if(errorDialog != null){
					errorDialog.hideDialog();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
