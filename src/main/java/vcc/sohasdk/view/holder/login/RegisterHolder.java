/*
 * Builds the phone-registration screen in code: a vertical grey root holding a blue header with a
 * centered title and a back icon, a white country row, a white phone-entry row, an orange
 * code-request label and a grey SMS note. initRootView creates each view through a BaseCreator,
 * passing the containing layout as the last argument, and describes its attributes with one shared
 * AttributeBuilder that is cleared at the start of every chain. Views that sibling layout rules or
 * the public methods need are given IDPack IDs. The public methods find the back icon and the
 * phone field again by those IDs, so changing those IDs or view classes breaks the lookups.
 */
package vcc.sohasdk.view.holder.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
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
import vcc.sohasdk.view.holder.type.TransparentType;

/**
 * Declares no fields of its own; the view tree lives in the inherited rootView, and single views
 * are found again by ID afterwards.
 */
public class RegisterHolder extends BaseHolder {

	public RegisterHolder(Context context, TransparentType transparentType) {
		super(context);
	}

	/**
	 * Containers are built before their children, since each child's BaseCreator takes the
	 * container view as its last argument.
	 */
	@Override
	protected void initRootView() {
		BaseCreator.AttributeBuilder attributeBuilder = new BaseCreator.AttributeBuilder();

		// Sizes are given in dp and converted for this context's screen; the int cast drops any
		// fraction, so a converted 26.25 becomes 26 px.
		int padding = (int) Utils.convertDpToPixel(10, context);
		int headerHeight = (int) Utils.convertDpToPixel(50, context);
		int textPadding = (int) Utils.convertDpToPixel(10, context);
		int textSpace = (int) Utils.convertDpToPixel(17, context);
		int subTextSpace = (int) Utils.convertDpToPixel(2, context);
		int lineSize = (int) Utils.convertDpToPixel(1, context);
		
		// One variable is reassigned for every view, so each view has to be read with getView()
		// before the next new BaseCreator replaces it.
		BaseCreator baseCreator = null;

		// The root gets a null parent argument and no width or height here; the result is stored
		// in the inherited rootView field.
		baseCreator = new BaseCreator(context, -1, LinearLayout.class, null);
		baseCreator.build(attributeBuilder
				.clear()
				.addParameter(AttributeType.BACKGROUND_COLOR,
						Color.parseColor("#e8e8e8"))
				.addParameter(AttributeType.ORIENTATION,
						LinearLayout.VERTICAL));
		// The cast assumes getView() returns an instance of the class requested above; changing
		// one without the other throws ClassCastException.
		rootView = (LinearLayout) baseCreator.getView();

		/** Header content **/
		baseCreator = new BaseCreator(context, -1, RelativeLayout.class,
				rootView);
		// Full-width header with a fixed 50 dp height; holder then refers to this RelativeLayout
		// for the title and back icon.
		baseCreator.build(attributeBuilder
				.clear()
				.addParameter(AttributeType.WIDTH,
						ViewGroup.LayoutParams.MATCH_PARENT)
				.addParameter(AttributeType.HEIGHT, headerHeight)
				.addParameter(AttributeType.BACKGROUND_COLOR,
						Color.parseColor("#2355a0"))
				.addParameter(AttributeType.GRAVITY, Gravity.CENTER_VERTICAL));
		RelativeLayout holder = (RelativeLayout) baseCreator.getView();
		{

			// CENTER_IN_PARENT keeps the title centered in the header whatever the back icon's
			// width; the -1 equals RelativeLayout.TRUE, the value that switches on a rule that has
			// no anchor view.
			baseCreator = new BaseCreator(context, IDPack.ID_REGISTER_TEXTVIEW_NAVIGATOR, TextView.class, holder);
			baseCreator.build(attributeBuilder
					.clear()
					.addParameter(AttributeType.WIDTH,
							ViewGroup.LayoutParams.WRAP_CONTENT)
					.addParameter(AttributeType.HEIGHT,
							ViewGroup.LayoutParams.WRAP_CONTENT)
					.addParameter(AttributeType.ADD_RULE,
							RelativeLayout.CENTER_IN_PARENT, -1)
					.addParameter(AttributeType.TEXT, "Đăng ký")
					.addParameter(AttributeType.TEXT_APPEARANCE,
							android.R.style.TextAppearance_Large)
					.addParameter(AttributeType.TEXT_COLOR,
							Color.parseColor("#ffffff"))

			);

			// With no rule added, RelativeLayout places the icon at the header's top-left, and its
			// padding widens the area that takes touches. UpdateHolder's back icon uses the same
			// ID, and setBackVisible looks this icon up by it.
			baseCreator = new BaseCreator(context, IDPack.ID_ALL_IMAGEVIEW_BACK, ImageView.class, holder);
			baseCreator.build(attributeBuilder
					.clear()
					.addParameter(AttributeType.WIDTH,
							ViewGroup.LayoutParams.WRAP_CONTENT)
					.addParameter(AttributeType.HEIGHT,
							ViewGroup.LayoutParams.WRAP_CONTENT)
					.addParameter(AttributeType.PADDING_ALL, padding)
					.addParameter(AttributeType.IMAGE_SRC,
							Utils.getDrawable(context, "ic_back.png"))
			);

		}

		/** Country information **/
		baseCreator = new BaseCreator(context, -1, RelativeLayout.class,
				rootView);
		// White row with a 17 dp top margin, so a band of the grey root background separates it
		// from the header.
		baseCreator.build(attributeBuilder
				.clear()
				.addParameter(AttributeType.WIDTH,
						ViewGroup.LayoutParams.MATCH_PARENT)
				.addParameter(AttributeType.HEIGHT,
						ViewGroup.LayoutParams.WRAP_CONTENT)
				.addParameter(AttributeType.BACKGROUND_COLOR,
						Color.parseColor("#ffffff"))
				.addParameter(AttributeType.PADDING_ALL, textPadding)
				.addParameter(AttributeType.MARGIN_TOP, textSpace));
		holder = (RelativeLayout) baseCreator.getView();
		{

			// Left anchor of the row: the country text below names this ID in RIGHT_OF, so the
			// icon must sit in the same RelativeLayout with this ID.
			baseCreator = new BaseCreator(context, IDPack.ID_REGISTER_IMAGEVIEW_AREA, ImageView.class,
					holder);
			baseCreator.build(attributeBuilder
					.clear()
					.addParameter(AttributeType.WIDTH,
							LinearLayout.LayoutParams.WRAP_CONTENT)
					.addParameter(AttributeType.HEIGHT,
							LinearLayout.LayoutParams.WRAP_CONTENT)
					.addParameter(AttributeType.IMAGE_SRC,
							Utils.getDrawable(context, "ic_country.png"))
					.addParameter(AttributeType.ADD_RULE,
							RelativeLayout.CENTER_VERTICAL, -1)

			);

			// Pinned to the row's right edge and vertically centered; the country text uses it as
			// its LEFT_OF anchor.
			baseCreator = new BaseCreator(context, IDPack.ID_REGISTER_IMAGEVIEW_AREA_ARROW, ImageView.class,
					holder);
			baseCreator.build(attributeBuilder
					.clear()
					.addParameter(AttributeType.WIDTH,
							LinearLayout.LayoutParams.WRAP_CONTENT)
					.addParameter(AttributeType.HEIGHT,
							LinearLayout.LayoutParams.WRAP_CONTENT)
					.addParameter(AttributeType.IMAGE_SRC,
							Utils.getDrawable(context, "ic_arrow.png"))
					.addParameter(AttributeType.ADD_RULE,
							RelativeLayout.CENTER_VERTICAL, -1)
					.addParameter(AttributeType.ADD_RULE,
							RelativeLayout.ALIGN_PARENT_RIGHT, -1)

			);

			// MATCH_PARENT width together with RIGHT_OF the left icon and LEFT_OF the arrow makes
			// the label fill exactly the space between the two icons. The country text is fixed
			// here and nothing in this class changes it.
			baseCreator = new BaseCreator(context, IDPack.ID_REGISTER_TEXTVIEW_AREA, TextView.class, holder);
			baseCreator.build(attributeBuilder
					.clear()
					.addParameter(AttributeType.WIDTH,
							ViewGroup.LayoutParams.MATCH_PARENT)
					.addParameter(AttributeType.HEIGHT,
							ViewGroup.LayoutParams.WRAP_CONTENT)
					.addParameter(AttributeType.TEXT, "VietNam (+84)")
					.addParameter(AttributeType.TEXT_APPEARANCE,
							android.R.style.TextAppearance_Large)
					.addParameter(AttributeType.TEXT_COLOR,
							Color.parseColor("#a9a9a9"))
					.addParameter(AttributeType.PADDING_LEFT, textPadding)
					.addParameter(AttributeType.PADDING_RIGHT, textPadding)
					.addParameter(AttributeType.SINGLE_LINE)
					.addParameter(AttributeType.ADD_RULE,
							RelativeLayout.CENTER_VERTICAL, -1)
					.addParameter(AttributeType.ADD_RULE,
							RelativeLayout.RIGHT_OF, IDPack.ID_REGISTER_IMAGEVIEW_AREA)
					.addParameter(AttributeType.ADD_RULE,
							RelativeLayout.LEFT_OF, IDPack.ID_REGISTER_IMAGEVIEW_AREA_ARROW)

			);

		}

		/** Phone **/
		baseCreator = new BaseCreator(context, -1, RelativeLayout.class,
				rootView);
		// Only 1 dp below the country row, so the grey root shows through as a thin divider line
		// between the two white rows.
		baseCreator.build(attributeBuilder
				.clear()
				.addParameter(AttributeType.WIDTH,
						ViewGroup.LayoutParams.MATCH_PARENT)
				.addParameter(AttributeType.HEIGHT,
						ViewGroup.LayoutParams.WRAP_CONTENT)
				.addParameter(AttributeType.BACKGROUND_COLOR,
						Color.parseColor("#ffffff"))
				.addParameter(AttributeType.PADDING_ALL, textPadding)
				.addParameter(AttributeType.MARGIN_TOP, lineSize));
		holder = (RelativeLayout) baseCreator.getView();
		{

			// Anchor that the phone field is placed RIGHT_OF.
			baseCreator = new BaseCreator(context, IDPack.ID_REGISTER_IMAGEVIEW_PHONE, ImageView.class,
					holder);
			baseCreator.build(attributeBuilder
					.clear()
					.addParameter(AttributeType.WIDTH,
							LinearLayout.LayoutParams.WRAP_CONTENT)
					.addParameter(AttributeType.HEIGHT,
							LinearLayout.LayoutParams.WRAP_CONTENT)
					.addParameter(AttributeType.IMAGE_SRC,
							Utils.getDrawable(context, "ic_phone.png"))
					.addParameter(AttributeType.ADD_RULE,
							RelativeLayout.CENTER_VERTICAL, -1)

			);

			// Colour 0 is fully transparent, so the field shows the white row behind it.
			// TYPE_CLASS_NUMBER asks for a numeric keyboard. getPhoneNumber and clearPhone cast
			// the view with this ID to EditText, so the class here must stay EditText.
			baseCreator = new BaseCreator(context, IDPack.ID_REGISTER_TEXTVIEW_PHONE, EditText.class, holder);
			baseCreator.build(attributeBuilder
					.clear()
					.addParameter(AttributeType.WIDTH,
							ViewGroup.LayoutParams.MATCH_PARENT)
					.addParameter(AttributeType.HEIGHT,
							ViewGroup.LayoutParams.WRAP_CONTENT)
					.addParameter(AttributeType.TEXT_APPEARANCE,
							android.R.style.TextAppearance_Large)
					.addParameter(AttributeType.BACKGROUND_COLOR, 0)
					.addParameter(AttributeType.PADDING_LEFT, textPadding)
					.addParameter(AttributeType.PADDING_RIGHT, textPadding)
					.addParameter(AttributeType.SINGLE_LINE)
					.addParameter(AttributeType.ADD_RULE,
							RelativeLayout.CENTER_VERTICAL, -1)
					.addParameter(AttributeType.ADD_RULE,
							RelativeLayout.RIGHT_OF, IDPack.ID_REGISTER_IMAGEVIEW_PHONE)
					.addParameter(AttributeType.TEXT_HINT, "Nhập số điện thoại")
					.addParameter(AttributeType.INPUT_NUMBER, InputType.TYPE_CLASS_NUMBER)
					.addParameter(AttributeType.TEXT_COLOR,
							Color.parseColor("#a9a9a9"))

			);
		}

		/** Confirmation code button **/
		StateListDrawable drawable = Utils.getStateListDrawable(
				Color.parseColor("#c46f06"), Color.parseColor("#f89921"), false);
		// Orange label that acts as the button: the state list is built from the darker and
		// lighter orange, and CLICKABLE lets it take presses. No click listener is set in this
		// class, so code that reacts to the tap has to find the label by its ID.
		baseCreator = new BaseCreator(context, IDPack.ID_REGISTER_TEXTVIEW_GET_CODE, TextView.class, rootView);
		baseCreator.build(attributeBuilder
				.clear()
				.addParameter(AttributeType.GRAVITY, Gravity.CENTER)
				.addParameter(AttributeType.WIDTH,
						ViewGroup.LayoutParams.MATCH_PARENT)
				.addParameter(AttributeType.HEIGHT,
						ViewGroup.LayoutParams.WRAP_CONTENT)
				.addParameter(AttributeType.DRAWABLE, drawable)
				.addParameter(AttributeType.PADDING_ALL, textPadding)
				.addParameter(AttributeType.MARGIN_TOP, textSpace)
				.addParameter(AttributeType.TEXT, "Nhận mã số xác thực")
				.addParameter(AttributeType.TEXT_APPEARANCE,
						android.R.style.TextAppearance_Large)
				.addParameter(AttributeType.TEXT_COLOR,
						Color.parseColor("#f6f6f6"))
				.addParameter(AttributeType.SINGLE_LINE)
				.addParameter(AttributeType.CLICKABLE, true)
				.addParameter(AttributeType.GRAVITY, Gravity.CENTER)
		);

		/** SMS note **/
		baseCreator = new BaseCreator(context, -1, TextView.class, rootView);
		// Centered note 2 dp under the button, created without an IDPack ID.
		baseCreator.build(attributeBuilder
				.clear()
				.addParameter(AttributeType.GRAVITY, Gravity.CENTER)
				.addParameter(AttributeType.WIDTH,
						ViewGroup.LayoutParams.MATCH_PARENT)
				.addParameter(AttributeType.HEIGHT,
						ViewGroup.LayoutParams.WRAP_CONTENT)
				.addParameter(AttributeType.MARGIN_TOP, subTextSpace)
				.addParameter(AttributeType.PADDING_ALL, textPadding)
				.addParameter(AttributeType.TEXT,
						"Hệ thống gửi SMS đến số điện thoại bạn đăng ký")
				.addParameter(AttributeType.TEXT_APPEARANCE,
						android.R.style.TextAppearance_Medium)
				.addParameter(AttributeType.TEXT_COLOR,
						Color.parseColor("#a5a5a5"))
				.addParameter(AttributeType.GRAVITY, Gravity.CENTER)
		);

	}
	
	/**
	 * Takes a View visibility constant: View.GONE also frees the icon's space in the header, while
	 * View.INVISIBLE keeps it. The lookup depends on the ID given to the back icon in
	 * initRootView.
	 */
	public void setBackVisible(final int visible) throws Exception {
		
		findViewById(IDPack.ID_ALL_IMAGEVIEW_BACK).setVisibility(visible);
		
	}
	
	/**
	 * Returns the field text exactly as typed, with no trimming or checks; an empty field gives
	 * "". The cast requires the view with this ID to be an EditText.
	 */
	public String getPhoneNumber() throws Exception{
    	return ((EditText)findViewById(IDPack.ID_REGISTER_TEXTVIEW_PHONE)).getText().toString();
    }
    
    /**
     * Replaces any typed number with an empty string, after which getPhoneNumber returns "".
     */
    public void clearPhone() throws Exception{
    	((EditText)findViewById(IDPack.ID_REGISTER_TEXTVIEW_PHONE)).setText("");
    }

}
