/*
 * Draws the SDK's floating notification button in its own overlay window, and opens a second,
 * full-screen overlay with one card per notification. showNotification always replaces any earlier
 * button. A tap on the icon opens the card list built from MyData.notificationsDTO, and a tap
 * outside the cards, a tap on a card or a card's share closes it. Both windows are tracked in
 * fields that are null when not attached, which makes every removal safe to repeat. removeAllViews
 * records in the static isRemove whether the user dismissed the button.
 */
package vcc.sohasdk.view.holder.notification;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vcc.sohasdk.activity.run.SohaSDK;
import vcc.sohasdk.model.action.ApiAction;
import vcc.sohasdk.model.notification.NotificationDTO;
import vcc.sohasdk.util.MyData;
import vcc.sohasdk.util.Utils;
import vcc.sohasdk.view.holder.BaseCreator;
import vcc.sohasdk.view.holder.BaseSerivceHolder;
import vcc.sohasdk.view.listenner.IFloatingHolder;
import vcc.sohasdk.view.listenner.IListPopUpAdapter;

import static vcc.sohasdk.view.holder.AttributeType.*;

/**
 * The floating notification button, drawn over other windows by FloatingService: the app icon
 * with the unread count and the newest title. A tap opens the cards of MyData.notificationsDTO
 * (ViewPageHolder), a long press removes the button until the notifications change.
 */
public class FloatingHolder extends BaseSerivceHolder implements IListPopUpAdapter {
    /**
     * true once the user removed the button (or the service stopped); a pause leaves it false so
     * the button comes back on resume.
     */
    public static boolean isRemove = false;

    private Context context = null;
    private IFloatingHolder iFloatingHolder = null;
    private WindowManager windowManager = null;
    /**
     * Root of the button's window, null whenever no button is attached.
     */
    private ViewGroup floatingView = null;
    /**
     * Non-null exactly while the card list is attached, which stops showPopup from opening a
     * second list.
     */
    private ViewGroup popupView = null;

