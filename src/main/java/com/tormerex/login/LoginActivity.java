/*
 * Hosts a native login screen, loading the sohalogin library on construction, and turns its
 * outcomes into activity results. tokenReturn parses a JSON reply holding meta and response
 * objects: status 200 reports login success to the SohaSDK singleton and finishes with RESULT_OK,
 * 207 stores the token and user and shows the meta message, and any other status shows that
 * message if present. metaDTO is kept between calls so the dialog's OK click can recognise a 207
 * reply and start the add-phone flow. Register, error and back paths finish with result code 2, 3
 * or none.
 */
package com.tormerex.login;

import android.annotation.SuppressLint;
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
import vcc.sohasdk.model.action.SetAction;
import vcc.sohasdk.model.login.UserDTO;
import vcc.sohasdk.util.Logger;
import vcc.sohasdk.util.Utils;
import vcc.sohasdk.view.holder.dialog.DialogErrorHolder;

@SuppressLint("NewApi")
public class LoginActivity extends NativeActivity implements View.OnClickListener
{
    public static final String PARAM_INTERFACE = "param:interface";
    public static final String RETURN_PARAM_TOKEN_KEY = "return:tokenKey";
    public static final int KEY = 8000;
    
    private InputMethodManager imm = null;
    private DialogErrorHolder dialogErrorHolder = null;
    private MetaDTO metaDTO = null;
    private Handler handler = null;

    public LoginActivity() {
        super();
        // Loaded in the constructor so the library is in place before onCreate runs.
        System.loadLibrary("sohalogin");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (dialogErrorHolder == null)
                dialogErrorHolder = new DialogErrorHolder(this);

            handler = new Handler();
            // 1004 is the dialog's OK button
            dialogErrorHolder.findViewById(1004).setOnClickListener(this);
            
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    
    public void showVirtualKeyboard()
    {
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which
        // hideVirtualKeyboard does.
        imm.showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
    }

    public void hideVirtualKeyboard()
    {
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public void tokenReturn(String data)
    {
        try
        {
            // This logs only that a server reply arrived, not its content.
            Logger.i("LoginActivity", "token reply received");
            JsonParser parser = new JsonParser();
            
            JSONObject json = new JSONObject(data);
            // Kept in a field because onClick reads its status after the dialog closes.
            metaDTO = parser.fromJson(json.getString("meta"), MetaDTO.class);

            // Status is a numeric string: "200" or "207" take this branch, a null status goes to
            // the else branch, and a non-numeric one throws NumberFormatException, caught below
            // with nothing shown.
            if (metaDTO.status != null && (Integer.parseInt(metaDTO.status) == 200 || Integer.parseInt(metaDTO.status) == 207)) 
            {
                UserDTO userDTO = parser.fromJson(json.getString("response"), UserDTO.class);
                SohaSDK api = SohaSDK.getInstance();
                // Unlike 200, this case does not finish; the activity waits for the dialog's OK.
                if (Integer.parseInt(metaDTO.status) == 207) // case add phone
                {
                    dialogErrorHolder.setText(metaDTO.messenger);
                    dialogErrorHolder.showDialog();
                    api.set(SetAction.SET_TOKEN, userDTO.token);
                    api.set(SetAction.SET_USER_DTO, userDTO);
                } else
                {
                    api.action(ApiAction.ACTION_LOGIN_SUCCESS, userDTO, "0");

                    setResult(RESULT_OK);
                    finish();
                }
            } else
            {
                String messenger = metaDTO.messenger;

                // An empty message means no dialog, so the failed attempt shows nothing.
                if (!Utils.isEmpty(messenger))
                {
                    dialogErrorHolder.setText(messenger);
                    dialogErrorHolder.showDialog();
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    
    public void alertError(String message)
    {
        try
        {
            if (!Utils.isEmpty(message))
            {
                dialogErrorHolder.setText(message);
                dialogErrorHolder.showDialog();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public void registerClick()
    {
        Logger.i("LoginActivity", "Register button clicked");
        try
        {
            Intent intent = new Intent();
            
            // Result code 2 with an empty Intent lets the caller tell a register request apart
            // from RESULT_OK and from code 3.
            setResult(2, intent);
            finish();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public void backClick()
    {
        Logger.i("LoginActivity", "Back button clicked");
        try
        {
            // No setResult here, so the caller gets RESULT_CANCELED.
            finish();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            switch (v.getId())
            {
                case 1004:
                    if (dialogErrorHolder != null)
                    {
                        dialogErrorHolder.hideDialog();
                        // Only after a 207 reply does OK close the activity; otherwise the dialog
                        // just hides. If no reply has been parsed yet, metaDTO is null and the
                        // click ends in the catch after hiding.
                        if (Integer.parseInt(metaDTO.status) == 207)
                        {
                            SohaSDK api = SohaSDK.getInstance();
                            api.action(ApiAction.ACTION_START_ADD_PHONE);

                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public void finishByError()
    {
        // Code 3 marks an error exit, distinct from RESULT_OK and the register code 2.
        setResult(3);
        finish();
    }

}
