/*
 * Stand-in for the full-text search engine (com.ibm.hrl.juruInterface): an index of documents
 * kept in a file "juru.index" in the index directory (the index name is that directory). Text is
 * split into lower-case words; a document matches a query when it has all the query's words.
 */
package com.ibm.hrl.juruInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps documents in a name-keyed map that is serialized after an n-gram flag to one file,
 * rewritten on create and on each update. A search lower-cases text into runs of letters, digits
 * and underscores, and n-gram indexes split words of three or more characters into overlapping
 * pairs. A hit must have a folder starting with a requested prefix and contain every query word.
 * Hits are scored by total occurrences and sorted highest first, and the from/numResults slice is
 * returned. Any read failure in getIndex is reported as a missing index.
 */
public class Sindex {

    private static final String FILE = "juru.index";

    private final File file;
    /** Document name to document. */
    private LinkedHashMap documents;
    private final boolean ngram;

    Sindex(File file, LinkedHashMap documents, boolean ngram) {
        this.file = file;
        this.documents = documents;
        this.ngram = ngram;
    }

    /** Creates an empty index (the settings are not used). */
    public static void createIndex(String indexName, Object settings) throws IOException {
        create(indexName, false);
    }

    static void create(String indexName, boolean ngram) throws IOException {
        File dir = new File(indexName);
        dir.mkdirs();
        new Sindex(new File(dir, FILE), new LinkedHashMap(), ngram).save();
    }

    /** Opens an index created before. */
    public static Sindex getIndex(String indexName) throws IndexDoesNotExistException {
        File file = new File(indexName, FILE);
        if (!file.isFile()) {
            throw new IndexDoesNotExistException(indexName);
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                boolean ngram = in.readBoolean();
                return new Sindex(file, (LinkedHashMap) in.readObject(), ngram);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new IndexDoesNotExistException(indexName + " (" + e + ")");
        }
    }

    /** Adds or replaces documents and writes the index. */
    public synchronized void updateDocuments(UpdateDescriptor[] updates) throws IOException {
        for (int i = 0; i < updates.length; i++) {
            documents.put(updates[i].document.getName(), updates[i].document);
        }
        save();
    }

    public synchronized SearchResult[] search(SearchQuery query) {
        List words = words(query.query);
        List hits = new ArrayList();
        for (Iterator i = documents.values().iterator(); i.hasNext();) {
            StringDocument doc = (StringDocument) i.next();
            if (!inFolders(doc, query.folders)) {
                continue;
            }
            List text = words(doc.getSearchableText());
            float score = 0;
            boolean all = !words.isEmpty();
            for (int w = 0; w < words.size() && all; w++) {
                int n = Collections.frequency(text, words.get(w));
                all = n > 0;
                score += n;
            }
            if (all) {
                hits.add(new SearchResult(doc.getName(), doc.getPropertyValues(), score));
            }
        }
        Collections.sort(hits, new Comparator() {
            public int compare(Object a, Object b) {
                return Float.compare(((SearchResult) b).getScore(), ((SearchResult) a).getScore());
            }
        });
        int from = Math.min(query.from, hits.size());
        int to = (int) Math.min((long) from + query.numResults, hits.size());
        return (SearchResult[]) hits.subList(from, to).toArray(new SearchResult[0]);
    }

    public void closeIndex() {
    }

    /** Removes the index. */
    public synchronized void deleteIndex() {
        file.delete();
        file.getParentFile().delete();
        documents = new LinkedHashMap();
    }

    private boolean inFolders(StringDocument doc, String[] folders) {
        if (folders == null || folders.length == 0) {
            return true;
        }
        String[] own = doc.getFolders();
        for (int i = 0; i < folders.length; i++) {
            for (int j = 0; j < own.length; j++) {
                if (own[j] != null && own[j].startsWith(folders[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    private List words(String text) {
        List words = new ArrayList();
        StringBuffer word = new StringBuffer();
        String lower = text.toLowerCase(Locale.ROOT);
        for (int i = 0; i <= lower.length(); i++) {
            char c = i < lower.length() ? lower.charAt(i) : ' ';
            if (Character.isLetterOrDigit(c) || c == '_') {
                word.append(c);
            } else if (word.length() > 0) {
                addWord(words, word.toString());
                word.setLength(0);
            }
        }
        return words;
    }

    /** Adds a word, or with n-grams its character pairs (for languages written without spaces). */
    private void addWord(List words, String word) {
        if (!ngram || word.length() < 3) {
            words.add(word);
            return;
        }
        for (int i = 0; i + 2 <= word.length(); i++) {
            words.add(word.substring(i, i + 2));
        }
    }

    private void save() throws IOException {
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        try {
            out.writeBoolean(ngram);
            out.writeObject(documents);
        } finally {
            out.close();
        }
    }
}
