package com.ibm.wcm.utils;

import com.ibm.wcm.GlobalSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*********************************************************************/
/** Class SearchTokenizer. 
 *<p>Parameters passed in constructor: Search term.
 *<p><p>This class extracts tokens from the search term in this way:
 *<ul><li>Search for wildcards in token. 
 *    Replace each wildcard with the database wildcard.
 *<li>Search for quotes in token.
 *    If quotes, keep substring up to next quote.
 *    </ul>
*/
/*********************************************************************/
public class SearchTokenizer implements Iterator {

    private static final Character WILDCARD = GlobalSettings.endUserWildcard;
    private static final Character DB_WILDCARD = GlobalSettings.dbWildcard;
    private static final Character QUOTE = new Character('"');
    private static final Character ESCAPE = GlobalSettings.endUserEscape;
    private static final Character DB_ESCAPE = GlobalSettings.dbEscape;
    private static final String ESCAPED_QUOTE = new StringBuffer().append(ESCAPE.toString()).append(QUOTE.toString()).toString();
    private static final String ESCAPED_WILDCARD = new StringBuffer().append(ESCAPE.toString()).append(WILDCARD.toString()).toString();

    private List tokenList = new ArrayList();
    private int currentPosition = 0;

    /*********************************************************************/
    /*  Description: Constructor to initialize SearchTokenizer.
        The 'endUserWildcard' is replaced with the 'dbWildcard' value.

        @param query Query string.
     */
    /*********************************************************************/
    public SearchTokenizer(String query) {
        super();
        if (query == null) { return; } // end if

        // Sanitize the strQuery, by making sure that all the quotes
        // are in their appropriate positions.
        String strSanitized = sanitize(query);
        tokenList = tokenizeQueryString(strSanitized);
    }

    /*********************************************************************/
    private List tokenizeQueryString(String query) {
        // Splitting on quotes with delimiters kept leaves each quote as its own token, so the loop
        // below can tell where a quoted phrase starts and ends.
        List quoteTokens = tokenize(query, QUOTE, true);

        String lastToken = "";
        List innerTokenList = new ArrayList();

        // Loop through all the query tokens.
        Iterator i = quoteTokens.iterator();
        while (i.hasNext()) {
            String token = (String) i.next();

            // If token consists only of a quote that was not escaped.
            String resultingToken = "";
            // A lone quote token opens a phrase only when the text before it does not end with the
            // escape character; an escaped quote falls through and is split on whitespace like
            // plain text.
            if (token.equals(QUOTE.toString()) && !lastToken.endsWith(ESCAPE.toString())) {

                // build a quoted string from the query
                resultingToken = joinTokens(i);

                // process end user wildcards only
                // since quoted string is treated as a single string
                resultingToken = processEndUserWildcards(resultingToken);

                // add to commands list
                innerTokenList.add(resultingToken); 
            }
            else {

                // if the string does not contain quotes
                // process wildcards, and add to list
                List whitespaceTokens = tokenize(token);
                Iterator innerIter = whitespaceTokens.iterator();
                while (innerIter.hasNext()) {
                    String innerToken = (String) innerIter.next();

                    // If and only if the token is not an empty string
                    // Else skip the iteration, since there is
                    // nothing to process.
                    if (!innerToken.equals("")) {

                        // Process for end-user wildcards
                        // And place the re-tokenized results into
                        // the token list, or keep the value
                        // intact if no conditions are found.
                        StringBuffer wildcardBuffer = new StringBuffer();
                        wildcardBuffer.append(innerToken);

                        resultingToken = wildcardBuffer.toString();
                        resultingToken = processEndUserWildcards(resultingToken);

                        // Each whitespace-separated word becomes its own token, while a quoted
                        // phrase stays one token with its spaces intact.
                        innerTokenList.add(resultingToken);
                    } // end if
                } // end while
            } // end if

            // keep last token, to test for escaped quotes
            lastToken = token;

        } // end while through tokens

        // remove escaped quotes
        return removeEscapedQuotes(innerTokenList);
    }

