package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// Inflates a <selector> color state list: each <item> gives a color, an optional alpha and its states.
public final class ColorStateListXmlInflater {
    // Sorted ascending, as obtainAttributes requires.
    private static final int[] ITEM_ATTRS = {android.R.attr.color, android.R.attr.alpha};

    public static ColorStateList inflate(Resources resources, XmlPullParser parser, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        int type;
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            // Skip to the root element.
        }
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        if (!"selector".equals(parser.getName())) {
            throw new XmlPullParserException(parser.getPositionDescription()
                    + ": invalid color state list tag " + parser.getName());
        }
        int innerDepth = parser.getDepth() + 1;
        List<int[]> states = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        int depth;
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && ((depth = parser.getDepth()) >= innerDepth || type != XmlPullParser.END_TAG)) {
            if (type != XmlPullParser.START_TAG || depth > innerDepth || !"item".equals(parser.getName())) {
                continue;
            }
            TypedArray a = theme == null ? resources.obtainAttributes(attrs, ITEM_ATTRS)
                    : theme.obtainStyledAttributes(attrs, ITEM_ATTRS, 0, 0);
            int baseColor = a.getColor(0, Color.MAGENTA);
            float alphaMod = a.getFloat(1, 1.0F);
            a.recycle();
            // Every other attribute is a state: state_x="true" adds it, "false" adds its negation.
            int count = attrs.getAttributeCount();
            int[] stateSpec = new int[count];
            int n = 0;
            for (int i = 0; i < count; i++) {
                int attr = attrs.getAttributeNameResource(i);
                if (attr != 0 && attr != android.R.attr.color && attr != android.R.attr.alpha) {
                    stateSpec[n++] = attrs.getAttributeBooleanValue(i, false) ? attr : -attr;
                }
            }
            int alpha = Math.min(255, Math.max(0, Math.round(Color.alpha(baseColor) * alphaMod)));
            states.add(StateSet.trimStateSet(stateSpec, n));
            colors.add((baseColor & 0xFFFFFF) | (alpha << 24));
        }
        int[][] stateSpecs = states.toArray(new int[0][]);
        int[] colorList = new int[colors.size()];
        for (int i = 0; i < colorList.length; i++) {
            colorList[i] = colors.get(i);
        }
        return new ColorStateList(stateSpecs, colorList);
    }
}
