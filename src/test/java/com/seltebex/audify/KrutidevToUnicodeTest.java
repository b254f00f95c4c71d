/*
 * Plain JUnit tests of KrutidevToUnicode.convertToUnicode on short Krutidev sentences and on
 * inputs long enough to be converted in pieces.
 */
package com.seltebex.audify;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KrutidevToUnicodeTest {
    @Test
    public void convertsKrutidevToDevanagari() {
        // f before its letter, half-letter with f, and the reph Z after its syllable
        assertEquals("हिन्दी में स्थित कार्य कीर्ति",
                KrutidevToUnicode.convertToUnicode("fgUnh esa fLFkr dk;Z dhfrZ"));
        assertEquals("मेरा भारत महान", KrutidevToUnicode.convertToUnicode("esjk Hkkjr egku"));
    }

    @Test
    public void longTextIsConvertedInPiecesCutAtSpaces() {
        StringBuilder kd = new StringBuilder();
        StringBuilder unicode = new StringBuilder();
        // 1500 copies of a six-character word make 9000 characters, more than one piece holds, yet
        // the output must equal the word-by-word result.
        for (int i = 0; i < 1500; i++) {
            kd.append("Hkkjr ");
            unicode.append("भारत ");
        }
        assertEquals(unicode.toString(), KrutidevToUnicode.convertToUnicode(kd.toString()));
        // Without a space the piece is cut at 6000 characters.
        String word = "Hkkjr".repeat(1400);
        // 1400 copies of a five-character word make 7000 characters; since 6000 is a multiple of
        // five, the cut falls between two copies.
        assertEquals("भारत".repeat(1400), KrutidevToUnicode.convertToUnicode(word));
    }
}
