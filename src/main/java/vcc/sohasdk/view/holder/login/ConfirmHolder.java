/*
 * Builds a verification screen entirely in code. The screen has a header with a centered title and
 * a back image, a logo, a phone-number label, a row with an icon and a numeric code field, a
 * clickable confirm block and a clickable resend label. initRootView creates each view through a
 * BaseCreator given a view class, an id and a parent, with attributes gathered in one reused
 * AttributeBuilder. The vertical LinearLayout it stores in rootView is the parent of every
 * top-level section. The public methods find views again by their IDPack ids through findViewById
 * to set the phone text, read the typed code and swap or read the resend label.
 */
package vcc.sohasdk.view.holder.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vcc.sohasdk.util.Utils;
import vcc.sohasdk.view.holder.AttributeType;
import vcc.sohasdk.view.holder.BaseCreator;
import vcc.sohasdk.view.holder.BaseHolder;
import vcc.sohasdk.view.holder.IDPack;

public class ConfirmHolder extends BaseHolder {

    public ConfirmHolder(Context context)
    {
        super(context);
    }

    @Override
    protected void initRootView() {
        // One builder serves every view below, so each build starts with clear(); without it,
        // attributes meant for the previous view would be applied again.
        BaseCreator.AttributeBuilder attributeBuilder = new BaseCreator.AttributeBuilder();
        // Sizes are given in dp and converted to pixels, and the (int) cast drops any fraction, so
        // a conversion that yields 25.5 pixels becomes 25. padding and marginTop10 both come from
        // 10dp and so hold the same value.
        int padding = (int) Utils.convertDpToPixel(10.0f, context);
        int heightHeader50 = (int) Utils.convertDpToPixel(50.0f, context);
        int marginTop10 = (int) Utils.convertDpToPixel(10.0f, context);
        int marginTop17 = (int) Utils.convertDpToPixel(17.0f, context);
        int marginTop3 = (int) Utils.convertDpToPixel(3.0f, context);
        int heightLogo = (int) Utils.convertDpToPixel(60.0f, context);
        // A null parent is passed only here, for the root; every later BaseCreator names rootView
        // or a layout built under it as its parent.
        BaseCreator baseCreator = new BaseCreator(context, View.NO_ID, LinearLayout.class, null);
        baseCreator.build(attributeBuilder.clear()
                .addParameter(AttributeType.BACKGROUND_COLOR, Color.parseColor("#e8e8e8"))
                .addParameter(AttributeType.ORIENTATION, LinearLayout.VERTICAL)
        );
        // The cast must match the LinearLayout class given to this creator; changing one without
        // the other fails at run time with a ClassCastException.
        rootView = (LinearLayout) baseCreator.getView();
        baseCreator = new BaseCreator(context, View.NO_ID, RelativeLayout.class, rootView);

        // Header bar: a RelativeLayout of fixed 50dp height whose children are placed by rules,
        // not by the order they are added.
        baseCreator.build(attributeBuilder.clear()
                .addParameter(AttributeType.BACKGROUND_COLOR, Color.parseColor("#2355a0"))
                .addParameter(AttributeType.HEIGHT, heightHeader50)
        );
        RelativeLayout relativeLayout = (RelativeLayout) baseCreator.getView();

        baseCreator = new BaseCreator(context, View.NO_ID, TextView.class, relativeLayout);
        // The title gets no id because nothing here reads it again; CENTER_IN_PARENT keeps it
        // centered whatever the width of the back image.
        baseCreator.build(attributeBuilder.clear()
                .addParameter(AttributeType.TEXT, "Xác thực")
                .addParameter(AttributeType.ADD_RULE, RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                .addParameter(AttributeType.WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT)
                .addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Large)
                .addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#ffffff"))
        );


        // The back image uses the shared IDPack id rather than one for this screen. With only a
        // vertical-centering rule, RelativeLayout puts it at the left edge, and the padding
        // enlarges its touch area.
        baseCreator = new BaseCreator(context, IDPack.ID_ALL_IMAGEVIEW_BACK, ImageView.class, relativeLayout);
        baseCreator.build(attributeBuilder.clear()
                .addParameter(AttributeType.ADD_RULE, RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                .addParameter(AttributeType.WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT)
                .addParameter(AttributeType.PADDING_ALL, padding)
                .addParameter(AttributeType.IMAGE_SRC, Utils.getDrawable(context, "ic_back.png"))
        );

        // Logo: a square of the 60dp logo size, placed 17dp below the header.
        baseCreator = new BaseCreator(context, View.NO_ID, ImageView.class, rootView);
        baseCreator.build(attributeBuilder.clear()
                .addParameter(AttributeType.GRAVITY, Gravity.CENTER)
                .addParameter(AttributeType.WIDTH, heightLogo)
                .addParameter(AttributeType.HEIGHT, heightLogo)
                .addParameter(AttributeType.IMAGE_SRC, Utils.getDrawable(context, "ic_vietid.png"))
                .addParameter(AttributeType.MARGIN_TOP, marginTop17)
        );
        // Stays empty until setMobileNumber fills it.
        baseCreator = new BaseCreator(context, IDPack.ID_CONFIRM_TEXTVIEW_PHONE, TextView.class, rootView);
        baseCreator.build(attributeBuilder.clear()
                .addParameter(AttributeType.GRAVITY, Gravity.CENTER)
                .addParameter(AttributeType.WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT)
                .addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Large)
                .addParameter(AttributeType.MARGIN_TOP, marginTop3)
                .addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#1b1b1b"))
        );


        // White, padded row holding the code icon and the code field.
        baseCreator = new BaseCreator(context, View.NO_ID, RelativeLayout.class, rootView);
        baseCreator.build(attributeBuilder.clear()
                .addParameter(AttributeType.BACKGROUND_COLOR, Color.WHITE)
                .addParameter(AttributeType.PADDING_ALL, padding)
                .addParameter(AttributeType.MARGIN_TOP, marginTop17)
        );
        relativeLayout = (RelativeLayout) baseCreator.getView();

        // The icon gets an id so that the field's RIGHT_OF and ALIGN_BASELINE rules can refer to
        // it.
        baseCreator = new BaseCreator(context, IDPack.ID_CONFIRM_IMAGEVIEW_CODE, ImageView.class, relativeLayout);
        baseCreator.build(attributeBuilder.clear()
                .addParameter(AttributeType.ADD_RULE, RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                .addParameter(AttributeType.WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT)
                .addParameter(AttributeType.IMAGE_SRC, Utils.getDrawable(context, "ic_pass.png"))
        );

        // The code field sits right of the icon, TYPE_CLASS_NUMBER brings up a numeric keyboard,
        // and the transparent background lets the white row show through; getConfirmCode reads
        // what is typed here.
        baseCreator = new BaseCreator(context, IDPack.ID_CONFIRM_EDITTEXT_CODE, EditText.class, relativeLayout);
        baseCreator.build(attributeBuilder.clear()
                .addParameter(AttributeType.ADD_RULE, RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                .addParameter(AttributeType.ADD_RULE, RelativeLayout.RIGHT_OF, IDPack.ID_CONFIRM_IMAGEVIEW_CODE)
                .addParameter(AttributeType.ADD_RULE, RelativeLayout.ALIGN_BASELINE, IDPack.ID_CONFIRM_IMAGEVIEW_CODE)
                .addParameter(AttributeType.TEXT_HINT, "Nhận mã số xác thực")
                .addParameter(AttributeType.BACKGROUND_COLOR, Color.TRANSPARENT)
                .addParameter(AttributeType.SINGLE_LINE)
                .addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Large)
                .addParameter(AttributeType.INPUT_NUMBER, InputType.TYPE_CLASS_NUMBER)
                .addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#a9a9a9"))
        );


        // The state-dependent background is built by Utils from two colors, and CLICKABLE makes
        // the block respond to presses.
        StateListDrawable button = Utils.getStateListDrawable(Color.parseColor("#c46f06"), Color.parseColor("#f89921"), false);
        // The whole LinearLayout is the tap target and carries the confirm id; the label inside it
        // has an id of its own.
        baseCreator = new BaseCreator(context, IDPack.ID_CONFIRM_LINEAR_CONFIRM, LinearLayout.class, rootView);
        baseCreator.build(attributeBuilder.clear()
                .addParameter(AttributeType.DRAWABLE, button)
                .addParameter(AttributeType.CLICKABLE, true)
                .addParameter(AttributeType.ORIENTATION, LinearLayout.VERTICAL)
                .addParameter(AttributeType.MARGIN_TOP, marginTop17)
                .addParameter(AttributeType.PADDING_ALL, marginTop10)
        );

        LinearLayout linearLayout = (LinearLayout) baseCreator.getView();

        baseCreator = new BaseCreator(context, IDPack.ID_CONFIRM_TEXTVIEW_CONFIRM, TextView.class, linearLayout);
        baseCreator.build(attributeBuilder.clear()
                .addParameter(AttributeType.GRAVITY, Gravity.CENTER)
                .addParameter(AttributeType.WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT)
                .addParameter(AttributeType.TEXT, "Xác thực")
                .addParameter(AttributeType.SINGLE_LINE)
                .addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Large)
                .addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#ffffff"))
        );

        StateListDrawable textViewBackground = Utils.getStateListDrawable(Color.parseColor("#f6f6f6"), Color.parseColor("#d5d5d5"), true);
        // Horizontal padding is three times the 10dp value, so if 10dp converts to 20 pixels the
        // sides get 60 pixels each and top and bottom get 20.
        baseCreator = new BaseCreator(context, IDPack.ID_CONFIRM_TEXTVIEW_SEND_AGAIN, TextView.class, rootView);
        baseCreator.build(attributeBuilder.clear()
                .addParameter(AttributeType.DRAWABLE, textViewBackground)
                .addParameter(AttributeType.CLICKABLE, true)
                .addParameter(AttributeType.GRAVITY, Gravity.CENTER)
                .addParameter(AttributeType.WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT)
                .addParameter(AttributeType.TEXT, "Gửi lại mã xác thực")
                .addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Large)
                .addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#6b6b6b"))
                .addParameter(AttributeType.SINGLE_LINE)
                .addParameter(AttributeType.PADDING_TOP, marginTop10)
                .addParameter(AttributeType.PADDING_BOTTOM, marginTop10)
                .addParameter(AttributeType.PADDING_LEFT, marginTop10 * 3)
                .addParameter(AttributeType.PADDING_RIGHT, marginTop10 * 3)
                .addParameter(AttributeType.MARGIN_TOP, marginTop17)
        );


    }

    /**
     * Shows the given number in the phone label; it is declared to throw Exception, so callers
     * must handle a failed lookup or cast.
     */
    public void setMobileNumber(String mobileNumber) throws Exception {
        ((TextView) findViewById(IDPack.ID_CONFIRM_TEXTVIEW_PHONE)).setText(mobileNumber);
    }

    /**
     * Returns the field's text exactly as typed, which may be empty; no trimming or digit check is
     * done here.
     */
    public String getConfirmCode() throws Exception {
        return ((EditText) findViewById(IDPack.ID_CONFIRM_EDITTEXT_CODE)).getText().toString();
    }

    /**
     * Replaces the resend label with a fixed alternative text, and nothing here sets it back, so
     * getSendAgain returns the new text from then on.
     */
    public void setSendAgain() throws Exception {
        ((TextView) findViewById(IDPack.ID_CONFIRM_TEXTVIEW_SEND_AGAIN)).setText("Nhận cuộc gọi từ tổng đài");
    }

    /**
     * Lets a caller tell which of the two labels is showing by comparing the returned text.
     */
    public String getSendAgain() throws Exception {
        return ((TextView) findViewById(IDPack.ID_CONFIRM_TEXTVIEW_SEND_AGAIN)).getText().toString();
    }
}
