/*
 * Runs the main screen, splash and about screen against a local StubServer that serves files from
 * a temporary directory, exercising list loading, paging, playback, error fallbacks, play and
 * error reports, ads and APK downloads. The directory and server are created once per class and
 * stopped at the end, while writeData rewrites the base fixtures before every test, so a test may
 * change or delete files without affecting the others. The activities do their server work in the
 * background, so the tests poll with waitFor until the result shows up on screen, in the player's
 * URI, in the database, or in the clicks, errors and requests the server records.
 */
package com.elralio.focus;

import static com.elralio.focus.TestSupport.items;
import static com.elralio.focus.TestSupport.url;
import static com.elralio.focus.TestSupport.urls;
import static com.elralio.focus.TestSupport.waitFor;
import static com.elralio.focus.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.elralio.adsdk.utils.SharedPrefreUtils;
import com.elralio.focus.adapter.CategoryAdapter;
import com.elralio.focus.adapter.VideoAdapter;
import com.elralio.focus.databases.CategoryInfo;
import com.elralio.focus.databases.LoadingAdInfo;
import com.elralio.focus.databases.VideoInfo;
import com.elralio.focus.databases.utils.DBOperateUtils;
import com.elralio.focus.view.PageContentView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The jobs that talk to the servers, through the app as it joins itself, against the stand-in.
 * Tab 0 holds categories 11 (25 videos, vids 1101.., pids 9000 down) and 12; tab 1 topic 2001.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    /**
     * The directory the server reads its responses from; tests write JSON and files into it before
     * acting.
     */
    private static File data;
    private static StubServer server;
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        data = Files.createTempDirectory("stub-data").toFile();
        // A single server serves every test in the class and is stopped in stopServer.
        server = StubServer.start(data);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void writeData() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The base fixture has tab 0 with categories 11 and 12 and tab 1 with topic 2001.
        write(data, "cate.json", "[{\"id\":\"11\",\"name\":\"要闻\"},{\"id\":\"12\",\"name\":\"体育\"}]");
        write(data, "albums.json", "[{\"id\":\"2001\",\"name\":\"专题一\"}]");
        // Category 11 gets 25 items, more than the app's first page of 20, so paging can be
        // tested.
        items(data, 11, 1101, 9000, 25);
        items(data, 12, 1201, 8000, 3);
        items(data, 2001, 3101, 7000, 3);
        // Play addresses exist only for these videos, so playback can reach only the ones the
        // tests expect.
        for (int vid : new int[] {1101, 1102, 1103, 1111, 1201, 3101}) {
            urls(data, vid);
        }
    }

    /** Without the bundled lists: tab 0 has no stored categories, tab 1's are out of date. */
    private ActivityController<ActivityMain> startMain() {
        // Both changes are made before setup so the activity sees them when it starts.
        DBOperateUtils.removeAllCategoryInfo(context, 0);
        SharedPrefreUtils.putLong(context, "key_main_topic_lasttime1", 0L);
        return Robolectric.buildActivity(ActivityMain.class).setup();
    }

    private static PageContentView page(Activity main, int tab) {
        // Reads the activity's private pages array by reflection, indexed by tab, and fails at
        // once if the field is renamed.
        PageContentView[] pages = ReflectionHelpers.getField(main, "pages");
        return pages[tab];
    }

    private static ListView videoList(Activity main, int tab) {
        return (ListView) page(main, tab).findViewById(R.id.page_list_video);
    }

    private static String playing(Activity main) {
        // The URI last handed to the player's VideoView, as recorded by its shadow, or null before
        // anything plays.
        return shadowOf((VideoView) main.findViewById(R.id.player_video_view)).getVideoURIString();
    }

    private static void waitForPlaying(Activity main, String url) {
        // Polls until the player holds exactly this URI, so a different video or address keeps it
        // waiting.
        waitFor("playing " + url, () -> url.equals(playing(main)));
    }

    /**
     * True when any one record carries both pairs; a missing key gives null, which equals never
     * matches, so such records are skipped without error.
     */
    private static boolean hasRecord(List<Map<String, String>> records, String key, String value, String key2,
            String value2) {
        for (Map<String, String> record : records) {
            if (value.equals(record.get(key)) && value2.equals(record.get(key2))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tabsListTheServersDataAndTab0PlaysItsFirstVideo() {
        Activity main = startMain().get();
        // The first video of tab 0 starts on its own, and its play is reported with clicked 0.
        waitForPlaying(main, url(1101, "normal", 0));
        ListView categories = (ListView) page(main, 0).findViewById(R.id.page_list_category);
        assertEquals("要闻", ((CategoryInfo) categories.getAdapter().getItem(0)).getCateName());
        assertEquals(2, categories.getAdapter().getCount());
        // Only the first page of category 11, 20 of its 25 items, is listed at first.
        assertEquals(20, videoList(main, 0).getAdapter().getCount());
        assertEquals("视频1101", ((TextView) main.findViewById(R.id.main_tv_video_title)).getText().toString());
        assertEquals("01:35", ((TextView) main.findViewById(R.id.main_tv_video_length)).getText().toString());
        waitFor("the play counted", () -> hasRecord(server.clicks(), "vid", "1101", "clicked", "0"));
        // Playback also writes a history row, and the newest entry comes first.
        assertEquals(1101, DBOperateUtils.findAllVideoHistory(context).get(0).getVid());

        ListView topics = (ListView) page(main, 1).findViewById(R.id.page_list_category);
        // Tab 1 loads separately, so its topic and its 3 videos are waited for rather than
        // asserted at once.
        waitFor("tab 1's topics", () -> topics.getAdapter().getCount() == 1);
        assertEquals("专题一", ((CategoryInfo) topics.getAdapter().getItem(0)).getCateName());
        waitFor("tab 1's videos", () -> videoList(main, 1).getAdapter().getCount() == 3);
    }

    @Test
    public void aClickedVideoPlaysAndItsPlayIsReported() {
        Activity main = startMain().get();
        waitForPlaying(main, url(1101, "normal", 0));
        ListView list = videoList(main, 0);
        // Position 2 is the third row; vids count up from 1101, so it is 1103, and this play is
        // reported with clicked 1.
        list.getOnItemClickListener().onItemClick(list, null, 2, 2);
        waitForPlaying(main, url(1103, "normal", 0));
        waitFor("the click counted", () -> hasRecord(server.clicks(), "vid", "1103", "clicked", "1"));
    }

    @Test
    public void aSelectedCategoryShowsItsVideosAndItsClickPlaysTheFirst() {
        Activity main = startMain().get();
        waitForPlaying(main, url(1101, "normal", 0));
        // Selections count one second after the categories first load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView categories = (ListView) page(main, 0).findViewById(R.id.page_list_category);
        // Selecting index 1 picks category 12, whose three videos replace the list starting with
        // 1201; clicking the category then plays that first video.
        categories.getOnItemSelectedListener().onItemSelected(categories, null, 1, 1);
        ListView videos = videoList(main, 0);
        waitFor("category 12's videos", () -> videos.getAdapter().getCount() == 3
                && ((VideoInfo) videos.getAdapter().getItem(0)).getVid() == 1201);
        categories.getOnItemClickListener().onItemClick(categories, null, 1, 1);
        waitForPlaying(main, url(1201, "normal", 0));
    }

    @Test
    public void theLastRowLoadsTheNextPage() {
        Activity main = startMain().get();
        waitForPlaying(main, url(1101, "normal", 0));
        ListView list = videoList(main, 0);
        // Selecting row 19, the last of the first 20, fetches the next page, giving 25 rows; row
        // 20 is vid 1101 + 20 = 1121.
        list.getOnItemSelectedListener().onItemSelected(list, null, 19, 19);
        waitFor("the next page", () -> list.getAdapter().getCount() == 25);
        assertEquals(1121, ((VideoInfo) list.getAdapter().getItem(20)).getVid());
    }

    @Test
    public void newerItemsAreMergedAtTheTop() throws Exception {
        // The bundled category 1 (vids 2001, 2002) is shown from the database; the server has two newer.
        write(data, "items/1.json", "[" + TestSupport.item(1, 2101, 3012) + "," + TestSupport.item(1, 2102, 3011)
                + "," + TestSupport.item(1, 2001, 3010) + "," + TestSupport.item(1, 2002, 3009) + "]");
        urls(data, 2001);
        // Built without startMain, so the bundled tab 0 rows stay stored and the server's reply
        // for category 1 is merged with them.
        Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ListView list = videoList(main, 0);
        // The two newer items go on top, so the bundled 2001 moves to index 2, the toast reports 2
        // new videos, and playback still begins with 2001.
        waitFor("the newer items", () -> list.getAdapter().getCount() == 4);
        assertEquals(2101, ((VideoInfo) list.getAdapter().getItem(0)).getVid());
        assertEquals(2001, ((VideoInfo) list.getAdapter().getItem(2)).getVid());
        assertEquals("国内更新了2个新视频", ShadowToast.getTextOfLatestToast());
        waitForPlaying(main, url(2001, "normal", 0));
    }

    @Test
    public void anUnknownSidMovesOnToTheNextVideo() {
        // With no address file for 1101 the app skips to 1102 and reports err 4 with id 1101.
        new File(data, "urls/s1101.json").delete();
        Activity main = startMain().get();
        waitForPlaying(main, url(1102, "normal", 0));
        waitFor("the error reported", () -> hasRecord(server.errors(), "err", "4", "id", "1101"));
    }

    @Test
    public void aPlayerErrorTriesTheNextAddressThenTheNextVideo() {
        Activity main = startMain().get();
        waitForPlaying(main, url(1101, "normal", 0));
        VideoView video = (VideoView) main.findViewById(R.id.player_video_view);
        // Error what 1, extra -1004: the first call switches synchronously to the same video's
        // next address (index 1) and reports err 5 with body 1/-1004.
        shadowOf(video).getOnErrorListener().onError(null, 1, -1004);
        assertEquals(url(1101, "normal", 1), playing(main));
        waitFor("the error reported", () -> hasRecord(server.errors(), "err", "5", "body", "1/-1004"));
        // A second error on that video moves playback on to 1102.
        shadowOf(video).getOnErrorListener().onError(null, 1, -1004);
        waitForPlaying(main, url(1102, "normal", 0));
    }

    @Test
    public void completionPlaysTheNextVideoAndChannelUpThePrevious() {
        Activity main = startMain().get();
        waitForPlaying(main, url(1101, "normal", 0));
        // Completion advances to the next video, and CHANNEL_UP then goes back to the previous
        // one.
        shadowOf((VideoView) main.findViewById(R.id.player_video_view)).getOnCompletionListener().onCompletion(null);
        waitForPlaying(main, url(1102, "normal", 0));
        main.onKeyDown(KeyEvent.KEYCODE_CHANNEL_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_UP));
        waitForPlaying(main, url(1101, "normal", 0));
    }

    @Test
    public void aHistoryEntryReopensItsVideoThroughSelf() {
        ActivityController<ActivityMain> controller = startMain();
        waitForPlaying(controller.get(), url(1101, "normal", 0));
        // Sent to the running activity as a new intent with history extras; pids count down from
        // 9000, so vid 1111 has pid 9000 - 10 = 8990.
        controller.newIntent(new Intent(context, ActivityMain.class).putExtra("fromType", "history")
                .putExtra("tabId", 0).putExtra("cateId", 11).putExtra("vid", 1111).putExtra("pid", 8990));
        waitForPlaying(controller.get(), url(1111, "normal", 0));
        boolean self = false;
        // The app must have requested category 11's next page from pid 8990 with self=1 to reach
        // the entry.
        for (String request : server.requests()) {
            self |= request.contains("/item/next?cate=11&pid=8990&") && request.contains("&self=1");
        }
        assertTrue(self);
    }

    @Test
    public void theDefinitionIntentReplaysTheVideoAtTheChosenTier() {
        ActivityController<ActivityMain> controller = startMain();
        waitForPlaying(controller.get(), url(1101, "normal", 0));
        // With definition set to 1, the definition intent replays the current video 1101 at the
        // high tier.
        SharedPrefreUtils.putInt(context, "setting_definition", 1);
        controller.newIntent(new Intent(context, ActivityMain.class).putExtra("fromType", "definition"));
        waitForPlaying(controller.get(), url(1101, "high", 0));
    }

    @Test
    public void theSplashStoresTheAdListThenShowsTheAdWithItsCountdownAndLink() throws Exception {
        // One ad image for position 0, with a link the splash opens when Enter is pressed.
        write(data, "update/adlist.json", "{\"timestamp\":1700000000,\"list\":[{\"pos\":0,\"end_time\":4102444800,"
                + "\"images\":[{\"id\":7,\"suffix\":\"png\",\"url\":\"http://www.apps.example/ad/ad7.png\","
                + "\"link\":\"http://www.apps.example/ad7.html\"}]}]}");
        File image = new File(data, "files/www.apps.example/ad/ad7.png");
        image.getParentFile().mkdirs();
        // The image the ad list points to is a copy of the bundled stub image placed where the
        // server serves it.
        Files.copy(new File("stubs/data/files/www.apps.example/ad/ad1.png").toPath(), image.toPath());
        // The first splash stores the ad list and downloads the image in the background; the wait
        // ends once the stored row has a path, and that file must exist.
        ActivityLoading first = Robolectric.buildActivity(ActivityLoading.class).setup().get();
        waitFor("the ad image stored", () -> {
            List<LoadingAdInfo> ads = DBOperateUtils.findAllLoadingAdInfoListByPosition(context, 0);
            return ads.size() == 1 && ads.get(0).getAdImgPath() != null;
        });
        assertTrue(new File(DBOperateUtils.findAllLoadingAdInfoListByPosition(context, 0).get(0).getAdImgPath())
                .exists());
        // The first start had no ad: it goes on to the main screen after its 3 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(ActivityMain.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        ActivityLoading splash = Robolectric.buildActivity(ActivityLoading.class).setup().get();
        // The second splash shows the stored ad, and Enter opens the web page with the ad's link.
        splash.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals("http://www.apps.example/ad7.html", web.getStringExtra("url"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // While the web page is open the countdown is held, so five seconds start nothing.
        assertNull("the countdown waits for the web page", shadowOf(splash).getNextStartedActivity());
        // A RESULT_OK from the web page resumes the countdown, and the main screen starts within
        // four more seconds.
        shadowOf(splash).receiveResult(web, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(ActivityMain.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAboutScreenDownloadsAnApkWithItsPercentThenAsksToInstall() throws Exception {
        // Downloads need mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        TextView button = (TextView) about.findViewById(R.id.about_mbtn_speedup);
        assertEquals("下载", button.getText().toString());
        // No file on the server yet: each button offers the download again.
        for (int id : new int[] {R.id.about_mbtn_speedup, R.id.about_mbtn_weather, R.id.about_mbtn_album}) {
            TextView failing = (TextView) about.findViewById(id);
            // Each button's download fails on the missing file, and its label returns to the
            // download text.
            failing.performClick();
            waitFor("the failure", () -> "下载".equals(failing.getText().toString()));
        }
        File apk = new File(data, "files/www.apps.example/for_albums/hispeed.apk");
        apk.getParentFile().mkdirs();
        // A 30000-byte file lets the download complete: the label reaches 100% and an ACTION_VIEW
        // with the package-archive type is started.
        Files.write(apk.toPath(), new byte[30000]);
        button.performClick();
        waitFor("the installer", () -> shadowOf(about).peekNextStartedActivity() != null);
        assertEquals("100%", button.getText().toString());
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer points at the saved file, whose length must equal the full 30000 bytes
        // served.
        assertEquals(30000, new File(install.getData().getPath()).length());
    }
}
