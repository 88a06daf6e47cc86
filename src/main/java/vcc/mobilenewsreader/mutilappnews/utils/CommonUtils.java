/*
 * Static helpers shared across the app for text styling and sizing, device and app facts, input
 * checks, update and reload flags, and the video-play logging id. The font helpers pick a typeface
 * from the type flag, then shift a base text size by a step chosen from the sizeDefault level 0 to
 * 3. Video logging keeps its state in static fields (dataVideoLogging, videoIdLogging,
 * vietIdLogging), which returnVideoPlayID and setDataVideoLogging read and rebuild together.
 * isNullOrEmpty is the shared emptiness test used by several helpers here and by the socket
 * client. MyScroll and MyTouch are thin subclasses of the ads library handlers.
 */
package vcc.mobilenewsreader.mutilappnews.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

import vcc.mobilenewsreader.mutilappnews.model.ObjectAds;
import vcc.mobilenewsreader.mutilappnews.player_controller.PlayerController;
import vcc.viv.ads.transport.ontouch.VccOnTouchHandler;
import vcc.viv.ads.transport.scroll.VccScrollHandler;

public final class CommonUtils {

    public static final String KILL_APP_ACTION = "ACTION.KILL.APP";
    public static final String RESUME_RELOAD_ACTION = "ACTION.RESUME.ALLAPP";
    public static final String FINISH_RELOAD_ACTION = "ACTION.REALOAD.ALLAPP";
    public static boolean isLoginAndOut;
    public static String pageIdLogin = "10003";
    public static String dataVideoLogging = "";
    public static String videoIdLogging;
    /**
     * Last stored user id seen by returnVideoPlayID; a change to it forces a new logging id.
     */
    private static String vietIdLogging = "0";
    /**
     * Flag stored here and read back through isIsReload and setIsReload.
     */
    private static boolean isReload = false;

    private CommonUtils() {
        // This utility class is not publicly instantiable
    }

    /**
     * Null or empty gives ""; otherwise only the first character is upper-cased, e.g. "maker"
     * becomes "Maker".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * type 0 uses the system bold face and any other value loads a bundled serif asset.
     * sizeDefault 100 applies size as given; any other value goes through changeSizeTextBold's ±2
     * steps.
     */
    public static synchronized void changeFontTextViewBold(Context context, TextView text, int type, int sizeDefault, int size) {
        if (type == 0) {
            text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            Typeface font = Typeface.createFromAsset(context.getAssets(), "notoserifbold.ttf");
            text.setTypeface(font);
        }

        if (sizeDefault == 100)
            text.setTextSize(size);
        else
            changeSizeTextBold(sizeDefault, text, size);
    }

    /**
     * Base size is 14 when isChangeFont is true and 15 otherwise; the semibold serif is only
     * chosen when type is not 0 and isChangeFont is true.
     */
    public static synchronized void changeFontTextViewNormal(Context context, TextView text, int type, int sizeDefault, boolean isChangeFont) {
        if (type == 0) {
            text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            if (isChangeFont) {
                Typeface font = Typeface.createFromAsset(context.getAssets(), "notoserifsemibold.ttf");
                text.setTypeface(font);
            } else {
                Typeface font = Typeface.createFromAsset(context.getAssets(), "notoserifregular.ttf");
                text.setTypeface(font);
            }
        }

        if (isChangeFont)
            changeTextSize(sizeDefault, text, 14);
        else
            changeTextSize(sizeDefault, text, 15);
    }

    /**
     * Same typeface choice as changeFontTextViewNormal, but the caller supplies the base size.
     */
    public static synchronized void changeFontTextViewNormal12(Context context, TextView text, int type, int sizeDefault, boolean isChangeFont, int size) {
        if (type == 0) {
            text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            if (isChangeFont) {
                Typeface font = Typeface.createFromAsset(context.getAssets(), "notoserifsemibold.ttf");
                text.setTypeface(font);
            } else {
                Typeface font = Typeface.createFromAsset(context.getAssets(), "notoserifregular.ttf");
                text.setTypeface(font);
            }
        }

        changeTextSize(sizeDefault, text, size);

    }

