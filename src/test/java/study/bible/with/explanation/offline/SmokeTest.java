package study.bible.with.explanation.offline;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appStarts() {
        assertEquals("Bible Study", org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
