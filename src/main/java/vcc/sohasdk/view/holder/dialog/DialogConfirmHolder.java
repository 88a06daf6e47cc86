/*
 * Builds a dialog about sending a verification code, with a logo, a fixed title, a message and two
 * buttons, and switches its texts between two modes. initRootView lays out the white rounded body
 * and returns it to the base class. setMode then stores a DialogConfirmType and rewrites the
 * message and both button labels, and getMode reports the stored value. The texts built in
 * initRootView are the same ones setMode applies for NO_EXISTS, which is also the field's default,
 * so a fresh holder agrees with getMode.
 */
package vcc.sohasdk.view.holder.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vcc.sohasdk.util.Utils;
import vcc.sohasdk.view.holder.AttributeType;
import vcc.sohasdk.view.holder.BaseCreator;
import vcc.sohasdk.view.holder.IDPack;
import vcc.sohasdk.view.holder.type.DialogConfirmType;

public class DialogConfirmHolder extends BaseDialogHolder {
    /**
     * Assigned after the superclass constructor returns, so it is not yet set while initRootView
     * runs; the build does not read it.
     */
    private DialogConfirmType mode = DialogConfirmType.NO_EXISTS;

    public DialogConfirmHolder(Context context){
        super(context);
    }

    @Override
    public ViewGroup initRootView() {
        BaseCreator.AttributeBuilder builder = new BaseCreator.AttributeBuilder();
        // 10 dp in pixels, truncated; for example, 30 px at density 3, which gives 15 px for the
        // half paddings and margins below.
        int padding_all = (int)Utils.convertDpToPixel(10, context);

        // create body
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[]{10, 10, 10, 10, 10, 10, 10, 10}, null, null));
        drawable.getPaint().setColor(Color.parseColor("#ffffff"));

        // With a null parent, this layout becomes the root returned to the base class. The rounded
        // white drawable above uses raw-pixel radii of 10 for every corner.
        BaseCreator bodyCreator = new BaseCreator(this.context, -1, LinearLayout.class, null);
        bodyCreator.build(builder
                        .clear()
                        .addParameter(AttributeType.DRAWABLE, drawable)
                        .addParameter(AttributeType.ORIENTATION, LinearLayout.VERTICAL)
        );
        LinearLayout body = (LinearLayout) bodyCreator.getView();

        // create logo
        BaseCreator logoCreator = new BaseCreator(context, -1, ImageView.class, body);
        logoCreator.build(builder
                        .clear()
                        .addParameter(AttributeType.MARGIN_TOP, padding_all)
                        .addParameter(AttributeType.IMAGE_SRC, Utils.getDrawable(context, "ic_vietid.png"))
        );

        // create title
        BaseCreator titleCreator = new BaseCreator(context, -1, TextView.class, body);
        // The title has no id, so nothing here can change it later; its top padding is listed as
        // zero after the all-round padding.
        titleCreator.build(builder
                        .clear()
                        .addParameter(AttributeType.PADDING_ALL, padding_all)
                        .addParameter(AttributeType.PADDING_TOP, 0)
                        .addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Large)
                        .addParameter(AttributeType.TEXT, "Gửi mã xác thực")
                        .addParameter(AttributeType.GRAVITY, Gravity.CENTER)
                        .addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#2f2f2f"))
        );

        // create message
        BaseCreator messageCreator = new BaseCreator(context, IDPack.ID_DIALOGCONFIRM_TEXTVIEW_CONTENT, TextView.class, body);
        // The starting text equals the NO_EXISTS message in setMode. Padding is half the base
        // padding, with zero top and bottom listed after it; for example, 15 px on a 30 px base.
        messageCreator.build(builder
                        .clear()
                        .addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Medium)
                        .addParameter(AttributeType.TEXT, "Hệ thống VietID sẽ gửi mã xác thực đến số điện thoại của bạn.")
                        .addParameter(AttributeType.GRAVITY, Gravity.CENTER)
                        .addParameter(AttributeType.PADDING_ALL, (int)(padding_all * 0.5f))
                        .addParameter(AttributeType.PADDING_TOP, 0)
                        .addParameter(AttributeType.PADDING_BOTTOM, 0)
                        .addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#747474"))
        );

        // create content
        BaseCreator contentCreator = new BaseCreator(context, -1,  LinearLayout.class, body);
        // Two buttons with width 0 and weight 1 inside a WEIGHT_SUM of 2 share the row width
        // equally.
        contentCreator.build(builder
                        .clear()
                        .addParameter(AttributeType.MARGIN_ALL, padding_all)
                        .addParameter(AttributeType.ORIENTATION, LinearLayout.HORIZONTAL)
                        .addParameter(AttributeType.WEIGHT_SUM, 2)
        );
        LinearLayout content = (LinearLayout) contentCreator.getView();

        // create cancel button
        StateListDrawable stateListDrawable = Utils.getStateListDrawable(Color.parseColor("#d5d5d5"), Color.parseColor("#f6f6f6"), true);
        BaseCreator cancelCreator = new BaseCreator(context, IDPack.ID_DIALOGCONFIRM_TEXTVIEW_CANCEL, TextView.class, content);
        // Labelled for the NO_EXISTS mode; setMode relabels it for EXISTED. Its right margin plus
        // the confirm button's left margin form the gap between the two buttons.
        cancelCreator.build(builder
                        .clear()
                        .addParameter(AttributeType.MARGIN_RIGHT, (int)(padding_all * 0.5f))
                        .addParameter(AttributeType.CLICKABLE, true)
                        .addParameter(AttributeType.DRAWABLE, stateListDrawable)
                        .addParameter(AttributeType.PADDING_ALL, padding_all)
                        .addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Medium)
                        .addParameter(AttributeType.TEXT, "Quay lại")
                        .addParameter(AttributeType.GRAVITY, Gravity.CENTER)
                        .addParameter(AttributeType.WIDTH, 0)
                        .addParameter(AttributeType.WEIGHT, 1)
                        .addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#f89921"))
        );

        // create confirm button
        stateListDrawable = Utils.getStateListDrawable(Color.parseColor("#c46f06"), Color.parseColor("#f89921"), true);
        BaseCreator confirmCreator = new BaseCreator(context, IDPack.ID_DIALOGCONFIRM_TEXTVIEW_CONFIRM, TextView.class, content);
        // Same layout as the cancel button, mirrored with a left margin, white text and a darker
        // orange state drawable.
        confirmCreator.build(builder
                        .clear()
                        .addParameter(AttributeType.MARGIN_LEFT, (int)(padding_all * 0.5f))
                        .addParameter(AttributeType.CLICKABLE, true)
                        .addParameter(AttributeType.DRAWABLE, stateListDrawable)
                        .addParameter(AttributeType.PADDING_ALL, padding_all)
                        .addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Medium)
                        .addParameter(AttributeType.TEXT, "Đồng ý")
                        .addParameter(AttributeType.GRAVITY, Gravity.CENTER)
                        .addParameter(AttributeType.WIDTH, 0)
                        .addParameter(AttributeType.WEIGHT, 1)
                        .addParameter(AttributeType.TEXT_COLOR, Color.WHITE)
        );

        return body;
    }

    @Override
    public void showDialog(){
        this.dialog.show();
    }

    @Override
    public void hideDialog(){
        this.dialog.dismiss();
    }

    /**
     * Returns the last mode passed to setMode, or NO_EXISTS if setMode was never called.
     */
    public DialogConfirmType getMode() throws Exception{
        return mode;
    }

    /**
     * Stores the mode first, then looks up the three views through the base findViewById and
     * rewrites them. EXISTED shows the phone string itself as the whole message and relabels the
     * buttons to change number and log in. NO_EXISTS restores the texts initRootView set and
     * ignores mobilePhone. A mode matching neither case leaves the views unchanged, and a null
     * mode is stored before the switch throws NullPointerException.
     */
    public void setMode(DialogConfirmType mode, String mobilePhone) throws Exception{
        this.mode = mode;
        TextView messageView = (TextView)findViewById(IDPack.ID_DIALOGCONFIRM_TEXTVIEW_CONTENT);
        TextView cancelButton = (TextView) findViewById(IDPack.ID_DIALOGCONFIRM_TEXTVIEW_CANCEL);
        TextView confirmButton = (TextView) findViewById(IDPack.ID_DIALOGCONFIRM_TEXTVIEW_CONFIRM);
        switch (this.mode){
            case EXISTED:
                messageView.setText(mobilePhone);
                cancelButton.setText("Đổi số điện thoại");
                confirmButton.setText("Đăng nhập");
                break;
            case NO_EXISTS:
                messageView.setText("Hệ thống VietID sẽ gửi mã xác thực đến số điện thoại của bạn.");
                cancelButton.setText("Quay lại");
                confirmButton.setText("Đồng ý");
                break;
        }
    }
}