    /**
     * Levels 0 to 3 map to size -2, +0, +2 and +4, e.g. size 16 at level 2 gives 18; any other
     * level leaves the current text size untouched.
     */
    public static synchronized void changeSizeTextBold(int sizeDefault, TextView text, int size) {
        switch (sizeDefault) {
            case 0:
                text.setTextSize(size - 2);
                break;
            case 1:
                text.setTextSize(size);
                break;
            case 2:
                text.setTextSize(size + 2);
                break;
            case 3:
                text.setTextSize(size + 4);
                break;
        }
    }

    /**
     * Same levels as changeSizeTextBold but in steps of 1, e.g. base 15 at level 3 gives 17; any
     * other level changes nothing.
     */
    public static synchronized void changeTextSize(int sizeDefault, TextView text, int size) {
        switch (sizeDefault) {
            case 0:
                text.setTextSize(size - 1);
                break;
            case 1:
                text.setTextSize(size);
                break;
            case 2:
                text.setTextSize(size + 1);
                break;
            case 3:
                text.setTextSize(size + 2);
                break;
        }
    }

    public static String checkNullString(String string) {
        return string == null ? "" : string;

    }

    public static void clearNotifications(Context context) {
        if (context == null) return;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        LogUtils.d("------ClearNoti");
    }

    /**
     * Returns the manifest versionCode, or 400 when there is no context or the package lookup
     * fails.
     */
    public static int getAppVersion(Context context) {
        if (context == null) return 400;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 400;
    }

    public static int getCountVolume(Context context) {
        if (context == null) return 0;
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Current music-stream volume as a whole percent of its maximum, truncated by integer
        // division, e.g. 7 of 15 gives 700/15 = 46.
        return (currentVolume * 100) / maxVolume;
    }

    public static int getCurrentItem(RecyclerView mRecyclerView) {
        // The layout manager must be a LinearLayoutManager or a subclass of it; with no layout
        // manager set, requireNonNull throws.
        return ((LinearLayoutManager) Objects.requireNonNull(mRecyclerView.getLayoutManager())).findFirstVisibleItemPosition();
    }

    /**
     * get android_id
     *
     * @return string android_id
     */
    @SuppressLint("all")
    public static String getDeviceId(Context context) {
        // Returns "-1" for a null context or any exception while reading ANDROID_ID.
        if (context == null) return "-1";
        try {
            return Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
            return "-1";
        }
    }

    /**
     * get phone name
     *
     * @return string phone name
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker, e.g. manufacturer "maker" with model "maker M1" gives "Maker
        // M1", and model "M1" gives "Maker M1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * get Down test
     *
     * @param context context
     * @return int
     */
    public static int getDownTest(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo1 = wifiManager.getConnectionInfo();
        int downSpeed = 0;
        // Returns the Wi-Fi link speed that WifiInfo reports, or 0 when no connection info is
        // available.
        if (wifiInfo1 != null) {
            downSpeed = wifiInfo1.getLinkSpeed();
        }
        return downSpeed;
    }

    public static String getTimestamp() {
        // 24-hour pattern giving 15 characters, date digits then underscore then time digits, with
        // US locale so the digits are always ASCII.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        return sDateFormat.format(new Date());
    }

    /**
     * create new id ad client
     *
     * @return string id ad client
     */

