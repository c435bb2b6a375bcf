/*
 * Tests JSONConfig's colon-separated paths and its defaults, and JSONConfigHepler's loading of the
 * locale config and of configs reached through keys of the main config. A path segment made only
 * of digits indexes an array; any other segment names an object key.
 */
package cn.valsatro.utiltool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import tools.social.apps.ims.AppTestBase;

public class ConfigTest extends AppTestBase {

  @Test public void pathsReachObjectKeysAndArrayIndexesAtAnyDepth() throws Exception {
    JSONConfig config = new JSONConfig(new JSONObject(
        "{\"menu\":[{\"title\":\"a\"},{\"title\":\"b\"},{\"title\":\"c\"}],\"a\":[{\"b\":\"x\"}],"
            + "\"list\":[5,6,[true]],\"deep\":{\"k\":{\"v\":2.5,\"n\":7}}}"));
    // "menu:2:title": menu is an array, 2 is digits so it picks the third element, then title
    // gives "c".
    assertEquals("c", config.getString("menu:2:title"));
    assertEquals("x", config.getString("a:0:b"));
    assertEquals(6, config.getInt("list:1", 0));
    assertTrue(config.getBoolean("list:2:0", false));
    // getDobule is called by its declared spelling; the delta 0 asks for an exact 2.5.
    assertEquals(2.5, config.getDobule("deep:k:v", 0), 0);
    assertEquals(7L, config.getLong("deep:k:n", 0));
    assertEquals(1, config.getJSONArray("list:2").length());
    assertEquals("b", config.getJSONConfig("menu:1").getString("title"));
  }

  @Test public void missingKeysAndWrongTypesGiveTheDefault() throws Exception {
    JSONConfig config = new JSONConfig(new JSONObject("{\"menu\":[{\"title\":\"a\"}],\"flag\":\"yes\"}"));
    // An index past the array's end gives null from the one-argument getString.
    assertNull(config.getString("menu:3:title"));
    assertEquals("d", config.getString("missing:key", "d"));
    // A string found where an int is asked gives the default 9; likewise "yes" under flag gives
    // the long default 4.
    assertEquals(9, config.getInt("menu:0:title", 9));
    assertTrue(config.getBoolean("menu", true));
    assertEquals(4L, config.getLong("flag", 4));
    assertNull(config.getJSONArray("flag"));
    // A missing path still yields a non-null JSONConfig, whose lookups then fall to their
    // defaults.
    assertNotNull(config.getJSONConfig("missing"));
    assertEquals("d", config.getJSONConfig("missing").getString("title", "d"));
  }

  @Test @Config(qualifiers = "fr") public void otherLanguageFallsBackToEnglish() {
    assertEquals("fr", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    // With the device language set to French, the loading text still comes back in English.
    assertEquals("Loading...", JSONConfigHepler.loadLocaleConfig(app).getString("starter:loading:loading_msg"));
  }

  @SuppressWarnings("unchecked")
  @Test public void folderConfigsAreReadThroughTheirKey() throws Exception {
    assertEquals("tools.social.apps.ims.MainActivity", JSONConfigHepler.loadConfig(app).getString("main_activity"));
    assertFalse(JSONConfigHepler.isDebug(app));
    assertTrue(JSONConfigHepler.loadConfig(app, "starterUI_config").getBoolean("guide", false));
    // main_activity holds a class name rather than a config key, so loading through it gives null.
    assertNull(JSONConfigHepler.loadConfig(app, "main_activity"));

    Map<String, JSONConfig> cache = (Map<String, JSONConfig>) ReflectionHelpers.getStaticField(JSONConfigHepler.class, "configCache");
    cache.clear();
    // With the cache cleared and a new "config" entry, starterUI_config is followed through this
    // entry's value "starter_ui"; debug is set true here only.
    cache.put("config", new JSONConfig(new JSONObject("{\"starterUI_config\":\"starter_ui\",\"debug\":true}")));
    assertTrue(JSONConfigHepler.loadConfig(app, "starterUI_config").getBoolean("privacy_policy", false));
  }
}
