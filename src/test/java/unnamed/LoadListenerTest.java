/*
 * Feeds a two-element XML document to LoadListener in mode 0 and steps through it with next(),
 * checking event codes and tag data. Event 2 comes with a start tag's name and attributes, event 3
 * follows the self-closed ucf element, and two further steps reach event 1 at the end of the
 * input.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The UCF items of the config server (lp_navi, fb_keyword) are read through LoadListener. */
@RunWith(RobolectricTestRunner.class)
public class LoadListenerTest {

    @Test
    public void ucfTagsGiveEventsNamesAndAttributes() throws Exception {
        String xml = "<root><ucf type=\"show_sites\" value=\"Site\" isdeletable=\"1\"/></root>";
        LoadListener reader = new LoadListener();
        reader.open(new ByteArrayInputStream(xml.getBytes("UTF-8")), "UTF-8");
        reader.setMode(0);
        reader.next();
        assertEquals(2, reader.getEvent());
        assertEquals("root", reader.getText());
        reader.next();
        assertEquals(2, reader.getEvent());
        assertEquals("ucf", reader.getText());
        assertEquals(3, reader.getAttrCount());
        assertEquals("type", reader.getAttrName(0));
        assertEquals("show_sites", reader.getAttrValue(0));
        // Attribute indexes follow document order, so index 2 is isdeletable and index 0 is type.
        assertEquals("1", reader.getAttrValue(2));
        reader.next();
        assertEquals(3, reader.getEvent());
        reader.next();
        // The step before this one passes the root's closing tag and is not checked.
        reader.next();
        assertEquals(1, reader.getEvent());
        reader.close();
    }
}
