package datalive.chatmeetgay.partnermedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import datalive.chatmeetgay.partnermedia.LoadData.AppStartPage;
import datalive.chatmeetgay.partnermedia.LoadData.FilesVariableData;
import datalive.chatmeetgay.partnermedia.LoadData.SplashScree;

/**
 * Error paths of the start-up requests: a partner server that fails the ad settings and
 * answers the app grid with garbage leaves the defaults, and the app still goes on.
 */
public class ServerFailTest extends AppTest {
    static HttpServer bad;
    static final CountDownLatch requests = new CountDownLatch(2);

    @BeforeClass
    public static void pointAtBadServer() throws Exception {
        bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/", exchange -> {
            // The ad settings fail with a server error, the app grid is a web page.
            boolean ads = exchange.getRequestURI().getPath().startsWith("/Adresponse");
            byte[] page = (ads ? "Internal Server Error" : "<html>Service Unavailable</html>").getBytes();
            exchange.sendResponseHeaders(ads ? 500 : 200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
            requests.countDown();
        });
        bad.start();
        FilesVariableData.BASE_URL = "http://127.0.0.1:" + bad.getAddress().getPort() + "/";
        FilesVariableData.app_policy = "";
    }

    @AfterClass
    public static void stopBadServer() {
        bad.stop(0);
    }

    @Test
    public void failingServerLeavesDefaults() throws Exception {
        assertTrue(requests.await(10, TimeUnit.SECONDS));
        Thread.sleep(300);
        Robolectric.buildActivity(SplashScree.class).setup();
        run(6000);
        AppStartPage page = next(AppStartPage.class);
        run(500);
        assertEquals("", FilesVariableData.isadd);
        assertEquals("", FilesVariableData.app_policy);
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recycle_view_exit)).getChildCount());
    }
}
