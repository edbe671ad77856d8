/*
 * Checks how HtmlParser turns a flat parcel into styled text. A Robolectric shadow replaces the
 * native call, so each test writes the parcel the parser will read. Its layout is a segment count,
 * then for each segment its text, a tag count and that many tags. Each tag is an id and an
 * attribute-pair count followed by alternating keys and values. The resulting Spanned is checked
 * for text, color, size, link, bold and image spans, including the fallback when no parcel comes
 * back and the HTML color lookup.
 */
package com.autonavi.minimap.ajx3.htmcompat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.autonavi.minimap.ajx3.platform.ackor.Parcel;
import com.autonavi.minimap.ajx3.util.DimensionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;

/** The engine's native parser can't load here: a shadow hands over the parcel it would make. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HtmlParserTest.ShadowHtmlParser.class, instrumentedPackages = "com.autonavi.minimap.ajx3.htmcompat")
public class HtmlParserTest {

    @Implements(HtmlParser.class)
    public static class ShadowHtmlParser {
        /**
         * Set before each fromHtml call and read whatever source string is passed; null models the
         * native side producing nothing.
         */
        static Parcel parcel;

        @Implementation
        protected static Parcel nativeFromHtml(String source) {
            return parcel;
        }
    }

    private static void tag(Parcel p, int id, String... keyValues) {
        p.writeInt(id);
        p.writeInt(keyValues.length / 2);
        for (String s : keyValues) {
            p.writeString(s);
        }
    }

    @Test
    public void nestedTagsBecomeSpansEachWithItsOwnAttributes() {
        // <font color="#f00" size="14px"><a href="http://x"><b>Bus</b></a></font> 7<img id="i" src="s.png">
        Parcel p = new Parcel();
        // Three segments; following the HTML in the comment above, id 1 is font, 2 the link, 10
        // bold and 13 the image.
        p.writeInt(3);
        p.writeString("Bus");
        p.writeInt(3);
        tag(p, 1, "color", "#f00", "size", "14px");
        tag(p, 2, "href", "http://x");
        tag(p, 10);
        p.writeString(" 7");
        // The second segment has no tags; the third has empty text and only the image tag.
        p.writeInt(0);
        p.writeString("");
        p.writeInt(1);
        tag(p, 13, "id", "i", "src", "s.png");
        ShadowHtmlParser.parcel = p;
        final HashMap<String, String> imgAttributes = new HashMap<>();
        // The getter records the image attributes it is given and returns any drawable, so the
        // image span can be built.
        Spanned text = HtmlParser.fromHtml("source", (src, attributes) -> {
            imgAttributes.putAll(attributes);
            return new ColorDrawable();
        });

        // The image takes one object-replacement character, at index 5.
        assertEquals("Bus 7\ufffc", text.toString());
        ForegroundColorSpan color = text.getSpans(0, 3, ForegroundColorSpan.class)[0];
        assertEquals(0xffff0000, color.getForegroundColor());
        assertEquals(DimensionUtils.standardUnitToPixel(14), text.getSpans(0, 3, AbsoluteSizeSpan.class)[0].getSize());
        AjxURLSpan link = text.getSpans(0, 3, AjxURLSpan.class)[0];
        assertEquals("http://x", link.getURL());
        // The link ends at 3, so it does not spread over the untagged " 7".
        assertEquals(3, text.getSpanEnd(link));
        assertEquals(Typeface.BOLD, text.getSpans(0, 3, StyleSpan.class)[0].getStyle());
        AjxImageGetter.AjxImageSpan image = text.getSpans(5, 6, AjxImageGetter.AjxImageSpan.class)[0];
        assertEquals("s.png", image.getSource());
        assertEquals("i", imgAttributes.get("id"));
    }

    @Test
    public void aFontSizeThatIsNoNumberLeavesTheRestOfTheHtml() {
        // <font color="#f00" size="1.5em">Bus</font><font size=" 12.5px">7</font>
        Parcel p = new Parcel();
        p.writeInt(2);
        p.writeString("Bus");
        p.writeInt(1);
        // 1.5em is not read as a pixel number, so only this size is dropped; the color and the
        // next segment are still applied.
        tag(p, 1, "color", "#f00", "size", "1.5em");
        p.writeString("7");
        p.writeInt(1);
        tag(p, 1, "size", " 12.5px");
        ShadowHtmlParser.parcel = p;
        Spanned text = HtmlParser.fromHtml("source", null);

        assertEquals("Bus7", text.toString());
        assertEquals(0xffff0000, text.getSpans(0, 3, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(0, text.getSpans(0, 3, AbsoluteSizeSpan.class).length);
        // The leading space in " 12.5px" is ignored, and 12.5 is scaled as the 14 above was.
        assertEquals(DimensionUtils.standardUnitToPixel(12.5f), text.getSpans(3, 4, AbsoluteSizeSpan.class)[0].getSize());
    }

    @Test
    public void withoutAParcelTheSourceStaysPlain() {
        ShadowHtmlParser.parcel = null;
        Spanned text = HtmlParser.fromHtml("<b>x</b>", null);
        assertEquals("<b>x</b>", text.toString());
        // With no parcel, the source comes back as plain text carrying no spans of any kind.
        assertEquals(0, text.getSpans(0, text.length(), Object.class).length);
    }

    @Test
    public void htmlColorsAreRgbOrNone() {
        // Results are RGB without alpha, names such as red are resolved, and an unknown name gives
        // -1.
        assertEquals(0x00ff00, ColorUtils.getHtmlColor("#00ff00"));
        assertEquals(0xff0000, ColorUtils.getHtmlColor("red"));
        assertEquals(-1, ColorUtils.getHtmlColor("nocolor"));
    }
}
