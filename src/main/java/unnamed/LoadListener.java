package unnamed;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * A pull reader over an XML stream. getEvent gives 1 at the end of the document, 2 at a start
 * tag, 3 at an end tag (other values for text and the rest); getText gives the tag name at a tag,
 * the text elsewhere. The stream stays the caller's to close.
 */
public final class LoadListener {
    private XmlPullParser parser;

    public final void open(InputStream in, String encoding) throws XmlPullParserException {
        parser = Xml.newPullParser();
        parser.setInput(in, encoding);
    }

    /** Mode 0 reads names as written; any other mode resolves namespaces. */
    public final void setMode(int mode) throws XmlPullParserException {
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, mode != 0);
    }

    public final int next() throws XmlPullParserException, IOException {
        return parser.next();
    }

    public final int getEvent() throws XmlPullParserException {
        return parser.getEventType();
    }

    public final String getText() throws XmlPullParserException {
        int event = parser.getEventType();
        if (event == XmlPullParser.START_TAG || event == XmlPullParser.END_TAG) {
            return parser.getName();
        }
        return parser.getText();
    }

    public final int getAttrCount() {
        return parser.getAttributeCount();
    }

    public final String getAttrName(int index) {
        return parser.getAttributeName(index);
    }

    public final String getAttrValue(int index) {
        return parser.getAttributeValue(index);
    }

    public final void close() {
        parser = null;
    }
}
