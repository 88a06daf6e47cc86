/*
 * Builds a notification card entirely in code from the NotificationDTO that the constructor hands
 * to BaseHolder, filling the inherited rootView and using the inherited context and imageLoader.
 * initRootView assembles a rounded white RelativeLayout from the bottom up: a bottom strip holding
 * the icon, app name, relative time and a share button, then a one-pixel divider, the summary
 * text, the title, and a background image that fills the remaining space. Each later view is
 * placed with an ABOVE or RIGHT_OF rule that reads the id of a view built before it, so the build
 * order must stay as it is. Tapping share dispatches ApiAction.ACTION_CALL_SHARE through SohaSDK
 * and then calls the optional adapter set with setInterface. convertTime turns a seconds timestamp
 * into a Vietnamese relative label such as minutes or hours ago, yesterday, a weekday or a date.
 */
package vcc.sohasdk.view.holder.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import vcc.sohasdk.activity.run.SohaSDK;
import vcc.sohasdk.model.action.ApiAction;
import vcc.sohasdk.model.notification.NotificationDTO;
import vcc.sohasdk.util.Logger;
import vcc.sohasdk.util.Utils;
import vcc.sohasdk.view.holder.BaseCreator;
import vcc.sohasdk.view.holder.BaseHolder;
import vcc.sohasdk.view.holder.IDPack;
import vcc.sohasdk.view.listenner.IListPopUpAdapter;

import static vcc.sohasdk.view.holder.AttributeType.*;

public class ViewPageHolder extends BaseHolder {
    /**
     * Optional listener that stays null until setInterface is called; the share click checks for
     * null before using it.
     */
    private IListPopUpAdapter iListPopUpAdapter = null;

    public ViewPageHolder(Context context, NotificationDTO notificationDTO) {
        super(context, notificationDTO);
    }

    /**
     * The click handler reads this field only when it fires, so an adapter set after the view is
     * built is still notified.
     */
    public void setInterface(IListPopUpAdapter adapter) {
        this.iListPopUpAdapter = adapter;
    }

    public NotificationDTO getData() {
        return this.notificationDTO;
    }

    @Override
    protected void initRootView() {
        BaseCreator.AttributeBuilder builder = new BaseCreator.AttributeBuilder();
        // These dp values are converted once and reused for spacing and sizes throughout the
        // layout.
        int heightBar = (int) Utils.convertDpToPixel(1, context);
        int padding = (int) Utils.convertDpToPixel(10, context);
        int iconSize = (int) Utils.convertDpToPixel(40, context);
        int maxTitleSize = (int) Utils.convertDpToPixel(13, context);
        // Title size is capped at 26 px: if the conversion yields 39, the title uses 26.
        if (maxTitleSize > 26) maxTitleSize = 26;
        // Sapo size is also used for the app name text and is capped at 20; maxAppNameSize is used
        // for the time text and has no cap.
        int maxSapoSize = (int) Utils.convertDpToPixel(9, context);
        int maxAppNameSize = (int) Utils.convertDpToPixel(6, context);
        if (maxSapoSize > 20) maxSapoSize = 20;
        String time;
        // datetime is parsed as epoch seconds; if it is null or not a number, parseLong throws and
        // the raw string is shown instead.
        try {
            time = convertTime(context, Long.parseLong(notificationDTO.datetime));
        } catch (Exception e) {
            time = notificationDTO.datetime;
        }
        // Eight radii give an x and y radius of 10 px for each of the four corners; the null
        // arguments mean there is no inner cut-out.
        ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(new float[]{10, 10, 10, 10, 10, 10, 10, 10}, null, null));
        shape.getPaint().setColor(Color.parseColor("#ffffff"));
        BaseCreator creator = new BaseCreator(context, -1, RelativeLayout.class, null);
        creator.build(builder.clear()
                .addParameter(DRAWABLE, shape)
                .addParameter(ORIENTATION, LinearLayout.VERTICAL));
        rootView = (RelativeLayout) creator.getView();
        // The bottom strip is pinned to the parent bottom and acts as the anchor for the divider,
        // which in turn anchors everything above it.
        BaseCreator attr = new BaseCreator(context, IDPack.ID_VIEW_PAGER_HOLDER_BOTTOM, RelativeLayout.class, rootView);
        attr.build(builder.clear()
                .addParameter(TEXT, notificationDTO.sapo)
                .addParameter(GRAVITY, Gravity.CENTER_VERTICAL)
                .addParameter(PADDING_ALL, padding)
                .addParameter(PADDING_BOTTOM, 0)
                .addParameter(ADD_RULE, RelativeLayout.ALIGN_PARENT_BOTTOM)
        );
        // The icon, app name, time and share views are children of the bottom strip rather than of
        // rootView.
        BaseCreator icon = new BaseCreator(context, IDPack.ID_VIEW_PAGER_HOLDER_NEW_ICON, ImageView.class, (RelativeLayout) attr.getView());
        icon.build(builder.clear()
                .addParameter(WIDTH, iconSize)
                .addParameter(HEIGHT, iconSize)
                .addParameter(GRAVITY, Gravity.CENTER_VERTICAL)
                .addParameter(MARGIN_TOP, (int) Utils.convertDpToPixel(2, context))
                .addParameter(SCALE_TYPE, ImageView.ScaleType.FIT_CENTER)
        );

