/*
 * Converts text written with the ASCII and Latin-1 sequences in CHARS_KD into Unicode Devanagari,
 * then reorders signs that the input places before the character they belong after.
 * convertToUnicode cuts the input into chunks, and doConvert converts each one and appends it to
 * one shared StringBuffer. Inside doConvert the steps must run in order (table replacement, the
 * 'f' and 'fa' swaps, the half-form fix, then the 'Z' pass) because each step consumes marker
 * characters that earlier steps leave behind.
 */
package com.seltebex.audify;

public class KrutidevToUnicode {
    /**
     * Keys are matched as literal substrings by String.replace, so "+", "|" and "\\" have no regex
     * meaning. The key at index i is replaced by CHARS_UNICODE[i], so an entry must be added at
     * the same index in both arrays.
     */
    private static final String[] CHARS_KD = { "\u00f1", "Q+Z", "sas", "aa", ")Z", "ZZ", "\u2018", "\u2019", "\u201c", "\u201d", "\u00e5", "\u0192", "\u201e", "\u2026", "\u2020",
            "\u2021", "\u02c6", "\u2030", "\u0160", "\u2039", "\u00b6+", "d+", "[+k", "[+", "x+", "T+", "t+", "M+", "<+", "Q+", ";+", "j+", "u+", "\u00d9k", "\u00d9", "\u00e4",
            "\u2013", "\u2014", "\u00e9", "\u2122", "=kk", "f=k", "\u00e0", "\u00e1", "\u00e2", "\u00e3", "\u00baz", "\u00ba", "\u00ed", "{k", "{", "=", "\u00ab", "N\u00ee", "V\u00ee", "B\u00ee", "M\u00ee",
            "<\u00ee", "|", "K", "}", "J", "V\u00aa", "M\u00aa", "<\u00aa\u00aa", "N\u00aa", "\u00d8", "\u00dd", "nzZ", "\u00e6", "\u00e7", "\u00c1", "xz", "#", ":", "v\u201a", "vks", "vkS", "vk",
            "v", "b\u00b1", "\u00c3", "bZ", "b", "m", "\u00c5", ",s", ",", "_", "\u00f4", "d", "Dk", "D", "[k", "[", "x", "Xk", "X", "\u00c4", "?k",
            "?", "\u00b3", "pkS", "p", "Pk", "P", "N", "t", "Tk", "T", ">", "\u00f7", "\u00a5", "\u00ea", "\u00eb", "V", "B",
            "\u00ec", "\u00ef", "M+", "<+", "M", "<", ".k", ".", "r", "Rk", "R", "Fk", "F", ")", "n", "/k",
            "\u00e8k", "/", "\u00cb", "\u00e8", "u", "Uk", "U", "i", "Ik", "I", "Q", "\u00b6", "c", "Ck", "C", "Hk",
            "H", "e", "Ek", "E", ";", "\u00b8", "j", "y", "Yk", "Y", "G", "o", "Ok", "O", "'k", "'",
            "\"k", "\"", "l", "Lk", "L", "g", "\u00c8", "z", "\u00cc", "\u00cd", "\u00ce", "\u00cf", "\u00d1", "\u00d2", "\u00d3", "\u00d4", "\u00d6", "\u00d8", "\u00d9", "\u00dck",
            "\u00dc", "\u201a", "ks", "kS", "k", "h", "q", "w", "`", "s", "S", "a", "\u00a1", "%", "W", "\u2022",
            "\u00b7", "\u2219", "\u00b7", "~j", "~", "\\", "+", " \u0903", "^", "*", "\u00de", "\u00df", "(", "\u00bc", "\u00bd", "\u00bf", "\u00c0", "\u00be", "A",
            "-", "&", "&", "\u0152", "]", "~ ", "@" };

