/*
 * Builds a login form in code without BaseHolder. The form is a full-size RelativeLayout with a
 * logo, a central block holding user and password fields, a checkbox with a label, a login button,
 * and a register label below. The constructor creates every view and layout-params object, then
 * initializeViews styles the root, logo and checkbox and calls initializeInfo, which fills the
 * central block before the root adds it. The LoginType chosen at construction picks colors and
 * images for VIETID or any other type. Callers reach the form through the public root field, the
 * login and register views by their fixed ids, and the typed values through getUserInformation.
 */
package vcc.sohasdk.view.holder.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import vcc.sohasdk.util.Utils;
import vcc.sohasdk.view.holder.type.LoginType;

public class LoginHolder {
    /**
     * Fixed ids set in the constructor, by which outside code can find the login button, the
     * register label and the central block; the logo and register rules also refer to INFO_ID.
     */
    public final static int TV_LOGIN_ID = 1111;
    public final static int REG_ID = 2222;
    public final static int INFO_ID = 3333;
    /**
     * The only view exposed by this class; all the others are private.
     */
    public RelativeLayout root = null;
    private LinearLayout info = null;
    private ImageView logo = null;
    private LinearLayout llCheckBox = null;
    private LinearLayout llUserPass = null;
    private ImageView imgLine = null;
    private EditText tvUser = null;
    private EditText tvPass = null;
    private CheckBox cbRemember = null;
    private TextView tvShow = null;
    private TextView tvLogin = null;
    private TextView tvReg = null;

    private AbsListView.LayoutParams rootParams = null;
    private RelativeLayout.LayoutParams logoParams = null;

    private RelativeLayout.LayoutParams infoParams = null;
    private RelativeLayout.LayoutParams userParams = null;
    private RelativeLayout.LayoutParams tvRegParams = null;
    private LinearLayout.LayoutParams checkboxParams = null;
    private LinearLayout.LayoutParams lineParams = null;

    private Context context = null;
    /**
     * The VIETID default is replaced by the constructor argument; if null is passed, every type
     * check falls to the non-VIETID branch.
     */
    private LoginType type = LoginType.VIETID;
    /**
     * Fetched in initializeInfo and cleared by onDestroy.
     */
    private InputMethodManager inputManager;
    public LoginHolder(Context context, LoginType type) {
        // Any exception while building is printed and swallowed, so a failure leaves a holder
        // whose views may be only partly set up instead of throwing to the caller.
        try {
            this.context = context;
            this.type = type;
            root = new RelativeLayout(context);

            info = new LinearLayout(context);
            info.setId(LoginHolder.INFO_ID);

            logo = new ImageView(context);
            llUserPass = new LinearLayout(context);
            imgLine = new ImageView(context);
            tvUser = new EditText(context);
            tvPass = new EditText(context);
            llCheckBox = new LinearLayout(context);
            cbRemember = new CheckBox(context);
            tvShow = new TextView(context);
            tvLogin = new TextView(context);
            tvLogin.setId(TV_LOGIN_ID);
            tvReg = new TextView(context);
            tvReg.setId(REG_ID);

            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The root uses AbsListView.LayoutParams,
            // the type an AbsListView parent expects of its children, and fills its parent both
            // ways.
            rootParams = new AbsListView.LayoutParams(-1, -1);

            logoParams = new RelativeLayout.LayoutParams(-2, -2);
            logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The logo is centered above the central block; its bottom margin of 50 is raw pixels,
            // not converted from dp like the other sizes.
            logoParams.addRule(RelativeLayout.ABOVE, info.getId());
            logoParams.bottomMargin = 50;

            // The central block fills the width and is centered, and both the logo and the
            // register label are positioned relative to it.
            infoParams = new RelativeLayout.LayoutParams(-1, -2);
            infoParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            // One params object is shared by the two fields, their container and the login button,
            // so changing a field on it changes all of them.
            userParams = new RelativeLayout.LayoutParams(-1, -2);

            tvRegParams = new RelativeLayout.LayoutParams(-2, -2);
            tvRegParams.topMargin = (int) Utils.convertDpToPixel(30.0f, context);
            tvRegParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvRegParams.addRule(RelativeLayout.BELOW, info.getId());

            // Divider 1dp high, indented 53dp from the left, placed between the two fields.
            lineParams = new LinearLayout.LayoutParams(-1, (int) Utils.convertDpToPixel(1.0f, context));
            lineParams.leftMargin = (int) Utils.convertDpToPixel(53.0f, context);
            // Set on the checkbox row after the shared params, so these are the ones that take
            // effect.
            checkboxParams = new LinearLayout.LayoutParams(-1, -2);
            checkboxParams.leftMargin = (int) Utils.convertDpToPixel(10.0f, context);
            checkboxParams.bottomMargin = (int) Utils.convertDpToPixel(10.0f, context);
            checkboxParams.topMargin = (int) Utils.convertDpToPixel(10.0f, context);

            // Uses every view and params object created above, so it must stay last.
            initializeViews();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Applies the params, picks the root color and logo by type, wires the checkbox, builds the
     * central block, then adds the block, the register label and the logo to the root.
     */
    private void initializeViews() throws Exception {
        logo.setLayoutParams(logoParams);
        root.setLayoutParams(rootParams);

        if (type == LoginType.VIETID) {
            root.setBackgroundColor(Color.parseColor("#2354a0"));
            logo.setImageDrawable(Utils.getDrawable(context, "ic_logo_vietid.png"));
        } else {
            root.setBackgroundColor(Color.parseColor("#61bb26"));
            logo.setImageDrawable(Utils.getDrawable(context, "ic_logo_soha.png"));
        }

        // checkbox style
        StateListDrawable selector = Utils.getDrawableByImage(Utils.getDrawable(context, "ic_remember_vietid.png"), Utils.getDrawable(context, "ic_background_cb.png"));
        cbRemember.setButtonDrawable(selector);
        // The checkbox toggles password masking: checked shows the password as plain text through
        // a null transformation, and unchecked masks it with PasswordTransformationMethod.
        cbRemember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransformationMethod tsm = null;
                if (!cbRemember.isChecked())
                    tsm = new PasswordTransformationMethod();

                tvPass.setTransformationMethod(tsm);
            }
        });
        // setChecked does not fire the click listener, so the password field keeps its default
        // transformation until the first tap.
        cbRemember.setChecked(true);

