/*
 * Checks the generated R class against the built resources, and that every drawable name the pack
 * publishes, in the appfilter XML and the icon_pack array, resolves to a real drawable.
 */
package com.ixlalor.iconpack.onepluso2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void everyIdOfRIsItsResourceInTheBuiltPack() throws Exception {
        int count = 0;
        // Reflection walks every nested R class; each field's int id must map back to the same
        // type name and entry name, so a stale or mismatched id fails with its type/name as
        // message.
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                String where = type.getSimpleName() + "/" + field.getName();
                assertEquals(where, type.getSimpleName(), res.getResourceTypeName(id));
                assertEquals(where, field.getName(), res.getResourceEntryName(id));
                count++;
            }
        }
        // The total is pinned, so adding or removing any resource means updating this number.
        assertEquals(1037, count);
    }

    @Test
    public void everyDrawableThatLaunchersReadIsInThePack() throws Exception {
        List<String> names = new ArrayList<>();
        XmlResourceParser parser = res.getXml(R.xml.appfilter);
        // Any start tag is scanned, and both img1 and drawable attributes are collected wherever
        // they appear.
        for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
            if (e == XmlPullParser.START_TAG) {
                for (String attribute : new String[] {"img1", "drawable"}) {
                    String name = parser.getAttributeValue(null, attribute);
                    if (name != null) {
                        names.add(name);
                    }
                }
            }
        }
        // Guards against the loop silently collecting nothing, for example if parsing found no
        // tags.
        assertTrue(names.contains("ic_calculator") && names.contains("iconback"));
        String[] pack = res.getStringArray(R.array.icon_pack);
        assertEquals(1003, pack.length);
        names.addAll(List.of(pack));
        for (String name : names) {
            // getIdentifier returns 0 when no drawable of that name exists; the name is the
            // failure message.
            assertNotEquals(name, 0, res.getIdentifier(name, "drawable", R.class.getPackage().getName()));
        }
    }
}
