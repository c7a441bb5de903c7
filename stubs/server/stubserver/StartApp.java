// The start command (see README): the stand-in server on a data folder, then the app under
// Robolectric from its launcher activity, printing what the main screen shows. Not a test: the
// default test run leaves it out.
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.elralio.focus.ActivityLoading;
import com.elralio.focus.ActivityMain;
import com.elralio.focus.R;
import com.elralio.focus.databases.CategoryInfo;
import com.elralio.focus.databases.VideoInfo;
import com.elralio.focus.view.PageContentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(new File(System.getProperty("data", "stubs/data")));
        try {
            ActivityLoading splash = Robolectric.buildActivity(ActivityLoading.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("splash passed to: " + next);
            ActivityMain main = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
            // Let the requests answer.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            PageContentView[] pages = ReflectionHelpers.getField(main, "pages");
            int[] tabs = {R.id.main_tv_tab_focus, R.id.main_tv_tab_topic};
            for (int tab = 0; tab < pages.length; tab++) {
                System.out.println("tab " + tab + ": " + ((TextView) main.findViewById(tabs[tab])).getText());
                ListAdapter categories = ((ListView) pages[tab].findViewById(R.id.page_list_category)).getAdapter();
                for (int i = 0; i < categories.getCount(); i++) {
                    CategoryInfo category = (CategoryInfo) categories.getItem(i);
                    System.out.println("  category " + category.getCateId() + " " + category.getCateName());
                }
                ListAdapter videos = ((ListView) pages[tab].findViewById(R.id.page_list_video)).getAdapter();
                for (int i = 0; i < videos.getCount(); i++) {
                    VideoInfo video = (VideoInfo) videos.getItem(i);
                    System.out.println("  video " + video.getVid() + " " + video.getTitle());
                }
            }
            System.out.println("playing: " + ((TextView) main.findViewById(R.id.main_tv_video_title)).getText()
                    + " | " + ((TextView) main.findViewById(R.id.main_tv_video_source)).getText()
                    + " | " + shadowOf((VideoView) main.findViewById(R.id.player_video_view)).getVideoURIString());
        } finally {
            server.stop();
        }
    }
}
