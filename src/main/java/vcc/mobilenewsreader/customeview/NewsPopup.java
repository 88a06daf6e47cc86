/*
 * Builds a popup under an anchor view that lists breaking and hot news items, with a refresh
 * button and a circular progress wheel. showPopup triggers loadData, which submits a TopNewsWorker
 * to the application's thread pool. The worker builds the two news sources off the UI thread and
 * reports progress through setPercent. It then merges both lists into an ItemAdapter on the UI
 * thread. Tapping an item either opens another app by package name or stores the item's URL in
 * mDetailUrl and dismisses. mIsLoading is shared between the worker and loadData to skip
 * overlapping loads. UpdateStock is a timer task that cycles stock entries through the stock
 * labels.
 */
package vcc.mobilenewsreader.customeview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vcc.mobilenewsreader.entity.NewsType;
import vcc.mobilenewsreader.entity.StockEntity;
import vcc.mobilenewsreader.entity.TopNews;
import vcc.mobilenewsreader.fragment.HomeFragment;
import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.helper.ScreenHelper;
import vcc.mobilenewsreader.helper.TimeUtils;
import vcc.mobilenewsreader.json.BreakingNewsJson;
import vcc.mobilenewsreader.json.HotNewsJson;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.L;
import vcc.mobilenewsreader.utils.MyApplication;

public class NewsPopup extends ActionPopup {
	/**
	 * The true argument makes this a daemon timer, so its thread does not keep the process alive.
	 */
	private Timer mTimer = new Timer(true);

	private LayoutInflater inflater;

	private TextView mTevWeatherTemp;
	private TextView mTevWeatherPlace;
	private ImageView mImvWeatherIcon;

	private TextView mTevStockChange;
	private TextView mTevStockIndex;
	private TextView mTevStockName;
	private TextView mTevStockPercent;
	private TextView mTevStockValue;

	private TextView mTevHome1;
	private TextView mTevHome2;
	private TextView mTevHome3;

	private TextView mTevAway1;
	private TextView mTevAway2;
	private TextView mTevAway3;

	private TextView mTevScore1;
	private TextView mTevScore2;
	private TextView mTevScore3;
	private ListView mLivTopNews;
	private ImageButton mImbRefresh;
	private ProgressWheel mPrwRefresh;
	private ProgressBar mPrbLoading;
	private LinearLayout mLilHeaderView;
	private UpdateStock mUpdateStock;
	/**
	 * Null until an item from this app's own package is tapped; it is reset to null at the start
	 * of every tap, so the owner reads it after dismiss.
	 */
	public String mDetailUrl;
	private HomeFragment.NotifyListener notifyListener;

	/**
	 * Set true on the worker thread when a load starts and false on the UI thread once results are
	 * shown; loadData reads it to avoid submitting another worker meanwhile.
	 */
	private boolean mIsLoading;

	Activity activity;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions mOptions;

