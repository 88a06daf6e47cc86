/*
 * Builds and drives a dialog that asks the user to confirm switching to another mobile number.
 * initRootView assembles a white rounded vertical body holding a logo, a message line with an id,
 * and a horizontal row of two equal-width buttons with ids, then returns it to the base class as
 * the dialog content. The message stays empty until setText fills it with the number. The button
 * ids let callers look the buttons up through findViewById.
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

public class DialogConfirmChangeMobileHolder extends BaseDialogHolder {

    public DialogConfirmChangeMobileHolder(Context context){
        super(context);
    }

    @Override
    public ViewGroup initRootView() {
        BaseCreator.AttributeBuilder builder = new BaseCreator.AttributeBuilder();
        // 10 dp converted to pixels and truncated to int; for example, at density 1.5 this gives
        // 15 px, which is used for the padding and margins below.
        int padding_all = (int)Utils.convertDpToPixel(10, context);

        // create body
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[]{10, 10, 10, 10, 10, 10, 10, 10}, null, null));
        // The eight radii above are x and y pairs for the four corners, all 10 in raw pixels
        // rather than dp, so the corners look smaller on dense screens; the fill is set to opaque
        // white.
        drawable.getPaint().setColor(Color.parseColor("#ffffff"));

        // Created with a null parent, this layout is the root that initRootView returns and the
        // base class sets as the dialog content.
        BaseCreator bodyCreator = new BaseCreator(this.context, -1, LinearLayout.class, null);
        bodyCreator.build(builder
                        .clear()
                        .addParameter(AttributeType.DRAWABLE, drawable)
                        .addParameter(AttributeType.ORIENTATION, LinearLayout.VERTICAL)
        );
        LinearLayout body = (LinearLayout) bodyCreator.getView();

        // create logo
        BaseCreator logoCreator = new BaseCreator(context, ViewGroup.LayoutParams.MATCH_PARENT, ImageView.class, body);
        // MATCH_PARENT in the id slot has the value -1, the same value the body creator passes;
        // the logo is loaded by file name through Utils.getDrawable.
        logoCreator.build(builder
                        .clear()
                        .addParameter(AttributeType.MARGIN_TOP, padding_all)
                        .addParameter(AttributeType.IMAGE_SRC, Utils.getDrawable(context, "ic_vietid.png"))
        );

        // create message
        BaseCreator messageCreator = new BaseCreator(context, IDPack.ID_DIALOGCONFIRM_CHANGEMOBILE_TEXTVIEW_CONTENT, TextView.class, body);
        // No TEXT attribute is given, so this line stays empty until setText writes into it by the
        // same id.
        messageCreator.build(builder
                        .clear()
                        .addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Medium)
                        .addParameter(AttributeType.GRAVITY, Gravity.CENTER)
                        .addParameter(AttributeType.PADDING_ALL, padding_all)
                        .addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#747474"))
        );

        // create content
        BaseCreator contentCreator = new BaseCreator(context, ViewGroup.LayoutParams.MATCH_PARENT,  LinearLayout.class, body);
        // With WEIGHT_SUM 2 and each button set to width 0 and weight 1, the row splits its width
        // evenly between the two buttons.
        contentCreator.build(builder
                        .clear()
                        .addParameter(AttributeType.MARGIN_ALL, padding_all)
                        .addParameter(AttributeType.ORIENTATION, LinearLayout.HORIZONTAL)
                        .addParameter(AttributeType.WEIGHT_SUM, 2)
        );
        LinearLayout content = (LinearLayout) contentCreator.getView();

        // create cancel button
        StateListDrawable stateListDrawable = Utils.getStateListDrawable(Color.parseColor("#d5d5d5"), Color.parseColor("#f6f6f6"), true);
        BaseCreator cancelCreator = new BaseCreator(context, IDPack.ID_DIALOGCONFIRM_CHANGEMOBILE_TEXTVIEW_CANCEL, TextView.class, content);
        // The inner margin is half the padding: at 15 px padding, (int)(15 * 0.5f) truncates 7.5
        // to 7 px, which matches the confirm button's left margin, so the gap is 14 px.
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
        BaseCreator confirmCreator = new BaseCreator(context, IDPack.ID_DIALOGCONFIRM_CHANGEMOBILE_TEXTVIEW_CONFIRM, TextView.class, content);
        // Mirrors the cancel button, but with a left margin, a darker orange state drawable and
        // white text.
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

    /**
     * Concatenates the number into a fixed sentence and writes it to the message view; a null
     * argument shows the word null inside the sentence. It looks the view up on contentView
     * directly rather than through the base helper.
     */
    public void setText(String mobilePhone) throws Exception{
        String text = "Bạn có chắc chắn muốn chuyển sang số điện thoại " + mobilePhone + " không?";
        TextView messageText = (TextView)contentView.findViewById(IDPack.ID_DIALOGCONFIRM_CHANGEMOBILE_TEXTVIEW_CONTENT);
        messageText.setText(text);
    }

    /**
     * The dialog is built once in the constructor, so it can be shown again after hideDialog
     * dismisses it.
     */
    @Override
    public void showDialog() {
        this.dialog.show();
    }

    @Override
    public void hideDialog() {
        this.dialog.dismiss();
    }
}
