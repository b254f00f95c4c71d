// The page logic that ForegroundService runs in its WebView. It is evaluated again after every
// load, so it only defines functions. The page is walked the way HtmlParser walks a file: text
// nodes in document order, block tags start a new paragraph, each text node is split into
// sentences, and each sentence is wrapped in a span with a unique id that the app highlights.

var AUDIFY_SKIPPED_TAGS = ["STYLE", "SCRIPT", "NOSCRIPT", "OBJECT", "FOOTER", "NAV", "RT", "RP"];
var AUDIFY_BLOCK_TAGS = ["P", "DIV", "BR", "LI", "H1", "H2", "H3", "H4", "H5", "H6", "FIGURE", "IMG", "TD"];
var AUDIFY_DELIMITERS = [". ", "? ", "! ", "। ",
    ".\"", "?\"", "!\"", "।\"", ".”", "?”", "!”", "।”",
    "。」", "？」", "！」", "。\"", "？\"", "！\"", "。”", "？”", "！”",
    "。", "？", "！"];
var audifySpeakingIdCount = audifySpeakingIdCount || 0;

// As HtmlParser.splitParagraph: every delimiter stays at the end of its piece, and a final piece
// of one character joins the piece before it.
function audifySplitSentences(text) {
    var pieces = [text];
    AUDIFY_DELIMITERS.forEach(function (delimiter) {
        var result = [];
        pieces.forEach(function (piece) {
            var parts = piece.split(delimiter);
            for (var j = 0; j < parts.length; j++) {
                var part = parts[j];
                if (j < parts.length - 1) {
                    result.push(part + delimiter);
                } else if (part.trim() !== "") {
                    if (part.length === 1 && result.length > 0) {
                        result[result.length - 1] += part;
                    } else {
                        result.push(part);
                    }
                }
            }
        });
        pieces = result;
    });
    return pieces;
}

function audifyIsLinkHeavy(element) {
    var all = element.textContent.trim().length;
    var linked = 0;
    element.querySelectorAll("a").forEach(function (link) {
        linked += link.textContent.trim().length;
    });
    return all > 0 && linked * 2 > all;
}

// Walks node and adds a paragraph map for every sentence to state.maps.
function audifyWalk(node, state, href, isSkipped, isSuperscript, iframeId) {
    if (node.nodeType === 3) {
        if (node.nodeValue.trim() === "" || !state.isStarted) {
            return;
        }
        audifySplitSentences(node.nodeValue).forEach(function (sentence) {
            var span = node.ownerDocument.createElement("span");
            span.className = "AudifySpeakingSpan";
            span.id = "AudifySpeakingID" + (++audifySpeakingIdCount);
            span.textContent = sentence;
            node.parentNode.insertBefore(span, node);
            audifyAddMap(span, state, href, isSkipped, isSuperscript, iframeId);
        });
        node.parentNode.removeChild(node);
        return;
    }
    if (node.nodeType !== 1) {
        return;
    }
    var tag = node.tagName.toUpperCase();
    if (AUDIFY_SKIPPED_TAGS.indexOf(tag) >= 0 || node.classList.contains("audify_epub_gray_button")) {
        return;
    }
    if (node.classList.contains("audify_epub_file_number")) {
        state.isStarted = true;
        return;
    }
    if (node.classList.contains("AudifySpeakingSpan")) {
        // Given its id by an earlier walk of this page.
        if (state.isStarted) {
            audifyAddMap(node, state, href, isSkipped, isSuperscript, iframeId);
        }
        return;
    }
    if (AUDIFY_BLOCK_TAGS.indexOf(tag) >= 0) {
        state.isNewParagraph = true;
        isSkipped = isSkipped || (state.shouldSkipLinkedText && audifyIsLinkHeavy(node));
    }
    if (tag === "A") {
        href = node.getAttribute("href") || "";
    }
    if (tag === "SUP") {
        isSuperscript = true;
    }
    if (tag === "IFRAME") {
        if (state.shouldReadIframe && node.contentDocument && node.contentDocument.body) {
            if (!node.id) {
                node.id = "AudifyIframeID" + (++audifySpeakingIdCount);
            }
            audifyWalk(node.contentDocument.body, state, href, isSkipped, isSuperscript, node.id);
        }
        return;
    }
    Array.prototype.slice.call(node.childNodes).forEach(function (child) {
        audifyWalk(child, state, href, isSkipped, isSuperscript, iframeId);
    });
}

