/*
 * Turns an HTML file into a flat list of sentence maps for reading aloud, and adds helpers to read
 * a file, fetch a page title and strip frames and scripts. Each entry point clears the shared
 * static list, reads the file, cuts out the head with a regex, parses it with jsoup and walks the
 * body recursively. The walk skips non-content tags, flags paragraph starts at block tags, carries
 * the enclosing link's href down and sends each text node through a fixed chain of delimiter
 * splits. Each sentence becomes a map with ID and TEXT keys, plus SUB and HREF when they apply,
 * appended to that list.
 */
package com.seltebex.audify;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

public class HtmlParser {

    /**
     * Set true once the ebook walk enters the marker element; until then the ebook walk collects
     * no text nodes.
     */
    public static boolean startCountingTextNode = false;
    public static boolean endCountingTextNode = false;

    /**
     * True when the next collected ebook sentence opens a paragraph; that sentence gets no SUB key
     * and clears the flag.
     */
    private static boolean isNewParagraphEbook = true;
    /**
     * Counter behind the generated IDs: the ebook walk counts text nodes, while the local-file
     * walk counts sentences.
     */
    public static int textNodeCount = 0;
    /**
     * Shared result list returned by both entry points; each call clears it first, so a list
     * returned earlier is emptied and refilled by the next parse.
     */
    public static ArrayList<HashMap<String,String>> allParagraph = new ArrayList<HashMap<String, String>>();
    /**
     * Same role as isNewParagraphEbook, used only by the local-file walk.
     */
    private static boolean isNewParagraphLocalFile = true;

    public HtmlParser() {

    }

    public static ArrayList<HashMap<String,String>> getAllParagraphFromEbookFile(String fileFullPath){

        allParagraph.clear();
        String inputHtml = getTextFromFile(fileFullPath);

        // The greedy pattern removes everything from the first "<head" to the last "/head>", so no
        // title or metadata text reaches the walk.
        String html = inputHtml.replaceAll("<head[\\s\\S]*\\/head>" , "");
        Document document = Jsoup.parse(html);

        // Resets the state left by a previous parse, so text is collected only after the marker
        // element is found in this file.
        textNodeCount = 0;
        startCountingTextNode = false;
        isNewParagraphEbook = true;
        recursivelyGetAllEbookTextNode(document.body(), "");

        return allParagraph;
    }

    /**
     * Visits n depth-first in document order; href is the link target of the nearest enclosing A,
     * or empty outside links.
     */
    public static void recursivelyGetAllEbookTextNode(Node n, String href){
        if ((n instanceof Element) || (n instanceof Document)) {
            if(isNotNormalNode(n)){
                return;
            }

            // The class is compared as the whole attribute value, so an element that carries other
            // classes next to the marker does not match. The marker element switches collection
            // on, but its own subtree is skipped, and so is the gray button's.
            if (n.hasAttr("class") == true) {
                String classString = n.attr("class");
                if (classString.equals("audify_epub_file_number") == true) {
                    startCountingTextNode = true;
                }

                if (classString.equals("audify_epub_gray_button") == true){
                    return;
                }
                if (classString.equals("audify_epub_file_number") == true){
                    return;
                }
            }

            String tagName = ((Element) n).tagName().toUpperCase();
            // A block tag flags a new paragraph when it is entered, before its children are
            // walked, so the next collected text starts that paragraph. Example: two P elements
            // holding one sentence each give two maps, neither with SUB.
            if (isNewParagraphEbook == false) {
                if ((tagName.equals("P")) || (tagName.equals("DIV")) || (tagName.equals("BR")) || (tagName.equals("LI")) ||
                        (tagName.equals("H1")) || (tagName.equals("H2")) || (tagName.equals("H3")) || (tagName.equals("H4")) || (tagName.equals("H5")) || (tagName.equals("H6")) ||
                        (tagName.equals("FIGURE")) || (tagName.equals("IMG")) || (tagName.equals("TD"))){
                    isNewParagraphEbook = true;
                }
            }

            // Children of a link inherit the link's own href
            String childHref = href;
            // jsoup returns an empty string for a missing attribute, so an A without href clears
            // the inherited target for its children.
            if(tagName.equals("A")){
                String temp = n.attr("href");
                if(temp != null){
                    childHref = temp;
                }
            }
            for (Node childNode : n.childNodes()) {
                recursivelyGetAllEbookTextNode(childNode, childHref);
            }
        }
        if (n instanceof TextNode) {
            String nodeText = ((TextNode) n).text();
            // Whitespace-only text, such as indentation between tags, yields no sentences and does
            // not advance the counter.
            if((nodeText.trim()).equals("") == true){
                return;
            }
            if (startCountingTextNode == false){
                return;
            }
            // Counted once per text node, so an ID is "AudifySentenceID" + node number + "_" +
            // sentence index. Example: the third counted node split into two sentences gives
            // AudifySentenceID3_0 and AudifySentenceID3_1.
            textNodeCount++;

            ArrayList<String> paragraphSplitArray = splitParagraphByAllRules(nodeText);

            for (int i = 0; i < paragraphSplitArray.size(); i++) {
                String sentence = paragraphSplitArray.get(i) ;
                HashMap<String, String> hashMap = new HashMap<String, String>();
                String sentenceHref = href;
                String sentenceId = "AudifySentenceID" + String.valueOf(textNodeCount) + "_" + i;
                hashMap.put("ID", sentenceId);
                hashMap.put("TEXT", sentence);
                // Only the first sentence after a paragraph break lacks SUB; later sentences get
                // SUB "Y", including those from following text nodes such as the text after an
                // inline link.
                if (isNewParagraphEbook == true){
                    isNewParagraphEbook = false;
                } else {
                    hashMap.put("SUB", "Y");
                }
                if (sentenceHref.equals("") == false){
                    hashMap.put("HREF", sentenceHref);
                }
                allParagraph.add(hashMap);
            }
        }
    }

