/*
 * Builds a one-button error dialog. initRootView lays out a white rounded body with a logo, a
 * title line with an id and a single wide confirm button, and returns it to the base class.
 * setText and getText write and read that title line by its id, and showDialog and hideDialog open
 * and close the dialog.
 */
package vcc.sohasdk.view.holder.dialog;

import android.app.Activity;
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

public class DialogErrorHolder extends BaseDialogHolder {

    public DialogErrorHolder(Context context){
        super(context);
    }

    @Override
    public ViewGroup initRootView() {
        BaseCreator.AttributeBuilder builder = new BaseCreator.AttributeBuilder();
        // 10 dp converted to whole pixels; this one value pads the title and the button and sets
        // the button's side and bottom margins.
        int padding_all = (int)Utils.convertDpToPixel(10, context);

        // create body
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[]{10, 10, 10, 10, 10, 10, 10, 10}, null, null));
        drawable.getPaint().setColor(Color.parseColor("#ffffff"));

        BaseCreator bodyCreator = new BaseCreator(this.context, -1, LinearLayout.class, null);
        bodyCreator.build(builder
                        .clear()
                        .addParameter(AttributeType.DRAWABLE, drawable)
                        .addParameter(AttributeType.ORIENTATION, LinearLayout.VERTICAL)
        );
        LinearLayout body = (LinearLayout) bodyCreator.getView();

        // create logo
        BaseCreator logoCreator = new BaseCreator(context, ViewGroup.LayoutParams.MATCH_PARENT, ImageView.class, body);
        logoCreator.build(builder
                        .clear()
                        .addParameter(AttributeType.MARGIN_TOP, padding_all)
                        .addParameter(AttributeType.IMAGE_SRC, Utils.getDrawable(context, "ic_vietid.png"))
        );

        // create title
        BaseCreator titleCreator = new BaseCreator(context,  IDPack.ID_DIALOGERROR_TEXTVIEW_CONTENT, TextView.class, body);
        // This view carries the id that setText and getText use; its built-in text stays until
        // setText overwrites it.
        titleCreator.build(builder
                        .clear()
                        .addParameter(AttributeType.PADDING_ALL, padding_all)
                        .addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Large)
                        .addParameter(AttributeType.TEXT, "Gửi mã xác thực")
                        .addParameter(AttributeType.GRAVITY, Gravity.CENTER)
                        .addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#2f2f2f"))
        );

        // create button
        StateListDrawable stateListDrawable = Utils.getStateListDrawable(Color.parseColor("#c46f06"), Color.parseColor("#f89921"), true);
        BaseCreator buttonCreator = new BaseCreator(context, IDPack.ID_DIALOGERROR_TEXTVIEW_CANCEL, TextView.class, body);
        // The width is the screen width minus two paddings, so the button plus its left and right
        // margins equals the screen width: at 1080 px wide with 30 px padding, that is 1020 + 30 +
        // 30. The cast requires the context to be an Activity, or construction throws
        // ClassCastException.
        buttonCreator.build(builder
                        .clear()
                        .addParameter(AttributeType.WIDTH, Utils.getScreenWidth((Activity)context) - padding_all * 2)
                        .addParameter(AttributeType.CLICKABLE, true)
                        .addParameter(AttributeType.DRAWABLE, stateListDrawable)
                        .addParameter(AttributeType.PADDING_ALL, padding_all)
                        .addParameter(AttributeType.MARGIN_LEFT, padding_all)
                        .addParameter(AttributeType.MARGIN_RIGHT, padding_all)
                        .addParameter(AttributeType.MARGIN_BOTTOM, padding_all)
                        .addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Medium)
                        .addParameter(AttributeType.TEXT, "Đồng ý")
                        .addParameter(AttributeType.GRAVITY, Gravity.CENTER)
                        .addParameter(AttributeType.TEXT_COLOR, Color.WHITE)
        );

        return body;
    }

    public void setText(String text) throws Exception{
        TextView titleText = (TextView)findViewById(IDPack.ID_DIALOGERROR_TEXTVIEW_CONTENT);
        titleText.setText(text);
    }

    /**
     * Reads the title line's current text as a String, whether that is the built-in text or the
     * one from the last setText call.
     */
    public String getText() throws Exception{
        TextView titleText = (TextView)findViewById(IDPack.ID_DIALOGERROR_TEXTVIEW_CONTENT);
        return titleText.getText().toString();
    }

    /**
     * The dialog object is kept after hideDialog dismisses it, so showDialog reopens the same
     * views.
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
