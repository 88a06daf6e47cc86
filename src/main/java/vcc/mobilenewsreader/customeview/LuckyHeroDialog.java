/*
 * Shows a title-less dialog that the user cannot cancel with back or outside taps. It renders one
 * LuckyHeroJson as a formatted code line and an avatar image, and hands that object back through
 * ILuckyHeroDialog when Post is tapped. The constructor stores the data and callback, then builds
 * the views at once. setData can later swap the data and redraw the same two views.
 */
package vcc.mobilenewsreader.customeview;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.json.LuckyHeroJson;

public class LuckyHeroDialog extends Dialog implements android.view.View.OnClickListener{
	private LuckyHeroJson luckyHeroJson;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private Resources resources;
	private View view;
	private final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	private ILuckyHeroDialog iLuckyHeroDialog;

	public LuckyHeroDialog(Context context, LuckyHeroJson luckyHeroJson, ILuckyHeroDialog iLuckyHeroDialog) {
		super(context);
		this.luckyHeroJson = luckyHeroJson;		
		this.iLuckyHeroDialog = iLuckyHeroDialog;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		resources = context.getResources();
		// initUI reads inflater, imageLoader and resources, so it must run after all three are
		// assigned here.
		initUI();
	}



	private void initUI(){
		// Android requires the no-title feature to be requested before setContentView below, or it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Back presses and outside taps cannot close the dialog, so only Cancel and Post dismiss
		// it.
		setCancelable(false);
		view = inflater.inflate(R.layout.layout_lucky_hero, null);
		setContentView(view);
		TextView lhCancel = (TextView) view.findViewById(R.id.lhCancel);
		TextView lhPost = (TextView) view.findViewById(R.id.lhPost);
		ImageView lhAvatar = (ImageView) view.findViewById(R.id.lhAvatar);
		TextView lhContent = (TextView) view.findViewById(R.id.lhContent);
		RelativeLayout lhLocation = (RelativeLayout) view.findViewById(R.id.lhLocationLayout);
		RelativeLayout lhAudience = (RelativeLayout) view.findViewById(R.id.lhAudienceLayout);		
		// The string resource serves as a format pattern, with the code as its single argument.
		lhContent.setText(String.format(resources.getString(R.string.lucky_hero_user_code), luckyHeroJson.code));
		imageLoader.displayImage(luckyHeroJson.avatar, lhAvatar);		
		lhCancel.setOnClickListener(this);
		lhPost.setOnClickListener(this);
		// Location and audience rows share this listener, but onClick has no case for them, so
		// their taps reach the default branch and do nothing.
		lhLocation.setOnClickListener(this);
		lhAudience.setOnClickListener(this);		
	}
	@Override
	public void onClick(View view) {
		// Any exception from dismissing or from the callback is printed and swallowed, so a tap
		// never propagates it.
		try{
			switch (view.getId()){
			case R.id.lhCancel:
				dismiss();
				break;
			case R.id.lhPost:
				// The dialog closes before the callback runs, so the callback sees it already
				// dismissed.
				dismiss();				
				iLuckyHeroDialog.publishStory(luckyHeroJson);
				break;
			default:
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	public void setData(LuckyHeroJson luckyHeroJson){
		// A null argument keeps the previous data, and the views are then redrawn with that data.
		if(luckyHeroJson != null){
			this.luckyHeroJson = luckyHeroJson;
		}
		// view is set by initUI during construction, so this branch runs for every constructed
		// dialog.
		if(view != null){
			ImageView lhAvatar = (ImageView) view.findViewById(R.id.lhAvatar);
			TextView lhContent = (TextView) view.findViewById(R.id.lhContent);
			lhContent.setText(String.format(resources.getString(R.string.lucky_hero_user_code), this.luckyHeroJson.code));
			imageLoader.displayImage(this.luckyHeroJson.avatar, lhAvatar);		
		}
	}

	/**
	 * Receiver for the Post action; it gets the dialog's current data, which setData may have
	 * replaced.
	 */
	public interface ILuckyHeroDialog{
		public void publishStory(LuckyHeroJson luckyHeroJson);
	}




}
