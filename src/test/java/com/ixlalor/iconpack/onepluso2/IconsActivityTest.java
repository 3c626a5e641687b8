/*
 * Robolectric tests that drive IconsActivity through each way it is reached: the package launch
 * intent, the settings menu item, the pick-icon action and the manifest's theme actions. Each test
 * builds a fresh activity with setup(), which runs it through create, start and resume, then
 * inspects its views, result and started intents through shadows.
 */
package com.ixlalor.iconpack.onepluso2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IconsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Opens the activity the way the phone's launcher does: by the package's launch intent. */
    private static IconsActivity openFromLauncher(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Also checks the manifest makes IconsActivity the launch target, so a test never runs
        // against a different entry activity.
        assertEquals(IconsActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(IconsActivity.class, launch).setup().get();
    }

    private static void tapFirstIcon(Activity activity) {
        GridView grid = activity.findViewById(R.id.icon_grid);
        // Builds the cell for position 0 and clicks it with its adapter id, the drawable id; the
        // click reaches onItemClick only when a listener was set.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, grid.getAdapter().getItemId(0));
    }

    @Test
    public void launcherOpensTheGridOfEveryIcon() {
        IconsActivity activity = openFromLauncher(context);
        GridView grid = activity.findViewById(R.id.icon_grid);
        String[] names = context.getResources().getStringArray(R.array.icon_pack);
        assertEquals(names.length, grid.getAdapter().getCount());
        // Checking the last cell shows the grid keeps the array's order through to the final
        // entry, not just its count.
        ImageView cell = (ImageView) grid.getAdapter().getView(names.length - 1, null, grid);
        assertEquals(R.drawable.ic_zz_dela_cmcc_traffic, shadowOf(cell.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsOpensTheDetailsOfThisApp() {
        IconsActivity activity = openFromLauncher(context);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // getDataString renders Uri.fromParts as scheme, colon and package name.
        assertEquals("package:com.ixlalor.iconpack.onepluso2", started.getDataString());
    }

    @Test
    public void tapReturnsTheIconOnlyWhenALauncherPicks() {
        Intent pick = new Intent("org.adw.launcher.icons.ACTION_PICK_ICON");
        IconsActivity picker = Robolectric.buildActivity(IconsActivity.class, pick).setup().get();
        tapFirstIcon(picker);
        // A picking launcher gets the activity finished, RESULT_OK and a Bitmap under "icon".
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(shadowOf(picker).getResultIntent().getParcelableExtra("icon") instanceof Bitmap);

        // Opened from the launch intent, the same tap must leave the activity running with no
        // result intent at all.
        IconsActivity browsing = openFromLauncher(context);
        tapFirstIcon(browsing);
        assertFalse(browsing.isFinishing());
        assertNull(shadowOf(browsing).getResultIntent());
    }

    @Test
    public void launchersFindThePackByTheirThemeActions() {
        for (String action : new String[] {"org.adw.launcher.THEMES", "com.anddoes.launcher.THEME"}) {
            Intent themes = new Intent(action).addCategory(Intent.CATEGORY_DEFAULT);
            // For each theme action with the default category, the first resolved activity must be
            // IconsActivity; the action string is the assertion message so a failure names the
            // action.
            ResolveInfo found = context.getPackageManager().queryIntentActivities(themes, 0).get(0);
            assertEquals(action, IconsActivity.class.getName(), found.activityInfo.name);
        }
    }
}
