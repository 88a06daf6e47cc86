/*
 * Builds an error dialog with a logo, a title line and two equal-width buttons, which initRootView
 * returns as the dialog content. The title line starts empty and has an id that setText uses to
 * fill in the message. The two buttons also carry ids, so they can be found through findViewById.
 * showDialog and hideDialog open and close the dialog.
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

public class DialogErrorLimitHolder extends BaseDialogHolder {

    public DialogErrorLimitHolder(Context context){
        super(context);
    }

    @Override
    public ViewGroup initRootView() {
        BaseCreator.AttributeBuilder builder = new BaseCreator.AttributeBuilder();
        // 10 dp in whole pixels, for example 20 px at density 2; halves of this value set the gap
        // between the buttons.
        int padding_all = (int)Utils.convertDpToPixel(10, context);

        // create body
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[]{10, 10, 10, 10, 10, 10, 10, 10}, null, null));
        drawable.getPaint().setColor(Color.parseColor("#ffffff"));

        // Created without a parent, this layout is the root; the rounded drawable it gets has raw
        // 10 px radii on each corner and a white fill.
        BaseCreator bodyCreator = new BaseCreator(this.context, -1, LinearLayout.class, null);
        bodyCreator.build(builder
                        .clear()
                        .addParameter(AttributeType.DRAWABLE, drawable)
                        .addParameter(AttributeType.ORIENTATION, LinearLayout.VERTICAL)
        );
        LinearLayout body = (LinearLayout) bodyCreator.getView();

        // create logo
        BaseCreator logoCreator = new BaseCreator(context, ViewGroup.LayoutParams.MATCH_PARENT, ImageView.class, body);
        // The id argument above is MATCH_PARENT, whose value is -1; the logo image is loaded by
        // file name.
        logoCreator.build(builder
                        .clear()
                        .addParameter(AttributeType.MARGIN_TOP, padding_all)
                        .addParameter(AttributeType.IMAGE_SRC, Utils.getDrawable(context, "ic_vietid.png"))
        );

        // create title
        BaseCreator titleCreator = new BaseCreator(context,  IDPack.ID_DIALOGERRORLIMIT_TEXTVIEW_CONTENT, TextView.class, body);
        // No TEXT attribute is set here, so the title is blank until setText runs.
        titleCreator.build(builder
                        .clear()
                        .addParameter(AttributeType.PADDING_ALL, padding_all)
                        .addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Large)
                        .addParameter(AttributeType.GRAVITY, Gravity.CENTER)
                        .addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#2f2f2f"))
        );

        // create content
        BaseCreator contentCreator = new BaseCreator(context, ViewGroup.LayoutParams.MATCH_PARENT,  LinearLayout.class, body);
        // A weight sum of 2, with each button at width 0 and weight 1, gives both buttons half the
        // row width.
        contentCreator.build(builder
                .clear()
                .addParameter(AttributeType.MARGIN_ALL, padding_all)
                .addParameter(AttributeType.ORIENTATION, LinearLayout.HORIZONTAL)
                .addParameter(AttributeType.WEIGHT_SUM, 2)
        );
        LinearLayout content = (LinearLayout) contentCreator.getView();

        // create cancel button
        StateListDrawable stateListDrawable = Utils.getStateListDrawable(Color.parseColor("#d5d5d5"), Color.parseColor("#f6f6f6"), true);
        BaseCreator cancelCreator = new BaseCreator(context, IDPack.ID_DIALOGERRORLIMIT_TEXTVIEW_CANCEL, TextView.class, content);
        // The right margin is (int)(padding * 0.5f): at 20 px padding that is 10 px, and the
        // confirm button's equal left margin makes a 20 px gap.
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
        BaseCreator confirmCreator = new BaseCreator(context, IDPack.ID_DIALOGERRORLIMIT_TEXTVIEW_CONFIRM, TextView.class, content);
        // Mirrors the cancel button, with a left margin, a darker orange state drawable and white
        // text.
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
     * Finds the title through the base findViewById and replaces its text; this is the method here
     * that gives the blank title any content.
     */
    public void setText(String text) throws Exception{
        TextView titleText = (TextView)findViewById(IDPack.ID_DIALOGERRORLIMIT_TEXTVIEW_CONTENT);
        titleText.setText(text);
    }

    /**
     * Reuses the one Dialog built at construction; hideDialog dismisses it without discarding the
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