    /**
     * Some replacements are markers rather than final text, such as "Z", "f=" or "=k", which later
     * table entries or the reordering passes in doConvert rewrite.
     */
    private static final String[] CHARS_UNICODE = { "\u0970", "QZ+", "sa", "a", "\u0930\u094d\u0926\u094d\u0927", "Z", "\"", "\"", "'", "'", "\u0966",
            "\u0967", "\u0968", "\u0969", "\u096a", "\u096b", "\u096c", "\u096d", "\u096e", "\u096f", "\u095e\u094d", "\u0958", "\u0959", "\u0959\u094d",
            "\u095a", "\u091c\u093c\u094d", "\u095b", "\u095c", "\u095d", "\u095e", "\u095f", "\u0931", "\u0929", "\u0924\u094d\u0924", "\u0924\u094d\u0924\u094d",
            "\u0915\u094d\u0924", "\u0926\u0943", "\u0915\u0943", "\u0928\u094d\u0928", "\u0928\u094d\u0928\u094d", "=k", "f=", "\u0939\u094d\u0928", "\u0939\u094d\u092f", "\u0939\u0943",
            "\u0939\u094d\u092e", "\u0939\u094d\u0930", "\u0939\u094d", "\u0926\u094d\u0926", "\u0915\u094d\u0937", "\u0915\u094d\u0937\u094d", "\u0924\u094d\u0930", "\u0924\u094d\u0930\u094d",
            "\u091b\u094d\u092f", "\u091f\u094d\u092f", "\u0920\u094d\u092f", "\u0921\u094d\u092f", "\u0922\u094d\u092f", "\u0926\u094d\u092f", "\u091c\u094d\u091e", "\u0926\u094d\u0935",
            "\u0936\u094d\u0930", "\u091f\u094d\u0930", "\u0921\u094d\u0930", "\u0922\u094d\u0930", "\u091b\u094d\u0930", "\u0915\u094d\u0930", "\u092b\u094d\u0930", "\u0930\u094d\u0926\u094d\u0930",
            "\u0926\u094d\u0930", "\u092a\u094d\u0930", "\u092a\u094d\u0930", "\u0917\u094d\u0930", "\u0930\u0941", "\u0930\u0942", "\u0911", "\u0913", "\u0914", "\u0906", "\u0905",
            "\u0908\u0902", "\u0908", "\u0908", "\u0907", "\u0909", "\u090a", "\u0910", "\u090f", "\u090b", "\u0915\u094d\u0915", "\u0915", "\u0915", "\u0915\u094d",
            "\u0916", "\u0916\u094d", "\u0917", "\u0917", "\u0917\u094d", "\u0918", "\u0918", "\u0918\u094d", "\u0919", "\u091a\u0948", "\u091a", "\u091a", "\u091a\u094d",
            "\u091b", "\u091c", "\u091c", "\u091c\u094d", "\u091d", "\u091d\u094d", "\u091e", "\u091f\u094d\u091f", "\u091f\u094d\u0920", "\u091f", "\u0920", "\u0921\u094d\u0921",
            "\u0921\u094d\u0922", "\u0921\u093c", "\u0922\u093c", "\u0921", "\u0922", "\u0923", "\u0923\u094d", "\u0924", "\u0924", "\u0924\u094d", "\u0925", "\u0925\u094d",
            "\u0926\u094d\u0927", "\u0926", "\u0927", "\u0927", "\u0927\u094d", "\u0927\u094d", "\u0927\u094d", "\u0928", "\u0928", "\u0928\u094d", "\u092a", "\u092a",
            "\u092a\u094d", "\u092b", "\u092b\u094d", "\u092c", "\u092c", "\u092c\u094d", "\u092d", "\u092d\u094d", "\u092e", "\u092e", "\u092e\u094d", "\u092f",
            "\u092f\u094d", "\u0930", "\u0932", "\u0932", "\u0932\u094d", "\u0933", "\u0935", "\u0935", "\u0935\u094d", "\u0936", "\u0936\u094d", "\u0937",
            "\u0937\u094d", "\u0938", "\u0938", "\u0938\u094d", "\u0939", "\u0940\u0902", "\u094d\u0930", "\u0926\u094d\u0926", "\u091f\u094d\u091f", "\u091f\u094d\u0920",
            "\u0921\u094d\u0921", "\u0915\u0943", "\u092d", "\u094d\u092f", "\u0921\u094d\u0922", "\u091d\u094d", "\u0915\u094d\u0930", "\u0924\u094d\u0924\u094d", "\u0936", "\u0936\u094d",
            "\u0949", "\u094b", "\u094c", "\u093e", "\u0940", "\u0941", "\u0942", "\u0943", "\u0947", "\u0948", "\u0902", "\u0901", "\u0903", "\u0945", "\u093d", "\u093d",
            "\u093d", "\u093d", "\u094d\u0930", "\u094d", "?", "\u093c", ":", "\u2018", "\u2019", "\u201c", "\u201d", ";", "(", ")", "{", "}", "=", "\u0964", ".",
            "-", "\u00b5", "\u0970", ",", "\u094d ", "/" };