function audifyAddMap(span, state, href, isSkipped, isSuperscript, iframeId) {
    var rect = span.getBoundingClientRect();
    var map = {
        "ID": span.id,
        "TEXT": span.textContent,
        "IFRAMEID": iframeId,
        "POSITION": String(rect.top),
        "HEIGHT": String(rect.height),
        "WINDOWWIDTH": String(window.innerWidth)
    };
    if (state.isNewParagraph) {
        state.isNewParagraph = false;
    } else {
        map["SUB"] = "Y";
    }
    if (isSkipped) {
        map["SK"] = "Y";
    }
    if (isSuperscript) {
        map["SP"] = "Y";
    }
    if (href !== "") {
        map["HREF"] = href;
    }
    state.maps.push(map);
}

// Returns the paragraph maps of the page, in document order. The service reads the whole page in
// its first round, so the round, find-all and last-id arguments change nothing here.
function findSeveralParagraphAndGiveThemSpeakingIDFirstRound(isReadMainText, isGoogleTranslatePage,
        isSkipMoreLinkedText, isSupportEmbeddedWebPage, isFirstRound, isFindAll, lastGivenID, isFromService) {
    var root = document.body;
    if (isReadMainText) {
        root = document.querySelector("article") || document.querySelector("main") || document.body;
    }
    var state = {maps: [], isStarted: true, isNewParagraph: true,
        shouldSkipLinkedText: isSkipMoreLinkedText, shouldReadIframe: isSupportEmbeddedWebPage};
    audifyWalk(root, state, "", false, false, "");
    return state.maps;
}

// An ebook page is read from the element of class audify_epub_file_number on, without it and
// without the audify_epub_gray_button elements.
function findAllParagraphAtOnceForEbook(isFromService) {
    var state = {maps: [], isStarted: false, isNewParagraph: true,
        shouldSkipLinkedText: false, shouldReadIframe: false};
    audifyWalk(document.body, state, "", false, false, "");
    return state.maps;
}

function giveEachParagrahAnEpubID() {
    findAllParagraphAtOnceForEbook(true);
}

// For each rule: the element whose text (or, when its title is hidden, whose title attribute)
// matches the keyword, plain or /regex/, at the given 1-based occurrence. The first one found is
// clicked. Returns null when no rule finds its element.
function findTheKeywordAndClick(keywords, occurrences, titles, isTitleHidden, isFromService) {
    var candidates = Array.prototype.slice.call(
        document.querySelectorAll("a, button, input[type=button], input[type=submit]"));
    for (var i = 0; i < keywords.length; i++) {
        var keyword = isTitleHidden[i] ? titles[i] : keywords[i];
        var matches = candidates.filter(function (element) {
            var label = isTitleHidden[i] ? (element.getAttribute("title") || "")
                : (element.tagName === "INPUT" ? element.value : element.textContent);
            label = label.trim();
            if (keyword.length > 1 && keyword.charAt(0) === "/" && keyword.charAt(keyword.length - 1) === "/") {
                return new RegExp(keyword.substring(1, keyword.length - 1)).test(label);
            }
            return label.toLowerCase() === keyword.trim().toLowerCase();
        });
        var element = matches[occurrences[i] - 1];
        if (element) {
            element.click();
            return {"TEXT": element.textContent.trim(), "HREF": element.getAttribute("href") || ""};
        }
    }
    return null;
}