    public FloatingHolder(Context context, IFloatingHolder iFloatingHolder) {
        super(context);
        this.context = context;
        this.iFloatingHolder = iFloatingHolder;
        // Both overlays are added and removed through this one manager, and removeView must go to
        // the manager that added the view.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void showNotification(int icon, String count, String title) {
        // Removes any earlier button and open list first, so a repeated call updates the button
        // instead of stacking a second window; passing false also clears isRemove.
        removeAllViews(false);
        BaseCreator.AttributeBuilder builder = new BaseCreator.AttributeBuilder();
        int iconSize = (int) Utils.convertDpToPixel(50, context);
        int padding = (int) Utils.convertDpToPixel(5, context);
        BaseCreator root = new BaseCreator(context, -1, RelativeLayout.class, null);
        floatingView = (ViewGroup) root.getView();
        // Ids 9000 to 9002 let the RelativeLayout rules below place views against each other, and
        // they let the count and title be found later by 9001 and 9002.
        BaseCreator iconView = new BaseCreator(context, 9000, ImageView.class, floatingView);
        iconView.build(builder.clear()
                .addParameter(WIDTH, iconSize)
                .addParameter(HEIGHT, iconSize)
                .addParameter(IMAGE_RES_ID, icon)
                .addParameter(SCALE_TYPE, ImageView.ScaleType.FIT_CENTER));
        // The count is aligned with its right edge on the icon's right edge, so it sits over the
        // icon's corner.
        BaseCreator countView = new BaseCreator(context, 9001, TextView.class, floatingView);
        countView.build(builder.clear()
                .addParameter(WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addParameter(TEXT, count)
                .addParameter(TEXT_COLOR, Color.parseColor("#ffffff"))
                .addParameter(BACKGROUND_COLOR, Color.parseColor("#f89921"))
                .addParameter(TEXTSTYLE, Typeface.BOLD)
                .addParameter(PADDING_ALL, padding)
                .addParameter(ADD_RULE, RelativeLayout.ALIGN_RIGHT, 9000));
        // The -1 anchor is the value of RelativeLayout.TRUE, which a rule without a subject takes;
        // the title is centred vertically and placed right of the icon.
        BaseCreator titleView = new BaseCreator(context, 9002, TextView.class, floatingView);
        titleView.build(builder.clear()
                .addParameter(WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addParameter(TEXT, title)
                .addParameter(SINGLE_LINE)
                .addParameter(TEXT_COLOR, Color.parseColor("#2f2f2f"))
                .addParameter(BACKGROUND_COLOR, Color.parseColor("#ffffff"))
                .addParameter(PADDING_ALL, padding)
                .addParameter(ADD_RULE, RelativeLayout.CENTER_VERTICAL, -1)
                .addParameter(ADD_RULE, RelativeLayout.RIGHT_OF, 9000));
        iconView.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
        // The button is removed with isRemove set to true before the listener hears of it, and
        // returning true consumes the long press, so the click listener does not also open the
        // list.
        iconView.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                removeAllViews(true);
                iFloatingHolder.deleteAction();
                return true;
            }
        });
        // Pinned to the top-left corner and pushed down by actionBarHeight pixels.
        windowManager.addView(floatingView, getLayoutParams(Gravity.TOP | Gravity.LEFT, actionBarHeight));
    }

    /**
     * One card per notification, side by side; a tap outside the cards closes the list.
     */
    private void showPopup() {
        // Nothing opens when a list is already shown or when there are no notifications to show.
        if (popupView != null || MyData.notificationsDTO == null || MyData.notificationsDTO.notificationDTOs == null)
            return;
        BaseCreator.AttributeBuilder builder = new BaseCreator.AttributeBuilder();
        // Cards take 80% of the window width and 60% of its height: a window 1080 by 1920 px gives
        // cards of 864 by 1152 px.
        int cardWidth = (int) (Utils.getWidth(windowManager) * 0.8f);
        int cardHeight = (int) (Utils.getHeight(windowManager) * 0.6f);
        int margin = (int) Utils.convertDpToPixel(10, context);
        BaseCreator root = new BaseCreator(context, -1, LinearLayout.class, null);
        root.build(builder.clear()
                .addParameter(ORIENTATION, LinearLayout.VERTICAL)
                .addParameter(GRAVITY, Gravity.CENTER)
                .addParameter(BACKGROUND_COLOR, Color.parseColor("#aa000000")));
        popupView = (ViewGroup) root.getView();
        // Taps that no card consumes land on this root and close the list.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopup();
            }
        });
        BaseCreator header = new BaseCreator(context, -1, TextView.class, popupView);
        header.build(builder.clear()
                .addParameter(TEXT, "Thông báo")
                .addParameter(TEXT_COLOR, Color.parseColor("#ffffff"))
                .addParameter(TEXTSTYLE, Typeface.BOLD)
                .addParameter(PADDING_ALL, margin));
        BaseCreator scroll = new BaseCreator(context, -1, HorizontalScrollView.class, popupView);
        BaseCreator cards = new BaseCreator(context, 9003, LinearLayout.class, (ViewGroup) scroll.getView());
        // The loop variable is final, so each click listener keeps its own notification.
        for (final NotificationDTO notification : MyData.notificationsDTO.notificationDTOs) {
            ViewPageHolder card = new ViewPageHolder(context, notification);
            // The card reports its actions back to this holder, through onItemClick and shareItem.
            card.setInterface(this);
            View cardView = card.getRootView();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cardWidth, cardHeight);
            params.setMargins(margin, margin, margin, margin);
            ((ViewGroup) cards.getView()).addView(cardView, params);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(context, notification);
                }
            });
        }
        // Full-screen, so any tap outside the cards reaches the root; centre gravity with y 0
        // places it without an offset.
        WindowManager.LayoutParams params = getLayoutParams(Gravity.CENTER, 0);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowManager.addView(popupView, params);
    }

    private void hidePopup() {
        if (popupView != null) {
            windowManager.removeView(popupView);
            popupView = null;
        }
    }

    /**
     * The parameter hides the static field of the same name, which is why the write below names
     * the class.
     */
    public void removeAllViews(boolean isRemove) {
        // The list is closed first, so it never outlives the button.
        hidePopup();
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
        FloatingHolder.isRemove = isRemove;
    }

    /**
     * The card's data is the JSON (with its "url") that the host opens in the app.
     */
    @Override
    public void onItemClick(Context context, NotificationDTO item) {
        try {
            // The list closes before the SDK call, so it goes away even when the call throws; the
            // exception is only printed and the button stays.
            hidePopup();
            SohaSDK.getInstance().action(ApiAction.ACTION_SEND_READ_ITEM, item.id, item.data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void shareItem() {
        hidePopup();
    }

    @SuppressWarnings("deprecation")
    private WindowManager.LayoutParams getLayoutParams(int gravity, int y) {
        // From API level 26 on, app overlays must use TYPE_APPLICATION_OVERLAY; earlier levels use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        params.y = y;
        return params;
    }
}
