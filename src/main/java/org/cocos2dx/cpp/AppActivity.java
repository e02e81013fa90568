/*
 * Hosts the cocos2d-x game activity and offers static entry points for sharing, links, clipboard,
 * mail, screenshots, local notifications, analytics, remote config, privacy consent and AdMob ads.
 * Startup must run in order: onCreate stores the instance in base_activity, prepareInitialize
 * measures the GL view and builds the ad layout, and doInitialize starts Firebase and Mobile Ads,
 * whose completion callback runs the first ad loads and the remote config fetch. Ad objects,
 * measured sizes, load-failure flags and consent flags are static fields shared by these methods.
 * View and ad work is posted with runOnUiThread, while savePicture and getAnalyticsInstanceId hold
 * their calling thread in a yield loop until a callback sets a volatile flag.
 */
package org.cocos2dx.cpp;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.facebook.ads.AdSettings;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ironsource.mediationsdk.IronSource;
import com.kazuyakamioka.catpet1.R;
import com.kazuyakamioka.common.LocalNotificationReceiver;
import com.tapjoy.TJPrivacyPolicy;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.metadata.MetaData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Apart from logEventCustom, the static methods that use base_activity do not check it for null,
 * so they need an instance whose onCreate ran past the isTaskRoot check.
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * Filled from the package's versionName in onCreate; it stays "" if the lookup throws or
     * onCreate returned early.
     */
    public static String appVersion = "";
    /**
     * Used only for the version lookup in onCreate; if no installed package has this id,
     * NameNotFoundException is swallowed and appVersion keeps "".
     */
    final static public String PACKAGE_ID = "com.example.catpet1";

    static final boolean DEBUG = false;
    /**
     * Request code passed to both requestPermissions calls, in onCreate and in
     * getScreenshotSavePath.
     */
    final static int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    /**
     * Set only in onCreate, so it refers to the last instance that was task root.
     */
    private static AppActivity base_activity;

    private RelativeLayout baseLayout = null;
    private RelativeLayout footer_base = null;
    private RelativeLayout rectangle_base = null;
    /**
     * Footer sizes come from the adaptive banner size and rectangle sizes from 300x250 dp, all in
     * pixels and all set by getScreenInfo; they are 0 before it runs.
     */
    static private int footer_ad_width;
    static private int footer_ad_height;
    static private int rectangle_ad_width;
    static private int rectangle_ad_height;

    /**
     * Set to true by load callbacks and reset to false when a load starts; the retry and show
     * methods reload only when the flag is true, so a load still in flight is not started twice
     * from there.
     */
    static private boolean failed_load_footer_ad;
    static private boolean failed_load_interstitial_ad;
    static private boolean failed_load_reward_ad;
    /**
     * Give each ad view the full size of its base layout with zero margins, so the ad fills the
     * black base exactly.
     */
    static private RelativeLayout.LayoutParams footer_rect;
    static private RelativeLayout.LayoutParams rectangle_rect;
    /**
     * Vertical gap in pixels between the bottom of the rectangle ad and the top of the footer,
     * taken as 359 design units times cc_to_pix.
     */
    static private int footer_rectangle_span;
    /**
     * Size of the GL view at the moment getScreenInfo ran; makeBase sizes the overlay layout from
     * these.
     */
    static private int widthInPixels;
    static private int heightInPixels;
    /**
     * Half of the vertical (black_h) or horizontal (black_w) letterbox in pixels; getScreenInfo
     * sets one of them and zeroes the other.
     */
    static private float black_h;
    static private float black_w;
    /**
     * Pixels per design unit; in every branch of getScreenInfo it maps 640 design units to the
     * screen width or the matching design height to the screen height.
     */
    static private float cc_to_pix;
    /**
     * Pixels by which the footer is raised from the screen bottom; only assigned when the vertical
     * letterbox is taller than the footer, so otherwise it keeps its earlier value, 0 on first
     * use.
     */
    static private int footer_lift;
    /**
     * Display density from onCreate, such as 2.625, used to turn dp into pixels; 1.0 until
     * onCreate measures it.
     */
    static private float scaleFactor = 1.0f;

    /**
     * Both flags are read by makeAdRequestWithExtras, so a change only affects ad requests built
     * afterwards, not ads already loaded.
     */
    static private boolean force_restricted_data_processing = false;
    static private boolean force_non_personalized_ads = false;

    /**
     * Volatile because callbacks write them on another thread while a spin loop polls them; true
     * means no fetch or scan is pending.
     */
    static private volatile boolean get_appinstanceid_finished = true;
    /**
     * Cached result of the last successful instance id fetch; "" until one succeeds.
     */
    static private String app_instance_id = "";
    /**
     * Last URI string produced by savePicture, either a FileProvider URI or the media scanner's
     * URI, or "" when the scan gave none.
     */
    static private String content_uri = "";
    static private volatile boolean scan_file_finished = true;

    /**
     * Both are null until first use: remote config is created lazily on the UI thread in
     * getRemoteConfig, analytics in doInitialize.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig = null;
    private FirebaseAnalytics mFirebaseAnalytics = null;

    // AdMob
    private static AdView admob_footer_view;
    /**
     * Created in makeBase's UI-thread runnable, so they are null until that runnable has run;
     * loadFooterAd treats a null footer view as a failed load.
     */
    private static AdView admob_rectangle_view;
    /**
     * Non-null only between a successful load and the next load call, which clears them first, so
     * a shown ad is never shown a second time.
     */
    private static InterstitialAd admob_interstitial;
    private static RewardedAd admob_reward;

    private static final String ADMOB_ID_FOOTER = "YOUR_ADMOB_FOOTER_AD_UNIT_ID";
    private static final String ADMOB_ID_RECTANGLE = "YOUR_ADMOB_RECTANGLE_AD_UNIT_ID";
    private static final String ADMOB_ID_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    private static final String ADMOB_ID_REWARD = "YOUR_ADMOB_REWARD_AD_UNIT_ID";

    /**
     * Adaptive banner size computed in getScreenInfo; makeBase assigns it to the footer view, so
     * getScreenInfo must run first.
     */
    private static AdSize admob_footer_size;
    /**
     * Gate for all four load methods: they return at once until the Mobile Ads initialization
     * callback sets this and runs each load itself.
     */
    private static boolean admob_initialize_complete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.setEnableVirtualButton(true);
        super.onCreate(savedInstanceState);

        // A second instance launched on top of an existing task stops here after super.onCreate,
        // so base_activity, the version, density and the channel are left as the root instance set
        // them.
        if (!isTaskRoot()) {
            return;
        }

        // From API 28 the window is kept out of the display cutout, so the GL view measured later
        // in getScreenInfo does not cover the cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            getWindow().setAttributes(lp);
        }

        Context context = Cocos2dxActivity.getContext();
        PackageManager pm = context.getPackageManager();
        try {
            // GET_META_DATA is requested but only versionName is read.
            PackageInfo packageInfo = pm.getPackageInfo(PACKAGE_ID, PackageManager.GET_META_DATA);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }

        base_activity = this;

        // Storage permission is asked for only on API 23 to 28; on 29 and later screenshots go to
        // app-specific storage, and hasWriteExternalStoragePermission reports true there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API29以上では WRITE_EXTERNAL_STORAGEを要求しない
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // When the system wants a rationale shown, nothing is requested here;
                    // getScreenshotSavePath asks again when the permission is still missing.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // 説明が必要な場合は要求しない

                    } else {

                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                    }
                }
            }
        }

        // ScaleFactor計算
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: at density 2.625 a 300 dp wide rectangle becomes (int)(2.625 * 300) = 787
        // pixels in getScreenInfo.
        scaleFactor = metrics.density;

        // From API 26 the default channel is created silently, with no sound and no vibration;
        // creating it again on each launch does not reset importance or sound the user has
        // changed, and isAvailableNotification looks up the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notification_manager;
            String default_channel = getResources().getString(R.string.default_notification_channel_id);

            NotificationChannel channel = new NotificationChannel(default_channel, "default", NotificationManager.IMPORTANCE_DEFAULT);

            channel.setSound(null, null);
            channel.enableVibration(false);
            channel.enableLights(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            notification_manager = getSystemService(NotificationManager.class);
            if (notification_manager != null) {
                notification_manager.createNotificationChannel(channel);
            }

        }

    }

    /**
     * 現在のアプリバージョンを取得する
     *
     * @return String アプリバージョン文字列
     */
    public static String getAppVersion() {
        return appVersion;
    }

    /**
     * Keeps only major and minor parts: "8.1.0" gives 8.1, "11" gives 11.0; a release made only of
     * dots splits into an empty array and gives 1.0, while an empty release string splits into one
     * empty element and makes parseFloat throw NumberFormatException.
     */
    public static float getOsVersion() {
        String[] version_array = Build.VERSION.RELEASE.split(Pattern.quote("."));
        float ret;
        if (version_array.length >= 2) {
            ret = Float.parseFloat(version_array[0] + "." + version_array[1]);
        } else if (version_array.length == 1) {
            ret = Float.parseFloat(version_array[0]);
        } else {
            ret = 1.0f;
        }
        return ret;

    }

    public static String getOsVersionStr() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * ISO country of the current locale, such as "JP"; it is "" when the locale has no country.
     */
    public static String getUserCountry() {
        Context context = Cocos2dxActivity.getContext();
        String ret = context.getResources().getConfiguration().locale.getCountry();
        return ret;
    }

    /**
     * Returns a zone ID such as "Asia/Tokyo", not an offset.
     */
    public static String getUserTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * プラットフォーム標準チューザーを呼び出す
     *
     * @param chooser_txt チューザーに表示されるタイトル
     */
    public static void commonShare(String chooser_txt, String stream_uri) {

        // The intent is built on the calling thread and started from the UI thread; the captured
        // intent and chooser_txt are effectively final.
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT,
                chooser_txt);
        // With a stream URI the MIME type is always image/jpeg whatever the file is, and the text
        // still goes along as EXTRA_TEXT; Uri.parse expects a URI string such as the one
        // savePicture returns.
        if (stream_uri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(stream_uri));
            intent.setType("image/jpeg");
        } else {
            intent.setType("text/plain");
        }

        base_activity.runOnUiThread(new Runnable() {
            public void run() {
                Intent chooser = Intent.createChooser(intent, chooser_txt);
                // If no installed app handles the send intent, nothing is started and no exception
                // reaches the caller.
                if (intent.resolveActivity(base_activity.getPackageManager()) != null) {
                    base_activity.startActivity(chooser);
                }
            }
        });
    }

    /**
     * Webブラウザを開く
     *
     * @param url WebブラウザをURLで開く
     */
    public static void toWebsite(String url) {

        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK opens the browser in its own task; failures such as no app for
        // the URL are swallowed, so the call silently does nothing.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        base_activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    base_activity.startActivity(intent);
                } catch (Exception e) {
                    // No ops
                }
            }
        });
    }

    /**
     * インストールされたアプリを開く。開けなければ無効な処理になる
     *
     * @param package_name パッケージ名
     */
    public static void toApp(String package_name) {

        final String copy_package = new String(package_name);
        PackageManager pm = base_activity.getPackageManager();
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity; startActivity then throws and the catch turns the call into a no-op.
        final Intent intent = pm.getLaunchIntentForPackage(copy_package);
        base_activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    base_activity.startActivity(intent);
                } catch (Exception e) {
                    // No ops
                }
            }
        });
    }

    /**
     * Google Storeを開く
     *
     * @param package_name 遷移対象のパッケージ名
     */
    public static void toStore(String package_name) {

        String copy_package = new String(package_name);
        // Example: package "a.b" requested from app "c.d" gives
        // ".../details?id=a.b&referrer=utm_source%3Dc.d", where %3D is the encoded "=" so the
        // referrer value stays one parameter.
        String store_url = "https://play.google.com/store/apps/details?id=" + copy_package + "&referrer=utm_source%3D" + base_activity.getPackageName();
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(store_url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        base_activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    base_activity.startActivity(intent);
                } catch (Exception e) {
                    // No ops
                }
            }
        });
    }

    /**
     * 指定アプリがインストール済みかを調べる（バージョン違いも含む）
     *
     * @param package_name パッケージ名
     * @return true インストール済み  false 未インストール
     */
    public static boolean isAlreadyInstalled(String package_name) {
        // Any exception from getApplicationInfo, not only NameNotFoundException, is reported as
        // not installed.
        boolean ret = false;
        try {
            PackageManager pm = base_activity.getPackageManager();
            pm.getApplicationInfo(package_name, PackageManager.GET_META_DATA);
            ret = true;
        } catch (Exception e) {
            // No ops
            ret = false;
        }
        return ret;
    }

    /**
     * テキストをコピーし、Message表示する
     *
     * @param f_text  コピーしたいテキスト
     * @param message コピーした時に表示される文言
     */
    public static void copyText(String f_text, String message) {

        // Below API 11 the legacy text clipboard is written directly on the calling thread;
        // otherwise a plain-text ClipData is set from the UI thread.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (android.text.ClipboardManager) base_activity.getSystemService(CLIPBOARD_SERVICE);
            clipboard.setText(f_text);
        } else {
            base_activity.runOnUiThread(new Runnable() {
                public void run() {

                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) base_activity.getSystemService(CLIPBOARD_SERVICE);
                    android.content.ClipData clip = ClipData.newPlainText("text label", f_text);
                    clipboard.setPrimaryClip(clip);
                }
            });
        }

        // The dialog cannot be cancelled by back or outside taps, so only OK closes it; it is
        // shown right after the clipboard write is posted, on the same UI thread queue.
        final AlertDialog.Builder builder = new AlertDialog.Builder(base_activity);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        base_activity.runOnUiThread(new Runnable() {
            public void run() {
                builder.create().show();
            }
        });
    }

    /**
     * メール送信ようの初期化
     */
    public static void composeMail(String address, String chooser_txt, String body) {
        Intent intent = new Intent();

        // ACTION_SENDTO with a bare "mailto:" URI limits the choice to mail apps; the address,
        // subject and body are added as extras only when non-null.
        intent.setAction(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        if (address != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        }
        if (chooser_txt != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, chooser_txt);
        }
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }

        base_activity.runOnUiThread(new Runnable() {
            public void run() {
                // The subject text doubles as the chooser title; with a null subject the chooser
                // gets a null title.
                Intent chooser = Intent.createChooser(intent, chooser_txt);
                if (intent.resolveActivity(base_activity.getPackageManager()) != null) {
                    base_activity.startActivity(chooser);
                }
            }
        });
    }

    /**
     * Returns false only on API 23 to 28 when the permission is not granted; on other levels
     * storage needs no runtime grant here.
     */
    public static boolean hasWriteExternalStoragePermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(base_activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;

    }

    /**
     * The permission request is asynchronous and not awaited, so the path is returned at once even
     * when the grant is still pending or later refused.
     */
    public static String getScreenshotSavePath() {

        if (!hasWriteExternalStoragePermission()) {
            // パーミションが許可されていない場合は要求する
            ActivityCompat.requestPermissions(base_activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android10以降では、アプリ固有のgetExternalFilesDirへ保存する
            File dir;
            // On API 29 and later the fixed name "screenshot.jpg" is used, so each screenshot
            // overwrites the last; Pictures is tried first, then the app's external files root.
            if (base_activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) != null) {
                dir = base_activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            } else if (base_activity.getExternalFilesDir(null) != null) {
                dir = base_activity.getExternalFilesDir(null);
            } else {
                dir = null;
            }

            if (dir != null) {
                return dir.toString() + "/" + "screenshot" + ".jpg";
            } else {
                // Last resort when no app-specific external directory exists; the result is a path
                // at the filesystem root.
                return "/" + "screenshot" + ".jpg";

            }

        } else {
            // Android10未満では、getExternalStoragePublicDirectoryの方へ
            File dir;
            if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) != null) {
                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            } else if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) != null) {
                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            } else {
                dir = null;
            }

            if (dir != null) {
                // Below API 29 files go into a subfolder of the public Pictures, else DCIM,
                // directory; mkdirs may fail, which the following exists check catches.
                File savedir = new File(dir, "catpet.example");
                if (!savedir.exists()) {
                    savedir.mkdirs();
                }
                if (savedir.exists()) {
                    Date date = new Date();
                    // The name is stamped to the second with the default locale and time zone, so
                    // two calls within the same second return the same path.
                    String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(date);

                    return savedir.toString() + "/" + "screenshot_" + timestamp + ".jpg";
                }
            }

            // 以下もしも上記のSD上へ保存が失敗したときへの突貫

            if (base_activity.getExternalFilesDir(null) != null) {
                // Reached when no public directory exists or the subfolder could not be created;
                // it falls back to app external files, then internal files, each with the fixed
                // name.
                return base_activity.getExternalFilesDir(null).toString() + "/" + "screenshot" + ".jpg";
            } else if (base_activity.getFilesDir() != null) {
                return base_activity.getFilesDir().toString() + "/" + "screenshot" + ".jpg";
            } else {
                return "/" + "screenshot" + ".jpg";
            }

        }
    }

    /**
     * Returns a URI string for the saved file: a FileProvider content URI on API 29 and later,
     * otherwise the URI the media scanner assigns after indexing it.
     */
    public static String savePicture(String file_path) {
        String ret = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File file = new File(file_path);
            // The file must lie under a path configured for this provider authority; otherwise
            // getUriForFile throws IllegalArgumentException.
            content_uri = FileProvider.getUriForFile(
                    base_activity, "com.example.catpet1.provider", file).toString();
            ret = content_uri;
        } else {
            // A call made while an earlier scan is still pending returns null instead of starting
            // a second scan.
            if (!scan_file_finished) {
                return ret;
            }
            scan_file_finished = false;
            // The listener stores the scanned URI, or "" when the scan returned none, and only
            // then sets the flag the loop below waits on.
            MediaScannerConnection.scanFile(base_activity, new String[] { file_path }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            if (uri != null) {
                                content_uri = uri.toString();
                            } else {
                                content_uri = "";
                            }
                            scan_file_finished = true;
                        }
                    });
            while (!scan_file_finished) {
                Thread.yield(); // yield to scanFile thread.
            }
            // Reads content_uri only after the listener has set it, so the value belongs to this
            // scan.
            ret = content_uri;
        }

        return ret;

    }

    /**
     * Schedules a one-shot broadcast to LocalNotificationReceiver; the id picks the PendingIntent
     * slot, so scheduling again with the same id replaces the earlier alarm and its extras.
     */
    public static void scheduleLocalNotification(String message, float delay_second, boolean is_first, int roop_time, int notification_id) {

        PendingIntent pendingIntent = getPendingIntent(message, is_first, notification_id);

        // 通知のタイミングを設定
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The delay is truncated to whole seconds: 90.7 becomes 90.
        calendar.add(Calendar.SECOND, (int) delay_second);

        // 通知を予約する
        AlarmManager alarmManager = (AlarmManager) (base_activity.getSystemService(Context.ALARM_SERVICE));
        // AlarmManager.RTC does not wake a sleeping device, so the broadcast arrives once the
        // device is awake; set may also be delivered inexactly.
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * Cancels ids 0 to 3 only; PendingIntent matching ignores extras, so the null message and
     * false flag still match alarms scheduled with any message, but an id of 4 or more is not
     * cancelled here.
     */
    public static void unscheduleAllLocalNotification() {
        for (int i = 0; i < 4; i++) {
            PendingIntent pendingIntent = getPendingIntent(null, false, i);
            AlarmManager alarmManager = (AlarmManager) (base_activity.getSystemService(Context.ALARM_SERVICE));
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Builds the broadcast intent that both scheduling and cancelling use; the request code is the
     * notification id, which keeps one slot per id.
     */
    static private PendingIntent getPendingIntent(String message, boolean is_first, int notification_id) {

        Intent notificationIntent = new Intent(base_activity.getApplicationContext(), LocalNotificationReceiver.class);
        notificationIntent.putExtra("notification_id", notification_id);
        notificationIntent.putExtra("message", message);
        notificationIntent.putExtra("sound", is_first);

        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists from API 23, so older levels use only FLAG_UPDATE_CURRENT,
            // which refreshes the extras of an existing slot.
            pendingIntent = PendingIntent.getBroadcast(base_activity, notification_id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(base_activity, notification_id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;

    }

    /**
     * finish leads to onDestroy, which kills the process.
     */
    public static void exitApp() {
        base_activity.finish();
    }

    public static float getScaleFactor() {
        return scaleFactor;
    }

    /**
     * Footer height in pixels as a float; 0 until getScreenInfo has run.
     */
    public static float getFooterAdHeight() {
        return footer_ad_height;
    }

    /**
     * getScreenInfo must run first because makeBase reads the sizes and margins it computes; the
     * GL view should already be laid out, as getWidth and getHeight return 0 before layout.
     */
    public static void prepareInitialize() {
        base_activity.getScreenInfo();
        base_activity.makeBase();
    }

    public static void doInitialize() {

        // Messaging auto-init and analytics collection are switched on here, so analytics calls
        // that need mFirebaseAnalytics must come after this.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        base_activity.mFirebaseAnalytics = FirebaseAnalytics.getInstance(base_activity);
        base_activity.mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        MobileAds.initialize(base_activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
                // The adapter status map is only iterated; no status affects what follows.
                Map<String, AdapterStatus> statusMap = status.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus adapterStatus = statusMap.get(adapterClass);
                }

                // The flag ensures the first loads and the config fetch run once, even if the
                // callback fires more than once; load calls made earlier returned early and are
                // made up for here.
                if (admob_initialize_complete == false) {
                    admob_initialize_complete = true;

                    // 以下初期化前に行えなかったロードを実施
                    loadFooterAd();
                    loadRectangleAd();
                    loadInterstitialAd();
                    loadRewardAd();

                    getRemoteConfig();
                }

            }
        });
    }

    /**
     * Measures the GL view and derives all ad sizes and positions; it writes only static fields
     * and touches no views, so it runs on the calling thread.
     */
    public void getScreenInfo() {
        Cocos2dxGLSurfaceView frame_view = getGLSurfaceView();
        widthInPixels = frame_view.getWidth();
        heightInPixels = frame_view.getHeight();

        // The adaptive width is in dp: a 1080-pixel-wide view at density 2.625 gives (int)(1080 /
        // 2.625) = 411.
        admob_footer_size = AdSize.getPortraitAnchoredAdaptiveBannerAdSize(base_activity, (int) (widthInPixels / scaleFactor));

        footer_ad_width = admob_footer_size.getWidthInPixels(base_activity);
        footer_ad_height = admob_footer_size.getHeightInPixels(base_activity);
        // The rectangle is the 300x250 dp medium rectangle in pixels, matching
        // AdSize.MEDIUM_RECTANGLE used in makeBase.
        rectangle_ad_width = (int) (scaleFactor * 300.0);
        rectangle_ad_height = (int) (scaleFactor * 250.0);

        footer_rect = new RelativeLayout.LayoutParams(footer_ad_width, footer_ad_height);
        footer_rect.leftMargin = 0;
        footer_rect.topMargin = 0;
        rectangle_rect = new RelativeLayout.LayoutParams(rectangle_ad_width, rectangle_ad_height);
        rectangle_rect.leftMargin = 0;
        rectangle_rect.topMargin = 0;

        // Each pair of ranges below fits a 640-unit-wide design whose height is 640 times the
        // ratio, for example 640 * 1.95625 = 1252: screens taller than a ratio scale to width and
        // letterbox top and bottom, slightly wider screens scale to height and letterbox left and
        // right.
        float f_aspect = (float) heightInPixels / widthInPixels;

        // 縦横比ごとに、座標からピクセルへの倍率と上下または左右の余白を求める
        if (f_aspect > 1.95625f) {
            // Example: 1080x2400 has ratio 2.22, so cc_to_pix = 1080 / 640 = 1.6875 and black_h =
            // (2400 - 1080 * 1.95625) * 0.5 = 143.625.
            cc_to_pix = widthInPixels / 640.0f;
            black_h = (heightInPixels - widthInPixels * 1.95625f) * 0.5f;
            black_w = 0.0f;
        } else if (f_aspect >= 1.9f) {
            cc_to_pix = heightInPixels / 1252.0f;
            black_w = (widthInPixels - heightInPixels / 1.95625f) * 0.5f;
            black_h = 0.0f;
        } else if (f_aspect > 1.865625f) {
            cc_to_pix = widthInPixels / 640.0f;
            black_h = (heightInPixels - widthInPixels * 1.865625f) * 0.5f;
            black_w = 0.0f;
        } else if (f_aspect >= 1.8f) {
            cc_to_pix = heightInPixels / 1194.0f;
            black_w = (widthInPixels - heightInPixels / 1.865625f) * 0.5f;
            black_h = 0.0f;
        } else if (f_aspect > 1.775f) {
            // Example: 1080x1920 has ratio 1.7778, which skips the first four ranges and lands
            // here: cc_to_pix = 1.6875, black_h = (1920 - 1917) * 0.5 = 1.5.
            cc_to_pix = widthInPixels / 640.0f;
            black_h = (heightInPixels - widthInPixels * 1.775f) * 0.5f;
            black_w = 0.0f;
        } else if (f_aspect >= 1.7f) {
            cc_to_pix = heightInPixels / 1136.0f;
            black_w = (widthInPixels - heightInPixels / 1.775f) * 0.5f;
            black_h = 0.0f;
        } else if (f_aspect > 1.665625f) {
            cc_to_pix = widthInPixels / 640.0f;
            black_h = (heightInPixels - widthInPixels * 1.665625f) * 0.5f;
            black_w = 0.0f;
        } else if (f_aspect >= 1.6f) {
            cc_to_pix = heightInPixels / 1066.0f;
            black_w = (widthInPixels - heightInPixels / 1.665625f) * 0.5f;
            black_h = 0.0f;
        } else if (f_aspect > 1.5f) {
            cc_to_pix = widthInPixels / 640.0f;
            black_h = (heightInPixels - widthInPixels * 1.5f) * 0.5f;
            black_w = 0.0f;
        } else {
            // Example: 1536x2048 has ratio 1.333, so cc_to_pix = 2048 / 960 = 2.133 and black_w =
            // (1536 - 2048 / 1.5) * 0.5 = 85.33.
            cc_to_pix = heightInPixels / 960.0f;
            black_w = (widthInPixels - heightInPixels / 1.5f) * 0.5f;
            black_h = 0.0f;
        }

        // Example: with cc_to_pix 1.6875 the gap is (int)(359 * 1.6875) = 605 pixels.
        footer_rectangle_span = (int) (359.0f * cc_to_pix);

        // The footer is raised only when the letterbox is taller than the footer, so it sits at
        // the bottom of the game area: with black_h 143.625 and a 130-pixel footer the lift is 13.
        if (black_h > footer_ad_height) {
            footer_lift = (int) (black_h - footer_ad_height);
        }

    }

    /**
     * Builds the overlay on the UI thread: a full-size layout holding a black footer base at the
     * bottom and a hidden rectangle base above it, each carrying its AdView; no ad is loaded here.
     */
    public void makeBase() {
        base_activity.runOnUiThread(new Runnable() {
            public void run() {
                baseLayout = new RelativeLayout(base_activity);
                // The overlay is added over the existing content with the GL view's measured size,
                // so it shares the GL view's pixel coordinates.
                RelativeLayout.LayoutParams baseLayoutParam = new RelativeLayout.LayoutParams(widthInPixels, heightInPixels);
                AppActivity.this.addContentView(baseLayout, baseLayoutParam);

                footer_base = new RelativeLayout(base_activity);
                footer_base.setBackgroundColor(Color.argb(255, 0, 0, 0));
                RelativeLayout.LayoutParams footer_base_param = new RelativeLayout.LayoutParams(footer_ad_width, footer_ad_height);
                // Centres the footer horizontally: a 1080-pixel footer on a 1080-pixel view gets
                // margin 0.
                footer_base_param.leftMargin = (int) (0.5 * (widthInPixels - footer_ad_width));
                footer_base_param.topMargin = heightInPixels - footer_ad_height - footer_lift;
                baseLayout.addView(footer_base, footer_base_param);

                rectangle_base = new RelativeLayout(base_activity);
                RelativeLayout.LayoutParams rectangle_base_param = new RelativeLayout.LayoutParams(rectangle_ad_width, rectangle_ad_height);
                rectangle_base_param.leftMargin = (int) (0.5 * (widthInPixels - rectangle_ad_width));
                // Places the rectangle's bottom edge footer_rectangle_span pixels above the
                // footer's top edge, both raised by footer_lift.
                rectangle_base_param.topMargin = heightInPixels - footer_ad_height - footer_lift - footer_rectangle_span - rectangle_ad_height;
                // Starts hidden; showRectangleAd only acts on an INVISIBLE base, so this initial
                // state lets the first show take effect.
                rectangle_base.setVisibility(View.INVISIBLE);
                baseLayout.addView(rectangle_base, rectangle_base_param);

                // AdMob
                admob_footer_view = new AdView(base_activity);
                admob_footer_view.setAdUnitId(ADMOB_ID_FOOTER);
                admob_footer_view.setAdSize(admob_footer_size);
                admob_footer_view.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                        // The footer listener keeps failed_load_footer_ad current, which
                        // retryLoadFooterAd checks on the UI thread before reloading.
                        failed_load_footer_ad = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        failed_load_footer_ad = true;
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                    }

                    @Override
                    public void onAdClicked() {
                        // Code to be executed when the user clicks on an ad
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the user is about to return
                        // to the app after tapping on an ad.
                    }
                });

                // Adding the view to footer_base makes the base's visibility control the ad, which
                // is how show and hide work.
                footer_base.addView(admob_footer_view, footer_rect);

                admob_rectangle_view = new AdView(base_activity);
                admob_rectangle_view.setAdUnitId(ADMOB_ID_RECTANGLE);
                admob_rectangle_view.setAdSize(AdSize.MEDIUM_RECTANGLE);
                // The rectangle listener records nothing, so a failed rectangle load has no flag
                // and no retry path here.
                admob_rectangle_view.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                    }

                    @Override
                    public void onAdClicked() {
                        // Code to be executed when the user clicks on an ad
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the user is about to return
                        // to the app after tapping on an ad.
                    }
                });
                rectangle_base.addView(admob_rectangle_view, rectangle_rect);


            }
        });

    }
    /**
     * Builds every ad request: a plain request unless either consent flag is set, in which case
     * the AdMob network extras carry the matching keys.
     */
    public static AdRequest makeAdRequestWithExtras() {
        AdRequest ret;

        if (force_non_personalized_ads == false && force_restricted_data_processing == false) {
            // デフォルトのパーソナライズドを使うケース
            ret = new AdRequest.Builder().build();
        }
        else {
            Bundle extras = new Bundle();
            if (force_non_personalized_ads) {
                // Set only when force_non_personalized_ads is true, which setConsentForGDPR does
                // on refused consent.
                extras.putString("npa", "1");
            }
            if (force_restricted_data_processing) {
                extras.putInt("rdp", 1); // 1 means RDP, 0 means normal.(ACCEPT_RDP)
            }

            ret = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        return ret;
    }
    /**
     * Applies one GDPR decision to AdMob requests through force_non_personalized_ads and to each
     * mediation SDK; Tapjoy gets "1" or "0" only if its privacy policy object exists.
     */
    public static void setConsentForGDPR(boolean consent) {
        if (consent == true) {
            force_non_personalized_ads = false;
            AppLovinPrivacySettings.setHasUserConsent(true, base_activity);
            IronSource.setConsent(true);
            MetaData metaDataArgs = new MetaData(base_activity);
            metaDataArgs.set("gdpr.consent", true);
            metaDataArgs.commit();
            TJPrivacyPolicy tjPrivacyPolicy = Tapjoy.getPrivacyPolicy();
            if (tjPrivacyPolicy != null) {
                tjPrivacyPolicy.setUserConsent("1");
            }
        }
        else {
            force_non_personalized_ads = true;
            AppLovinPrivacySettings.setHasUserConsent(false, base_activity);
            IronSource.setConsent(false);
            MetaData metaDataArgs = new MetaData(base_activity);
            metaDataArgs.set("gdpr.consent", false);
            metaDataArgs.commit();
            TJPrivacyPolicy tjPrivacyPolicy = Tapjoy.getPrivacyPolicy();
            if (tjPrivacyPolicy != null) {
                tjPrivacyPolicy.setUserConsent("0");
            }
        }
    }

    /**
     * Applies one CCPA decision: sets force_restricted_data_processing for later AdMob requests,
     * stores or removes "gad_rdp" in this activity's private preferences, and passes the matching
     * options to each mediation SDK.
     */
    public static void setConsentForCCPA(boolean consent) {
        if (consent == true) {
            force_restricted_data_processing = false;
            // Preferences obtained with getPreferences belong to this activity class, and apply
            // writes them asynchronously.
            SharedPreferences.Editor editor = base_activity.getPreferences(Context.MODE_PRIVATE).edit();
            editor.remove("gad_rdp");
            editor.apply();

            // ここから、Facebook
            AdSettings.setDataProcessingOptions(new String[] {});
            // ここから、AppLovin
            AppLovinPrivacySettings.setDoNotSell(false, base_activity);
            // ここから、IronSource
            IronSource.setMetaData("do_not_sell", "false");
            // ここから、Unity Ads
            MetaData metaDataArgs = new MetaData(base_activity);
            metaDataArgs.set("privacy.consent", true);
            metaDataArgs.commit();

            // ここから、Tapjoy
            TJPrivacyPolicy tjPrivacyPolicy = Tapjoy.getPrivacyPolicy();
            if (tjPrivacyPolicy != null) {
                tjPrivacyPolicy.setUSPrivacy("1YNN");
            }
        }
        else {
            // On refusal the same SDKs receive the opposite settings, and the preference key is
            // written as 1 rather than removed.
            force_restricted_data_processing = true;

            SharedPreferences.Editor editor = base_activity.getPreferences(Context.MODE_PRIVATE).edit();
            editor.putInt("gad_rdp", 1);
            editor.apply();

            // ここから、Facebook
            AdSettings.setDataProcessingOptions(new String[] {"LDU"}, 1, 1000);
            // ここから、AppLovin
            AppLovinPrivacySettings.setDoNotSell(true, base_activity);
            // ここから、IronSource
            IronSource.setMetaData("do_not_sell", "true");
            // ここから、Unity Ads
            MetaData metaDataArgs = new MetaData(base_activity);
            metaDataArgs.set("privacy.consent", false);
            metaDataArgs.commit();

            // ここから、Tapjoy
            TJPrivacyPolicy tjPrivacyPolicy = Tapjoy.getPrivacyPolicy();
            if (tjPrivacyPolicy != null) {
                tjPrivacyPolicy.setUSPrivacy("1YYN");
            }
        }
    }

    /**
     * Needs doInitialize to have set mFirebaseAnalytics; called earlier it throws
     * NullPointerException.
     */
    public static void setConsentForOther(boolean consent) {
        if (consent == true) {
            base_activity.mFirebaseAnalytics.setUserProperty("allow_personalized_ads", "true");

        } else {
            base_activity.mFirebaseAnalytics.setUserProperty("allow_personalized_ads", "false");
        }
    }

    /**
     * Passes the same values on every call: not age-restricted to AppLovin, "false" for
     * child-directed to IronSource, over the age limit to Unity Ads and not below consent age to
     * Tapjoy.
     */
    public static void setConsentForCOPPATrue() {
        // 児童指向
        // ここから、AppLovin
        AppLovinPrivacySettings.setIsAgeRestrictedUser(false, base_activity);
        // ここから、IronSource
        IronSource.setMetaData("is_child_directed", "false");
        // ここから、Unity Ads
        MetaData metaDataArgs = new MetaData(base_activity);
        metaDataArgs.set("privacy.useroveragelimit", true);
        metaDataArgs.commit();

        // ここから、Tapjoy
        TJPrivacyPolicy tjPrivacyPolicy = Tapjoy.getPrivacyPolicy();
        if (tjPrivacyPolicy != null) {
            tjPrivacyPolicy.setBelowConsentAge(false);
        }
    }

    /**
     * Checks both references, so events logged before doInitialize are dropped silently rather
     * than throwing.
     */
    public static void logEventCustom(String event_name) {
        if (base_activity != null && base_activity.mFirebaseAnalytics != null) {
            base_activity.mFirebaseAnalytics.logEvent(event_name, null);
        }
    }

    /**
     * The first call blocks until the task completes and caches the id; the listener runs on the
     * thread that completes the task, so it needs no main thread. A call that overlaps a
     * pending fetch returns the cached value, "" at first. A failed fetch also leaves "".
     */
    public static String getAnalyticsInstanceId() {
        if (get_appinstanceid_finished) {
            get_appinstanceid_finished = false;

            base_activity.mFirebaseAnalytics.getAppInstanceId().addOnCompleteListener(Runnable::run, new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (task.isSuccessful()) {
                        app_instance_id = task.getResult();
                    }
                    // Set on failure as well as success, so the wait loop below always ends once
                    // the task completes.
                    get_appinstanceid_finished = true;
                }
            });
            while (!get_appinstanceid_finished) {
                Thread.yield();
            }
        }

        return app_instance_id;

    }

    /**
     * On API 26 and later both the app-wide switch and the default channel must be on; a missing
     * channel or importance NONE gives false.
     */
    public static boolean isAvailableNotification() {
        boolean ret = true;
        Log.i("AppActivity", "isAvailableNotification");

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(base_activity);
        // アプリ通知のON/OFFステータスを取得
        boolean areNotificationsEnabled = notificationManager.areNotificationsEnabled();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // アプリのデフォルトチャンネルの通知ステータスを取得
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(base_activity.getResources().getString(R.string.default_notification_channel_id));
            boolean isNotificationChannelEnabled = ((notificationChannel == null) ? false : (notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE));
            ret = isNotificationChannelEnabled && areNotificationsEnabled;
        }
        else {
            ret = areNotificationsEnabled;
        }
        return ret;
    }

    /**
     * Picks the settings screen by API level: the package extra on 26 and later, package and uid
     * extras on 21 to 25, the app details page below that.
     */
    public static void goNotificationSetting() {
        Log.i("AppActivity", "goNotificationSetting");
        Intent intent = new Intent();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", base_activity.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", base_activity.getPackageName());
            intent.putExtra("app_uid", base_activity.getApplicationInfo().uid);
        } else{
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + base_activity.getPackageName()));
        }
        // Started directly on the calling thread with no resolve check, so a device without the
        // screen throws ActivityNotFoundException.
        base_activity.startActivity(intent);
    }

    /**
     * Receives each remote config value with an id: 1 for the new app id and 2 for the new app
     * name.
     */
    public static native void processRemoteConfig(int config_id, String value);

    /**
     * Runs fetchAndActivate on the UI thread; the listener is bound to the activity, so it is
     * dropped if the activity stops before the fetch completes.
     */
    public static void getRemoteConfig() {
        base_activity.runOnUiThread(new Runnable() {
            public void run() {
                if (base_activity.mFirebaseRemoteConfig == null) {
                    base_activity.mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                }

                base_activity.mFirebaseRemoteConfig.fetchAndActivate()
                        .addOnCompleteListener(base_activity, new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(@NonNull Task<Boolean> task) {
                                if (task.isSuccessful()) {
                                    boolean updated = task.getResult();
                                    // Both values are sent whenever the fetch succeeds, whether or
                                    // not new values were activated; getString returns "" for a
                                    // key with no value.
                                    AppActivity.processRemoteConfig(1, base_activity.mFirebaseRemoteConfig.getString(NEW_APP_ID));
                                    AppActivity.processRemoteConfig(2, base_activity.mFirebaseRemoteConfig.getString(NEW_APP_NAME));
                                }
                            }
                        });
            }
        });
    }
    private static final String NEW_APP_ID = "new_app_id";
    private static final String NEW_APP_NAME = "new_app_name";

    /**
     * Returns at once before initialization; afterwards it clears the failure flag and loads on
     * the UI thread, marking failure if makeBase has not yet created the view.
     */
    public static void loadFooterAd() {
        if (admob_initialize_complete == false) {
            return;
        }
        failed_load_footer_ad = false;

        base_activity.runOnUiThread(new Runnable() {
            public void run() {
                if (admob_footer_view != null) {
                    admob_footer_view.loadAd(AppActivity.makeAdRequestWithExtras());
                } else {
                    failed_load_footer_ad = true;
                }
            }
        });
    }
    /**
     * Acts only when the base is INVISIBLE, so repeated calls do nothing; the base starts visible,
     * so the first show after makeBase needs a hide first to have an effect.
     */
    public static void showFooterAd() {
        base_activity.runOnUiThread(new Runnable() {
            public void run() {
                if (base_activity.footer_base != null) {
                    if (base_activity.footer_base.getVisibility() == View.INVISIBLE) {
                        base_activity.footer_base.setVisibility(View.VISIBLE);
                        // ダミーViewの追加と削除で再描画を促す
                        View dummy_view = new View(base_activity);
                        // Adding and removing a throwaway child requests a new layout pass of the
                        // base, so the ad is redrawn after becoming visible.
                        base_activity.footer_base.addView(dummy_view);
                        base_activity.footer_base.removeView(dummy_view);
                    }
                }
            }
        });
    }
    /**
     * Hides the whole base, which hides the ad view inside it without stopping or destroying it.
     */
    public static void hideFooterAd() {
        base_activity.runOnUiThread(new Runnable() {
            public void run() {
                if (base_activity.footer_base != null) {
                    base_activity.footer_base.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
    /**
     * Called when an interstitial starts showing full screen.
     */
    public native static void interstitialAdShown();

    /**
     * Reads the flag on the UI thread, after any listener updates queued before it.
     */
    public static void retryLoadFooterAd() {
        base_activity.runOnUiThread(new Runnable() {
            public void run() {
                if (failed_load_footer_ad) {
                    loadFooterAd();
                }
            }
        });
    }
    /**
     * Loads into the rectangle view even while it is hidden, so the ad is ready when
     * showRectangleAd reveals it.
     */
    public static void loadRectangleAd() {
        if (admob_initialize_complete == false) {
            return;
        }
        base_activity.runOnUiThread(new Runnable() {
            public void run() {
                if (admob_rectangle_view != null) {
                    admob_rectangle_view.loadAd(AppActivity.makeAdRequestWithExtras());
                }
            }
        });
    }
    /**
     * Same pattern as showFooterAd; the rectangle base starts INVISIBLE, so the first call does
     * take effect.
     */
    public static void showRectangleAd() {
        base_activity.runOnUiThread(new Runnable() {
            public void run() {
                if (base_activity.rectangle_base != null) {
                    if (base_activity.rectangle_base.getVisibility() == View.INVISIBLE) {
                        base_activity.rectangle_base.setVisibility(View.VISIBLE);
                        // ダミーViewの追加と削除で再描画を促す
                        View dummy_view = new View(base_activity);
                        base_activity.rectangle_base.addView(dummy_view);
                        base_activity.rectangle_base.removeView(dummy_view);
                    }
                }
            }
        });
    }
    public static void hideRectangleAd() {
        base_activity.runOnUiThread(new Runnable() {
            public void run() {
                if (base_activity.rectangle_base != null) {
                    base_activity.rectangle_base.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
    /**
     * Reads visibility on the calling thread, while show and hide are posted to the UI thread, so
     * a call right after showRectangleAd may still return false.
     */
    public static boolean isRectangleAdShown() {
        boolean ret = (base_activity.rectangle_base != null) ? (base_activity.rectangle_base.getVisibility() == View.VISIBLE) : false;
        return ret;
    }

    public static void loadInterstitialAd() {
        if (admob_initialize_complete == false) {
            return;
        }
        failed_load_interstitial_ad = false;
        // Clearing the ad before loading means showInterstitialAd does nothing until the new load
        // finishes; a loaded but unshown ad is discarded by this call.
        admob_interstitial = null;
        base_activity.runOnUiThread(new Runnable() {
            public void run() {
                InterstitialAd.load(base_activity,ADMOB_ID_INTERSTITIAL, AppActivity.makeAdRequestWithExtras(),
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // Each loaded ad gets callbacks that start the next load after
                                // dismissal or a failed show, keeping one ad ready without the
                                // caller asking.
                                admob_interstitial = interstitialAd;
                                admob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback(){
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        loadInterstitialAd();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        loadInterstitialAd();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Notifies native code when the ad is actually on screen,
                                        // not when show was requested.
                                        interstitialAdShown();
                                    }
                                });

                            }
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Marks failure so the next showInterstitialAd starts a new load
                                // instead of doing nothing.
                                admob_interstitial = null;
                                failed_load_interstitial_ad = true;
                            }
                        });
            }
        });
    }

    /**
     * With no ad ready it reloads only after a failed load; while a load is in flight it does
     * nothing.
     */
    public static void showInterstitialAd() {
        base_activity.runOnUiThread(new Runnable() {
            public void run() {
                if (admob_interstitial != null) {
                    admob_interstitial.show(base_activity);
                } else {
                    if (failed_load_interstitial_ad) {
                        loadInterstitialAd();
                    }
                }
            }
        });
    }
    /**
     * Called only when the user earns the reward; closing the video early never calls it.
     */
    public native static void finishMovieAd();

    /**
     * Mirrors loadInterstitialAd: clears the old ad and flag, loads on the UI thread, and re-arms
     * itself after dismissal or a failed show.
     */
    public static void loadRewardAd() {
        if (admob_initialize_complete == false) {
            return;
        }
        failed_load_reward_ad = false;
        admob_reward = null;

        base_activity.runOnUiThread(new Runnable() {
            public void run() {
                RewardedAd.load(base_activity,ADMOB_ID_REWARD, AppActivity.makeAdRequestWithExtras(),
                        new RewardedAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                admob_reward = null;
                                failed_load_reward_ad = true;
                            }
                            @Override
                            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                                // Stored before the callback is attached; canShowRewardAd reports
                                // true from this point.
                                admob_reward = rewardedAd;
                                admob_reward.setFullScreenContentCallback(new FullScreenContentCallback(){
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        loadRewardAd();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        loadRewardAd();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                    }
                                });

                            }
                        });
            }
        });
    }

    public static void showRewardAd() {
        base_activity.runOnUiThread(new Runnable() {
            public void run() {
                if (admob_reward != null) {
                    admob_reward.show(base_activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // The reward callback runs before the ad is dismissed; the dismissal
                            // callback then starts the next load.
                            finishMovieAd();

                        }
                    });
                } else {
                    if (failed_load_reward_ad) {
                        loadRewardAd();
                    }
                }
            }
        });
    }
    /**
     * True only while a loaded reward ad is held; it turns false as soon as a new load starts.
     */
    public static boolean canShowRewardAd() {
        boolean ret = false;
        if (admob_reward != null) {
            ret = true;
        }
        return ret;
    }

    /**
     * Like retryLoadFooterAd, it reloads only after a recorded failure, so a pending load is not
     * duplicated.
     */
    public static void retryLoadRewardAd() {
        base_activity.runOnUiThread(new Runnable() {
            public void run() {
                if (failed_load_reward_ad) {
                    loadRewardAd();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // IronSource is told of each resume and pause of this activity.
        IronSource.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The whole process ends whenever any instance of this activity is destroyed, including
        // one that returned early from onCreate, so no static state here outlives it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