    /**
     * Fetches the page over the network with jsoup; a connection or HTTP failure raises
     * IOException and yields an empty title.
     */
    public static String getWebPageTitle(String url){
        try{
            Document doc = Jsoup.connect(url).get();
            return doc.title();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Returns the file's lines, each followed by '\n', so line endings become '\n' and a trailing
     * newline is added; FileReader decodes with the platform default charset.
     */
    public static String getTextFromFile(String pathName){

        File file = new File(pathName);
        //Read text from file
        StringBuilder text = new StringBuilder();

        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
        }

        // After a read failure, whatever was gathered so far is returned, which is empty when the
        // file cannot be opened.
        return text.toString();
    }

    /**
     * Returns true for tags whose content is not read aloud: scripts, styles, objects, navigation,
     * footers and ruby annotations (RT, RP). Any non-element node gives false. The callers drop a
     * matching element together with its whole subtree.
     */
    public static boolean isNotNormalNode(Node n){
        if ((n instanceof Element) == true) {
            String tagName = ((Element) n).tagName();
            if (tagName == null){
                return false;
            }
            tagName = tagName.toUpperCase();
            if(tagName.equals("STYLE") || tagName.equals("SCRIPT") || tagName.equals("NOSCRIPT") || tagName.equals("OBJECT") || tagName.equals("FOOTER") || tagName.equals("NAV") || tagName.equals("RT") || tagName.equals("RP")){
                return true;
            }
        }
        return false;
    }

    /**
     * Same pipeline as the ebook entry but with no marker, so text is collected from the start of
     * the body.
     */
    public static ArrayList<HashMap<String,String>> getAllParagraphFromPlaylistLocalFile(String fileAddress){

        allParagraph.clear();
        String inputHtml = Utils.removePrefixOfFilePath(fileAddress);
        inputHtml = getTextFromFile(inputHtml);
        String html = inputHtml.replaceAll("<head[\\s\\S]*\\/head>" , "");
        Document document = Jsoup.parse(html);

        textNodeCount = 0;

        isNewParagraphLocalFile = true;
        recursivelyGetAllPlaylistLocalFileTextNode(document.body(), "");

        return allParagraph;
    }

    public static void recursivelyGetAllPlaylistLocalFileTextNode(Node n, String href){
        if ((n instanceof Element) || (n instanceof Document)) {
            if(isNotNormalNode(n)){
                return;
            }

            String tagName = ((Element) n).tagName().toUpperCase();
            if (isNewParagraphLocalFile == false) {
                if ((tagName.equals("P")) || (tagName.equals("DIV")) || (tagName.equals("BR")) || (tagName.equals("LI")) ||
                        (tagName.equals("H1")) || (tagName.equals("H2")) || (tagName.equals("H3")) || (tagName.equals("H4")) || (tagName.equals("H5")) || (tagName.equals("H6")) ||
                        (tagName.equals("FIGURE")) || (tagName.equals("IMG")) || (tagName.equals("TD"))){
                    isNewParagraphLocalFile = true;
                }
            }

            // Children of a link inherit the link's own href
            String childHref = href;
            if(tagName.equals("A")){
                String temp = n.attr("href");
                if(temp != null){
                    childHref = temp;
                }
            }
            for (Node childNode : n.childNodes()) {
                recursivelyGetAllPlaylistLocalFileTextNode(childNode, childHref);
            }
        }
        if (n instanceof TextNode) {
            String nodeText = ((TextNode) n).text();
            if((nodeText.trim()).equals("") == true){
                return;
            }
            ArrayList<String> paragraphSplitArray = splitParagraphByAllRules(nodeText);
            for (int i = 0; i < paragraphSplitArray.size(); i++) {
                String sentence = paragraphSplitArray.get(i) ;
                HashMap<String, String> hashMap = new HashMap<String, String>();
                String sentenceHref = href;
                // Counted once per sentence, so IDs run AUDRWP1, AUDRWP2 and onward across the
                // whole document, with no per-node index.
                textNodeCount++;
                String sentenceId = "AUDRWP" + String.valueOf(textNodeCount);
                hashMap.put("ID", sentenceId);
                hashMap.put("TEXT", sentence);
                if (isNewParagraphLocalFile == true){
                    isNewParagraphLocalFile = false;
                } else {
                    hashMap.put("SUB", "Y");
                }
                if (sentenceHref.equals("") == false){
                    hashMap.put("HREF", sentenceHref);
                }
                allParagraph.add(hashMap);
            }
        }
    }

    /**
     * Runs one pass per delimiter in this order. Each pass re-splits every piece left by the
     * previous pass and keeps the delimiter at the end of the piece before it. Example: "Hi. Yes?
     * ok" becomes ["Hi. ", "Yes? ok"] after ". ", then ["Hi. ", "Yes? ", "ok"] after "? ".
     */
    private static ArrayList<String> splitParagraphByAllRules(String paragraph){
        ArrayList<String> temp = new ArrayList<String>();
        temp.add(paragraph);
        temp = splitParagraph(temp, ". ");
        temp = splitParagraph(temp, "? ");
        temp = splitParagraph(temp, "! ");
        temp = splitParagraph(temp, "।" + " ");

        // The closing-quote forms catch a sentence end followed directly by a quote mark, which
        // the space-based rules cannot match.
        temp = splitParagraph(temp, ".\"");
        temp = splitParagraph(temp, "?\"");
        temp = splitParagraph(temp, "!\"");
        temp = splitParagraph(temp, "।" + "\"");

        temp = splitParagraph(temp, ".”");
        temp = splitParagraph(temp, "?”");
        temp = splitParagraph(temp, "!”");
        temp = splitParagraph(temp, "।" + "”");

        temp = splitParagraph(temp, "。」");
        temp = splitParagraph(temp, "？」");
        temp = splitParagraph(temp, "！」");

        temp = splitParagraph(temp, "。\"");
        temp = splitParagraph(temp, "？\"");
        temp = splitParagraph(temp, "！\"");

        temp = splitParagraph(temp, "。”");
        temp = splitParagraph(temp, "？”");
        temp = splitParagraph(temp, "！”");

        // The bare CJK marks come last, so a mark followed by a closing bracket or quote has
        // already been split with that closer kept on its own sentence.
        temp = splitParagraph(temp, "。");
        temp = splitParagraph(temp, "？");
        temp = splitParagraph(temp, "！");
        return temp;
    }

    private static ArrayList<String> splitParagraph(ArrayList<String> original, String stringToBeDelimiter){

        ArrayList<String> temp = new ArrayList<String>();

        for (int i = 0; i < original.size(); i++){
            String originalSentence = original.get(i);
            // Pattern.quote makes the delimiter match literally, and limit -1 keeps the trailing
            // empty piece when the text ends with the delimiter.
            String[] tempItemArray = originalSentence.split(Pattern.quote(stringToBeDelimiter), -1);

            for (int j = 0; j < tempItemArray.length; j++){
                String element = tempItemArray[j];
                // we should put delimiter again
                if (j < tempItemArray.length - 1){
                    element = element + stringToBeDelimiter;
                } else {
                    // if sentence end with delimiter we should continue
                    if (( !element.trim().isEmpty() ) && ( element.isEmpty() != true )){
                        boolean endsWithDelimiter = false;
                        if (originalSentence.length() >= stringToBeDelimiter.length()){
                            String ending = originalSentence.substring(originalSentence.length() - stringToBeDelimiter.length());
                            endsWithDelimiter = ending.equals(stringToBeDelimiter);
                        }
                        if (endsWithDelimiter){
                            element = element + stringToBeDelimiter;
                        } else {
                            // A one-character last piece is glued onto the newest collected piece,
                            // which may come from the previous input entry. Example: splitting "He
                            // said \"Go!\"." on "!\"" gives "He said \"Go!\"" and ".", and the dot
                            // is appended to give "He said \"Go!\".".
                            if (element.length() == 1){
                                if (temp.size() == 0){
                                    temp.add(element);
                                } else {
                                    String previousPiece = temp.get(temp.size() - 1);
                                    previousPiece = previousPiece + element;
                                    temp.set(temp.size() - 1, previousPiece); // If parser return single sentence
                                }
                                continue;
                            }
                        }
                    } else {
                        continue;
                    }
                }
                temp.add(element);
            }
        }
        return temp;
    }

    /**
     * Parses the markup, removes every iframe and script element, blanks each img src and adds a
     * visibility attribute set to hidden. It then serializes the whole document, which jsoup wraps
     * in html, head and body tags.
     */
    public static String deleteIFrame(String html) {
        Document doc = Jsoup.parse(html);
        Elements toBeRemoved = doc.select("iframe,script");
        toBeRemoved.remove();
        doc.select("img").attr("src", "").attr("visibility", "hidden");
        return doc.toString();
    }
}
