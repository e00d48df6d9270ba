package study.bible.with.explanation.offline.outwardblinde;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import database.DatabaseHelper;

import java.io.InputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import study.bible.with.explanation.offline.R;

@RunWith(RobolectricTestRunner.class)
public class PlaguesAfraiTest {

    private Context context;
    private final int sdk = Build.VERSION.SDK_INT;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // WhatsApp, installed and taking shared images.
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        packages.installPackage(info);
        ComponentName share = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        packages.addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/jpeg");
        packages.addIntentFilterForActivity(share, filter);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    private static PlaguesAfrai open(Intent intent) {
        PlaguesAfrai card = Robolectric.buildActivity(PlaguesAfrai.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return card;
    }

    private PlaguesAfrai openVerse() {
        return open(new Intent(context, PlaguesAfrai.class).putExtra("from", "verse").putExtra("ref", "Verses")
                .putExtra("v_text", "In the beginning").putExtra("b_name", "Genesis").putExtra("v_number", 1)
                .putExtra("c_number", 1).putExtra("b_id", 1).putExtra("ChapQuant", 50).putExtra("imgBg", 2));
    }

    private static String text(PlaguesAfrai card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** The share intent of the next chooser the card started, passing over the permission screen; null when none. */
    private static Intent nextShare(PlaguesAfrai card) {
        for (Intent started; (started = shadowOf(card).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
                return started.getParcelableExtra(Intent.EXTRA_INTENT);
            }
        }
        return null;
    }

    @Test
    public void theGivenVerseShowsOnTheCard() {
        PlaguesAfrai card = openVerse();

        assertEquals("\"In the beginning\"", text(card, R.id.chitherInheri));
        assertEquals("Genesis 1:1", text(card, R.id.lignoraUnlawf));
    }

    @Test
    public void withNoExtrasRefreshGivesAnotherRandomVerse() {
        PlaguesAfrai card = open(new Intent(context, PlaguesAfrai.class));
        String first = text(card, R.id.lignoraUnlawf);
        assertNotEquals("", first);

        // Refreshed until the verse is in the other book of the shipped text (Genesis or John).
        String book = first.substring(0, first.indexOf(' '));
        for (int i = 0; i < 40 && text(card, R.id.lignoraUnlawf).startsWith(book); i++) {
            card.findViewById(R.id.joxzefBereave).performClick();
        }
        assertNotEquals(first, text(card, R.id.lignoraUnlawf));
        assertOpensItsChapterWithItsChapterCount(card);
    }

    @Test
    public void fromACallTheRandomVerseOpensItsChapterWithItsChapterCount() {
        assertOpensItsChapterWithItsChapterCount(open(new Intent(context, PlaguesAfrai.class).putExtra("from", "call")));
    }

    private void assertOpensItsChapterWithItsChapterCount(PlaguesAfrai card) {
        card.findViewById(R.id.chitherInheri).performClick();
        Intent chapter = shadowOf(card).getNextStartedActivity();
        int book = chapter.getIntExtra("Book", 0);
        assertEquals(DatabaseHelper.getInstance(context).getChapterCount(book), chapter.getIntExtra("ChapQuant", 0));
        assertEquals(text(card, R.id.lignoraUnlawf), chapter.getStringExtra("BookName") + " "
                + chapter.getIntExtra("Chap", 0) + ":" + chapter.getIntExtra("Ver", 0));
    }

    @Test
    public void shareSendsTheCardAsAJpegThroughAChooserOnce() throws Exception {
        PlaguesAfrai card = openVerse();

        card.findViewById(R.id.pwithdraEpistle).performClick();
        Intent share = nextShare(card);

        assertEquals("image/jpeg", share.getType());
        try (InputStream image = card.getContentResolver().openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertEquals(0xFF, image.read());
            assertEquals(0xD8, image.read());
        }
        assertNull(nextShare(card));
    }

    @Test
    public void belowApi29TheShareWaitsForTheStorageAnswerThenGoesToTheChosenApp() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        PlaguesAfrai card = openVerse();

        card.findViewById(R.id.rstiffnJdqwi).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(card).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertNull(nextShare(card));

        card.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("com.whatsapp", nextShare(card).getPackage());
        assertNull(nextShare(card));
    }
}
