/*
 * Turns an HTML string into a styled Spanned. Native code parses the markup into a Parcel of text
 * runs, and each run carries a list of tag ids and attributes. fromHtml reads that Parcel in a
 * fixed order, builds a list of span objects for each run, and passes each run to setSpan. setSpan
 * appends the run's text to one shared AjxSpannableStringBuilder and attaches Android styles over
 * that text's range. Break and quote markers add newlines, and image tags insert a placeholder
 * character tied to a drawable from the supplied AjxImageGetter.
 */
package com.autonavi.minimap.ajx3.htmcompat;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;

import com.autonavi.minimap.ajx3.platform.ackor.Parcel;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.widget.view.Html;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HtmlParser {

    private static final String TAG = "HtmlParser";

    /**
     * Parses the HTML in native code; a null result makes fromHtml fall back to the unstyled
     * source.
     */
    private static native Parcel nativeFromHtml(String source);

    public static Spanned fromHtml(String source, AjxImageGetter imageGetter) {
        Log.d(TAG, " fromHtml: source: " + source);
        AjxSpannableStringBuilder spannableStringBuilder = new AjxSpannableStringBuilder();
        Parcel pkg = nativeFromHtml(source);
        if (pkg == null) {
            return spannableStringBuilder.append(source);
        }
        // After reset() the reads must follow this layout: a run count; then for each run a text
        // string and a tag count; then for each tag an id, an attribute count and that many key
        // and value string pairs.
        pkg.reset();
        // 1. 解析span 总数量
        int spanSize = pkg.readInt();
        Log.d(TAG, " span size: " + spanSize);
        // With no runs, the raw source is returned as plain text, tags included.
        if (spanSize <= 0) {
            return spannableStringBuilder.append(source);
        }
        String text;
        int tagListSize;
        int tagId;
        int attributeLen;
        String key;
        String val;
        // Each tag gets a fresh map, as the spans keep theirs.
        HashMap<String, String> attributeMap;
        for (int i = 0; i < spanSize; i++) {
            // 2.1 解析text
            text = pkg.readString();
            // A null text becomes empty, so the run's tags still apply over a zero-length range,
            // which an image tag can fill.
            if (text == null) {
                text = "";
            }
            Log.d(TAG, " text: " + text + " , 第  " + i + " 个 Span");
            // 2.2 解析taglist 的数量
            tagListSize = pkg.readInt();
            Log.d(TAG, "     tagListSize: " + tagListSize);
            // A run without tags is plain text and needs no span list.
            if (tagListSize <= 0) {
                spannableStringBuilder.append(text);
                continue;
            }
            List<Object> spans = new ArrayList<>();
            for (int j = 0; j < tagListSize; j++) {
                // 3.1 解析 tagId
                tagId = pkg.readInt();
                // 3.2 解析attributeLen
                attributeLen = pkg.readInt();
                Log.d(TAG, "   -- tagId: " + tagId + " ,attributeLen: " + attributeLen);
                // 3.3 解析key value
                attributeMap = new HashMap<>();
                if (attributeLen > 0) {
                    for (int x = 0; x < attributeLen; x++) {
                        key = pkg.readString();
                        val = pkg.readString();
                        Log.d(TAG, "   ------- key: " + key + " ,value: " + val);
                        // A repeated key keeps the last value read.
                        attributeMap.put(key, val);
                    }
                }
                // 3.4 装配Span
                switch (tagId) {
                    case 0:
                        spans.add(new NothingSpan());
                        break;
                    case 1:
                        spans.add(new FontSpan(attributeMap));
                        break;
                    case 2:
                        spans.add(new ASpan(attributeMap));
                        break;
                    case 3:
                        spans.add(new BrSpan());
                        break;
                    case 4:
                        // These two newlines go in before the run's text, and setSpan adds two
                        // more after it. Example: builder length 10 and text "hi" put the newlines
                        // at 10 and 11 and the text at 12 and 13, the quote span covers 12 to 14,
                        // and the final length is 16.
                        spannableStringBuilder.append('\n').append('\n');
                        spans.add(new AjxQuoteSpan());
                        break;
                    case 5:
                        spans.add(new StyleSpan(Typeface.ITALIC));
                        break;
                    case 6:
                        spans.add(new UnderlineSpan());
                        break;
                    case 7:
                        spans.add(new StrikethroughSpan());
                        break;
                    case 8:
                        spans.add(new SubscriptSpan());
                        break;
                    case 9:
                        spans.add(new SuperscriptSpan());
                        break;
                    case 10:
                    case 11:
                        spans.add(new StyleSpan(Typeface.BOLD));
                        break;
                    case 12:
                        spans.add(new RelativeSizeSpan(0.8f));
                        break;
                    case 13:
                        spans.add(new ImgSpan(attributeMap, imageGetter));
                        break;
                    default:
                        break;
                }
            }
            // Spans are applied in the order their tags were read, which matters because breaks
            // and images append text.
            setSpan(spannableStringBuilder, text, spans);
        }
        return spannableStringBuilder;
    }

    /**
     * Appends text and attaches spans over start to end, the range the text now occupies. Newlines
     * appended by quote or break spans do not move end, so they never widen other spans. Only an
     * image moves end, and spans after it in the list then also cover its placeholder.
     */
    private static void setSpan(AjxSpannableStringBuilder ssb, String text, List<Object> spans) {
        // 3. 设置span
        int start = ssb.length();
        int end = start + text.length();
        ssb.append(text);
        for (Object span : spans) {
            // NothingSpan has no effect on the text.
            if (span instanceof NothingSpan) {
            } else if (span instanceof AjxQuoteSpan) {
                // SPAN_POINT_MARK equals SPAN_EXCLUSIVE_EXCLUSIVE, so the newlines appended next
                // stay outside the quote span.
                ssb.setSpan(span, start, end, Spannable.SPAN_POINT_MARK);
                ssb.append('\n').append('\n');
            } else if (span instanceof BrSpan) {
                // Each break span adds one newline after the run's text, outside every span range
                // set here.
                ssb.append('\n');
            } else if (span instanceof ASpan) {
                ASpan aSpan = (ASpan) span;
                String url = aSpan.mAttributeMap.get("href");
                // The link covers the run's text; a missing href passes null to AjxURLSpan.
                ssb.setSpan(new AjxURLSpan(url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (span instanceof FontSpan) {
                FontSpan fontSpan = (FontSpan) span;
                if (fontSpan.mAttributeMap != null && fontSpan.mAttributeMap.size() > 0) {
                    String color = fontSpan.mAttributeMap.get("color");
                    if (!TextUtils.isEmpty(color)) {
                        int col = ColorUtils.getHtmlColor(color);
                        // A result of -1 is skipped; any other colour gets full alpha forced on,
                        // so 0x336699 becomes 0xFF336699.
                        if (col != -1) {
                            col |= 0xff000000;
                            ssb.setSpan(new ForegroundColorSpan(col), start, end,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    String face = fontSpan.mAttributeMap.get("face");
                    if (!TextUtils.isEmpty(face)) {
                        ssb.setSpan(new TypefaceSpan(face), start, end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    String size = fontSpan.mAttributeMap.get("size");
                    if (!TextUtils.isEmpty(size)) {
                        // Only a "px" suffix is stripped: "14px" becomes 14 and " 14.5 " 14.5.
                        // Values such as "1.5em" are no number and add no size span.
                        final int pxIndex = size.indexOf("px");
                        if (pxIndex != -1) {
                            size = size.substring(0, pxIndex);
                        }
                        try {
                            // The number is converted by standardUnitToPixel before use.
                            // parseFloat ignores surrounding whitespace, and a
                            // NumberFormatException just leaves the run without a size span.
                            final int fontSize = DimensionUtils.standardUnitToPixel(Float.parseFloat(size));
                            ssb.setSpan(new AbsoluteSizeSpan(fontSize), start, end,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            } else if (span instanceof ImgSpan) {
                ImgSpan imgSpan = (ImgSpan) span;
                if (imgSpan.mImageGetter == null) {
                    // Without an image getter, setSpan returns at once, so this span and any later
                    // spans in the list are not applied, though the text is already appended.
                    return;
                }
                String id = imgSpan.mAttributeMap.get("id");
                String src = imgSpan.mAttributeMap.get("src");
                Drawable drawable = imgSpan.mImageGetter.getDrawable(src, imgSpan.mAttributeMap);
                AjxImageGetter.AjxImageSpan ajxImageSpan = new AjxImageGetter.AjxImageSpan(drawable, id, src, ImageSpan.ALIGN_BASELINE);
                // U+FFFC is the object replacement character that the image span draws over. end
                // moves past it, so with start 5 and empty text the span covers 5 to 6.
                ssb.append("\ufffc");
                end = ssb.length();
                ssb.setSpan(ajxImageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A remote drawable gets update() called, and if its view is an Html view, that
                // view is handed the span through addAjxImageSpan.
                if (drawable instanceof AjxImageGetter.RemoteDrawable) {
                    AjxImageGetter.RemoteDrawable remoteDrawable = (AjxImageGetter.RemoteDrawable) drawable;
                    remoteDrawable.update();
                    View view = remoteDrawable.getView();
                    if (view instanceof Html) {
                        ((Html) view).addAjxImageSpan(ajxImageSpan);
                    }
                }
            } else {
                // Italic, bold, underline, strikethrough, subscript, superscript and relative-size
                // spans are set directly over the run's text.
                ssb.setSpan(span, start, end, Spannable.SPAN_POINT_MARK);
            }

        }
    }

}
