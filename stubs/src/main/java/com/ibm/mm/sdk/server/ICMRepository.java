/*
 * Stand-in for the content-manager server (com.ibm.mm.sdk.server): the in-memory contents of one
 * datastore: definitions (attributes, groups, item and component types, relations, MIME types,
 * resource managers, indexes) and items. Items are found by a small XPath-like query language:
 *   /TYPE[predicate]  (union|intersect) ...   with parentheses
 * where a predicate combines with AND, OR and NOT (and parentheses):
 *   @ATTR op value      op one of = != <> < <= > >= LIKE; value "text" ("" for ") or a number
 *   @ATTR => TYPE[pred] the attribute holds the id of an item of TYPE matching pred
 *   ./CHILD[pred], .//CHILD[pred]   the item has a child of component type CHILD matching pred
 */
package com.ibm.mm.sdk.server;

import com.ibm.mm.sdk.common.DKAttrDefICM;
import com.ibm.mm.sdk.common.DKAttrGroupDefICM;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKItemTypeDefICM;
import com.ibm.mm.sdk.common.DKItemTypeRelationDefICM;
import com.ibm.mm.sdk.common.dkAbstractEntityDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ICMRepository {

    private static final Map REPOSITORIES = new HashMap();

    /** An item as stored: its type, attribute values, child items and content parts. */
    public static final class StoredItem {
        public String pid;
        public String entityName;
        public short itemType;
        public int version = 1;
        public String createUserid;
        public String lockedBy;
        /** attribute name to String value */
        public final Map values = new LinkedHashMap();
        /** attribute name to Short type */
        public final Map types = new LinkedHashMap();
        /** component (attribute) name to List of StoredItem */
        public final Map children = new LinkedHashMap();
        /** attribute name to List of byte[] / mime pairs (Object[2]) */
        public final Map objects = new LinkedHashMap();
        /** content parts: Object[] { byte[] data, String mimeType, String partType } */
        public final List parts = new ArrayList();
        /** earlier versions, oldest first */
        public final List history = new ArrayList();

        public StoredItem copy() {
            StoredItem c = new StoredItem();
            c.pid = pid;
            c.entityName = entityName;
            c.itemType = itemType;
            c.version = version;
            c.createUserid = createUserid;
            c.lockedBy = lockedBy;
            c.values.putAll(values);
            c.types.putAll(types);
            for (Iterator i = children.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                List copies = new ArrayList();
                for (Iterator j = ((List) e.getValue()).iterator(); j.hasNext();) {
                    copies.add(((StoredItem) j.next()).copy());
                }
                c.children.put(e.getKey(), copies);
            }
            for (Iterator i = objects.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                c.objects.put(e.getKey(), new ArrayList((List) e.getValue()));
            }
            c.parts.addAll(parts);
            return c;
        }

        public StoredItem copyWithHistory() {
            StoredItem c = copy();
            c.history.addAll(history);
            return c;
        }
    }

    private final Map attrs = new LinkedHashMap();
    private final Map attrGroups = new LinkedHashMap();
    private final Map entities = new LinkedHashMap();
    private final List relations = new ArrayList();
    private final Map mimeTypes = new LinkedHashMap();
    private final Map indexes = new LinkedHashMap();
    private final Map resourceManagers = new LinkedHashMap();
    private final Map items = new LinkedHashMap();
    private int nextEntityId = 1000;
    private long nextPid = 1;

    public static synchronized ICMRepository get(String name) {
        ICMRepository r = (ICMRepository) REPOSITORIES.get(name);
        // Any datastore name gets a store here, created on its first lookup with only the ICMBASE
        // type in it, whereas connecting to a real content-manager server fails for a datastore
        // that does not exist.
        if (r == null) {
            r = new ICMRepository();
            // the server's own item type of document parts
            DKItemTypeDefICM base = new DKItemTypeDefICM(null);
            base.setName("ICMBASE");
            base.setDescription("Base document part");
            r.entities.put("ICMBASE", base);
            REPOSITORIES.put(name, r);
        }
        return r;
    }

    // ---------------------------------------------------------------- definitions

    public synchronized void addAttr(DKAttrDefICM attr) throws DKException {
        if (attrs.containsKey(attr.getName())) {
            throw new DKException("attribute exists: " + attr.getName(), 7015);
        }
        attrs.put(attr.getName(), attr);
    }

    public synchronized DKAttrDefICM getAttr(String name) {
        return (DKAttrDefICM) attrs.get(name);
    }

    public synchronized void addAttrGroup(DKAttrGroupDefICM group) throws DKException {
        if (attrGroups.containsKey(group.getName())) {
            throw new DKException("attribute group exists: " + group.getName(), 7015);
        }
        attrGroups.put(group.getName(), group);
    }

    public synchronized DKAttrGroupDefICM getAttrGroup(String name) {
        return (DKAttrGroupDefICM) attrGroups.get(name);
    }

    /** Registers an item type (replacing it when update is true); returns its id. */
    public synchronized int addEntity(DKItemTypeDefICM entity, boolean update) throws DKException {
        DKItemTypeDefICM old = (DKItemTypeDefICM) entities.get(entity.getName());
        if (old != null && !update) {
            throw new DKException("item type exists: " + entity.getName(), 7015);
        }
        if (old == null && update) {
            throw new DKException("no item type " + entity.getName(), 7016);
        }
        entities.put(entity.getName(), entity);
        for (Iterator i = entity.components().iterator(); i.hasNext();) {
            dkAbstractEntityDef component = (dkAbstractEntityDef) i.next();
            entities.put(component.getName(), component);
        }
        return old != null ? old.getIntId() : nextEntityId++;
    }

    public synchronized List entityNames() {
        return new ArrayList(entities.keySet());
    }

    public synchronized dkAbstractEntityDef getEntity(String name) {
        return (dkAbstractEntityDef) entities.get(name);
    }

    public synchronized void addRelation(DKItemTypeRelationDefICM relation) {
        relations.add(relation);
    }

    public synchronized void addMimeType(String mimeType, Object def) throws DKException {
        if (mimeTypes.containsKey(mimeType)) {
            throw new DKException("MIME type exists: " + mimeType, 7015);
        }
        mimeTypes.put(mimeType, def);
    }

    public synchronized void addIndex(String name, Object def) {
        indexes.put(name, def);
    }

    public synchronized short resourceManagerCode(String name) {
        Short code = (Short) resourceManagers.get(name);
        if (code == null) {
            code = new Short((short) (resourceManagers.size() + 1));
            resourceManagers.put(name, code);
        }
        return code.shortValue();
    }

    // ---------------------------------------------------------------- items

    /** Stores an item (a new one gets an id; a versioned update keeps the old version). */
    public synchronized StoredItem store(StoredItem item, boolean newVersion) throws DKException {
        if (getEntity(item.entityName) == null) {
            throw new DKException("no item type " + item.entityName, 7016);
        }
        StoredItem old = item.pid != null ? (StoredItem) items.get(item.pid) : null;
        StoredItem stored = item.copy();
        if (stored.pid == null) {
            stored.pid = item.entityName + "." + (nextPid++);
            stored.version = 1;
        } else if (old != null) {
            stored.history.addAll(old.history);
            if (newVersion) {
                stored.history.add(old);
                stored.version = old.version + 1;
            } else {
                stored.version = old.version;
            }
        }
        items.put(stored.pid, stored);
        return stored.copyWithHistory();
    }

    public synchronized StoredItem retrieve(String pid) {
        StoredItem item = (StoredItem) items.get(pid);
        return item != null ? item.copyWithHistory() : null;
    }

    public synchronized boolean delete(String pid) {
        return items.remove(pid) != null;
    }

    public synchronized void lock(String pid, String user) throws DKException {
        StoredItem item = (StoredItem) items.get(pid);
        if (item == null) {
            throw new DKException("no item " + pid, 7020);
        }
        if (item.lockedBy != null && !item.lockedBy.equals(user)) {
            throw new DKException("item " + pid + " is checked out by " + item.lockedBy, 7021);
        }
        item.lockedBy = user;
    }

    public synchronized void unlock(String pid) {
        StoredItem item = (StoredItem) items.get(pid);
        if (item != null) {
            item.lockedBy = null;
        }
    }

    /** The items the query finds, in the order they were stored. */
    public synchronized List query(String query) throws DKException {
        // Only the subset of the server's query language described at the top of this file is
        // parsed here, and anything beyond it fails with DKException 7040, while the real server
        // accepts a much larger language.
        Parser p = new Parser(query);
        Set result = p.expression();
        p.skip();
        if (p.pos < query.length()) {
            throw new DKException("query not understood at " + p.pos + ": " + query, 7040);
        }
        List list = new ArrayList();
        for (Iterator i = result.iterator(); i.hasNext();) {
            list.add(((StoredItem) i.next()).copyWithHistory());
        }
        return list;
    }

    // ---------------------------------------------------------------- the query language

    private final class Parser {
        final String s;
        int pos;

        Parser(String s) {
            this.s = s;
        }

        Set expression() throws DKException {
            Set left = setTerm();
            while (true) {
                if (keyword("union")) {
                    left.addAll(setTerm());
                } else if (keyword("intersect")) {
                    left.retainAll(setTerm());
                } else {
                    return left;
                }
            }
        }

        Set setTerm() throws DKException {
            skip();
            if (eat("(")) {
                Set inner = expression();
                expect(")");
                return inner;
            }
            expect("/");
            String type = name();
            Set result = new LinkedHashSet();
            int start = pos;
            for (Iterator i = items.values().iterator(); i.hasNext();) {
                StoredItem item = (StoredItem) i.next();
                pos = start;
                boolean matches = type.equals(item.entityName);
                if (eatPredicateStart()) {
                    boolean ok = predicate(item);
                    expect("]");
                    matches = matches && ok;
                }
                if (matches) {
                    result.add(item);
                }
            }
            if (items.isEmpty() && eatPredicateStart()) {
                skipPredicate();
            }
            return result;
        }

        boolean eatPredicateStart() {
            skip();
            return eat("[");
        }

        /** Parses (and evaluates for the item) a predicate up to its closing bracket. */
        boolean predicate(StoredItem item) throws DKException {
            boolean value = and(item);
            while (keyword("OR") || keyword("or")) {
                value = and(item) | value;
            }
            return value;
        }

        boolean and(StoredItem item) throws DKException {
            boolean value = unary(item);
            while (keyword("AND") || keyword("and")) {
                value = unary(item) & value;
            }
            return value;
        }

        boolean unary(StoredItem item) throws DKException {
            skip();
            if (keyword("NOT") || keyword("not")) {
                return !unary(item);
            }
            if (eat("(")) {
                boolean v = predicate(item);
                expect(")");
                return v;
            }
            boolean deep = eat(".//");
            if (deep || eat("./")) {
                String child = name();
                List found = new ArrayList();
                collectChildren(item, child, found, deep);
                skip();
                if (!eat("[")) {
                    return !found.isEmpty();
                }
                int start = pos;
                boolean any = false;
                if (found.isEmpty()) {
                    skipPredicateValue();
                }
                for (int i = 0; i < found.size(); i++) {
                    pos = start;
                    any = predicate((StoredItem) found.get(i)) || any;
                }
                expect("]");
                return any;
            }
            expect("@");
            String attr = name();
            skip();
            if (eat("=>")) {
                String type = name();
                String ref = (String) item.values.get(attr);
                StoredItem target = ref != null ? (StoredItem) items.get(ref) : null;
                boolean ok = target != null && target.entityName.equals(type);
                if (eatPredicateStart()) {
                    boolean p = target != null ? predicate(target) : skipPredicateValue();
                    expect("]");
                    ok = ok && p;
                }
                return ok;
            }
            String op = operator();
            Object literal = literal();
            return compare((String) item.values.get(attr), op, literal);
        }

        /** Skips a predicate (evaluating it against nothing). */
        boolean skipPredicateValue() throws DKException {
            StoredItem none = new StoredItem();
            none.entityName = "";
            predicate(none);
            return false;
        }

        void skipPredicate() throws DKException {
            skipPredicateValue();
            expect("]");
        }

        void collectChildren(StoredItem item, String type, List found, boolean deep) {
            for (Iterator i = item.children.values().iterator(); i.hasNext();) {
                for (Iterator j = ((List) i.next()).iterator(); j.hasNext();) {
                    StoredItem c = (StoredItem) j.next();
                    if (type.equals(c.entityName)) {
                        found.add(c);
                    }
                    if (deep) {
                        collectChildren(c, type, found, true);
                    }
                }
            }
        }

        boolean compare(String value, String op, Object literal) {
            if (op.equals("LIKE")) {
                if (value == null) return false;
                String regex = java.util.regex.Pattern.quote(String.valueOf(literal)).replace("%", "\\E.*\\Q")
                        .replace("_", "\\E.\\Q");
                return value.matches(regex);
            }
            int c;
            if (value == null) {
                return op.equals("!=") || op.equals("<>");
            }
            if (literal instanceof Double) {
                try {
                    c = Double.compare(Double.parseDouble(value), ((Double) literal).doubleValue());
                } catch (NumberFormatException e) {
                    c = value.compareTo(String.valueOf(literal));
                }
            } else {
                c = value.compareTo((String) literal);
            }
            if (op.equals("=")) return c == 0;
            if (op.equals("!=") || op.equals("<>")) return c != 0;
            if (op.equals("<")) return c < 0;
            if (op.equals("<=")) return c <= 0;
            if (op.equals(">")) return c > 0;
            return c >= 0;
        }

        String operator() throws DKException {
            skip();
            String[] ops = { "!=", "<>", "<=", ">=", "=", "<", ">" };
            for (int i = 0; i < ops.length; i++) {
                if (eat(ops[i])) {
                    return ops[i];
                }
            }
            if (keyword("LIKE") || keyword("like")) {
                return "LIKE";
            }
            throw error("operator expected");
        }

        Object literal() throws DKException {
            skip();
            if (eat("\"")) {
                StringBuffer text = new StringBuffer();
                while (pos < s.length()) {
                    char c = s.charAt(pos++);
                    if (c == '"') {
                        if (pos < s.length() && s.charAt(pos) == '"') {
                            text.append('"');
                            pos++;
                        } else {
                            return text.toString();
                        }
                    } else {
                        text.append(c);
                    }
                }
                throw error("unclosed string");
            }
            int start = pos;
            while (pos < s.length() && "+-.0123456789eE".indexOf(s.charAt(pos)) >= 0) {
                pos++;
            }
            if (start == pos) {
                throw error("value expected");
            }
            return new Double(s.substring(start, pos));
        }

        String name() throws DKException {
            skip();
            int start = pos;
            while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '_' || s.charAt(pos) == '.')) {
                pos++;
            }
            if (start == pos) {
                throw error("name expected");
            }
            return s.substring(start, pos);
        }

        boolean keyword(String word) {
            skip();
            if (s.regionMatches(pos, word, 0, word.length())
                    && (pos + word.length() == s.length() || !Character.isLetterOrDigit(s.charAt(pos + word.length())))) {
                pos += word.length();
                return true;
            }
            return false;
        }

        boolean eat(String token) {
            skip();
            if (s.startsWith(token, pos)) {
                pos += token.length();
                return true;
            }
            return false;
        }

        void expect(String token) throws DKException {
            if (!eat(token)) {
                throw error("'" + token + "' expected");
            }
        }

        void skip() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                pos++;
            }
        }

        DKException error(String what) {
            return new DKException(what + " at " + pos + " in query: " + s, 7040);
        }
    }
}
