/*
 * Builds a registration-success dialog card in code and fills it with a user's name, phone number
 * and email. initRootView stacks a success icon, two centred messages, a grey info box with three
 * icon-and-text rows, and a start button inside a white rounded root. It reuses one
 * AttributeBuilder and calls clear() on it before every BaseCreator build. Each row and its text
 * view get an IDPack id, and the setText methods use those ids to write the values and to hide
 * rows that have nothing to show. setText(UserDTO) picks a display name and then delegates to the
 * three-string setText.
 */
package vcc.sohasdk.view.holder.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vcc.sohasdk.model.login.UserDTO;
import vcc.sohasdk.model.login.UserInformationDTO;
import vcc.sohasdk.util.Logger;
import vcc.sohasdk.util.Utils;
import vcc.sohasdk.view.holder.AttributeType;
import vcc.sohasdk.view.holder.BaseCreator;
import vcc.sohasdk.view.holder.IDPack;

public class DialogShowUserInformationHolder extends BaseDialogHolder {

    public DialogShowUserInformationHolder(Context context) {
        super(context);
    }

    @Override
    public ViewGroup initRootView() {
        // get parameter builder
        BaseCreator.AttributeBuilder creatorParams = new BaseCreator.AttributeBuilder();

        // Set Common Parameters
        int spacing = (int) Utils.convertDpToPixel(10, context);

        // Both backgrounds use the same rounded shape with 10 px radii on every corner. Only the
        // fill colour differs: white for the card and light grey for the nested info box.
        ShapeDrawable rootDrawable = new ShapeDrawable(new RoundRectShape(new float[]{10, 10, 10, 10, 10, 10, 10, 10}, null, null));
        rootDrawable.getPaint().setColor(Color.parseColor("#ffffff"));

        ShapeDrawable infoBox = new ShapeDrawable(new RoundRectShape(new float[]{10, 10, 10, 10, 10, 10, 10, 10}, null, null));
        infoBox.getPaint().setColor(Color.parseColor("#e6e6e6"));

        //========================================================================
        // Create Root Layout
        BaseCreator rootCreator = new BaseCreator(context, LayoutParams.FILL_PARENT, LinearLayout.class, null);
        // Unlike the exit dialog's root, this root also takes MARGIN_ALL of spacing around the
        // card.
        rootCreator.build(creatorParams.clear()
                .addParameter(AttributeType.DRAWABLE, rootDrawable)
                .addParameter(AttributeType.ORIENTATION, LinearLayout.VERTICAL)
                .addParameter(AttributeType.MARGIN_ALL, spacing)
        );
        LinearLayout rootView = (LinearLayout) rootCreator.getView();
        //========================================================================

        // Success icon
        BaseCreator ivLogoCreator = new BaseCreator(context, LayoutParams.FILL_PARENT, ImageView.class, rootView);
        ivLogoCreator.build(creatorParams.clear()
                .addParameter(AttributeType.MARGIN_TOP, spacing)
                .addParameter(AttributeType.IMAGE_SRC, Utils.getDrawable(context, "ic_vietid_complete.png"))
        );

        //========================================================================
        // Create Text Message
        BaseCreator headerCreator = new BaseCreator(context, LayoutParams.FILL_PARENT, TextView.class, rootView);
        headerCreator.build(creatorParams.clear()
                .addParameter(AttributeType.PADDING_ALL, spacing)
                .addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Large)
                .addParameter(AttributeType.TEXT, "Đăng ký thành công")
                .addParameter(AttributeType.GRAVITY, Gravity.CENTER)
                .addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#2f2f2f"))
        );
        //========================================================================