        imageLoader.displayImage(notificationDTO.icon, (ImageView) icon.getView());
        // The app name sits right of the icon, so the icon must be built first to have its id
        // available.
        BaseCreator appName = new BaseCreator(context, IDPack.ID_VIEW_PAGER_HOLDER_NEW_NAME, TextView.class, (RelativeLayout) attr.getView());
        appName.build(builder.clear()
                .addParameter(WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT)
                .addParameter(HEIGHT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .addParameter(TEXT_SIZE, maxSapoSize)
                .addParameter(TEXT, notificationDTO.appName)
                .addParameter(SINGLE_LINE)
                .addParameter(MARGIN_LEFT, padding)
                .addParameter(TEXTSTYLE, Typeface.BOLD)
                .addParameter(ADD_RULE, RelativeLayout.RIGHT_OF, icon.getView().getId())
                .addParameter(TEXT_COLOR, Color.parseColor("#2f2f2f"))
        );
        // The time label sits right of the icon and directly below the app name.
        BaseCreator timeView = new BaseCreator(context, -1, TextView.class, (RelativeLayout) attr.getView());
        timeView.build(builder.clear()
                .addParameter(WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT)
                .addParameter(HEIGHT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .addParameter(SINGLE_LINE)
                .addParameter(TEXT, time)
                .addParameter(MARGIN_LEFT, padding)
                .addParameter(ADD_RULE, RelativeLayout.RIGHT_OF, icon.getView().getId())
                .addParameter(ADD_RULE, RelativeLayout.BELOW, appName.getView().getId())
                .addParameter(TEXT_SIZE, maxAppNameSize)
                .addParameter(TEXT_COLOR, Color.parseColor("#d3d3d3")));
        // The share button uses a bundled drawable and is pinned to the right edge of the bottom
        // strip.
        BaseCreator change_points = new BaseCreator(context, -1, ImageView.class, (RelativeLayout) attr.getView());
        change_points.build(builder.clear()
                .addParameter(WIDTH, iconSize)
                .addParameter(HEIGHT, iconSize)
                .addParameter(GRAVITY, Gravity.CENTER_VERTICAL)
                .addParameter(IMAGE_SRC, Utils.getDrawable(context, "ic_share.png"))
                .addParameter(MARGIN_TOP, (int) Utils.convertDpToPixel(2, context))
                .addParameter(SCALE_TYPE, ImageView.ScaleType.FIT_CENTER)
                .addParameter(ADD_RULE, RelativeLayout.ALIGN_PARENT_RIGHT));
        change_points.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Logger.d("TAG", "share onclick");
                    // The share action runs before the adapter callback; any exception from either
                    // is printed and swallowed, so a failed share does not break the list.
                    SohaSDK.getInstance().action(ApiAction.ACTION_CALL_SHARE, notificationDTO);
                    if (iListPopUpAdapter != null) {
                        iListPopUpAdapter.shareItem();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A one-pixel grey divider placed directly above the bottom strip.
        BaseCreator view = new BaseCreator(context, IDPack.ID_VIEW_PAGER_HOLDER_BOTTOM_LINE, View.class, rootView);
        view.build(builder.clear()
                .addParameter(TEXT, notificationDTO.sapo)
                .addParameter(WIDTH, LinearLayout.LayoutParams.MATCH_PARENT)
                .addParameter(BACKGROUND_COLOR, Color.parseColor("#d3d3d3"))
                .addParameter(HEIGHT, heightBar)
                .addParameter(GRAVITY, Gravity.CENTER_VERTICAL)
                .addParameter(ADD_RULE, RelativeLayout.ABOVE, attr.getView().getId())
                .addParameter(PADDING_ALL, padding)
                .addParameter(PADDING_TOP, 0)
        );
        // Summary text is limited to three lines and ends with an ellipsis when longer.
        BaseCreator sapo = new BaseCreator(context, IDPack.ID_VIEW_PAGER_HOLDER_SAPO, TextView.class, rootView);
        sapo.build(builder.clear()
                .addParameter(TEXT_SIZE, maxSapoSize)
                .addParameter(TEXT, notificationDTO.sapo)
                .addParameter(GRAVITY, Gravity.LEFT)
                .addParameter(PADDING_ALL, padding)
                .addParameter(MAXLINE, 3)
                .addParameter(PADDING_TOP, 0)
                .addParameter(ELLIPSIZE, TextUtils.TruncateAt.END)
                .addParameter(ADD_RULE, RelativeLayout.ABOVE, view.getView().getId())
                .addParameter(TEXT_COLOR, Color.parseColor("#747474"))
        );
        // An empty summary is hidden with GONE.
        if (Utils.isEmpty(notificationDTO.sapo))
            sapo.getView().setVisibility(View.GONE);
        // The title is anchored above the summary view, whose id must already exist.
        BaseCreator title = new BaseCreator(context, IDPack.ID_VIEW_PAGER_HOLDER_TITLE, TextView.class, rootView);
        title.build(builder.clear()
                .addParameter(PADDING_ALL, padding)
                .addParameter(TEXT_SIZE, maxTitleSize)
                .addParameter(TEXT, notificationDTO.title)
                .addParameter(TEXTSTYLE, Typeface.BOLD)
                .addParameter(ADD_RULE, RelativeLayout.ABOVE, sapo.getView().getId())
                .addParameter(TEXT_COLOR, Color.parseColor("#2f2f2f"))
        );

        // The background image fills the space above the title, shows grey until an image arrives,
        // and is center-cropped.
        BaseCreator bgImage = new BaseCreator(context, IDPack.ID_VIEW_PAGER_HOLDER_IMAGE, ImageView.class, rootView);
        bgImage.build(builder.clear()
                .addParameter(ADD_RULE, RelativeLayout.ABOVE, title.getView().getId())
                .addParameter(WIDTH, LinearLayout.LayoutParams.MATCH_PARENT)
                .addParameter(HEIGHT, LinearLayout.LayoutParams.MATCH_PARENT)
                .addParameter(BACKGROUND_COLOR, Color.parseColor("#d3d3d3"))
                .addParameter(SCALE_TYPE, ImageView.ScaleType.CENTER_CROP)
        );
        imageLoader.displayImage(notificationDTO.image, (ImageView) bgImage.getView());
    }

    /**
     * time stamp
     *
     * @param timestampSecond (Seconds) ,
     */
    @SuppressLint("SimpleDateFormat")
    public String convertTime(Context context, long timestampSecond) {
        // timestamp local
        long timestampSecond_local = ((new Date().getTime()) / 1000);
        // Elapsed minutes, computed from the current time in seconds minus the timestamp. For
        // example, 90 minutes gives 1 hour via the hours branch. A future timestamp gives an empty
        // string. Under one minute, the value is 0, which skips the minutes branch and yields "0
        // giờ trước ".
        long value = (timestampSecond_local - timestampSecond) / 60; // as minutes
        if (value < 0) {
            return "";
        } else if (value >= 1 && value <= 60) {
            return value + " phút trước ";
        } else if (value <= 24 * 60) {
            return value / 60 + " giờ trước ";
        } else if (value <= 48 * 60) {
            return "Hôm qua ";
        } else if (value <= 96 * 60) {
            // Between two and four days old, the weekday comes from the deprecated Date.getDay,
            // where 0 is Sunday and the local time zone applies.
            return getDay(context, new Timestamp((long) timestampSecond * 1000).getDay());
        } else if (value <= 365 * 24 * 60) {
            Timestamp time = new Timestamp((long) timestampSecond * 1000);
            // getMonth is zero-based, hence the plus one; getDate is the day of the month.
            return time.getDate() + " tháng " + (time.getMonth() + 1);
        } else {
            Timestamp t = new Timestamp(timestampSecond * 1000);
            // Items older than 365 days show a full day-month-year date.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            return sdf.format(t);
        }
    }

    /**
     * Maps a getDay value from 0 to 6 to a Vietnamese weekday label, with Sunday as 0 and Monday
     * as "Thứ 2".
     */
    public static String getDay(Context context, int day) {
        switch (day) {
            case 0:
                return "Chủ nhật";
            case 1:
                return "Thứ 2";
            case 2:
                return "Thứ 3";
            case 3:
                return "Thứ 4";
            case 4:
                return "Thứ 5";
            case 5:
                return "Thứ 6";
            case 6:
                return "Thứ 7";
        }
        // Values outside 0 to 6 build a label from day plus one; for example, 7 gives "Thứ 8".
        return "Thứ " + (day + 1);
    }
}
