/*
 * Checks that GameSpUtils stores typed values by file name and key and reads them back with a
 * default of matching type. Files are kept apart, and contains, remove, getAll, isEmpty and clear
 * track the stored keys.
 */
package plugin.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GameSpUtilsTest {
    @Test
    public void typedValuesByFileAndKey() {
        Context context = RuntimeEnvironment.getApplication();
        GameSpUtils.put("game", context, "name", "Hero");
        GameSpUtils.put("game", context, "level", 12);
        GameSpUtils.put("game", context, "vip", true);
        GameSpUtils.put("game", context, "volume", 0.5f);
        // 9000000000 is beyond the int range, so it is stored as a long.
        GameSpUtils.put("game", context, "played", 9000000000L);
        // A StringBuilder is expected to be stored as its text and read back as the String "S1".
        GameSpUtils.put("game", context, "server", new StringBuilder("S1"));

        assertEquals("Hero", GameSpUtils.get("game", context, "name", ""));
        assertEquals(12, GameSpUtils.get("game", context, "level", 0));
        assertEquals(true, GameSpUtils.get("game", context, "vip", false));
        assertEquals(0.5f, GameSpUtils.get("game", context, "volume", 0f));
        assertEquals(9000000000L, GameSpUtils.get("game", context, "played", 0L));
        assertEquals("S1", GameSpUtils.get("game", context, "server", ""));
        // A missing key returns the given default.
        assertEquals(3, GameSpUtils.get("game", context, "missing", 3));
        // A default of a type that is not handled gives null even though the key exists.
        assertNull(GameSpUtils.get("game", context, "level", new Object()));
        // The "other" file does not see keys stored in "game".
        assertEquals("", GameSpUtils.get("other", context, "name", ""));

        assertTrue(GameSpUtils.contains("game", context, "name"));
        GameSpUtils.remove("game", context, "name");
        assertFalse(GameSpUtils.contains("game", context, "name"));
        // Six keys were put and one was removed, leaving 5.
        assertEquals(5, GameSpUtils.getAll("game", context).size());
        assertFalse(GameSpUtils.isEmpty("game", context));
        GameSpUtils.clear("game", context);
        assertTrue(GameSpUtils.isEmpty("game", context));
    }
}
