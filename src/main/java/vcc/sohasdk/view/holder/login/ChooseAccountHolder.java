/*
 * Builds the account-choice screen entirely in code: a blue vertical root holding a header with a
 * back arrow, a large logo, and two clickable rows, each made of an icon, a bold one-line label
 * and a trailing arrow. Every view comes from a BaseCreator given the context, an IDPack ID or -1,
 * the view class and a parent view, and is then set up by build() with attributes chained on one
 * shared AttributeBuilder. Parents are always built before the creators that receive their view.
 * setBackVisible finds the back arrow by ID, so it needs the tree that initRootView creates.
 */
package vcc.sohasdk.view.holder.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vcc.sohasdk.util.Utils;
import vcc.sohasdk.view.holder.AttributeType;
import vcc.sohasdk.view.holder.BaseCreator;
import vcc.sohasdk.view.holder.BaseHolder;
import vcc.sohasdk.view.holder.IDPack;

/**
 * Holder whose layout comes wholly from initRootView, which assigns the inherited rootView; beyond
 * that it offers only the back-arrow visibility switch.
 */
public class ChooseAccountHolder extends BaseHolder{
	/**
	 * The context handed to BaseHolder is the one initRootView uses for every dp conversion and
	 * drawable lookup.
	 */
	public ChooseAccountHolder(Context context) {
		super(context);
	}
	@Override
	protected void initRootView() {
		//Factory --------------------------------------------------------------------------------------------------
		BaseCreator.AttributeBuilder attributeBuilder = new BaseCreator.AttributeBuilder();
		//Value of layout--------------------------------------------------------------------------------------------------
		int IMAGE_DOWN_WIDTH = (int) Utils.convertDpToPixel(45, context);
		// Each size is converted from dp by Utils.convertDpToPixel and cast to int, which drops
		// any fractional pixel; if the conversion is dp times density, 17 dp at density 1.5 gives
		// 25.5 and becomes 25.
		int PADDING = (int) Utils.convertDpToPixel(10, context);
		int HEADER_HEIGHT = (int) Utils.convertDpToPixel(50, context);
		int MARGIN_ITEM = (int) Utils.convertDpToPixel(17, context);
		// Used for both width and height of the logo, giving an 80 dp square box.
		int LOGO_SIZE = (int) Utils.convertDpToPixel(80, context);
		//Bắt đầu tạo giao diện--------------------------------------------------------------------------------------------------
		//LinearLayout
		//	RelativeLayout
		//		ImageView
		//	ImageView
		//	RelativeLayout
		//		ImageView
		//		TextView
		//		ImageView
		//	RelativeLayout
		//		ImageView
		//		TextView
		//		ImageView
		BaseCreator rootCreator = new BaseCreator(context, -1, LinearLayout.class, null);
		// The null parent makes this the top of the tree; header, logo and the two rows are then
		// created with rootView as parent in the same top-to-bottom order as the sketch above.
		rootCreator.build(attributeBuilder.clear().addParameter(AttributeType.BACKGROUND_COLOR, Color.parseColor("#2355a0"))
				.addParameter(AttributeType.ORIENTATION, LinearLayout.VERTICAL));
		// The cast must match the LinearLayout.class given to the creator; changing one without
		// the other throws ClassCastException here.
		rootView = (LinearLayout) rootCreator.getView();
		
		//Header--------------------------------------------------------------------------------------------------
		//RelativeLayout
		//  ImageView
		BaseCreator headerCreator = new BaseCreator(context, -1, RelativeLayout.class, rootView);
		// Same blue as the root, with a fixed 50 dp height that the back arrow centers itself in.
		headerCreator.build(attributeBuilder.clear().addParameter(AttributeType.BACKGROUND_COLOR, Color.parseColor("#2355a0")).addParameter(AttributeType.HEIGHT, HEADER_HEIGHT));
		RelativeLayout headerLayout = (RelativeLayout) headerCreator.getView();
		
		//Image back
		BaseCreator backCreator = new BaseCreator(context, IDPack.ID_ALL_IMAGEVIEW_BACK, ImageView.class, headerLayout);
		// The -1 after CENTER_VERTICAL is RelativeLayout.TRUE, the value verb-only rules expect,
		// not a view ID; the 45 dp width minus 10 dp padding on each side leaves 25 dp for the
		// image, and this ID is the one setBackVisible looks up.
		backCreator.build(attributeBuilder.clear().addParameter(AttributeType.ADD_RULE, RelativeLayout.CENTER_VERTICAL, -1)
				.addParameter(AttributeType.WIDTH, IMAGE_DOWN_WIDTH)
				.addParameter(AttributeType.PADDING_ALL, PADDING).addParameter(AttributeType.IMAGE_SRC, Utils.getDrawable(context, "ic_arrow_down.png")));
		
		//Logo--------------------------------------------------------------------------------------------------
		BaseCreator logoCreator = new BaseCreator(context, -1, ImageView.class, rootView);
		// An 80 dp square logo placed 17 dp below the header.
		logoCreator.build(attributeBuilder.clear().addParameter(AttributeType.GRAVITY, Gravity.CENTER).addParameter(AttributeType.WIDTH, LOGO_SIZE)
				.addParameter(AttributeType.HEIGHT, LOGO_SIZE).addParameter(AttributeType.IMAGE_SRC, Utils.getDrawable(context, "ic_vietid_large.png"))
				.addParameter(AttributeType.MARGIN_TOP, MARGIN_ITEM));
		
		// The selector built by Utils serves as the row background, and CLICKABLE lets the row
		// take pressed state so the drawable's states can follow touches.
		StateListDrawable selector = Utils.getStateListDrawable(Color.parseColor("#787878"), Color.parseColor("#ffffff"), true);
		//tai khoan da co
		BaseCreator hasAccountCreator = new BaseCreator(context, IDPack.ID_VIETID_ACCOUNT, RelativeLayout.class, rootView);
		// Row found by ID_VIETID_ACCOUNT, with 10 dp inner padding and 17 dp outer margin on every
		// side.
		hasAccountCreator.build(attributeBuilder.clear().addParameter(AttributeType.DRAWABLE, selector).addParameter(AttributeType.CLICKABLE, true)
				.addParameter(AttributeType.PADDING_ALL, PADDING).addParameter(AttributeType.MARGIN_ALL, MARGIN_ITEM));
		RelativeLayout hasCreateLayout = (RelativeLayout) hasAccountCreator.getView();
		
		// A fresh drawable for the second row, because one Drawable instance holds only one
		// callback view, so sharing it would leave one row's background unaware of its own state
		// changes.
		selector = Utils.getStateListDrawable(Color.parseColor("#787878"), Color.parseColor("#ffffff"), true);
		BaseCreator registerCreator = new BaseCreator(context, IDPack.ID_REG_ACCOUNT, RelativeLayout.class, rootView);
		// MARGIN_TOP 0 comes after MARGIN_ALL; if later parameters override earlier ones, the gap
		// between the rows is the first row's 17 dp bottom margin alone, not 34 dp.
		registerCreator.build(attributeBuilder.clear().addParameter(AttributeType.DRAWABLE, selector).addParameter(AttributeType.CLICKABLE, true)
				.addParameter(AttributeType.PADDING_ALL, PADDING).addParameter(AttributeType.MARGIN_ALL, MARGIN_ITEM).addParameter(AttributeType.MARGIN_TOP, 0));
		RelativeLayout createLayout = (RelativeLayout) registerCreator.getView();
		
		//icon
		BaseCreator iconHasCreator = new BaseCreator(context, IDPack.ID_VIETID_ACCOUNT_IMAGE, ImageView.class, hasCreateLayout);
		// ID_VIETID_ACCOUNT_IMAGE is the anchor for the label's RIGHT_OF and ALIGN_BASELINE rules
		// below.
		iconHasCreator.build(attributeBuilder.clear().addParameter(AttributeType.ADD_RULE, RelativeLayout.CENTER_VERTICAL, -1)
				.addParameter(AttributeType.WIDTH, LayoutParams.WRAP_CONTENT).addParameter(AttributeType.IMAGE_SRC, Utils.getDrawable(context, "ic_account.png")));
		
		//text
		BaseCreator textHasCreator = new BaseCreator(context, IDPack.ID_VIETID_ACCOUNT_TEXT, TextView.class, hasCreateLayout);
		// The label sits between icon and arrow through RIGHT_OF and LEFT_OF; the arrow is created
		// after it, which works because RelativeLayout resolves rule IDs among its children at
		// layout time, as long as the arrow stays in this same RelativeLayout.
		textHasCreator.build(attributeBuilder.clear().addParameter(AttributeType.ADD_RULE, RelativeLayout.CENTER_VERTICAL, -1)
				.addParameter(AttributeType.ADD_RULE, RelativeLayout.RIGHT_OF, IDPack.ID_VIETID_ACCOUNT_IMAGE).addParameter(AttributeType.ADD_RULE, RelativeLayout.LEFT_OF, IDPack.ID_VIETID_ACCOUNT_ARROW)
				.addParameter(AttributeType.ADD_RULE, RelativeLayout.ALIGN_BASELINE, IDPack.ID_VIETID_ACCOUNT_IMAGE)
				.addParameter(AttributeType.TEXT, "Bạn đã có tài khoản VietID").addParameter(AttributeType.BACKGROUND_COLOR, Color.TRANSPARENT).addParameter(AttributeType.SINGLE_LINE)
				.addParameter(AttributeType.TEXTSTYLE, Typeface.BOLD).addParameter(AttributeType.MARGIN_LEFT, MARGIN_ITEM).addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Small)
				.addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#000000")));
		
		//image
		BaseCreator idHasCreator = new BaseCreator(context, IDPack.ID_VIETID_ACCOUNT_ARROW, ImageView.class, hasCreateLayout);
		// Pinned to the right edge; its ID is the LEFT_OF anchor for the label above, so renaming
		// it here means changing that rule too.
		idHasCreator.build(attributeBuilder.clear().addParameter(AttributeType.ADD_RULE, RelativeLayout.CENTER_VERTICAL, -1)
				.addParameter(AttributeType.ADD_RULE, RelativeLayout.ALIGN_PARENT_RIGHT, -1)
				.addParameter(AttributeType.WIDTH, LayoutParams.WRAP_CONTENT).addParameter(AttributeType.IMAGE_SRC, Utils.getDrawable(context, "ic_arrow.png")));
		
		//icon
		BaseCreator iconCreator = new BaseCreator(context, IDPack.ID_REG_ACCOUNT_IMAGE, ImageView.class, createLayout);
		// Second row repeats the first row's pattern, but every ID must be a REG_ACCOUNT one,
		// since RelativeLayout only resolves anchors among its own children.
		iconCreator.build(attributeBuilder.clear().addParameter(AttributeType.ADD_RULE, RelativeLayout.CENTER_VERTICAL, -1)
				.addParameter(AttributeType.WIDTH, LayoutParams.WRAP_CONTENT).addParameter(AttributeType.IMAGE_SRC, Utils.getDrawable(context, "ic_phone.png")));
		
		//text
		BaseCreator textCreator = new BaseCreator(context, IDPack.ID_REG_ACCOUNT_TEXT, TextView.class, createLayout);
		// Label bounded by the REG_ACCOUNT icon and arrow, in the same way as the first row's
		// label.
		textCreator.build(attributeBuilder.clear().addParameter(AttributeType.ADD_RULE, RelativeLayout.CENTER_VERTICAL, -1)
				.addParameter(AttributeType.ADD_RULE, RelativeLayout.RIGHT_OF, IDPack.ID_REG_ACCOUNT_IMAGE).addParameter(AttributeType.ADD_RULE, RelativeLayout.LEFT_OF, IDPack.ID_REG_ACCOUNT_ARROW)
				.addParameter(AttributeType.ADD_RULE, RelativeLayout.ALIGN_BASELINE, IDPack.ID_REG_ACCOUNT_IMAGE)
				.addParameter(AttributeType.TEXT, "Đăng ký tài khoản VietID").addParameter(AttributeType.BACKGROUND_COLOR, Color.TRANSPARENT).addParameter(AttributeType.SINGLE_LINE)
				.addParameter(AttributeType.TEXTSTYLE, Typeface.BOLD).addParameter(AttributeType.MARGIN_LEFT, MARGIN_ITEM).addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Small)
				.addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#000000")));
		//image
		BaseCreator idCreator = new BaseCreator(context, IDPack.ID_REG_ACCOUNT_ARROW, ImageView.class, createLayout);
		// Right-pinned arrow whose ID bounds the second label on the right.
		idCreator.build(attributeBuilder.clear().addParameter(AttributeType.ADD_RULE, RelativeLayout.CENTER_VERTICAL, -1)
				.addParameter(AttributeType.ADD_RULE, RelativeLayout.ALIGN_PARENT_RIGHT, -1)
				.addParameter(AttributeType.WIDTH, LayoutParams.WRAP_CONTENT).addParameter(AttributeType.IMAGE_SRC, Utils.getDrawable(context, "ic_arrow.png")));
		
	}
	
	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE; no other view in the header anchors to the arrow, so
	 * hiding it moves nothing else, and the lookup can succeed only once initRootView has built
	 * the tree.
	 */
	public void setBackVisible(int visible) throws Exception {
		findViewById(IDPack.ID_ALL_IMAGEVIEW_BACK).setVisibility(visible);
	}
	
}