    public static String getUserIdFinal(Context context) {
        String userIdAgent = PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.USER_ID_FINAL, "");
        if (isNullOrEmpty(userIdAgent)) {
            // Concatenates three random numbers from 0 to 99999 and retries until the result is
            // exactly 15 characters, meaning each part had five digits, e.g. 12345, 67890 and
            // 54321 give "123456789054321". The value is saved so later calls return the same id.
            while (userIdAgent.length() != 15) {
                Random number = new Random();
                int numberLength = number.nextInt(100000);
                userIdAgent = numberLength + "" + number.nextInt(100000) + number.nextInt(100000);
            }
            PrefsUtil.getInstance(context).savePref(AppConstants.KeySharePreferences.USER_ID_FINAL, userIdAgent);
        }
        return userIdAgent;

    }

    @SuppressLint("ResourceAsColor")
    public static void handleTextHome(TextView txt, String timepost, String from, Context context) {
        String dot = " - ";
        // The time text comes first and the source follows a " - " separator, so every span below
        // splits at timepost.length().
        String finish = timepost + dot + from;
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(finish);
        Typeface arialTypeface = Typeface.createFromAsset(context.getAssets(), "arial.ttf");
        Typeface sfdTypeface = Typeface.createFromAsset(context.getAssets(), "san_srancisco_display_semibold.ttf");
        CustomTypefaceSpan tf = new CustomTypefaceSpan("", sfdTypeface);
        // Time part: semibold display face plus bold style; the rest: Arial, gray, normal style.
        ssBuilder.setSpan(
                tf,
                0,
                timepost.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        ssBuilder.setSpan(
                new CustomTypefaceSpan("", arialTypeface),
                timepost.length(),
                finish.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        ssBuilder.setSpan(
                new StyleSpan(Typeface.BOLD),
                0,
                timepost.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        ssBuilder.setSpan(
                new ForegroundColorSpan(Color.GRAY),
                timepost.length(),
                finish.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        ssBuilder.setSpan(
                new StyleSpan(Typeface.NORMAL),
                timepost.length(),
                finish.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        txt.setText(ssBuilder);

    }


    @SuppressLint("ResourceAsColor")
    public static void handleTextVideo(TextView txt, String titleVideo, String timeUpdate, Context context) {
        if (context == null) return;
        // The title and the time are joined with no separator, so the caller must include any
        // spacing.
        String finish = titleVideo + timeUpdate;
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(finish);
        Typeface sfdTypeface = Typeface.createFromAsset(context.getAssets(), "san_francisco_display_bold.ttf");
        Typeface arialTypeface = Typeface.createFromAsset(context.getAssets(), "arial.ttf");
        CustomTypefaceSpan tf = new CustomTypefaceSpan("", sfdTypeface);
        // Title part gets the bold display face and bold style; the time part gets Arial, normal
        // style and gray.
        ssBuilder.setSpan(
                tf,
                0,
                titleVideo.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        ssBuilder.setSpan(
                new CustomTypefaceSpan("", arialTypeface),
                titleVideo.length(),
                finish.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        ssBuilder.setSpan(
                new StyleSpan(Typeface.BOLD),
                0,
                titleVideo.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        ssBuilder.setSpan(
                new StyleSpan(Typeface.NORMAL),
                titleVideo.length(),
                finish.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        ssBuilder.setSpan(
                new ForegroundColorSpan(Color.GRAY),
                titleVideo.length(),
                finish.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        txt.setText(ssBuilder);

    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Hide the keyboard
        try {
            // With no focused view, getCurrentFocus returns null and the resulting exception is
            // swallowed by the catch below.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception ex) {
            ex.getStackTrace();
        }
    }

    public static boolean isDomainApp(@NotNull String link) {
        return (link.startsWith("https://newsportal.example") || link.startsWith("http://newsportal.example") || link.startsWith("https://m.newsportal.example") || link.startsWith("http://m.newsportal.example") || link.startsWith("/") || link.startsWith("http://app.newsportal.example/app"));
    }


    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    public static boolean isIsReload() {
        return isReload;
    }

    /**
     * Strings and EditText contents count as empty after trimming, so "  " is empty. Lists,
     * HashMaps and ArrayLists are tested for size, and any other non-null object, such as a
     * JSONObject, is never empty.
     */
    public static boolean isNullOrEmpty(Object o) {
        if (o == null) return true;
        if (o instanceof String) return o.toString().trim().isEmpty();
        if (o instanceof EditText) return ((EditText) o).getText().toString().trim().isEmpty();
        if (o instanceof List) return ((List) o).isEmpty();
        if (o instanceof HashMap) return ((HashMap) o).isEmpty();
        if (o instanceof ArrayList) return ((ArrayList) o).isEmpty();
        return false;
    }

    /**
     * Accepts anything Double.parseDouble does, including exponent forms like "1e3" and
     * surrounding whitespace.
     */
    public static boolean isNumeric(String str) {
        try {
            Double d = Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    public static boolean isRunning(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns true when any running task's base activity belongs to this app's package,
        // compared ignoring case.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (ctx.getPackageName().equalsIgnoreCase(task.baseActivity.getPackageName()))
                return true;
        }
        return false;
    }

    public static String loadJSONFromAsset(Context context, String fileName) throws IOException {
        InputStream is = context.getAssets().open(fileName);
        // Sizes the buffer from available() and fills it with one read, then decodes the bytes as
        // UTF-8.
        int size = is.available();
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();
        return new String(buffer, "UTF-8");
    }

    /**
     * Computes time * mode * 100 / pixels in floating point, then divides by 100 and rounds the
     * result to two decimal places.
     */
    public static double returnAview(int time, int mode, Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Screen area in pixels, e.g. 1080 x 1920 = 2073600, so time 20736 and mode 100 give value
        // 100, percent 1.0.
        int sizeScreen = size.x * size.y;
        double value = ((double) time * mode * 100) / sizeScreen;
        double percent = value / 100;
        double twoDigitsF = round(percent, 2);
        LogUtils.d("returnAview twoDigitsF " + "  " + twoDigitsF);
        return twoDigitsF;
    }

    /**
     * Returns 2 for a forced update and 1 for a suggested one when the build number 381 is listed,
     * and 0 otherwise. A missing or empty list is skipped.
     */
    public static Integer returnTypeUpdateApp(ObjectAds objectAds) {
        if (!isNullOrEmpty(objectAds.getUpdateApp())) {
            // The forced list is checked first, so a build that appears in both lists gives 2.
            if (!isNullOrEmpty(objectAds.getUpdateApp().getListForceUpdate()) && objectAds.getUpdateApp().getListForceUpdate().contains(String.valueOf(381))) {
                return 2;
            } else if (!isNullOrEmpty(objectAds.getUpdateApp().getListSuggetUpdate()) && objectAds.getUpdateApp().getListSuggetUpdate().contains(String.valueOf(381))) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * The cached id is rebuilt when it is empty, when the video changes, or when the stored user
     * id changes. vietIdLogging is refreshed on the first build and when a user-id change is
     * detected.
     */
    public static String returnVideoPlayID(Context context, String videoId) {
        // First use: store the video, snapshot the user id (default "-1") and build the id.
        if (isNullOrEmpty(dataVideoLogging)) {
            CommonUtils.videoIdLogging = videoId;
            vietIdLogging = (String) PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1");
            setDataVideoLogging(context);
        } else if (!CommonUtils.videoIdLogging.equals(videoId)) {
            CommonUtils.videoIdLogging = videoId;
            setDataVideoLogging(context);
        } else {
            String vietIdCurrent = (String) PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1");
            if (!vietIdCurrent.equals(vietIdLogging)) {
                vietIdLogging = vietIdCurrent;
                setDataVideoLogging(context);
            }
        }
        return dataVideoLogging;
    }

    /**
     * Half-up rounding through scaling, e.g. 3.14159 with 2 places: 314.159 rounds to 314, then
     * 3.14.
     */
    public static double round(double value, int places) {
        double scale = Math.pow(10, places);
        return Math.round(value * scale) / scale;
    }

    private static void setDataVideoLogging(Context context) {
        if (context == null) return;
        long currentTimeMillis = System.currentTimeMillis();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String vietId = (String) PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1");
        // Format is userId_androidId_millis, e.g. "42_abc_1700000000000"; the millis part makes
        // each rebuilt id differ.
        CommonUtils.dataVideoLogging = String.format("%s_%s_%s", vietId, androidId, currentTimeMillis + "");
    }

    public static void setIsReload(boolean isReload) {
        CommonUtils.isReload = isReload;
    }

    public static void shareInApp(Context context, String link) {
        // Pauses the player before the share sheet opens.
        PlayerController.getInstance(context).pause();
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            // NEW_TASK is set on both the inner and the chooser intent because startActivity is
            // called on a plain Context, which may not be an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra(Intent.EXTRA_TEXT, link);
            i.setType("text/plain");
            // The link itself is used as the chooser title; any failure to start the chooser is
            // caught and ignored.
            Intent chooser = Intent.createChooser(i, link);
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }


    /**
     * Passes scroll changes straight to the ads library handler with no extra behaviour.
     */
    public static class MyScroll extends VccScrollHandler {

        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            super.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    /**
     * Passes touch events straight to the ads library handler and returns its result.
     */
    public static class MyTouch extends VccOnTouchHandler {


        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return super.onTouch(view, event);

        }
    }
}