    /*********************************************************************/
    private List removeEscapedQuotes(List innerTokenList) {
        // Empty and null entries are dropped here, so the tokenizer never returns an empty token.
        List processedList = new ArrayList();
        Iterator i = innerTokenList.iterator();

        while (i.hasNext()) {
            String token = (String) i.next();
            if (token != null && !token.equals("")) {

                // remove escaped quote from string
                processedList.add(removeEscapedQuotes(token));
            } // end if
        } // end while

        return processedList;
    }
    /*********************************************************************/
    private String joinTokens(Iterator iter) {
        StringBuffer sb = new StringBuffer();

        // false means not escaped
        boolean escaped = false; 

        // loop through tokens
        while (iter.hasNext()) {
            // Tokens are joined with no separator, and the whitespace inside the phrase is kept
            // because the quote split never removed it.
            String innerToken = (String) iter.next();

            // quote means no more tokens, exit
            if (innerToken.equals(QUOTE.toString())) {

                // if token was escaped, continue to join tokens
                if (!escaped) {

                    // reached end of string
                    break;
                }
                else {

                    // reset flag
                    escaped = false; 
                } // end if
            } 
            else {

                // check if token is escaped
                if (innerToken.endsWith(ESCAPE.toString())) {
                    escaped = true;
                } 
                else {
                    escaped = false;
                } // end if
            } // end if

            // keep adding tokens to the string
            sb.append(innerToken);

        } // end while

        return sb.toString();
    }
    /*********************************************************************/
    private String escapeRepositoryWildcard(String text) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            Character tempChar = new Character(text.charAt(i));
            if (tempChar.equals(DB_WILDCARD)) {
                sb.append(DB_ESCAPE);
                sb.append(DB_WILDCARD);
            } 
            else {
                sb.append(tempChar);
            } // end if
        } // end for
        return sb.toString();
    }

    /*********************************************************************/
    private String processEndUserWildcards(String text) {
        // Tracks whether the previous character was an unconsumed escape. An escape before a
        // wildcard yields a literal wildcard; an escape before any other character is kept.
        boolean bEscapeSet = Boolean.FALSE;
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < text.length(); i++) {
            Character tempChar = new Character(text.charAt(i));

            // An unescaped end-user wildcard becomes the database wildcard, and an escaped one
            // stays a literal end-user wildcard with its escape dropped.
            if (tempChar.equals(WILDCARD)) {
                if (bEscapeSet) {

                    // does not set bEscapeSet to true since this is a regular char
                    sb.append(WILDCARD);
                    bEscapeSet = Boolean.FALSE;
                } 
                else { 

                    // if wildcard has an escape before it
                    // append the wildcard, and reset escape flag
                    // else append dbWildcard instead                   
                    sb.append(DB_WILDCARD);
                } // end if
            }
            else if (tempChar.equals(ESCAPE)) {
                // Two escapes in a row: the first is written out and the second stays pending, so
                // a run of n escapes writes n-1 and keeps one pending.
                if (bEscapeSet) {

                    // append escape because we were expecting a wildcard
                    sb.append(tempChar);
                } // end if
                bEscapeSet = Boolean.TRUE;
            } 
            else {
                if (bEscapeSet) {

                    // if we are not expecting a wildcard, just escape this.
                    if (!tempChar.equals(WILDCARD)) {
                        sb.append(ESCAPE);
                    } // end if
                    sb.append(tempChar);

                    // reset escape flag
                    bEscapeSet = Boolean.FALSE;
                } 
                else { 
                    sb.append(tempChar);
                } // end if
                bEscapeSet = Boolean.FALSE;
            } // end if
        } // end for

        // Handle the odd numbered escapes
        if (bEscapeSet) {
            sb.append(ESCAPE);
        } // end if

        return sb.toString();
    }
    /*********************************************************************/
    /**  Description: Sanitizes the query string (i.e. quote(s) may have been
         appended to the fornt of the string, so we
         must make sure that they are matched with an endquote at
            the close of the string.
            
            In the case that we match up the second quote, with a first quote,
            if there is an escaped quote present, in between the first and 
            second quotes, we want to remove the last encountered escape char.
            
            Finally, we will also want to remove all encountered
            escaped quotes from the string, to produce a query,
            that will appropriately parsed.

        @param query
        @return String
     */
    /*********************************************************************/
    private String sanitize(String query) {
        // Counts unescaped quotes and collects the positions of escapes that sit in front of an
        // opening quote. An odd count means the last counted quote is unmatched and gets removed.
        String strSanitized = query;
        int quoteCount = 0;
        int lastQuoteIndex = 0;
        boolean inQuotes = false;
        int reprocessingIndex = 0;
        List escapeList = new ArrayList();

        for (int i = 0; i < strSanitized.length(); i++) {
            Character tempChar = new Character(query.charAt(i));

            // Found a quote
            if (tempChar.equals(QUOTE)) {

                // First char <> Escape char
                if ((i > 0) && (!((new Character(query.charAt(i-1))).equals(ESCAPE)))) {
                    lastQuoteIndex = i;
                    quoteCount++;
                    inQuotes = !inQuotes;
                    reprocessingIndex = i;
                } 
                // First char == Escape char
                else if (i > 0) {

                    // Note: Had this been the second escape char
                    // encountered, it would have been handled
                    // by the last condition.
                    if (!inQuotes) {
                        escapeList.add(new Integer(i-1));
                        lastQuoteIndex = i;
                        quoteCount++;
                        inQuotes = true;
                    } // end if
                } 
                else {
                    quoteCount++;
                    inQuotes = !inQuotes;
                } // end if
            } // end if
        } // end for

        // Make sure we reprocess this if we are still in quotes.
        if (inQuotes) {
            // When a phrase is still open, the escaped quotes after the last unescaped quote are
            // counted as well, so one of them can serve as the closing quote or be removed as
            // unmatched.
            for (int i = (reprocessingIndex + 1); i < query.length(); i++) {
                if ((new Character(query.charAt(i))).equals(QUOTE)) {
                    if ((i > 0) && ((new Character(query.charAt(i-1))).equals(ESCAPE))) {
                        escapeList.add(new Integer(i-1));
                        lastQuoteIndex = i;
                        quoteCount++;
                    } // end if
                } // end if
            } // end for
        } // end if

        // If there is an unmatched quote, then remove it. This
        // may seem harsh, however, in the case that there is a
        // single unmatched quote, we can either append a quote to
        // the front of the search term (which may not be what the 
        // end user intended), or we can choose to remove it, 
        // therefore, forcing the search to behave as expected.
        if ((quoteCount % 2) != 0) {
            // This removal uses an index into the original query. It runs before the escapes are
            // removed, so the indexes in escapeList still match the string when the escapes go.
            strSanitized = removeCharacter(query, lastQuoteIndex);
        } 
        strSanitized = removeCharacters(strSanitized, escapeList);

        return strSanitized;
    }

    /*********************************************************************/
    /** Removes the characters at the given ascending indices. */
    /*********************************************************************/
    private String removeCharacters(String text, List indexList) {
        // The indexes are expected in ascending order; any index below the current position is
        // skipped instead of being removed.
        if (!indexList.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            int currentIndex = 0;

            Iterator i = indexList.iterator();
            while (i.hasNext()) {
                int escapeIndex = ((Integer) i.next()).intValue();
                if ((currentIndex <= escapeIndex) && (escapeIndex <= text.length())) {

                    // get top part of string
                    sb.append(text.substring(currentIndex, escapeIndex));

                    // skip the escape character
                    currentIndex = escapeIndex + 1; 
                } // end if
            } // end while

            // get tail end of string
            if (currentIndex < text.length()) {
                sb.append(text.substring(currentIndex, text.length()));
            } // end if
            return sb.toString();
        } // end if

        return text;
    }
    /*********************************************************************/
    /** Removes the character at the given index. */
    /*********************************************************************/
    private String removeCharacter(String text, int charIndex) {
        StringBuffer sb = new StringBuffer();

        // get top part of string
        sb.append(text.substring(0, charIndex));

        // get tail end of string
        if (charIndex < text.length()) {
            sb.append(text.substring(charIndex + 1, text.length()));
        } // end if

        return sb.toString();

    }
    /*********************************************************************/
    /** Drops the escape character in front of each escaped quote. */
    /*********************************************************************/
    private String removeEscapedQuotes(String text) {
        // The search in the loop starts at index 0, but the quote test comes first, so a quote at
        // index 0 returns false before charAt(-1) is reached. The indexOf check above ensures an
        // escaped quote exists.
        if (text.indexOf(ESCAPED_QUOTE) != -1) {
            StringBuffer sb = new StringBuffer();

            int start = 0;
            for (int i = 0; i < text.length(); i++) {
                if ((new Character(text.charAt(i))).equals(QUOTE) &&
                    (new Character(text.charAt(i-1))).equals(ESCAPE)) {
                    String token = text.substring(start, i - 1);
                    if (!token.equals("")) {
                        sb.append(token);
                    } // end if
                    start = i;
                } // end if
            } // end for

            if (start < text.length()) {
                sb.append(text.substring(start, text.length()));
            } // end if

            return sb.toString();
        } // end if

        return text;
    }

    /*********************************************************************/
    /**  Description: Tokenize the string, based on tokens
            passed in as a parameter.
            
        @param text
        @param delim
        @param returnDelims
        @return List
     */
    /*********************************************************************/
    private List tokenize(String text, Character delim, boolean returnDelims) {
        List innerTokenList = new ArrayList();
        int position = 0;

        // tokenize the query
        for (int i = 0; i < text.length(); i++) {
            if ((new Character(text.charAt(i))).equals(delim)) {

                // found chars before delimiter
                innerTokenList.add(text.substring(position, i));

                if (returnDelims) {
                    innerTokenList.add(delim.toString());
                } // end if

                // start next token after delimiter
                position = i + 1;

            } // end if
        } //end for

        // get tail end of the strings
        innerTokenList.add(text.substring(position, text.length()));
        return innerTokenList;
    }

    /*********************************************************************/
    /**  Description: Tokenize the string into token(s) based on whitespace.
        @param text
        @return List
     */
    /*********************************************************************/
    private List tokenize(String text) {
        List innerTokenList = new ArrayList();
        int position = 0;

        // tokenize the query
        for (int i = 0; i < text.length(); i++) {
            if (Character.isWhitespace(text.charAt(i))) {

                // found chars before delimiter
                String token = text.substring(position, i);
                if (!token.equals("")) {
                    innerTokenList.add(token);
                } // end if

                // start next token after delimiter
                position = i + 1;
            } // end if
        } //end for

        // get tail end of the strings
        innerTokenList.add(text.substring(position, text.length()));
        return innerTokenList;
    }

    /*********************************************************************/
    public boolean hasNext() {
        return (currentPosition < tokenList.size()) ? true : false;
    }

    /*********************************************************************/
    public Object next() {
        // Returns null when no tokens are left instead of throwing, so callers must check hasNext.
        return currentPosition < tokenList.size() ? tokenList.get(currentPosition++) : null;
    }

    /*********************************************************************/
    public void remove() {
        // This removes the next token that has not been returned yet, not the one last returned by
        // next().
        if (tokenList.size() > currentPosition) {
            tokenList.remove(currentPosition);
        }
    }
    /* Methods to ease typecasting */

    /*********************************************************************/
    public boolean hasMoreTokens() {
        return hasNext();
    }

    /*********************************************************************/
    public String nextToken() {
        return (String) next();
    }

    /*********************************************************************/
    public int size() {
        return tokenList.size();
    }
}