        initializeInfo();


        // Child order here sets drawing order only; placement comes from the RelativeLayout rules,
        // which resolve the logo and register label against the block through INFO_ID.
        root.addView(info);
        root.addView(tvReg);
        root.addView(logo);


    }

    /**
     * Styles the two fields, the divider, the checkbox row, the login button and the register
     * label, sets the keyboard actions, and adds the field block, checkbox row and button to the
     * central block.
     */
    private void initializeInfo() throws Exception {
        int padding = (int) Utils.convertDpToPixel(10.0f, context);
        info.setLayoutParams(infoParams);
        info.setOrientation(LinearLayout.VERTICAL);

        tvUser.setLayoutParams(userParams);
        tvUser.setHint("username");
        // A fully transparent background replaces the EditText's default one, so the white block
        // behind shows through.
        tvUser.setBackgroundColor(Color.parseColor("#00ffffff"));
        tvUser.setPadding(padding, padding, padding, padding);
        Drawable myDrawable;
        Drawable myDrawable1;
        if (type == LoginType.VIETID) {
            myDrawable = Utils.getDrawable(context, "ic_user.png");
            myDrawable1 = Utils.getDrawable(context, "ic_pass.png");
        } else {
            myDrawable = Utils.getDrawable(context, "ic_user_soha.png");
            myDrawable1 = Utils.getDrawable(context, "ic_pass_soha.png");
        }

        tvUser.setCompoundDrawablesWithIntrinsicBounds(myDrawable, null, null, null);
        tvUser.setCompoundDrawablePadding((int) Utils.convertDpToPixel(10.0f, context));
        tvUser.setGravity(Gravity.CENTER_VERTICAL);
        // Both fields use the Next action, and the listeners below give it different meanings.
        tvUser.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        tvPass.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        tvUser.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next moves focus to the password field and throws IllegalStateException if the
                // focus request fails. Returning true for every action means the default editor
                // handling never runs.
                switch(actionId){
                    case EditorInfo.IME_ACTION_NEXT:
                        tvPass.focusSearch(View.FOCUS_RIGHT);
                        if(tvPass != null)
                        {
                            boolean isFocusSucess = tvPass.requestFocus(View.FOCUS_RIGHT);
                            if(! isFocusSucess)
                                throw new IllegalStateException("unfocucsable view.....");
                        }else
                        {
                            tvPass = (EditText)v.focusSearch(View.FOCUS_DOWN);
                            if(tvPass != null)
                            {
                                boolean isFocusSucess = tvPass.requestFocus(View.FOCUS_DOWN);
                                if(! isFocusSucess)
                                    throw new IllegalStateException("unfocucsable view...");
                            }
                        }
                        break;
                }
                return true;
            }
        });


        imgLine.setLayoutParams(lineParams);
        imgLine.setBackgroundColor(Color.parseColor("#d6d6d6"));

        // Kept in a field so that the password listener can hide the keyboard.
        inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        tvPass.setLayoutParams(userParams);
        tvPass.setHint("password");
        tvPass.setBackgroundColor(Color.parseColor("#00ffffff"));
        tvPass.setPadding(padding, padding, padding, padding);
        tvPass.setCompoundDrawablesWithIntrinsicBounds(myDrawable1, null, null, null);
        tvPass.setCompoundDrawablePadding((int) Utils.convertDpToPixel(10.0f, context));
        tvPass.setGravity(Gravity.CENTER_VERTICAL);

        tvPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch(actionId){
                    case EditorInfo.IME_ACTION_NEXT:
                        // Hides the soft keyboard and submits the login.
                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        // performClick runs whatever click listener the login button has, so Next
                        // on the password field submits the same way as a tap.
                        tvLogin.performClick();
                        break;
                }
                return true;
            }
        });

        llUserPass.setLayoutParams(userParams);
        llUserPass.setOrientation(LinearLayout.VERTICAL);
        llUserPass.setBackgroundColor(Color.WHITE);

        llUserPass.addView(tvUser);
        llUserPass.addView(imgLine);
        llUserPass.addView(tvPass);


        llCheckBox.setLayoutParams(userParams);

        llCheckBox.setOrientation(LinearLayout.HORIZONTAL);
        llCheckBox.setLayoutParams(checkboxParams);


        cbRemember.setPadding(padding, padding, padding, padding);


        cbRemember.setGravity(Gravity.CENTER_VERTICAL);

        tvShow.setText("Hiện mật khẩu");
        tvShow.setTextColor(Color.WHITE);
        tvShow.setPadding(padding, padding, padding, padding);
        tvShow.setGravity(Gravity.CENTER_VERTICAL);
        tvShow.setTextAppearance(context, android.R.style.TextAppearance_Medium);


        llCheckBox.addView(cbRemember);
        llCheckBox.addView(tvShow);


        // Uses the same colors and flag as the confirm block in ConfirmHolder, so the two buttons
        // get matching backgrounds.
        StateListDrawable button = Utils.getStateListDrawable(Color.parseColor("#c46f06"), Color.parseColor("#f89921"), false);
        int paddingButton = (int) Utils.convertDpToPixel(15.0f, context);
        tvLogin.setLayoutParams(userParams);
        Utils.setBackground(tvLogin, button);
        tvLogin.setPadding(paddingButton, paddingButton, paddingButton, paddingButton);
        tvLogin.setText("Đăng nhập");
        tvLogin.setGravity(Gravity.CENTER_HORIZONTAL);
        tvLogin.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        tvLogin.setTextColor(Color.WHITE);


        tvReg.setLayoutParams(tvRegParams);
        tvReg.setPadding(padding, padding, padding, padding);
        tvReg.setText("Tạo tài khoản mới");
        int color = 0;

        // The register label color follows the type, like the root color.
        if (type == LoginType.VIETID)
            color = Color.parseColor("#173967");
        else
            color = Color.parseColor("#3a7018");

        tvReg.setBackgroundColor(color);

        tvReg.setGravity(Gravity.CENTER_HORIZONTAL);
        tvReg.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        tvReg.setTextColor(Color.WHITE);


        // The vertical block stacks the fields, the checkbox row and then the button, from top to
        // bottom in this order.
        info.addView(llUserPass);
        info.addView(llCheckBox);
        info.addView(tvLogin);
    }

    /**
     * Returns the user name and then the password as typed, or null when either field is null;
     * callers must check for null and read by position.
     */
    public List<String> getUserInformation() {
        List<String> lstString = null;
        if (tvUser != null && tvPass != null) {
            lstString = new ArrayList<String>();
            lstString.add(tvUser.getText().toString());
            lstString.add(tvPass.getText().toString());
        }
        return lstString;
    }
    /**
     * Drops the InputMethodManager reference; nothing else is released.
     */
    public void onDestroy()
    {
        if(inputManager!= null)
        {
            inputManager = null;
        }

    }
}
