/*
 * Robolectric tests of the data layer through its public calls: JsonUtils parsing, DBOperateUtils
 * storage and lookup, UrlInfo's tier choice, and the refresh times kept through SharedPrefreUtils.
 * The tests read and write the preference keys directly, so renaming a key in the parsing code
 * fails them.
 */
package com.elralio.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elralio.adsdk.utils.SharedPrefreUtils;
import com.elralio.focus.databases.CategoryInfo;
import com.elralio.focus.databases.UrlInfo;
import com.elralio.focus.databases.VideoHistory;
import com.elralio.focus.databases.VideoInfo;
import com.elralio.focus.databases.utils.DBOperateUtils;
import com.elralio.focus.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the lists and the player rest on: stored categories, videos, history and play
 * addresses, and the definition tier.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * The Robolectric application is the context for both the preferences and the database.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theSavedDefinitionPicksTheTierAndAnEmptyTierFallsBack() {
        UrlInfo info = new UrlInfo();
        info.setUrlNormal("n");
        info.setUrlHigh("h");
        // With no setting_definition saved, the normal tier is chosen; after saving 1, the high
        // tier is.
        assertEquals(Arrays.asList("n"), info.getUrl(context));
        SharedPrefreUtils.putInt(context, "setting_definition", 1);
        assertEquals(Arrays.asList("h"), info.getUrl(context));
        SharedPrefreUtils.putInt(context, "setting_definition", 2);
        // Tier 2 is asked for, but super was never set, so the list falls back to normal instead
        // of coming back empty.
        assertEquals("no super tier: the normal one", Arrays.asList("n"), info.getUrl(context));
    }

    @Test
    public void categoriesAreReplacedPerTabUnderThatTabsRefreshKey() {
        // The bundled data gave tab 0 seven categories and tab 1 ten.
        SharedPrefreUtils.putLong(context, "key_main_cate_lasttime1", 0L);
        SharedPrefreUtils.putLong(context, "key_main_topic_lasttime1", 0L);
        // Both refresh times start at 0, so a later value above 0 proves which parse wrote it.
        // Parsing tab 1 writes only the topic key.
        JsonUtils.parseCateJson("[{\"id\":\"2001\",\"name\":\"专题一\"}]", context, 1);

        List<CategoryInfo> topics = DBOperateUtils.findAllCategoryInfo(context, 1);
        assertEquals(1, topics.size());
        assertEquals("专题一", topics.get(0).getCateName());
        // Tab 0 still holds its seven rows: replacing tab 1 leaves tab 0 alone.
        assertEquals(7, DBOperateUtils.findAllCategoryInfo(context, 0).size());
        assertTrue(SharedPrefreUtils.getLong(context, "key_main_topic_lasttime1") > 0);
        assertEquals(0L, (long) SharedPrefreUtils.getLong(context, "key_main_cate_lasttime1"));

        JsonUtils.parseCateJson("[{\"id\":\"11\",\"name\":\"要闻\"}]", context, 0);
        // Tab 0's seven rows now give way to the single parsed entry, and tab 0's own key is set.
        assertEquals(1, DBOperateUtils.findAllCategoryInfo(context, 0).size());
        assertTrue(SharedPrefreUtils.getLong(context, "key_main_cate_lasttime1") > 0);
    }

    @Test
    public void onlyARefreshRecordsTheCategorysRefreshTime() {
        String json = "{\"items\":[" + TestSupport.item(31, 3101, 500) + "]}";
        // With false as the last argument the item is parsed, and its pid comes back as 500, but
        // no refresh is recorded.
        ArrayList<VideoInfo> next = JsonUtils.parseVideoJson(json, context, 0, false);
        assertEquals(500, next.get(0).getPid());
        // getLong answers -1 for a key never written, so the key "cate" plus category id 31 is
        // still unset.
        assertEquals(-1L, (long) SharedPrefreUtils.getLong(context, "cate31"));
        // The same JSON with true records the refresh time under that key.
        JsonUtils.parseVideoJson(json, context, 0, true);
        assertTrue(SharedPrefreUtils.getLong(context, "cate31") > 0);
    }

    @Test
    public void storedVideosComeNewestFirstPerTabAndCategory() {
        List<VideoInfo> videos = new ArrayList<VideoInfo>();
        // Saved out of order, 7, 9 then 8, to show that lookup sorts instead of keeping insertion
        // order.
        for (int pid : new int[] {7, 9, 8}) {
            videos.add(JsonUtils.parseVideoJson("{\"items\":[" + TestSupport.item(31, pid, pid) + "]}", context, 0,
                    false).get(0));
        }
        // A video in tab 1 with the same category 31, to show that lookups and removals keep the
        // tabs apart.
        videos.addAll(JsonUtils.parseVideoJson("{\"items\":[" + TestSupport.item(31, 100, 100) + "]}", context, 1,
                false));
        DBOperateUtils.saveAllVideoInfo(context, videos);
        List<VideoInfo> found = DBOperateUtils.findNextPageVideos(context, 0, 31);
        assertEquals(3, found.size());
        // Results come by pid descending: 9, 8, 7.
        assertEquals(9, found.get(0).getPid());
        assertEquals(7, found.get(2).getPid());

        // Removal by tab 0 and category 31 leaves the tab 1 video in place.
        DBOperateUtils.removeAllVideoInfo(context, 0, 31);
        assertEquals(0, DBOperateUtils.findNextPageVideos(context, 0, 31).size());
        assertEquals(1, DBOperateUtils.findNextPageVideos(context, 1, 31).size());
    }

    /**
     * Every history entry here uses category 5, which the removal below targets.
     */
    private static VideoHistory history(int vid, long time) {
        VideoHistory history = new VideoHistory();
        history.setVid(vid);
        history.setCateId(5);
        history.setLastUpdateTime(time);
        return history;
    }

    @Test
    public void historyIsNewestFirstWithOneEntryPerVideo() {
        DBOperateUtils.saveVideoHistory(context, history(1, 100));
        DBOperateUtils.saveVideoHistory(context, history(2, 200));
        // Saving vid 1 again replaces its entry instead of adding one, and takes the new time 300.
        DBOperateUtils.saveVideoHistory(context, history(1, 300));
        List<VideoHistory> all = DBOperateUtils.findAllVideoHistory(context);
        assertEquals(2, all.size());
        // Ordered by lastUpdateTime descending, so vid 1 at 300 comes before vid 2 at 200.
        assertEquals(1, all.get(0).getVid());
        assertEquals(300, all.get(0).getLastUpdateTime());

        // Both entries were saved with category 5, so removing with 5 empties the history.
        DBOperateUtils.removeVideoHistory(context, 0, 5);
        assertEquals(0, DBOperateUtils.findAllVideoHistory(context).size());
    }

    @Test
    public void parsedAddressesAreFoundAgainBySid() {
        // The addresses are stored under the sid passed in, s7. The JSON has no "high" key.
        JsonUtils.parseVideoUrlsJson("{\"normal\":[\"n1\",\"n2\"],\"super\":[\"s1\"],\"img\":\"i\"}", context, "s7");
        UrlInfo found = DBOperateUtils.findUrlInfoBySid(context, "s7");
        assertEquals(Arrays.asList("n1", "n2"), found.getUrlNormal());
        // A tier absent from the JSON stays null, not an empty list.
        assertNull(found.getUrlHigh());
        assertEquals(Arrays.asList("s1"), found.getUrlSuper());
        assertEquals("i", found.getUrlImg());
        // An unknown sid gives null rather than an empty UrlInfo.
        assertNull(DBOperateUtils.findUrlInfoBySid(context, "s8"));
    }

    @Test
    public void parseErrorsAnswerNull() {
        assertNull(JsonUtils.parseVideoJson("<html>", context, 0, true));
        // A non-numeric vid fails the whole parse instead of skipping the item.
        assertNull(JsonUtils.parseVideoJson("{\"items\":[{\"vid\":\"x\"}]}", context, 0, true));
        // Without img the address parse fails, and the next assert shows nothing was stored for
        // s9.
        assertNull("no img", JsonUtils.parseVideoUrlsJson("{\"normal\":[\"n1\"]}", context, "s9"));
        assertNull(DBOperateUtils.findUrlInfoBySid(context, "s9"));
    }
}