	/**
	 * Only this constructor sets activity and the image options that the adapter passes to each
	 * displayImage call: stub, empty-URI and failure drawables, cached in memory and on disc.
	 */
	public NewsPopup(Activity _activity, View lAnchor) {
		super(lAnchor);
		activity = _activity;
		mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_stub) .showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).cacheOnDisc().cacheInMemory().build();
	}

	/**
	 * Leaves activity and mOptions null; setPercent skips its work when activity is null.
	 */
	public NewsPopup(View lAnchor) {
		super(lAnchor);
	}
	public void setNotifyListener(HomeFragment.NotifyListener notify){
		this.notifyListener=notify;
	}
	@Override
	protected void createGUI() {
		super.createGUI();
		// Kept in a field because ItemAdapter.getView reuses it to inflate rows.
		inflater = (LayoutInflater) mAnchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout lRoot = (LinearLayout) inflater.inflate(R.layout.popup_news, null);
		mLilHeaderView = (LinearLayout) lRoot.findViewById(R.id.lil_header);
		mPrbLoading = (ProgressBar)lRoot.findViewById(R.id.progressBar);
		mLivTopNews = (ListView) lRoot.findViewById(R.id.liv_all_news);
		mImbRefresh = (ImageButton) lRoot.findViewById(R.id.imb_refresh);

		mPrwRefresh = (ProgressWheel) lRoot.findViewById(R.id.progressWheelBar);
		mPrwRefresh.setBarColor(Color.parseColor(Constant.APP_BG_COLOR));

		mLivTopNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View parent, int position, long id) {
				// Cleared first, so a tap that launches another app leaves no earlier in-app URL
				// behind.
				mDetailUrl = null;
				L.i("activity.getPackageName(): " + activity.getPackageName());
				TopNews item = (TopNews) adapter.getItemAtPosition(position);
				if (item != null) {
					// SchemeAD holds a package name: items from other packages open that app, and
					// items from this package are handled in the else branch.
					if (!item.SchemeAD.equals(activity.getPackageName())) {
						try {
							// getLaunchIntentForPackage returns null when the package is not
							// installed or has no launcher activity; setFlags then throws, and the
							// catch opens the store page for that package instead.
							Intent intent = activity.getPackageManager().getLaunchIntentForPackage(item.SchemeAD);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							// The target app receives this custom action and the link extra to
							// open the item.
							intent.setAction("vn.vccorp.notify.breakingnews");
							Bundle bundle = new Bundle();
							bundle.putString("link", item.URL);
							intent.putExtras(bundle);
							activity.startActivity(intent);
						} catch (Exception e) {
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + item.SchemeAD)));
						}

					} else if (item.SchemeAD.equals(activity.getPackageName())) {
						// The popup only records the URL and closes; opening it is left to the
						// code that reads mDetailUrl after dismiss.
						mDetailUrl = item.URL;
						dismiss();
					}
				}
			}
		});

		mImbRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Header and list stay hidden and the spinner shown until the worker's UI-thread
				// step reverses all three.
				mLilHeaderView.setVisibility(View.GONE);
				mPrbLoading.setVisibility(View.VISIBLE);
				mLivTopNews.setVisibility(View.GONE);
				loadData();
			}
		});
		
		setContentView(lRoot);
	}

	@Override
	protected void setAnimation() {
		super.setAnimation();
		mPopup.setAnimationStyle(R.style.Animations_GrowFromTop);
	}

	@Override
	public void loadData() {
		// Skipped while a worker has raised the flag and not yet cleared it.
		if (!mIsLoading) {
			super.loadData();
			MyApplication app = (MyApplication) activity.getApplication();
			// gPool is the application's shared executor, so the worker runs off the UI thread.
			app.gPool.submit(new TopNewsWorker());
		}

	}

	@Override
	public void showPopup() {
		// Starts the fetch first; the worker posts every view change to the UI thread, so it may
		// finish before or after the popup appears.
		loadData();
		super.showPopup();

		int[] location = new int[2];

		// Get the x, y location and store it in the location[] array
		// location[0] = x, location[1] = y.
		mAnchor.getLocationOnScreen(location);

		// Initialize the Rect with values
		Rect anchorRect = new Rect(location[0], location[1], location[0] + mAnchor.getWidth(), location[1] + mAnchor.getHeight());

		mRoot.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// The popup's top-left corner sits at the anchor's bottom-left, in screen coordinates.
		int xPos = anchorRect.left;
		int yPos = anchorRect.bottom;

		int w = LayoutParams.MATCH_PARENT;
		// Height fills the rest of the screen below the anchor: with a 1920-pixel screen height
		// and an anchor bottom at 200, the popup is 1720 pixels tall.
		int h = ScreenHelper.getScreenHeigh(mContext) - anchorRect.bottom;

		mPopup.setWidth(w);
		mPopup.setHeight(h);

		// NO_GRAVITY makes xPos and yPos plain screen offsets.
		mPopup.showAtLocation(mAnchor, Gravity.NO_GRAVITY, xPos, yPos);
	}


	/**
	 * Only raises the flag; the task cancels itself the next time the timer runs it.
	 */
	public void pauseUpdateStock() {
		if (mUpdateStock != null) {
			mUpdateStock.setStop(true);
		}
	}

	private class UpdateStock extends TimerTask {

		/**
		 * Counts ticks; the entry shown is count modulo the list size, so with 5 stocks, count 7
		 * shows entry 2.
		 */
		int count = 0;

		List<StockEntity> stocks;

		boolean isStop = false;

		public UpdateStock(List<StockEntity> _stocks) {
			super();
			this.stocks = _stocks;
		}

		@Override
		public void run() {
			// cancel stops future runs, but this run still goes on to update the labels once more.
			if (isStop) {
				this.cancel();
			}
			// stocks must be non-empty, since a size of zero makes the modulo throw
			// ArithmeticException.
			final int index = count % stocks.size();
			// The timer runs on its own thread, so label updates are posted to the UI thread;
			// index is final so the posted runnable sees this tick's value.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mTevStockName.setText(stocks.get(index).CenterName);
					mTevStockIndex.setText(stocks.get(index).CurrentIndex);
					mTevStockChange.setText(stocks.get(index).Change);
					mTevStockPercent.setText(stocks.get(index).ChangePercent + " %");
					mTevStockValue.setText("GTGD: " + stocks.get(index).Value + " tỷ VNĐ");
				}
			});
			if (count > Integer.MAX_VALUE) {
				count = 0;
			} else {
				count++;
			}
		}

		public void setStop(boolean _isStop) {
			isStop = _isStop;
		}

	}

	private class TopNewsWorker implements Runnable {

		@Override
		public void run() {
			// Raised on the pool thread, so loadData calls from now until the UI step clears it do
			// nothing.
			mIsLoading = true;
			// Progress steps of 10, 40 and 90 percent bracket the two constructor calls, each
			// becoming a UI-thread update of the wheel.
			setPercent(10);
			// Both objects are built on this pool thread and only read afterwards by the UI-thread
			// runnable below.
			BreakingNewsJson breakingNewsJson = new BreakingNewsJson();
			setPercent(40);
			HotNewsJson hotNewsJson = new HotNewsJson();
			setPercent(90);
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Undoes the loading state that setPercent and the refresh button set up, and
					// resets the listener's count only when a listener was given.
					mPrwRefresh.setVisibility(View.GONE);
					mIsLoading = false;
					//update notify number;
					if(notifyListener!=null){
						notifyListener.resetNotify();
					}
					mLilHeaderView.setVisibility(View.VISIBLE);
					mPrbLoading.setVisibility(View.GONE);
					mLivTopNews.setVisibility(View.VISIBLE);
					// Breaking news come first, then hot news, each in its source order; an empty
					// source adds nothing.
					List<TopNews> topNews = new ArrayList<TopNews>();
					for (int i = 0; i < breakingNewsJson.breakingNews.size(); i++) {
						topNews.add(breakingNewsJson.breakingNews.get(i));
					}
					for (int i = 0; i < hotNewsJson.hotNews.size(); i++) {
						topNews.add(hotNewsJson.hotNews.get(i));
					}

					// Each load installs a new adapter that replaces the old list; the scroll
					// listener pauses image loading during scrolls and flings, as both flags are
					// true.
					ItemAdapter adapter = new ItemAdapter(topNews);
					mLivTopNews.setAdapter(adapter);
					PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true, true);
					mLivTopNews.setOnScrollListener(listener);
				}
			});

		}

	}

	/**
	 * The worker calls this from the pool thread, so the view changes are posted to the UI thread;
	 * the wheel shows the given fraction of a full turn.
	 */
	private void setPercent(final int percent) {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					mLilHeaderView.setVisibility(View.GONE);
					mPrwRefresh.setVisibility(View.VISIBLE);
					mPrwRefresh.setProgress(getAngle(percent));
				}
			});
		}
	}

	private int getAngle(int percent) {
		// Multiplies before dividing so integer division does not truncate early: 10 gives 36, 40
		// gives 144 and 90 gives 324 degrees.
		return percent * 360 / 100;
	}

	private class ItemAdapter extends BaseAdapter {

		private List<TopNews> topNews;

		public ItemAdapter(List<TopNews> _topNews) {
			topNews = _topNews;
		}

		@Override
		public int getItemViewType(int position) {
			// Maps the item's NewsType to the layout codes 0, 1 and 2 that getView switches on;
			// any other type keeps 0, the text layout.
			int code = 0;
			switch (topNews.get(position)._Type) {
			case TEXT_TOP_NEWS:
				code = 0;
				break;
			case VIDEO_TOP_NEWS:
				code = 1;
				break;
			case BREAKING_NEWS:
				code = 2;
				break;
			}
			return code;
		}

		@Override
		public int getViewTypeCount() {
			// ListView needs every code from getItemViewType to be below this count; it equals the
			// number of NewsType constants, so codes 0 to 2 fit only if the enum has at least
			// three.
			return NewsType.values().length;
		}

		@Override
		public int getCount() {
			return topNews.size();
		}

		@Override
		public Object getItem(int position) {
			return topNews.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, so ids change when the list is reloaded.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final int viewType = getItemViewType(position);
			TopNews item = topNews.get(position);

			// PublishDate is parsed as month/day/year with 24-hour time, using a formatter built
			// for each row.
			final SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

			// Stays as this fixed placeholder when PublishDate is null or fails to parse;
			// otherwise it becomes TimeUtils' text for the elapsed milliseconds plus a fixed
			// suffix.
			String timeAgo = "không rõ";
			if (item.PublishDate != null) {
				try {
					final Date date = df.parse(item.PublishDate);
					final long epoch = date.getTime();
					final long now = System.currentTimeMillis();
					timeAgo = TimeUtils.millisToLongDHMS(now - epoch);
					timeAgo = timeAgo + " trước";
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			// A recycled convertView comes from a row of the same view type, so its tag holds the
			// matching holder class for the casts below.
			View v = convertView;
			switch (viewType) {
			case 0:
				TextNewsHolder holder1;

				if (v == null) {
					// Inflated with parent for layout params but not attached, since ListView
					// attaches rows itself.
					v = inflater.inflate(R.layout.item_text_top_news, parent, false);
					holder1 = new TextNewsHolder();

					holder1.topNews = (ImageView) v.findViewById(R.id.imv_top_news);
					holder1.topChannel = (ImageView) v.findViewById(R.id.imv_top_channel);
					holder1.topNewsTitle = (TextView) v.findViewById(R.id.tev_top_title);
					holder1.topNewsChannel = (TextView) v.findViewById(R.id.tev_top_channel);
					holder1.topPublish = (TextView) v.findViewById(R.id.tev_top_publish);

					v.setTag(holder1);
				} else {
					holder1 = (TextNewsHolder) v.getTag();
				}
				if (item != null) {
					imageLoader.displayImage(item.Image, holder1.topNews, mOptions);
					imageLoader.displayImage(item.Icon, holder1.topChannel, mOptions);
					holder1.topNewsTitle.setText(item.Title);
					holder1.topNewsChannel.setText(item.SourceName);
					holder1.topPublish.setText("- " + timeAgo);
				}
				break;
			// Video rows follow the same inflate-or-reuse and bind steps as text rows, with their
			// own layout and holder.
			case 1:
				VideoNewsHolder holder2;

				if (v == null) {
					v = inflater.inflate(R.layout.item_video_top_news, parent, false);
					holder2 = new VideoNewsHolder();

					holder2.videoNews = (ImageView) v.findViewById(R.id.imv_video_news);
					holder2.videoChannel = (ImageView) v.findViewById(R.id.imv_video_channel);
					holder2.videoNewsTitle = (TextView) v.findViewById(R.id.tev_video_title);
					holder2.videoNewsChannel = (TextView) v.findViewById(R.id.tev_video_channel);
					holder2.videoPublish = (TextView) v.findViewById(R.id.tev_video_publish);

					v.setTag(holder2);
				} else {
					holder2 = (VideoNewsHolder) v.getTag();
				}
				if (item != null) {
					imageLoader.displayImage(item.Image, holder2.videoNews, mOptions);
					imageLoader.displayImage(item.Icon, holder2.videoChannel, mOptions);
					holder2.videoNewsTitle.setText(item.Title);
					holder2.videoNewsChannel.setText(item.SourceName);
					holder2.videoPublish.setText("- " + timeAgo);
				}
				break;
			// Breaking-news rows follow the same pattern with their own layout and holder.
			case 2:
				BreakingNewsHolder holder3;

				if (v == null) {
					v = inflater.inflate(R.layout.item_breaking_news, parent, false);
					holder3 = new BreakingNewsHolder();

					holder3.breakingNews = (ImageView) v.findViewById(R.id.imv_breaking_news);
					holder3.breakingChannel = (ImageView) v.findViewById(R.id.imv_breaking_channel);
					holder3.breakingNewsTitle = (TextView) v.findViewById(R.id.tev_breaking_title);
					holder3.breakingNewsChannel = (TextView) v.findViewById(R.id.tev_breaking_channel);
					holder3.breakingPublish = (TextView) v.findViewById(R.id.tev_breaking_publish);

					v.setTag(holder3);
				} else {
					holder3 = (BreakingNewsHolder) v.getTag();
				}
				if (item != null) {
					imageLoader.displayImage(item.Image, holder3.breakingNews, mOptions);
					imageLoader.displayImage(item.Icon, holder3.breakingChannel, mOptions);
					holder3.breakingNewsTitle.setText(item.Title);
					holder3.breakingNewsChannel.setText(item.SourceName);
					holder3.breakingPublish.setText("- " + timeAgo);
				}
				break;
			default:
				// getItemViewType returns only 0, 1 or 2, so this branch is not taken.
				v = null;
				break;
			}
			return v;
		}

		/**
		 * Each holder caches the five child views of its row layout, so rebinding a recycled row
		 * skips findViewById.
		 */
		private class TextNewsHolder {
			public ImageView topNews;
			public ImageView topChannel;
			public TextView topNewsTitle;
			public TextView topNewsChannel;
			public TextView topPublish;
		}

		private class VideoNewsHolder {
			public ImageView videoNews;
			public ImageView videoChannel;
			public TextView videoNewsTitle;
			public TextView videoNewsChannel;
			public TextView videoPublish;
		}

		private class BreakingNewsHolder {
			public ImageView breakingNews;
			public ImageView breakingChannel;
			public TextView breakingNewsTitle;
			public TextView breakingNewsChannel;
			public TextView breakingPublish;
		}
	}
}
