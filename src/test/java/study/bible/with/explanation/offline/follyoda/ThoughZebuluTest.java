/*
 * Robolectric tests open ThoughZebulu with a "whoUrl" extra and read the page its WebView last
 * loaded through the WebView shadow. A full URL is loaded unchanged, while a short value is
 * treated as an id: it is appended to the base URL resource with a trailing slash. With no active
 * network, nothing is loaded and a toast is shown instead.
 */
package study.bible.with.explanation.offline.follyoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import study.bible.with.explanation.offline.R;

@RunWith(RobolectricTestRunner.class)
public class ThoughZebuluTest {

    private ThoughZebulu open(String whoUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThoughZebulu.class).putExtra("whoUrl", whoUrl);
        return Robolectric.buildActivity(ThoughZebulu.class, intent).setup().get();
    }

    @Test
    public void loadsTheNamedPageAndTakesAShortValueAsAnIdUnderTheBase() {
        assertEquals("http://localhost:8080/help.html", shadowOf(open("http://localhost:8080/help.html").webView).getLastLoadedUrl());
        ThoughZebulu page = open("12");
        // "12" becomes base + "12/"; the test depends on the base resource and the slash both
        // being present.
        assertEquals(page.getString(R.string.jathachMyhfd) + "12/", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void offlineLoadsNothingAndShowsItsToast() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the connectivity shadow report that the device is offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ThoughZebulu page = open("http://localhost:8080/help.html");
        // The toast is posted to the main looper, so the looper is run before it is read.
        ShadowLooper.idleMainLooper();

        assertNull(shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(page.getString(R.string.ybreadSent), ShadowToast.getTextOfLatestToast());
    }
}
