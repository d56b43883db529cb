/*
 * Robolectric checks of the packaged app: its launcher entry, its splash and app themes, its React
 * Native dev-server settings and its bundled assets. Each test reads values through the shared
 * application and its resources and compares them with the generated R ids. The asset and id
 * checks walk R's nested classes by reflection, so resources added later are covered without
 * changing the tests.
 */
package com.jaltevan.worldclockapp;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AdaptiveIconDrawable;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  Application app = RuntimeEnvironment.getApplication();
  Resources res = app.getResources();

  @Test
  public void launcherOpensMainActivity() {
    PackageManager pm = app.getPackageManager();
    // A missing launch intent throws here instead of failing the assertion.
    assertEquals(MainActivity.class.getName(), pm.getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals("worldclockapp", info.loadLabel(pm));
    assertEquals(R.mipmap.ic_launcher, info.icon);
    // The launcher icon must load as an adaptive icon, not a plain bitmap.
    assertTrue(res.getDrawable(info.icon, null) instanceof AdaptiveIconDrawable);
  }

  @Test
  public void splashThenAppTheme() throws Exception {
    // The manifest gives MainActivity the splash theme, and the activity switches to AppTheme
    // itself, which the last assertion checks.
    assertEquals(R.style.Theme_App_SplashScreen, app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), 0).theme);
    int[][] resolved = {
      {android.R.attr.windowSplashScreenBackground, R.color.splashscreen_background},
      {android.R.attr.windowSplashScreenAnimatedIcon, R.drawable.splashscreen_logo},
      {android.R.attr.colorPrimary, R.color.colorPrimary},
      {android.R.attr.colorPrimaryDark, R.color.colorPrimaryDark},
      {android.R.attr.editTextBackground, R.drawable.rn_edit_text_material}};
    for (int[] pair : resolved) {
      // getResourceId returns 0 when the theme leaves an attribute unset, so each pair fails
      // unless the attribute resolves to exactly that id.
      assertEquals(pair[1], app.obtainStyledAttributes(R.style.Theme_App_SplashScreen, new int[] {pair[0]}).getResourceId(0, 0));
    }
    // setupActivity runs onCreate, so this sees the theme set there.
    assertEquals(R.style.AppTheme, Robolectric.setupActivity(MainActivity.class).getThemeResId());
  }

  @Test
  public void devServerByIdAndName() {
    String pkg = app.getPackageName();
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    // Looking the names up must return the same ids as the generated R fields.
    assertEquals(R.integer.react_native_dev_server_port, res.getIdentifier("react_native_dev_server_port", "integer", pkg));
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(R.string.react_native_dev_server_ip, res.getIdentifier("react_native_dev_server_ip", "string", pkg));
  }

  @Test
  public void libraryImagesDecode() throws Exception {
    for (Field f : R.drawable.class.getFields()) {
      // decodeResource returns null for data it cannot decode, and the assertion then fails with
      // the field name as its message.
      if (f.getName().startsWith("node_modules_")) assertNotNull(f.getName(), BitmapFactory.decodeResource(res, f.getInt(null)));
    }
    assertEquals(436, BitmapFactory.decodeResource(res, R.drawable.node_modules_exporouter_assets_unmatched).getWidth());
  }

  @Test
  public void iconFontsAreTrueType() throws Exception {
    for (Field f : R.raw.class.getFields()) {
      if (f.getName().startsWith("node_modules_")) {
        // Each node_modules_ raw resource must start with the TrueType version header 0x00010000.
        assertArrayEquals(f.getName(), new byte[] {0, 1, 0, 0}, res.openRawResource(f.getInt(null)).readNBytes(4));
      }
    }
  }

  @Test
  public void everyIdResolvesToItsTypeAndName() throws Exception {
    for (Class<?> type : R.class.getClasses()) {
      for (Field f : type.getFields()) {
        // Every field of every nested R class must map back to its own type name and entry name.
        assertEquals(type.getSimpleName(), res.getResourceTypeName(f.getInt(null)));
        assertEquals(f.getName(), res.getResourceEntryName(f.getInt(null)));
      }
    }
  }
}