        //========================================================================
        // Create Text Message
        BaseCreator messageCreator = new BaseCreator(context, LayoutParams.FILL_PARENT, TextView.class, rootView);
        // PADDING_TOP 0 is listed after PADDING_ALL, so this message keeps spacing on its left,
        // right and bottom but has no top padding. The header above already has a bottom padding
        // of spacing, so the two texts sit one padding apart rather than two.
        messageCreator.build(creatorParams.clear()
                .addParameter(AttributeType.PADDING_ALL, spacing)
                .addParameter(AttributeType.PADDING_TOP, 0) // set top
                .addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Medium)
                .addParameter(AttributeType.TEXT, "Bạn đã đăng ký thành công tài khoản VietID với thông tin :")
                .addParameter(AttributeType.GRAVITY, Gravity.CENTER)
                .addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#2f2f2f"))
        );
        //========================================================================

        //========================================================================
        // Create Info Box Layout
        BaseCreator infoBoxCreator = new BaseCreator(context, LayoutParams.FILL_PARENT, LinearLayout.class, rootView);
        // The info box is a vertical LinearLayout holding the rows in the order name, phone,
        // email. Its padding keeps the rows off the grey edge, and its margin separates it from
        // the messages and the button.
        infoBoxCreator.build(creatorParams.clear()
                .addParameter(AttributeType.DRAWABLE, infoBox)
                .addParameter(AttributeType.ORIENTATION, LinearLayout.VERTICAL)
                .addParameter(AttributeType.MARGIN_ALL, spacing)
                .addParameter(AttributeType.PADDING_ALL, spacing)
        );
        LinearLayout infoBoxLayout = (LinearLayout) infoBoxCreator.getView();
        //========================================================================

        //========================================================================
        // Create Name Layout
        BaseCreator nameInfoCreator = new BaseCreator(context, IDPack.ID_SHOW_USER_INFORMATION_NAME_LAYOUT, RelativeLayout.class, infoBoxLayout);
        // Each row is a RelativeLayout with its own id, so setText can hide the icon and the text
        // together. The name row comes first and has no top margin, while the phone and email rows
        // add half of spacing above them.
        nameInfoCreator.build(creatorParams.clear()
                .addParameter(AttributeType.ORIENTATION, LinearLayout.HORIZONTAL)
                .addParameter(AttributeType.GRAVITY, Gravity.CENTER_VERTICAL)
        );
        RelativeLayout nameInfoContainer = (RelativeLayout) nameInfoCreator.getView();


        // In addRule, -1 is RelativeLayout.TRUE, so this centres the icon vertically. The icon
        // needs its id because the text beside it anchors to it with RIGHT_OF.
        BaseCreator ivUserCreator = new BaseCreator(context, IDPack.ID_SHOW_USER_INFORMATION_NAME_IMAGE, ImageView.class, nameInfoContainer);
        ivUserCreator.build(creatorParams.clear()
                .addParameter(AttributeType.ADD_RULE, RelativeLayout.CENTER_VERTICAL, -1)
                .addParameter(AttributeType.WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addParameter(AttributeType.IMAGE_SRC, Utils.getDrawable(context, "ic_user.png"))
        );

        //========================================================================
        // Create Text Username

        BaseCreator tvUsernameInfoCreator = new BaseCreator(context, IDPack.ID_SHOW_USER_INFORMATION_NAME, TextView.class, nameInfoContainer);
        // RIGHT_OF with the icon's id places the text just right of the icon in the same row, and
        // MARGIN_LEFT keeps the two apart. SINGLE_LINE keeps a long value to one line. No TEXT is
        // set at build time, since setText fills it in later.
        tvUsernameInfoCreator.build(creatorParams.clear()
                .addParameter(AttributeType.ADD_RULE, RelativeLayout.RIGHT_OF, IDPack.ID_SHOW_USER_INFORMATION_NAME_IMAGE)
                .addParameter(AttributeType.ADD_RULE, RelativeLayout.CENTER_VERTICAL, -1)
                .addParameter(AttributeType.SINGLE_LINE)
                .addParameter(AttributeType.MARGIN_LEFT, spacing)
                .addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Medium)
                .addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#1b1b1b"))
        );
        //========================================================================

        //========================================================================
        // Create Phone Number Layout
        BaseCreator phoneInfoCreator = new BaseCreator(context, IDPack.ID_SHOW_USER_INFORMATION_MOBILE_LAYOUT, RelativeLayout.class, infoBoxLayout);
        // spacing / 2 is integer division, so an odd spacing such as 21 px gives a 10 px gap above
        // this row.
        phoneInfoCreator.build(creatorParams.clear()
                .addParameter(AttributeType.ORIENTATION, LinearLayout.HORIZONTAL)
                .addParameter(AttributeType.GRAVITY, Gravity.CENTER_VERTICAL)
                .addParameter(AttributeType.MARGIN_TOP, spacing / 2)
        );
        RelativeLayout phoneInfoContainer = (RelativeLayout) phoneInfoCreator.getView();

        BaseCreator ivPhoneNumberCreator = new BaseCreator(context, IDPack.ID_SHOW_USER_INFORMATION_MOBILE_IMAGE, ImageView.class, phoneInfoContainer);
        // The phone text below anchors to ID_SHOW_USER_INFORMATION_MOBILE_IMAGE, so that id must
        // stay on this icon.
        ivPhoneNumberCreator.build(creatorParams.clear()
                .addParameter(AttributeType.ADD_RULE, RelativeLayout.CENTER_VERTICAL, -1)
                .addParameter(AttributeType.WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addParameter(AttributeType.IMAGE_SRC, Utils.getDrawable(context, "ic_phone.png"))
        );

        //========================================================================
        // Create Text Phone Number

        BaseCreator tvPhoneNumberInfoCreator = new BaseCreator(context, IDPack.ID_SHOW_USER_INFORMATION_MOBILE, TextView.class, phoneInfoContainer);
        tvPhoneNumberInfoCreator.build(creatorParams.clear()
                .addParameter(AttributeType.ADD_RULE, RelativeLayout.CENTER_VERTICAL, -1)
                .addParameter(AttributeType.ADD_RULE, RelativeLayout.RIGHT_OF, IDPack.ID_SHOW_USER_INFORMATION_MOBILE_IMAGE)
                .addParameter(AttributeType.SINGLE_LINE)
                .addParameter(AttributeType.MARGIN_LEFT, spacing)
                .addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Medium)
                .addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#1b1b1b"))
        );

        //========================================================================

        //========================================================================
        // Create Email Layout
        BaseCreator emailInfoCreator = new BaseCreator(context, IDPack.ID_SHOW_USER_INFORMATION_EMAIL_LAYOUT, RelativeLayout.class, infoBoxLayout);
        emailInfoCreator.build(creatorParams.clear()
                .addParameter(AttributeType.ORIENTATION, LinearLayout.HORIZONTAL)
                .addParameter(AttributeType.GRAVITY, Gravity.CENTER_VERTICAL)
                .addParameter(AttributeType.MARGIN_TOP, spacing / 2)
        );
        RelativeLayout emailInfoContainer = (RelativeLayout) emailInfoCreator.getView();

        // Same pattern as the phone row: the email text anchors to
        // ID_SHOW_USER_INFORMATION_EMAIL_IMAGE through RIGHT_OF.
        BaseCreator ivEmailCreator = new BaseCreator(context, IDPack.ID_SHOW_USER_INFORMATION_EMAIL_IMAGE, ImageView.class, emailInfoContainer);
        ivEmailCreator.build(creatorParams.clear()
                .addParameter(AttributeType.ADD_RULE, RelativeLayout.CENTER_VERTICAL, -1)
                .addParameter(AttributeType.WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addParameter(AttributeType.IMAGE_SRC, Utils.getDrawable(context, "ic_email.png"))
        );

        //========================================================================
        // Create Text Email

        BaseCreator tvEmailInfoCreator = new BaseCreator(context, IDPack.ID_SHOW_USER_INFORMATION_EMAIL, TextView.class, emailInfoContainer);
        tvEmailInfoCreator.build(creatorParams.clear()
                .addParameter(AttributeType.ADD_RULE, RelativeLayout.CENTER_VERTICAL, -1)
                .addParameter(AttributeType.ADD_RULE, RelativeLayout.RIGHT_OF, IDPack.ID_SHOW_USER_INFORMATION_EMAIL_IMAGE)
                .addParameter(AttributeType.SINGLE_LINE)
                .addParameter(AttributeType.MARGIN_LEFT, spacing)
                .addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Medium)
                .addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#1b1b1b"))
        );

        //========================================================================
        // Create Continue Button
        StateListDrawable stateListDrawable = Utils.getStateListDrawable(Color.parseColor("#c46f06"),
                Color.parseColor("#f89921"), true);

        // The width is the screen width minus two spacings, matching the left and right margins.
        // For example, a 1080 px screen with a spacing of 30 px gives a 1020 px button. The cast
        // requires context to be an Activity; any other Context throws ClassCastException while
        // the view is built.
        BaseCreator continueButtonCreator = new BaseCreator(context, IDPack.ID_SHOW_USER_INFORMATION_START, TextView.class, rootView);
        continueButtonCreator.build(creatorParams.clear()
                .addParameter(AttributeType.WIDTH, Utils.getScreenWidth((Activity) context) - (spacing * 2))
                .addParameter(AttributeType.CLICKABLE, true)
                .addParameter(AttributeType.DRAWABLE, stateListDrawable)
                .addParameter(AttributeType.PADDING_ALL, spacing)
                .addParameter(AttributeType.MARGIN_LEFT, spacing)
                .addParameter(AttributeType.MARGIN_RIGHT, spacing)
                .addParameter(AttributeType.MARGIN_BOTTOM, spacing)
                .addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Medium)
                .addParameter(AttributeType.TEXT, "Bắt đầu")
                .addParameter(AttributeType.GRAVITY, Gravity.CENTER)
                .addParameter(AttributeType.TEXT_COLOR, Color.WHITE));

        // Returns the card with every row and the button already attached through the parent
        // argument of each creator.
        return rootView;
    }

    /**
     * For each value the text is set first, then the row is shown or hidden. GONE is used instead
     * of INVISIBLE so that an empty row takes no space and the rows below move up. Visibility is
     * set in both branches, so a later call with a non-empty value brings back a row that was
     * hidden before. Every lookup depends on the ids assigned in initRootView, so this must run
     * after the views are built.
     */
    public void setText(String fullName, String phoneNumber, String email) throws Exception {
        Logger.d("TAG", "setText : " + fullName + " - " + phoneNumber + " - " + email);
        // Update Name
        ((TextView) findViewById(IDPack.ID_SHOW_USER_INFORMATION_NAME)).setText(fullName);
        if (Utils.isEmpty(fullName))
            ((RelativeLayout) findViewById(IDPack.ID_SHOW_USER_INFORMATION_NAME_LAYOUT)).setVisibility(View.GONE);
        else ((RelativeLayout) findViewById(IDPack.ID_SHOW_USER_INFORMATION_NAME_LAYOUT)).setVisibility(View.VISIBLE);

        // Update PhoneNumber
        ((TextView) findViewById(IDPack.ID_SHOW_USER_INFORMATION_MOBILE)).setText(phoneNumber);
        if (Utils.isEmpty(phoneNumber))
            ((RelativeLayout) findViewById(IDPack.ID_SHOW_USER_INFORMATION_MOBILE_LAYOUT)).setVisibility(View.GONE);
        else ((RelativeLayout) findViewById(IDPack.ID_SHOW_USER_INFORMATION_MOBILE_LAYOUT)).setVisibility(View.VISIBLE);

        // Update Email
        ((TextView) findViewById(IDPack.ID_SHOW_USER_INFORMATION_EMAIL)).setText(email);
        if (Utils.isEmpty(email))
            ((RelativeLayout) findViewById(IDPack.ID_SHOW_USER_INFORMATION_EMAIL_LAYOUT)).setVisibility(View.GONE);
        else ((RelativeLayout) findViewById(IDPack.ID_SHOW_USER_INFORMATION_EMAIL_LAYOUT)).setVisibility(View.VISIBLE);
    }

    /**
     * userDTO and its userInformationDTO must both be non-null, or the field access throws. The
     * display name prefers fullName and falls back to userName when fullName is empty. For
     * example, an empty fullName with userName "user01" gives "user01". The name row is then
     * hidden only when both names are empty.
     */
    public void setText(UserDTO userDTO) throws Exception {
        UserInformationDTO userInfo = userDTO.userInformationDTO;
        String name;
        if (Utils.isEmpty(userInfo.fullName))
            name = userInfo.userName;
        else name = userInfo.fullName;
        setText(name, userInfo.mobileNumber, userInfo.email);
    }

    @Override
    public void showDialog() {
        dialog.show();
    }

    @Override
    public void hideDialog() {
        dialog.dismiss();
    }

}
