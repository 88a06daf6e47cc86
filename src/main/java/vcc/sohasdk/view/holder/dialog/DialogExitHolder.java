/*
 * Builds the view tree for an exit-confirmation dialog in code instead of XML: a white rounded
 * card holding a centred message and a row of two equal-width buttons. initRootView creates each
 * view through a BaseCreator and nests children by passing the parent view into the next creator.
 * It reuses one AttributeBuilder and calls clear() on it before every build. showDialog and
 * hideDialog act on the dialog inherited from BaseDialogHolder. setText replaces the message by
 * looking up the view id assigned during initRootView.
 */
package vcc.sohasdk.view.holder.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import vcc.sohasdk.util.Utils;
import vcc.sohasdk.view.holder.AttributeType;
import vcc.sohasdk.view.holder.BaseCreator;
import vcc.sohasdk.view.holder.IDPack;

public class DialogExitHolder extends BaseDialogHolder {

    public DialogExitHolder(Context context) {
        super(context);
    }

    @Override
    public ViewGroup initRootView() {
        // get parameter builder
        BaseCreator.AttributeBuilder creatorParams = new BaseCreator.AttributeBuilder();

        // Set Common Parameters
        int spacing = (int) Utils.convertDpToPixel(10, context);

        // The eight radii are x and y pairs for the four corners, all 10 pixels. With no inset and
        // no inner radii the shape is a solid rounded rectangle, which is painted white below as
        // the card background.
        ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(new float[]{10, 10, 10, 10, 10, 10, 10, 10}, null, null));
        sd.getPaint().setColor(Color.parseColor("#ffffff"));

        //========================================================================
        // Create Root Layout
        BaseCreator rootCreator = new BaseCreator(context, LayoutParams.FILL_PARENT, LinearLayout.class, null);
        // This creator is given no parent, so it is the top of the tree and the view initRootView
        // returns.
        rootCreator.build(creatorParams.clear()
                .addParameter(AttributeType.DRAWABLE, sd)
                .addParameter(AttributeType.ORIENTATION, LinearLayout.VERTICAL)
        );
        LinearLayout rootView = (LinearLayout) rootCreator.getView();
        //========================================================================

        //========================================================================
        // Create Text Message
        BaseCreator messageCreator = new BaseCreator(context, IDPack.ID_DIALOGEXIT_TEXTVIEW_TITLE, TextView.class, rootView);
        // setText looks up the view through ID_DIALOGEXIT_TEXTVIEW_TITLE, so this id must stay on
        // this TextView; the TEXT set here is only the default message.
        messageCreator.build(creatorParams.clear()
                .addParameter(AttributeType.PADDING_ALL, spacing)
                .addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Large)
                .addParameter(AttributeType.TEXT, "Bạn cần đăng nhập để tiếp tục")
                .addParameter(AttributeType.GRAVITY, Gravity.CENTER)
                .addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#2f2f2f"))
        );
        //========================================================================

        //========================================================================
        // Create Horizontal Layout
        BaseCreator rowCreator = new BaseCreator(context, LayoutParams.FILL_PARENT, LinearLayout.class, rootView);
        // WEIGHT_SUM 2 matches the two buttons below, each with WIDTH 0 and WEIGHT 1. Each button
        // therefore gets exactly half the row's width, whatever the length of its text.
        rowCreator.build(creatorParams.clear()
                .addParameter(AttributeType.MARGIN_ALL, spacing)
                .addParameter(AttributeType.ORIENTATION, LinearLayout.HORIZONTAL)
                .addParameter(AttributeType.WEIGHT_SUM, 2));
        LinearLayout rowLayoutParent = (LinearLayout) rowCreator.getView();
        //========================================================================

        //========================================================================
        // Create Cancel Button
        StateListDrawable stateListDrawable = Utils.getStateListDrawable(Color.parseColor("#d5d5d5"),
                Color.parseColor("#f6f6f6"), true);
        // The cast to int truncates half of spacing. For example, a spacing of 21 px gives 10 px
        // of right margin here and 10 px of left margin on the continue button, a 20 px gap in
        // total.
        BaseCreator cancelButtonCreator = new BaseCreator(context, IDPack.ID_DIALOGEXIT_TEXTVIEW_EXIT, TextView.class, rowLayoutParent);
        cancelButtonCreator.build(creatorParams.clear()
                .addParameter(AttributeType.MARGIN_RIGHT, (int) (spacing * 0.5))
                .addParameter(AttributeType.CLICKABLE, true)
                .addParameter(AttributeType.DRAWABLE, stateListDrawable)
                .addParameter(AttributeType.PADDING_ALL, spacing)
                .addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Medium)
                .addParameter(AttributeType.TEXT, "Thoát")
                .addParameter(AttributeType.GRAVITY, Gravity.CENTER)
                .addParameter(AttributeType.WIDTH, 0)
                .addParameter(AttributeType.WEIGHT, 1)
                .addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#f89921")));
        //========================================================================

        //========================================================================
        // Create Continue Button
        StateListDrawable stateListDrawable2 = Utils.getStateListDrawable(Color.parseColor("#c46f06"),
                Color.parseColor("#f89921"), true);

        // Mirrors the cancel button, with its margin on the left and a different pressed-state
        // colour pair. The halves stay even only while both buttons keep WIDTH 0 and equal
        // weights.
        BaseCreator continueButtonCreator = new BaseCreator(context, IDPack.ID_DIALOGEXIT_TEXTVIEW_OK, TextView.class, rowLayoutParent);
        continueButtonCreator.build(creatorParams.clear()
                .addParameter(AttributeType.MARGIN_LEFT, (int) (spacing * 0.5))
                .addParameter(AttributeType.CLICKABLE, true)
                .addParameter(AttributeType.DRAWABLE, stateListDrawable2)
                .addParameter(AttributeType.PADDING_ALL, spacing)
                .addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Medium)
                .addParameter(AttributeType.TEXT, "Tiếp tục")
                .addParameter(AttributeType.GRAVITY, Gravity.CENTER)
                .addParameter(AttributeType.WIDTH, 0)
                .addParameter(AttributeType.WEIGHT, 1)
                .addParameter(AttributeType.TEXT_COLOR, Color.WHITE));

        // The message and the button row are already attached, because each creator received its
        // parent view.
        return rootView;
    }

    @Override
    public void showDialog() {
        dialog.show();
    }

    @Override
    public void hideDialog() {
        dialog.dismiss();
    }

    /**
     * The cast requires that ID_DIALOGEXIT_TEXTVIEW_TITLE still belongs to a TextView. The lookup
     * works only after initRootView has built the views.
     */
    public void setText(String content) throws Exception {
        ((TextView) findViewById(IDPack.ID_DIALOGEXIT_TEXTVIEW_TITLE)).setText(content);
    }

}
