/*
 * Plain JUnit tests of HtmlParser on HTML files written to a temporary folder. They cover a web
 * page read into numbered sentence maps, an ebook page read only from its file-number marker
 * onward, and the removal of iframes and scripts. Each map is flattened to ID|TEXT|SUB|HREF, so a
 * whole page is checked with one list comparison.
 */
package com.seltebex.audify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class HtmlParserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String write(String html) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), html.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    // One line per sentence: ID|TEXT|SUB|HREF
    private static List<String> rows(ArrayList<HashMap<String, String>> maps) {
        List<String> rows = new ArrayList<>();
        for (HashMap<String, String> m : maps) {
            // A missing key prints as null, so null in a row means the map has no such key.
            rows.add(m.get("ID") + "|" + m.get("TEXT") + "|" + m.get("SUB") + "|" + m.get("HREF"));
        }
        return rows;
    }

    @Test
    public void localFileGivesSentenceMaps() throws IOException {
        String path = write("<html><head><title>Page</title><style>p{}</style></head><body>"
                + "<h1>Title here</h1><p>First one. Second one? Pi is 3.14 here!</p>"
                + "<p>See <a href=\"https://example.org/x\">the link. Two</a> end.</p>"
                + "<script>var a = 'no. no';</script><nav>Menu</nav><p>「はい。」いいえ。</p></body></html>");
        // Sentences split after . ? ! and 。, with the following space kept on the earlier
        // sentence, while 3.14 stays whole. Style, script and nav add nothing. SUB Y marks every
        // sentence after a block's first, and both pieces of the split link text keep its href.
        assertEquals(Arrays.asList(
                "AUDRWP1|Title here|null|null",
                "AUDRWP2|First one. |null|null",
                "AUDRWP3|Second one? |Y|null",
                "AUDRWP4|Pi is 3.14 here!|Y|null",
                "AUDRWP5|See |null|null",
                "AUDRWP6|the link. |Y|https://example.org/x",
                "AUDRWP7|Two|Y|https://example.org/x",
                "AUDRWP8| end.|Y|null",
                "AUDRWP9|「はい。」|null|null",
                "AUDRWP10|いいえ。|Y|null"),
                rows(HtmlParser.getAllParagraphFromPlaylistLocalFile("file://" + path)));
    }

    @Test
    public void ebookPageIsReadFromTheFileNumberMarker() throws IOException {
        String nav = "<div><div class=\"audify_epub_gray_button\">Previous</div>"
                + "<div><a class=\"audify_epub_gray_button\" href=\"b.html\">Next</a></div>"
                + "<div class=\"audify_epub_file_number\">1/2</div></div>";
        String path = write("<html><head><title>Book</title></head><body><p>Cover</p>" + nav
                + "<h2>Chapter One</h2><p>It was late. He slept. <a href=\"n.html\">Note</a></p>" + nav
                + "</body></html>");
        // The cover and both navigation blocks are left out, because reading starts after the
        // first 1/2 marker. IDs number the blocks and, after the underscore, the sentences within
        // a block; the link keeps its relative href as written.
        assertEquals(Arrays.asList(
                "AudifySentenceID1_0|Chapter One|null|null",
                "AudifySentenceID2_0|It was late. |null|null",
                "AudifySentenceID2_1|He slept. |Y|null",
                "AudifySentenceID3_0|Note|Y|n.html"),
                rows(HtmlParser.getAllParagraphFromEbookFile(path)));
    }

    @Test
    public void deleteIFrameDropsFramesAndScripts() {
        String html = HtmlParser.deleteIFrame("<p>Kept</p><iframe src=\"https://example.org\"></iframe>"
                + "<script>alert(1)</script><img src=\"a.png\">");
        // Only the paragraph survives; the iframe, the script and the image, src included, are all
        // removed.
        assertTrue(html.contains("<p>Kept</p>"));
        assertFalse(html.contains("iframe"));
        assertFalse(html.contains("script"));
        assertFalse(html.contains("a.png"));
    }
}
