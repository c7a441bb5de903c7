/*
 * Drives the app's secondary screens (splash, settings, definition popup, history, search, about,
 * web page and headline popup), the family-service starter and the seek bar markers inside
 * Robolectric with no server. Each test builds a real activity, acts through its listeners, key
 * events or clicks, and advances the paused main looper with idle so delayed posts fire. Results
 * are read back through shadows: the next started activity or service, the latest toast, saved
 * preferences, database rows and canvas draw calls. The tests share only the Robolectric
 * application context.
 */
package com.elralio.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elralio.adsdk.utils.SharedPrefreUtils;
import com.elralio.focus.bean.DefinitionUrl;
import com.elralio.focus.databases.VideoHistory;
import com.elralio.focus.databases.utils.DBOperateUtils;
import com.elralio.focus.utils.StartServiceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import tv.danmaku.ijk.media.widget.MSeekBar;

/**
 * The screens around the main one, as the app joins them; no server needed.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The Robolectric application, so the preference and database reads here see the same storage
     * the activities write to.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Moves the main looper's clock forward and runs every post that falls due within the span;
     * delayed work in the activities runs only when this is called.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Calls the list's item listener directly with a null view and the position reused as the id,
     * skipping layout and touch; it throws a NullPointerException if the screen set no listener.
     */
    private static void click(ListView list, int position) {
        list.getOnItemClickListener().onItemClick(list, null, position, position);
    }

    /**
     * Pops the next intent the activity started and returns its target class, or null when none
     * was started; each call consumes one intent, so a second call sees the following one.
     */
    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theSplashPassesToTheMainScreen() {
        ActivityLoading splash = Robolectric.buildActivity(ActivityLoading.class).setup().get();
        // At one second nothing has started yet; by four seconds in total the main screen is
        // started and the splash finishes itself, so the forward fires between the two.
        idle(1);
        assertNull(nextStarted(splash));
        idle(3);
        assertEquals(ActivityMain.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());

        // A second splash gets back after one second and is then torn down; four more idle seconds
        // must start nothing, so the pending forward does not survive.
        ActivityController<ActivityLoading> closed = Robolectric.buildActivity(ActivityLoading.class).setup();
        idle(1);
        closed.get().onBackPressed();
        closed.pause().stop().destroy();
        idle(4);
        assertNull("Back closes the splash for good", nextStarted(closed.get()));
    }

    @Test
    public void theSplashWithoutNetworkOnlyToasts() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash treat the device as offline: it starts no screen
        // even after four seconds and only shows the toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityLoading splash = Robolectric.buildActivity(ActivityLoading.class).setup().get();
        idle(4);
        assertNull(nextStarted(splash));
        assertEquals("网络连接失败，请联网后重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBundledDataIsStoredWhenTheAppStarts() {
        // Nothing is written here, so these rows were stored while the app started: 7 categories
        // for tab 0, 10 for tab 1, and two videos for each of the calls with (0, 7) and (1, 1012).
        assertEquals(7, DBOperateUtils.findAllCategoryInfo(context, 0).size());
        assertEquals(10, DBOperateUtils.findAllCategoryInfo(context, 1).size());
        assertEquals(2, DBOperateUtils.findNextPageVideos(context, 0, 7).size());
        assertEquals(2, DBOperateUtils.findNextPageVideos(context, 1, 1012).size());
    }

    @Test
    public void settingsCycleAndSaveAndAChangedDefinitionReopensTheMainScreen() {
        ActivityController<ActivitySetting> controller = Robolectric.buildActivity(ActivitySetting.class).setup();
        ActivitySetting setting = controller.get();
        ListView list = (ListView) setting.findViewById(R.id.setting_lv);
        // Row 0 is clicked once and row 1 twice; the asserts show row 0 steps definition from 0 to
        // 1 and row 1, having two states, wraps back to 0.
        click(list, 0);
        click(list, 1);
        click(list, 1);
        // The label is read from a freshly built adapter row, so it reflects the adapter's current
        // data rather than a stale view.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("高清", ((TextView) row.findViewById(R.id.setting_item_tv_state)).getText().toString());
        // The preferences are checked only after pause, so that is when the values are stored; the
        // definition changed, so the screen also starts the main screen with fromType definition
        // and finishes.
        controller.pause();
        assertEquals(1, (int) SharedPrefreUtils.getInt(context, "setting_definition"));
        assertEquals("two states wrap", 0, (int) SharedPrefreUtils.getInt(context, "setting_decoding"));
        Intent main = shadowOf(setting).getNextStartedActivity();
        assertEquals("definition", main.getStringExtra("fromType"));
        assertTrue(setting.isFinishing());
    }

    /**
     * Only normal and high are set on the DefinitionUrl, leaving row 2, the third tier,
     * unsupported for this video.
     */
    private ActivitySetDefinition definitionPopup() {
        DefinitionUrl url = new DefinitionUrl();
        url.setNormal(true);
        url.setHigh(true);
        Intent intent = new Intent(context, ActivitySetDefinition.class).putExtra("url", url);
        return Robolectric.buildActivity(ActivitySetDefinition.class, intent).setup().get();
    }

    @Test
    public void theDefinitionPopupSavesAnEnabledTierAndOnlyToastsADisabledOne() {
        ActivitySetDefinition popup = definitionPopup();
        ListView list = (ListView) popup.findViewById(R.id.set_ifinition_lv);
        // The unsupported row only toasts: the popup stays open and the stored definition is still
        // the default 0.
        click(list, 2);
        assertEquals("该视频暂不支持超清播放，请切换其他清晰度试试吧！", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isFinishing());
        assertEquals(0, (int) SharedPrefreUtils.getInt(context, "setting_definition", 0));
        // An enabled row saves its index (1), reopens the main screen with fromType definition and
        // finishes the popup.
        click(list, 1);
        assertEquals(1, (int) SharedPrefreUtils.getInt(context, "setting_definition", 0));
        assertEquals("definition", shadowOf(popup).getNextStartedActivity().getStringExtra("fromType"));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void theDefinitionPopupClosesWithoutAnExtraAndAfterFiveSeconds() {
        // Without the url extra the popup finishes during setup.
        assertTrue(Robolectric.buildActivity(ActivitySetDefinition.class).setup().get().isFinishing());
        ActivitySetDefinition popup = definitionPopup();
        // With the extra it closes on its own: still open after four seconds, finished after six,
        // so the timeout lies between them.
        idle(4);
        assertFalse(popup.isFinishing());
        idle(2);
        assertTrue(popup.isFinishing());
    }

    @Test
    public void historyShowsItsEmptyLineOrReopensAPickedEntry() {
        ActivityHistory empty = Robolectric.buildActivity(ActivityHistory.class).setup().get();
        // With no stored history the empty-text line shows and the grid is hidden.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.history_tv_null).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.history_gv).getVisibility());

        VideoHistory history = new VideoHistory();
        history.setTabId(1);
        history.setCateId(1002);
        history.setVid(2011);
        history.setPid(3040);
        history.setTitle("健康生活一");
        // One saved entry gives one grid cell; clicking it hands the main screen fromType history
        // plus the entry's tab, category, video and pid ids, and the -1 defaults make any missing
        // extra fail.
        DBOperateUtils.saveVideoHistory(context, history);
        ActivityHistory screen = Robolectric.buildActivity(ActivityHistory.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.history_gv);
        assertEquals(1, grid.getAdapter().getCount());
        grid.getOnItemClickListener().onItemClick(grid, null, 0, 0);
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals("history", main.getStringExtra("fromType"));
        assertEquals(1, main.getIntExtra("tabId", -1));
        assertEquals(1002, main.getIntExtra("cateId", -1));
        assertEquals(2011, main.getIntExtra("vid", -1));
        assertEquals(3040, main.getIntExtra("pid", -1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSearchTagTapToastsTheTag() {
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        ViewGroup tags = (ViewGroup) search.findViewById(R.id.search_lv_tag);
        // The tag row holds 10 child views; clicking the one at index 2 toasts that tag's own
        // text.
        assertEquals(10, tags.getChildCount());
        tags.getChildAt(2).performClick();
        assertEquals("中超", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheVersionAndStartsAnInstalledFamilyApp() {
        // The screen is first built with external storage unmounted, and the test only requires
        // that setup completes in that state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Robolectric.buildActivity(ActivityAbout.class).setup();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ComponentName launcher = new ComponentName("com.elralio.weathertv", "com.elralio.weathertv.Main");
        // Registering a launcher activity with a MAIN/LAUNCHER filter for the family package makes
        // the package manager report that app as installed and launchable.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        // The version label comes out as the app version in parentheses; a family app that is not
        // installed offers the download label, while the installed one offers launch and, when
        // clicked, starts the registered launcher component.
        assertEquals("（v1.0.0）", ((TextView) about.findViewById(R.id.about_tv_version)).getText().toString());
        assertEquals("下载", ((TextView) about.findViewById(R.id.about_mbtn_speedup)).getText().toString());
        TextView weather = (TextView) about.findViewById(R.id.about_mbtn_weather);
        assertEquals("启动", weather.getText().toString());
        weather.performClick();
        assertEquals(launcher, shadowOf(about).getNextStartedActivity().getComponent());
    }

    @Test
    public void backFromTheWebPageAnswersOk() {
        Intent intent = new Intent(context, ActivityWebView.class).putExtra("url", "http://www.apps.example");
        ActivityWebView web = Robolectric.buildActivity(ActivityWebView.class, intent).setup().get();
        // Back on the web page finishes it with RESULT_OK, the result the splash waits for after
        // opening an ad link.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
    }

    @Test
    public void theHeadlinePopupListsItsRows() {
        ActivityWindow window = Robolectric.buildActivity(ActivityWindow.class).setup().get();
        ViewGroup rows = (ViewGroup) window.findViewById(R.id.window_ll_content);
        // The headline container holds four child views, and child 1 must be a TextView with the
        // expected text.
        assertEquals(4, rows.getChildCount());
        assertEquals("1号店两创始人离职", ((TextView) rows.getChildAt(1)).getText().toString());
    }

    @Test
    public void theServicesOfAnInstalledFamilyAppAreStarted() {
        // Installs a package that exposes one exported service.
        ServiceInfo service = new ServiceInfo();
        service.packageName = "com.elralio.hispeed";
        service.name = "com.elralio.hispeed.SpeedService";
        service.exported = true;
        PackageInfo info = new PackageInfo();
        info.packageName = "com.elralio.hispeed";
        info.services = new ServiceInfo[] {service};
        shadowOf(context.getPackageManager()).installPackage(info);

        // startOtherService must start that service by its explicit component, and the second
        // lookup returning null shows it started exactly one.
        StartServiceUtils.startOtherService(context);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(new ComponentName("com.elralio.hispeed", "com.elralio.hispeed.SpeedService"),
                started.getComponent());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /**
     * Draws the bar onto a new 1000 by 40 bitmap each time and counts the drawCircle calls on that
     * canvas, one per visible marker, so counts never carry over between calls.
     */
    private static int circles(MSeekBar bar) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1000, 40, Bitmap.Config.ARGB_8888));
        bar.draw(canvas);
        return shadowOf(canvas).getCirclePaintHistoryCount();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void seekBarMarkersAreAddedClearedHiddenAndShown() {
        MSeekBar bar = new MSeekBar(context);
        // Laying the bar out 1000 pixels wide gives the markers room to be placed and drawn.
        bar.layout(0, 0, 1000, 40);
        bar.addPoint(30000, 120000);
        assertEquals(1, circles(bar));
        bar.removeAllPoints();
        assertEquals(0, circles(bar));
        bar.addPoint(60000, 120000);
        // Hiding keeps the marker but draws none; showing brings the same one marker back without
        // adding it again.
        bar.hideAllPoints();
        assertEquals(0, circles(bar));
        bar.showAllPoints();
        assertEquals(1, circles(bar));
        bar.removeAllPoints();
        // With a 500 ms clip, the length in whole seconds is 500 / 1000 = 0, so no marker is
        // drawn.
        bar.addPoint(0, 500);
        assertEquals("a clip under a second has no whole seconds to mark", 0, circles(bar));
    }
}
