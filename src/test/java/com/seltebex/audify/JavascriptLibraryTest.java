/*
 * Robolectric tests that load assets/JavascriptLibrary.js into a WebView on a generated page. They
 * compare what its sentence finder returns, decoded from JSON, with expected texts and with
 * HtmlParser's Java output for the same file. page writes and loads the file and then evaluates
 * the library. evaluate turns the asynchronous script callback into a return value by idling the
 * main looper. paragraphs calls the finder with fixed arguments, except for the link-skipping
 * flag.
 */
package com.seltebex.audify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The rules of assets/JavascriptLibrary.js that reading rests on, run in the renderer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JavascriptLibraryTest {
    /**
     * One web view per test; each call to page loads into it, so scripts act on the page loaded
     * last.
     */
    private final WebView webView = new WebView(RuntimeEnvironment.getApplication());

    private File page(String body) throws Exception {
        File file = File.createTempFile("page", ".html");
        // The charset meta keeps curly quotes and CJK text intact when the file is read.
        Files.write(file.toPath(), ("<html><head><meta charset=\"utf-8\"><title>t</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
        webView.loadUrl("file://" + file.getAbsolutePath());
        shadowOf(Looper.getMainLooper()).idle();
        // Evaluated only after loading finishes, so its functions are defined on this page rather
        // than on one the load replaces.
        evaluate(Utils.getStringFromAssetFile(RuntimeEnvironment.getApplication(), "JavascriptLibrary.js"));
        return file;
    }

    private String evaluate(String script) {
        String[] result = new String[1];
        // The callback runs on the main looper, so the result is read only after idling; the value
        // is JSON, with strings in quotes.
        webView.evaluateJavascript(script, value -> result[0] = value);
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    private ArrayList<HashMap<String, String>> paragraphs(boolean isSkipMoreLinkedText) {
        // Only the third argument varies between calls; the rest stay as given.
        return new Gson().fromJson(evaluate("findSeveralParagraphAndGiveThemSpeakingIDFirstRound(false, false, "
                + isSkipMoreLinkedText + ", false, true, false, '', true)"), new TypeToken<ArrayList<HashMap<String, String>>>() {}.getType());
    }

    private static List<String> textsAndSubs(List<HashMap<String, String>> maps) {
        List<String> list = new ArrayList<>();
        for (HashMap<String, String> map : maps) {
            // A + prefix marks maps that have a SUB key, whatever its value.
            list.add((map.containsKey("SUB") ? "+" : "") + map.get("TEXT"));
        }
        return list;
    }

    @Test
    public void sentencesAreSplitAndGroupedLikeHtmlParser() throws Exception {
        File file = page("<h1>Title</h1><p>One. Two? Three! Pi is 3.14 here.</p><p>Say “yes.”Then go。次。</p>"
                + "<ul><li>Item <a href='/x'>linked</a> text.</li></ul><p>A. B</p>");
        ArrayList<HashMap<String, String>> maps = paragraphs(false);

        // The finder in the page and HtmlParser must give the same texts and SUB marks for the
        // same file.
        assertEquals(textsAndSubs(HtmlParser.getAllParagraphFromPlaylistLocalFile("file://" + file.getAbsolutePath())), textsAndSubs(maps));
        // Closing quotes stay with their sentence, 。 ends one without a space, the link splits the
        // list item into three pieces, and A. B stays whole.
        assertEquals(List.of("Title", "One. ", "+Two? ", "+Three! ", "+Pi is 3.14 here.", "Say “yes.”", "+Then go。", "+次。",
                "Item ", "+linked", "+ text.", "A. B"), textsAndSubs(maps));
        // The href comes back as written, not resolved, and only on the linked piece.
        assertEquals("/x", maps.get(9).get("HREF"));
        assertFalse(maps.get(10).containsKey("HREF"));
    }

    @Test
    public void skippedElementsSuperscriptsAndLinkHeavyBlocks() throws Exception {
        page("<script>var hidden = 'Script.';</script><nav>Menu</nav><p>E=mc<sup>2</sup> holds.</p>"
                + "<div><a href='/a'>First link</a> and <a href='/b'>second link</a></div><footer>Footer.</footer>");

        ArrayList<HashMap<String, String>> maps = paragraphs(true);
        // Script, nav and footer give nothing; the superscript 2 becomes its own piece carrying
        // SP.
        assertEquals(List.of("E=mc", "+2", "+ holds.", "First link", "+ and ", "+second link"), textsAndSubs(maps));
        assertTrue(maps.get(1).containsKey("SP"));
        assertFalse(maps.get(0).containsKey("SP") || maps.get(2).containsKey("SP") || maps.get(2).containsKey("SK"));
        // With the flag on, every piece of the link-heavy block carries SK.
        assertTrue(maps.get(3).containsKey("SK") && maps.get(4).containsKey("SK") && maps.get(5).containsKey("SK"));

        // With the flag off, the same block's first piece carries no SK.
        assertFalse(paragraphs(false).get(3).containsKey("SK"));
    }

    @Test
    public void eachIdIsUniqueAndHoldsExactlyItsTextAlsoWhenRunAgain() throws Exception {
        page("<p>First sentence. Second sentence.</p><p>Third <b>bold</b> part.</p>");
        // Splitting the JSON on the ID key gives one more part than there are IDs.
        String[] ids = new Gson().toJson(paragraphs(false)).split("\"ID\"");
        // Runs the library a second time on the same page, so the IDs from the first run are
        // already in the document.
        evaluate(Utils.getStringFromAssetFile(RuntimeEnvironment.getApplication(), "JavascriptLibrary.js"));

        ArrayList<HashMap<String, String>> maps = paragraphs(false);
        assertEquals(ids.length - 1, maps.size());
        List<String> seen = new ArrayList<>();
        for (HashMap<String, String> map : maps) {
            assertFalse(seen.contains(map.get("ID")));
            seen.add(map.get("ID"));
            // The element with that ID holds exactly the sentence's text, compared against the
            // JSON string that evaluate returns.
            assertEquals('"' + map.get("TEXT") + '"', evaluate("document.getElementById('" + map.get("ID") + "').textContent"));
        }
    }
}