    /**
     * s must not be null. For an empty s the single pass cuts at 0, and doConvert skips the empty
     * chunk, so the result is "".
     */
    public static String convertToUnicode(String s) {
        StringBuffer sb = new StringBuffer();

        int length = s.length();
        int pkFromIndex = 0;
        // Stays 1 while text remains beyond the current chunk, and becomes 0 when the tail fits,
        // which makes that iteration the last.
        int sp = 1;
        while(sp == 1) {
            int pkToIndex;

            // Text is converted in chunks of at most 6000 characters, each cut at a space, or at
            // 6000 characters when the chunk has no space after its start. For a length of 14000,
            // chunks are cut until 6000 or fewer remain. The cutting space starts the next chunk.
            if(pkFromIndex < length - 6000) {
                // cut the chunk at the last space within 6000 characters
                for(pkToIndex = pkFromIndex + 6000; pkToIndex > pkFromIndex && s.charAt(pkToIndex) != ' '; pkToIndex--) {}
                // Reached when the scan finds no space after pkFromIndex. The scan's first
                // charAt(pkFromIndex + 6000) is in range because this branch guarantees
                // pkFromIndex + 6000 < length. Forcing the cut at +6000 still makes progress: a
                // chunk starting at 0 with no spaces ends at 6000.
                if(pkToIndex == pkFromIndex) pkToIndex = pkFromIndex + 6000;
            } else {
                pkToIndex = length;
                sp = 0;
            }
            // Chunks are contiguous, so every character of s lands in exactly one chunk. Each
            // chunk is converted separately.
            doConvert(sb, s.substring(pkFromIndex, pkToIndex));
            pkFromIndex = pkToIndex;
        }
        return sb.toString();
    }

    private static final void doConvert(StringBuffer finalString, String s) {
        // A chunk containing only whitespace is dropped rather than appended, so its spaces do not
        // reach the output.
        if(s.trim().equals("")) {
            return;//let the finalString be as is
        }

        // Entries are applied in array order, so a longer key must come before its prefixes, as
        // "vks", "vkS" and "vk" come before "v". An output can still be rewritten by a later key
        // it contains: "=kk" becomes "=k", which the later "=" entry then matches.
        for(int index = 0; index < CHARS_KD.length; ++index) {
            // Repeats until the key is gone, because one replace can leave a new match: "ZZZ"
            // becomes "ZZ" on the first pass and "Z" on the second.
            for(int pos = 0; pos != -1; pos = s.indexOf(CHARS_KD[index])) {
                s = s.replace(CHARS_KD[index], CHARS_UNICODE[index]);
            }
        }

        // reording and swapping parts of word starts
        s = s.replace("\u00b1", "Z\u0902")
                .replace("\u00c6", "\u0930\u094df");

        // swap 'f'
        for(int i2 = s.indexOf("f"); i2 != -1; i2 = s.indexOf("f", i2)) {
            char c1 = s.charAt(i2 + 1);
            s = s.replace("f" + c1, c1 + "\u093f");
            i2++;
        }

        // Runs after the 'f' pass so the "fa" written here is not split apart by it and reaches
        // the 'fa' pass intact.
        s = s.replace("\u00c7", "fa")
                .replace("\u00c9", "\u0930\u094dfa");

        // swap 'fa'
        for(int i3 = s.indexOf("fa"); i3 != -1; i3 = s.indexOf("fa", i3)) {
            char c1 = s.charAt(i3 + 2);
            s = s.replace("fa" + c1, c1 + "\u093f\u0902");
            i3 += 2;
        }

        // The "Z" written here is left for the Z pass below.
        s = s.replace("\u00ca", "\u0940Z");

        // swap half ki's position
        for(int i1 = s.indexOf("\u093f\u094d"); i1 != -1; i1 = s.indexOf("\u093f\u094d", i1)) {
            char c1 = s.charAt(i1 + 2);
            s = s.replace("\u093f\u094d" + c1, "\u094d" + c1 + "\u093f");
            i1 += 2;
        }

        // Each pass rewrites the first remaining Z and every identical syllable+Z, then searches
        // again from the start. A Z at index 0 ends the loop and stays.
        for(int i = s.indexOf("Z"); i > 0; i = s.indexOf("Z")) {
            int zIndex = i;
            i--;
            char c1 = s.charAt(i);
            while("\u0905 \u0906 \u0907 \u0908 \u0909 \u090a \u090f \u0910 \u0913 \u0914 \u093e \u093f \u0940 \u0941 \u0942 \u0943 \u0947 \u0948 \u094b \u094c \u0902 : \u0901 \u0945"
                    .indexOf(c1) >= 0) {
                i--;
                c1 = s.charAt(i);
            }
            String s1 = s.substring(i, zIndex);// the syllable before Z, including its trailing signs
            String s2 = "\u0930\u094d" + s1;//rki

            // switching stuff to make it appear like devenagari Hindi
            s = s.replace(s1 + "Z", s2);
        }

        finalString.append(s);
    }
}
