/*
 * Builds one Android view in code and applies layout and appearance settings to it from a list of
 * typed attributes. The constructor creates the given view class through its Context constructor,
 * gives it an id and a default size, and can add it to a parent. Callers fill an AttributeBuilder
 * with addParameter and then pass it to build. Build moves those entries into the creator and
 * applies them in order through setAttributeValues, which can also be called directly for a single
 * change. The finished view is the public view field, also returned by getView.
 */
package vcc.sohasdk.view.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class BaseCreator {

	protected Context context = null;

	// The view class needs a public constructor that takes only a Context. Any reflection or cast
	// failure is printed and leaves view null, although the attributes list has already been
	// created.
	public BaseCreator(Context context, int id, Class<?> viewClass, ViewGroup root) {
		try {
			this.context = context;
			attributes = new ArrayList<AttributeWrap>();
			Constructor constructor = viewClass
					.getConstructor(Context.class);
			view = (View) constructor.newInstance(context);

			// An id of zero or below is skipped, so the view keeps no id.
			if (id > 0) {
				view.setId(id);
			}

			// Every view starts at full parent width and content height. WIDTH and HEIGHT
			// attributes can change this later.
			android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

			view.setLayoutParams(layoutParams);
			// The view is added only when a root is given. On adding, the root may replace these
			// plain params with its own type, and later margin, rule and weight attributes need
			// that type.
			if (view.getParent() == null && root != null) {
				root.addView(view);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public View view = null;
	private ArrayList<AttributeWrap> attributes = null;

	// Replaces the stored attribute list with the builder's entries and empties the builder so it
	// can be reused. It then applies the entries in insertion order, so a later entry wins on the
	// same property: MARGIN_ALL 8 followed by MARGIN_LEFT 0 gives margins left 0, top 8, right 8,
	// bottom 8.
	public void build(AttributeBuilder builder) {

		attributes.clear();

		for (AttributeWrap wrap : builder.bParams) {
			// Each entry gets a new wrapper but keeps the same value array.
			attributes.add(new AttributeWrap(wrap.key, wrap.value));
		}

		builder.bParams.clear();

		setAllAtributes();

	}

	public View getView() {
		return view;
	}

	private void setAllAtributes() {

		for (AttributeWrap attributeWrap : attributes) {
			setAttributeValues(attributeWrap.key, attributeWrap.value);
		}
	}

	// Applies one attribute to view. Each handled case reads values[0], except SINGLE_LINE, which
	// reads nothing, and ADD_RULE, which may also read values[1]. A missing value throws
	// ArrayIndexOutOfBoundsException, and a boxed value of the wrong type throws
	// ClassCastException. An attribute that doesn't fit the view or its params is skipped.
	public void setAttributeValues(AttributeType type, Object... values) {
		android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
		LayoutParams relativeLayoutParams = null;
		LinearLayout.LayoutParams linearLayoutParams = null;
		MarginLayoutParams marginLayoutParams = null;
		// Each cast is null unless the params support that feature, and the cases below use the
		// null to skip margin, rule or weight attributes.
		if (params instanceof MarginLayoutParams) {
			marginLayoutParams = (MarginLayoutParams) params;
		}

		if (params instanceof LayoutParams) {
			relativeLayoutParams = (LayoutParams) params;
		}

		if (params instanceof LinearLayout.LayoutParams) {
			linearLayoutParams = (LinearLayout.LayoutParams) params;
		}

		// The current padding is kept so that a one-side change leaves the other three sides
		// alone: PADDING_LEFT 16 on padding 4,4,4,4 gives 16,4,4,4.
		int padLeft = view.getPaddingLeft();
		int padRight = view.getPaddingRight();
		int padTop = view.getPaddingTop();
		int padBot = view.getPaddingBottom();

		TextView textView = null;
		EditText editText = null;
		LinearLayout linearLayout = null;
		RelativeLayout relativeLayout = null;
		ImageView imageView = null;

		if (view instanceof TextView) {
			textView = (TextView) view;
		}
		// An EditText also matches TextView above, so text attributes apply to it too.
		if (view instanceof EditText) {
			editText = (EditText) view;
		}
		if (view instanceof LinearLayout) {
			linearLayout = (LinearLayout) view;
		}

		if (view instanceof RelativeLayout) {
			relativeLayout = (RelativeLayout) view;
		}

		if (view instanceof ImageView) {
			imageView = (ImageView) view;
		}

		switch (type) {
		case WIDTH:
			params.width = (Integer) values[0];
			break;
		case HEIGHT:
			params.height = (Integer) values[0];
			break;
		case DRAWABLE:
			view.setBackgroundDrawable((Drawable) values[0]);
			break;
		case BACKGROUND_COLOR:
			int color = (Integer) values[0];
			view.setBackgroundColor(color);
			break;
		case MARGIN_LEFT:
			if (marginLayoutParams != null) {
				marginLayoutParams.leftMargin = (Integer) values[0];
			}
			break;
		case MARGIN_RIGHT:
			if (marginLayoutParams != null) {
				marginLayoutParams.rightMargin = (Integer) values[0];
			}
			break;
		case MARGIN_BOTTOM:
			if (marginLayoutParams != null) {
				marginLayoutParams.bottomMargin = (Integer) values[0];
			}
			break;
		case MARGIN_TOP:
			if (marginLayoutParams != null) {
				marginLayoutParams.topMargin = (Integer) values[0];
			}
			break;
		case PADDING_BOTTOM:
			view.setPadding(padLeft, padTop, padRight, (Integer) values[0]);
			break;
		case PADDING_LEFT:
			view.setPadding((Integer) values[0], padTop, padRight, padBot);
			break;
		case PADDING_RIGHT:
			view.setPadding(padLeft, padTop, (Integer) values[0], padBot);
			break;
		case PADDING_TOP:
			view.setPadding(padLeft, (Integer) values[0], padRight, padBot);
			break;

		case TEXT_SIZE:
			if (textView != null) {
				// Parsing the text form accepts any number or numeric string, so Integer 14
				// becomes 14.0f. The size is in scaled pixels, the TextView default.
				textView.setTextSize(Float.parseFloat(values[0].toString()));
			}
			break;
		case TEXT_COLOR:
			if (textView != null) {
				textView.setTextColor((Integer) values[0]);
			}
			break;
		case TEXT_HINT_COLOR:
			if (textView != null) {
				textView.setHintTextColor((Integer) values[0]);
			}
			break;
		case TEXT:
			if (textView != null) {
				textView.setText(values[0].toString());
			}
			break;

		case TEXT_HINT:
			if (textView != null) {
				textView.setHint(values[0].toString());
			}
			break;

		case TEXT_APPEARANCE:
			if (textView != null) {
				textView.setTextAppearance(context, (Integer) values[0]);
			}
			break;

		// With two values, the rule uses values[1] as its anchor, such as a rule constant plus a
		// sibling's id. With one value, the rule is added alone.
		case ADD_RULE:
			int count = values.length;
			if (relativeLayoutParams != null) {
				int rule = (Integer) values[0];
				if (count > 1) {
					relativeLayoutParams.addRule(rule, (Integer) values[1]);
				} else {
					relativeLayoutParams.addRule(rule);
				}
			}
			break;

		case WEIGHT:
			if (linearLayoutParams != null) {
				// The weight must be passed as an Integer and is widened to the float field.
				linearLayoutParams.weight = (Integer) values[0];
			}
			break;

		case WEIGHT_SUM:
			if (linearLayout != null) {
				linearLayout.setWeightSum((Integer) values[0]);
			}
			break;

		case ORIENTATION:
			if (linearLayout != null) {
				linearLayout.setOrientation((Integer) values[0]);
			}
			break;

		case IMAGE_SRC:
			if (imageView != null) {
				imageView.setImageDrawable((Drawable) values[0]);
			}
			break;

		case IMAGE_RES_ID:
			if (imageView != null) {
				imageView.setImageResource((Integer) values[0]);
			}
			break;

		case PADDING_ALL:
			int pad = (Integer) values[0];
			view.setPadding(pad, pad, pad, pad);
			break;

		case MARGIN_ALL:
			int margin = (Integer) values[0];
			if (marginLayoutParams != null) {
				marginLayoutParams.leftMargin = margin;
				marginLayoutParams.topMargin = margin;
				marginLayoutParams.rightMargin = margin;
				marginLayoutParams.bottomMargin = margin;
			}
			break;

		// Gravity goes to every matching target: layout gravity when the parent is a LinearLayout,
		// and content gravity when the view is a RelativeLayout or a TextView.
		case GRAVITY:
			if (linearLayoutParams != null) {
				linearLayoutParams.gravity = (Integer) values[0];
			}

			if (relativeLayout != null) {
				relativeLayout.setGravity((Integer) values[0]);
			}

			if (textView != null) {
				textView.setGravity((Integer) values[0]);
			}

			break;

		case CLICKABLE:
			view.setClickable((Boolean) values[0]);
			break;

		// Takes no value and always turns single-line mode on.
		case SINGLE_LINE:
			if (textView != null) {
				textView.setSingleLine();
			}
			break;

		case INPUT_NUMBER:
			if (editText != null) {
				editText.setInputType((Integer) values[0]);
			}
			break;
		case SCALE_TYPE:
			if (imageView != null) {
				imageView.setScaleType((ScaleType) values[0]);
			}
			break;
		case ELLIPSIZE:
			if (textView != null) {
				textView.setEllipsize((TruncateAt) values[0]);
			}
			break;
		case TEXTSTYLE:
			if (textView != null) {
				// A null typeface keeps the default family and applies only the style value.
				textView.setTypeface(null, (Integer) values[0]);
			}
			break;
		case MAXLINE:
			if (textView != null) {
				textView.setMaxLines((Integer) values[0]);
			}
			break;
		default:
			break;
		}

		// Setting the params back makes width, height, margin, rule and weight changes take
		// effect. It also runs for every other attribute.
		view.setLayoutParams(params);
	}

	// Collects entries for one build call. Each method returns the builder so calls can be
	// chained.
	public static class AttributeBuilder {

		private ArrayList<AttributeWrap> bParams = new ArrayList<AttributeWrap>();

		public AttributeBuilder clear() {
			bParams.clear();
			return this;
		}

		public AttributeBuilder addParameter(AttributeType type,
				Object... values) {
			// The varargs array is stored as it was given.
			bParams.add(new AttributeWrap(type, values));
			return this;
		}

	}

}
