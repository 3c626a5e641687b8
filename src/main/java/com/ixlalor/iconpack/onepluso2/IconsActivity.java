/*
 * Shows every drawable named in the icon_pack string array as a grid, and, when started with the
 * pick-icon action, returns the tapped icon to the caller as a bitmap. onCreate resolves the names
 * to resource ids once, and the adapter and the click listener both read that array by position,
 * so grid position, array index and icon always agree. The options menu opens the system's details
 * screen for this package.
 */
package com.ixlalor.iconpack.onepluso2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/** The pack's one screen: its icons in a grid, and the icon picker that launchers open. */
public class IconsActivity extends Activity {

    private static final String ACTION_PICK_ICON = "org.adw.launcher.icons.ACTION_PICK_ICON";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icon_picker);

        final Resources res = getResources();
        // Names are resolved against this package's drawables, and array order becomes grid order;
        // getIdentifier gives 0 for a name with no drawable, which ResourcesTest checks never
        // happens.
        String[] names = res.getStringArray(R.array.icon_pack);
        final int[] icons = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            icons[i] = res.getIdentifier(names[i], "drawable", getPackageName());
        }

        final GridView grid = (GridView) findViewById(R.id.icon_grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return icons.length;
            }

            @Override
            public Object getItem(int position) {
                return icons[position];
            }

            @Override
            public long getItemId(int position) {
                // The item id is the drawable id itself, so two entries naming the same drawable
                // share an id.
                return icons[position];
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = (ImageView) convertView;
                // Recycled cells keep the layout params they were created with; only new cells get
                // them, with a height equal to the grid's column width so each cell is about
                // square.
                if (image == null) {
                    image = new ImageView(IconsActivity.this);
                    image.setLayoutParams(new GridView.LayoutParams(
                            GridView.LayoutParams.MATCH_PARENT, grid.getColumnWidth()));
                }
                image.setImageResource(icons[position]);
                return image;
            }
        });

        // The listener is attached only for the pick action, so a grid opened any other way
        // ignores taps and never sets a result.
        if (ACTION_PICK_ICON.equals(getIntent().getAction())) {
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent result = new Intent();
                    // The drawable is decoded to a full Bitmap and sent back under the "icon"
                    // extra; finish() then returns RESULT_OK to the caller.
                    result.putExtra("icon", BitmapFactory.decodeResource(res, icons[position]));
                    setResult(RESULT_OK, result);
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.icons, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            // The data URI is built as package:<this package name>, which is the form the details
            // screen expects.
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null)));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
