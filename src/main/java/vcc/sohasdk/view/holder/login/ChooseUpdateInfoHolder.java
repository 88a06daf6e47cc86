/*
 * Builds the update-info screen in code: a gray vertical root holding a blue header with a
 * centered title and a back arrow, a logo, a large name line, then three clickable rows. Each of
 * the first two rows holds a vertical text block, with a bold title over a small gray line, plus a
 * trailing arrow; the third holds one bold label and an arrow. Views come from BaseCreator
 * instances configured through one shared AttributeBuilder, with each parent built before the
 * children that receive its view. Once initRootView has run, setText replaces the name line, found
 * by the literal ID 2001.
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
 * Holder whose layout comes from initRootView; setText is its only public operation and depends on
 * the name view created there.
 */
public class ChooseUpdateInfoHolder extends BaseHolder{
	/**
	 * The context passed up is the one every dp conversion and drawable lookup in initRootView
	 * uses.
	 */
	public ChooseUpdateInfoHolder(Context context) {
		super(context);
	}
	
	@Override
	protected void initRootView() {
		//Factory --------------------------------------------------------------------------------------------------
		BaseCreator.AttributeBuilder attributeBuilder = new BaseCreator.AttributeBuilder();
		//Value of layout--------------------------------------------------------------------------------------------------
		int PADDING = (int) Utils.convertDpToPixel(10, context);
		// Header height, matching the 50 dp header of the account-choice screen.
		int HEADER_HEIGHT = (int) Utils.convertDpToPixel(50, context);
		// MARGIN_ITEM, at 10 dp, is the left inset of text inside the rows, while MARGIN_ITEM2, at
		// 17 dp, is the rows' outer margin and the logo's top gap.
		int MARGIN_ITEM = (int) Utils.convertDpToPixel(10, context);
		int MARGIN_ITEM2 = (int) Utils.convertDpToPixel(17, context);
		// A 3 dp gap between the logo and the name line.
		int MARGIN_TITLE = (int) Utils.convertDpToPixel(3, context);
		// Used for both logo width and height, giving a 60 dp square.
		int LOGO_SIZE = (int) Utils.convertDpToPixel(60, context);
		//Bắt đầu tạo giao diện--------------------------------------------------------------------------------------------------
		//LinearLayout
		//	RelativeLayout
		//		TextView
		//		ImageView
		//	ImageView
		//	TextView
		//	RelativeLayout
		//		LinearLayout
		//			TextView
		//			TextView
		//		ImageView
		//	RelativeLayout
		//		LinearLayout
		//			TextView
		//			TextView
		//		ImageView
		//	RelativeLayout
		//		TextView
		//		ImageView
		BaseCreator rootCreator = new BaseCreator(context, -1, LinearLayout.class, null);
		// Light gray root, so the white-backed rows and the blue header stand apart from it.
		rootCreator.build(attributeBuilder.clear().addParameter(AttributeType.BACKGROUND_COLOR, Color.parseColor("#e8e8e8"))
				.addParameter(AttributeType.ORIENTATION, LinearLayout.VERTICAL));
		// The cast must agree with LinearLayout.class passed to the creator, or it throws
		// ClassCastException.
		rootView = (LinearLayout) rootCreator.getView();
		
		//Header--------------------------------------------------------------------------------------------------
		//RelativeLayout
		//  TextView
		//  ImageView
		BaseCreator headerCreator = new BaseCreator(context, -1, RelativeLayout.class, rootView);
		// Header bar in blue with a fixed 50 dp height, parent of the title and back arrow.
		headerCreator.build(attributeBuilder.clear().addParameter(AttributeType.BACKGROUND_COLOR, Color.parseColor("#2355a0")).addParameter(AttributeType.HEIGHT, HEADER_HEIGHT));
		RelativeLayout headerLayout = (RelativeLayout) headerCreator.getView();
		
		//title
		BaseCreator logoCreator = new BaseCreator(context, -1, TextView.class, headerLayout);
		// CENTER_IN_PARENT uses -1 as RelativeLayout.TRUE; with WRAP_CONTENT width the title box
		// itself is centered in the header, independent of the back arrow.
		logoCreator.build(attributeBuilder.clear().addParameter(AttributeType.TEXT, "Cập nhật thông tin").addParameter(AttributeType.ADD_RULE, RelativeLayout.CENTER_IN_PARENT, -1).addParameter(AttributeType.WIDTH, LayoutParams.WRAP_CONTENT)
				.addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Large).addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#ffffff")));
		
		//Image back
		BaseCreator backCreator = new BaseCreator(context, IDPack.ID_ALL_IMAGEVIEW_BACK, ImageView.class, headerLayout);
		// With WRAP_CONTENT width, the 10 dp padding on each side is added to the image's own
		// width rather than taken from a fixed box.
		backCreator.build(attributeBuilder.clear().addParameter(AttributeType.ADD_RULE, RelativeLayout.CENTER_VERTICAL, -1)
				.addParameter(AttributeType.WIDTH, LayoutParams.WRAP_CONTENT)
				.addParameter(AttributeType.PADDING_ALL, PADDING).addParameter(AttributeType.IMAGE_SRC, Utils.getDrawable(context, "ic_back.png")));
		
		//Logo--------------------------------------------------------------------------------------------------
		BaseCreator logoCreator2 = new BaseCreator(context, -1, ImageView.class, rootView);
		// A 60 dp square logo placed 17 dp below the header.
		logoCreator2.build(attributeBuilder.clear().addParameter(AttributeType.GRAVITY, Gravity.CENTER).addParameter(AttributeType.WIDTH, LOGO_SIZE)
				.addParameter(AttributeType.HEIGHT, LOGO_SIZE).addParameter(AttributeType.IMAGE_SRC, Utils.getDrawable(context, "ic_logo_viet_id.png"))
				.addParameter(AttributeType.MARGIN_TOP, MARGIN_ITEM2));
		
		//name --------------------------------------------------------------------------------------------------
		BaseCreator nameCreator = new BaseCreator(context, 2001, TextView.class, rootView);
		// The literal 2001 must stay equal to the one in setText, which is how the name line is
		// found; the text set here is replaced whenever setText is called.
		nameCreator.build(attributeBuilder.clear().addParameter(AttributeType.GRAVITY, Gravity.CENTER).addParameter(AttributeType.WIDTH, LayoutParams.WRAP_CONTENT)
				.addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Large).addParameter(AttributeType.MARGIN_TOP, MARGIN_TITLE)
				.addParameter(AttributeType.TEXT, "?????????").addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#1b1b1b")));
		
		//ket noi email VietID
		StateListDrawable selector = Utils.getStateListDrawable(Color.parseColor("#787878"), Color.parseColor("#ffffff"), true);
		BaseCreator hasAccountCreator = new BaseCreator(context, IDPack.ID_CHOOSE_UPDATE_CONNECT, RelativeLayout.class, rootView);
		// First row, with 10 dp padding and 17 dp margin on all sides.
		hasAccountCreator.build(attributeBuilder.clear().addParameter(AttributeType.DRAWABLE, selector).addParameter(AttributeType.CLICKABLE, true)
				.addParameter(AttributeType.PADDING_ALL, PADDING).addParameter(AttributeType.MARGIN_ALL, MARGIN_ITEM2));
		RelativeLayout hasCreateLayout = (RelativeLayout) hasAccountCreator.getView();
		
		// A new instance for the second row, for the same single-callback reason.
		selector = Utils.getStateListDrawable(Color.parseColor("#787878"), Color.parseColor("#ffffff"), true);
		BaseCreator registerCreator = new BaseCreator(context, IDPack.ID_CHOOSE_UPDATE_EMAIL, RelativeLayout.class, rootView);
		// MARGIN_TOP 0 follows MARGIN_ALL; if later parameters win, the rows are separated only by
		// the previous row's 17 dp bottom margin.
		registerCreator.build(attributeBuilder.clear().addParameter(AttributeType.DRAWABLE, selector).addParameter(AttributeType.CLICKABLE, true)
				.addParameter(AttributeType.PADDING_ALL, PADDING).addParameter(AttributeType.MARGIN_ALL, MARGIN_ITEM2).addParameter(AttributeType.MARGIN_TOP, 0));
		RelativeLayout createLayout = (RelativeLayout) registerCreator.getView();
		
		// A third instance for the skip row.
		selector = Utils.getStateListDrawable(Color.parseColor("#787878"), Color.parseColor("#ffffff"), true);
		BaseCreator skipCreator = new BaseCreator(context, IDPack.ID_CANCEL_UPDATE, RelativeLayout.class, rootView);
		// Skip row, laid out like the second row with a zero top margin.
		skipCreator.build(attributeBuilder.clear().addParameter(AttributeType.DRAWABLE, selector).addParameter(AttributeType.CLICKABLE, true)
				.addParameter(AttributeType.PADDING_ALL, PADDING).addParameter(AttributeType.MARGIN_ALL, MARGIN_ITEM2).addParameter(AttributeType.MARGIN_TOP, 0));
		RelativeLayout skipLayout = (RelativeLayout) skipCreator.getView();
		
		//layout text
		BaseCreator textHasLayoutCreator = new BaseCreator(context, IDPack.ID_CHOOSE_UPDATE_CONNECT, LinearLayout.class, hasCreateLayout);
		// A vertical block inside the first row, pinned left and bounded on the right by LEFT_OF
		// the connect arrow, so its two text lines stop before the arrow; the arrow is added
		// later, which RelativeLayout allows because rule IDs are resolved at layout time.
		textHasLayoutCreator.build(attributeBuilder.clear().addParameter(AttributeType.ADD_RULE, RelativeLayout.CENTER_VERTICAL, -1)
				.addParameter(AttributeType.ADD_RULE, RelativeLayout.ALIGN_PARENT_LEFT, -1)
				.addParameter(AttributeType.BACKGROUND_COLOR, Color.TRANSPARENT).addParameter(AttributeType.ORIENTATION, LinearLayout.VERTICAL)
				.addParameter(AttributeType.ADD_RULE, RelativeLayout.LEFT_OF, IDPack.ID_CHOOSE_UPDATE_CONNECT_ARROW));
		// Parent for the title and subtitle below, which stack in the order they are created.
		LinearLayout textHasLayout = (LinearLayout) textHasLayoutCreator.getView();
		
		//text title
		BaseCreator textTitleCreator = new BaseCreator(context, -1, TextView.class, textHasLayout);
		// Bold, medium, black single-line title, inset 10 dp from the block's left edge.
		textTitleCreator.build(attributeBuilder.clear().addParameter(AttributeType.TEXT, "Kết nối cùng email VietID").addParameter(AttributeType.SINGLE_LINE)
				.addParameter(AttributeType.TEXTSTYLE, Typeface.BOLD).addParameter(AttributeType.MARGIN_LEFT, MARGIN_ITEM).addParameter(AttributeType.TEXTSTYLE, Typeface.BOLD)
				.addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Medium).addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#000000")));
		//text
		BaseCreator textCreator = new BaseCreator(context, -1, TextView.class, textHasLayout);
		// Small gray single-line subtitle under the title, with the same 10 dp inset.
		textCreator.build(attributeBuilder.clear().addParameter(AttributeType.TEXT, "Để đồng bộ dữ liệu cá nhân").addParameter(AttributeType.SINGLE_LINE)
				.addParameter(AttributeType.MARGIN_LEFT, MARGIN_ITEM).addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Small)
				.addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#a9a9a9")));
		
		// Right-pinned arrow whose ID is the LEFT_OF anchor of the first text block; the two must
		// change together.
		BaseCreator idHasCreator = new BaseCreator(context, IDPack.ID_CHOOSE_UPDATE_CONNECT_ARROW, ImageView.class, hasCreateLayout);
		idHasCreator.build(attributeBuilder.clear().addParameter(AttributeType.ADD_RULE, RelativeLayout.CENTER_VERTICAL, -1)
				.addParameter(AttributeType.ADD_RULE, RelativeLayout.ALIGN_PARENT_RIGHT, -1)
				.addParameter(AttributeType.WIDTH, LayoutParams.WRAP_CONTENT).addParameter(AttributeType.IMAGE_SRC, Utils.getDrawable(context, "ic_arrow.png")));
		
		//layout
		BaseCreator textLayoutCreator = new BaseCreator(context, IDPack.ID_CHOOSE_UPDATE_EMAIL, LinearLayout.class, createLayout);
		// Second row's text block, set up like the first but bounded by
		// ID_CHOOSE_UPDATE_EMAIL_ARROW.
		textLayoutCreator.build(attributeBuilder.clear().addParameter(AttributeType.ADD_RULE, RelativeLayout.CENTER_VERTICAL, -1)
				.addParameter(AttributeType.ADD_RULE, RelativeLayout.ALIGN_PARENT_LEFT, -1)
				.addParameter(AttributeType.BACKGROUND_COLOR, Color.TRANSPARENT).addParameter(AttributeType.ORIENTATION, LinearLayout.VERTICAL)
				.addParameter(AttributeType.ADD_RULE, RelativeLayout.LEFT_OF, IDPack.ID_CHOOSE_UPDATE_EMAIL_ARROW));
		// The second row's title and subtitle are created below with this block as their parent.
		LinearLayout textLayout = (LinearLayout) textLayoutCreator.getView();
		
		BaseCreator textTitleCreator2 = new BaseCreator(context, -1, TextView.class, textLayout);
		// Bold, medium, black title of the second row.
		textTitleCreator2.build(attributeBuilder.clear().addParameter(AttributeType.TEXT, "Cập nhập email mới").addParameter(AttributeType.SINGLE_LINE)
				.addParameter(AttributeType.TEXTSTYLE, Typeface.BOLD).addParameter(AttributeType.MARGIN_LEFT, MARGIN_ITEM).addParameter(AttributeType.TEXTSTYLE, Typeface.BOLD)
				.addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Medium).addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#000000")));
		//text
		BaseCreator textCreator2 = new BaseCreator(context, -1, TextView.class, textLayout);
		// Small gray single-line subtitle of the second row.
		textCreator2.build(attributeBuilder.clear().addParameter(AttributeType.TEXT, "Để sử dụng được nhiều dịch vụ của Vccorp").addParameter(AttributeType.SINGLE_LINE)
				.addParameter(AttributeType.MARGIN_LEFT, MARGIN_ITEM).addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Small)
				.addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#a9a9a9")));
		
		// Arrow that bounds the second text block on the right.
		BaseCreator idHasCreator2 = new BaseCreator(context, IDPack.ID_CHOOSE_UPDATE_EMAIL_ARROW, ImageView.class, createLayout);
		idHasCreator2.build(attributeBuilder.clear().addParameter(AttributeType.ADD_RULE, RelativeLayout.CENTER_VERTICAL, -1)
				.addParameter(AttributeType.ADD_RULE, RelativeLayout.ALIGN_PARENT_RIGHT, -1)
				.addParameter(AttributeType.WIDTH, LayoutParams.WRAP_CONTENT).addParameter(AttributeType.IMAGE_SRC, Utils.getDrawable(context, "ic_arrow.png")));
		
		// The skip label has no RelativeLayout rules, so it sits at the row's top-left inside the
		// padding, while the arrow beside it is vertically centered.
		BaseCreator skipTextCreator = new BaseCreator(context, IDPack.ID_CHOOSE_UPDATE_SKIP, TextView.class, skipLayout);
		skipTextCreator.build(attributeBuilder.clear().addParameter(AttributeType.TEXT, "Bỏ qua").addParameter(AttributeType.SINGLE_LINE)
				.addParameter(AttributeType.TEXTSTYLE, Typeface.BOLD).addParameter(AttributeType.MARGIN_LEFT, MARGIN_ITEM).addParameter(AttributeType.TEXTSTYLE, Typeface.BOLD)
				.addParameter(AttributeType.TEXT_APPEARANCE, android.R.style.TextAppearance_Medium).addParameter(AttributeType.TEXT_COLOR, Color.parseColor("#000000")));
		
		// Right-pinned, vertically centered arrow of the skip row.
		BaseCreator idHasCreator3 = new BaseCreator(context, IDPack.ID_CANCEL_UPDATE_ARROW, ImageView.class, skipLayout);
		idHasCreator3.build(attributeBuilder.clear().addParameter(AttributeType.ADD_RULE, RelativeLayout.CENTER_VERTICAL, -1)
				.addParameter(AttributeType.ADD_RULE, RelativeLayout.ALIGN_PARENT_RIGHT, -1)
				.addParameter(AttributeType.WIDTH, LayoutParams.WRAP_CONTENT).addParameter(AttributeType.IMAGE_SRC, Utils.getDrawable(context, "ic_arrow.png")));
	}
	
	/**
	 * Casts the view found under ID 2001 to TextView, which is the name line built in
	 * initRootView; it works only after that tree exists, and it throws ClassCastException if 2001
	 * is ever given to a view of another type.
	 */
	public void setText(String name) throws Exception {
		((TextView) findViewById(2001)).setText(name);
	}
}
