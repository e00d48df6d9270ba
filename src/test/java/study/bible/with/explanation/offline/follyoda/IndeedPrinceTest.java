package study.bible.with.explanation.offline.follyoda;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import database.DatabaseHelper;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.InputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.database.RealmManager;
import study.bible.with.explanation.offline.easrnsgoc.BarbarCerta;

@RunWith(RobolectricTestRunner.class)
public class IndeedPrinceTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Context context;
    private final int sdk = Build.VERSION.SDK_INT;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        EldersTbzpn.initialized.set(true);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        EldersTbzpn.defaultRealmConfig = null;
        IndeedPrince.storagePermissionGranted = null;
    }

    private IndeedPrince open(Intent intent) {
        IndeedPrince card = Robolectric.buildActivity(IndeedPrince.class, intent).setup().get();
        waitFor(() -> card.headText.getText().length() > 0);
        return card;
    }

    private IndeedPrince openVerse() {
        return open(new Intent(context, IndeedPrince.class).putExtra("euioJgyk", "Verse")
                .putExtra("v_text", "In the beginning").putExtra("b_name", "Genesis").putExtra("v_number", 1)
                .putExtra("c_number", 1).putExtra("b_id", 1).putExtra("ChapQuant", 50).putExtra("imgBg", 2));
    }

    /** Runs the main looper until the condition holds; the card loads and shares on other threads. */
    private static void waitFor(BooleanSupplier condition) {
        assertTrue("timed out", poll(condition, 250));
    }

    private static boolean poll(BooleanSupplier condition, int times) {
        for (int i = 0; i < times && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return condition.getAsBoolean();
    }

    /** The next chooser the card started, passing over the permission screen; null when none. */
    private static Intent chooser(IndeedPrince card) {
        for (Intent started; (started = shadowOf(card).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }

    /** The share intent of the next chooser the card starts. */
    private static Intent nextShare(IndeedPrince card) {
        Intent[] started = new Intent[1];
        waitFor(() -> started[0] != null || (started[0] = chooser(card)) != null);
        return started[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void theGivenVerseShowsOnTheCard() {
        IndeedPrince card = openVerse();

        assertEquals("In the beginning", card.headBar.getText().toString());
        assertEquals("Genesis 1:1", card.headText.getText().toString());
    }

    @Test
    public void refreshGivesAnotherRandomVerse() {
        String key = Base64.encodeToString(new byte[Realm.ENCRYPTION_KEY_LENGTH], Base64.NO_WRAP);
        RealmConfiguration config = RealmManager.INSTANCE.buildConfiguration(key, context,
                context.getString(R.string.pctfeBerii));
        EldersTbzpn.defaultRealmConfig = config;
        Realm.deleteRealm(config);
        Realm realm = Realm.getInstance(config);
        realm.executeTransaction(r -> {
            for (int verse = 1; verse <= 5; verse++) {
                r.copyToRealm(new BarbarCerta(verse, 1, 1, verse, "Verse " + verse, ""));
            }
        });
        realm.close();

        IndeedPrince card = open(new Intent(context, IndeedPrince.class).putExtra("euioJgyk", "Random"));
        String first = card.headBar.getText().toString();
        assertTrue(first.startsWith("Verse "));
        assertTrue(card.headText.getText().toString().startsWith(DatabaseHelper.getInstance(context).getBookName(1) + " 1:"));
        // Five verses: a few refreshes give another one.
        for (int i = 0; i < 20 && card.headBar.getText().toString().equals(first); i++) {
            card.findViewById(R.id.xofnStruck).performClick();
            poll(() -> !card.headBar.getText().toString().equals(first), 25);
        }
        assertNotEquals(first, card.headBar.getText().toString());
    }

    @Test
    public void shareSavesTheCardAndSendsItAsAJpegThroughAChooser() throws Exception {
        IndeedPrince card = openVerse();

        card.findViewById(R.id.thealFatne).performClick();
        Intent share = nextShare(card);

        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        ContentValues saved = shadowOf(card.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Pictures/" + context.getString(R.string.app_name), saved.getAsString("relative_path"));
        try (InputStream image = card.getContentResolver().openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertEquals(0xFF, image.read());
            assertEquals(0xD8, image.read());
        }
    }

    @Test
    public void belowApi29TheShareAsksForStorageFirstAndADenialSharesNothing() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        IndeedPrince card = openVerse();

        card.findViewById(R.id.swithereAside).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(card).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        assertNull(chooser(card));

        card.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        poll(() -> false, 25);
        assertNull(chooser(card));
    }

    @Test
    public void aGrantSharesTheImageAndIsRemembered() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        // Robolectric keeps the public pictures folder outside its external storage; Android has it inside.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        IndeedPrince card = openVerse();
        card.findViewById(R.id.swithereAside).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(card).getLastRequestedPermission();
        shadowOf(card.getApplication()).grantPermissions(STORAGE);

        card.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("image/jpeg", nextShare(card).getType());

        card.findViewById(R.id.swithereAside).performClick();
        assertEquals("image/jpeg", nextShare(card).getType());
        assertSame(request, shadowOf(card).getLastRequestedPermission());
    }
}
