/*
 * Stand-in for the content-manager server's workflow engine behind its access beans
 * (com.ibm.mm.beans.wcm): process managers (workflow definitions), and in memory the processes
 * started from them, their activities and each process's binder with its main document (a table
 * of fields).
 *
 * The process managers are read once from the class-path resource
 * com/ibm/mm/beans/wcm/workflows.properties and then from the file named by the system property
 * com.ibm.mm.beans.wcm.workflows (its entries add to or replace the resource's):
 *   pm.N.name=NAME                 process manager N (N = 1, 2, ...), its category pm.N.category
 *   pm.N.activity.M.name=NAME      its activities in order (M = 1, 2, ...), each with
 *   pm.N.activity.M.description=   a description,
 *   pm.N.activity.M.owners=a,b     the user ids that may claim it (none: any user), and
 *   pm.N.activity.M.decision=a,b   a single-select decision "Decision" with these choices,
 *   pm.N.activity.M.field.NAME=V   fields its work node sets in the main document when it opens.
 * Starting a process gives its first activity to the starter, claimed; completing an activity
 * opens the next one (unclaimed, for its owners); completing the last one completes the process.
 */
package com.ibm.mm.beans.wcm;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

final class WorkflowServer {

    static final String NOT_CLAIMED = "OPEN.NOTRUNNING.NOTCLAIMED";
    static final String RUNNING = "OPEN.RUNNING";
    static final String COMPLETED = "CLOSED.COMPLETED";
    static final String TERMINATED = "CLOSED.TERMINATED";
    static final String DECISION = "Decision";

    static final class ActivityDef {
        String name;
        String description = "";
        List owners = new ArrayList();
        List choices;
        final Map fields = new HashMap();
    }

    static final class ManagerDef {
        String id;
        String name;
        String category = "";
        final List activities = new ArrayList();
    }

    static final class Document {
        String key;
        final Map fields = new LinkedHashMap();
    }

    static final class Process {
        String key;
        String name;
        ManagerDef manager;
        String state = RUNNING;
        String originator;
        Document document;
    }

    static final class Activity {
        String key;
        ActivityDef def;
        Process process;
        String state = NOT_CLAIMED;
        String owner;
        List potentialOwners;
        Date start = new Date();
        final Map decisions = new HashMap();
    }

    private static final Map MANAGERS = new LinkedHashMap();
    private static final Map PROCESSES = new HashMap();
    private static final Map ACTIVITIES = new LinkedHashMap();
    private static final Map DOCUMENTS = new HashMap();
    /**
     * The last key given. Keys go on from the time the server starts: the program keeps the keys of
     * the processes of an earlier start in its database, and the content-manager server never gave
     * a key twice.
     */
    private static long next = System.currentTimeMillis();

    static {
        Properties p = new Properties();
        try {
            InputStream in = WorkflowServer.class.getResourceAsStream("workflows.properties");
            if (in != null) {
                try {
                    p.load(in);
                } finally {
                    in.close();
                }
            }
            String file = System.getProperty("com.ibm.mm.beans.wcm.workflows");
            if (file != null) {
                InputStream f = new FileInputStream(file);
                try {
                    p.load(f);
                } finally {
                    f.close();
                }
            }
        } catch (IOException e) {
            System.err.println("workflow definitions not read: " + e);
        }
        for (int n = 1; p.getProperty("pm." + n + ".name") != null; n++) {
            ManagerDef pm = new ManagerDef();
            pm.id = "PM" + n;
            pm.name = p.getProperty("pm." + n + ".name");
            pm.category = p.getProperty("pm." + n + ".category", "");
            for (int m = 1; p.getProperty("pm." + n + ".activity." + m + ".name") != null; m++) {
                String prefix = "pm." + n + ".activity." + m + ".";
                ActivityDef a = new ActivityDef();
                a.name = p.getProperty(prefix + "name");
                a.description = p.getProperty(prefix + "description", "");
                a.owners = split(p.getProperty(prefix + "owners"));
                if (p.getProperty(prefix + "decision") != null) {
                    a.choices = split(p.getProperty(prefix + "decision"));
                }
                for (Iterator k = p.stringPropertyNames().iterator(); k.hasNext();) {
                    String key = (String) k.next();
                    if (key.startsWith(prefix + "field.")) {
                        a.fields.put(key.substring(prefix.length() + 6), p.getProperty(key));
                    }
                }
                pm.activities.add(a);
            }
            MANAGERS.put(pm.id, pm);
        }
    }

    private WorkflowServer() {
    }

    static List split(String list) {
        List result = new ArrayList();
        if (list != null) {
            String[] parts = list.split(",");
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].trim().length() > 0) {
                    result.add(parts[i].trim());
                }
            }
        }
        return result;
    }

    /** The user signed in on the request, or null. */
    static String user(HttpServletRequest request) {
        if (request == null) {
            return null;
        }
        if (request.getRemoteUser() != null) {
            return request.getRemoteUser();
        }
        return request.getUserPrincipal() != null ? request.getUserPrincipal().getName() : null;
    }

    static synchronized Activity activity(String key) {
        return (Activity) ACTIVITIES.get(key);
    }

    static synchronized Process process(String key) {
        return (Process) PROCESSES.get(key);
    }

    static synchronized Document document(String key) {
        return (Document) DOCUMENTS.get(key);
    }

    static synchronized Activity start(String pmId, String processName, Hashtable fields, String user)
            throws CannotStartException, CannotClaimException {
        ManagerDef pm = (ManagerDef) MANAGERS.get(pmId);
        for (Iterator i = MANAGERS.values().iterator(); pm == null && i.hasNext();) {
            ManagerDef candidate = (ManagerDef) i.next();
            if (candidate.name.equals(pmId)) {
                pm = candidate;
            }
        }
        if (pm == null || pm.activities.isEmpty()) {
            throw new CannotStartException("no process manager " + pmId);
        }
        if (user == null) {
            throw new CannotClaimException("no user to give the first activity of " + pmId + " to");
        }
        Process process = new Process();
        process.key = "P" + (++next);
        process.name = processName != null ? processName : pm.name;
        process.manager = pm;
        process.originator = user;
        process.document = new Document();
        process.document.key = "D" + next;
        if (fields != null) {
            process.document.fields.putAll(fields);
        }
        PROCESSES.put(process.key, process);
        DOCUMENTS.put(process.document.key, process.document);
        Activity first = open(process, (ActivityDef) pm.activities.get(0));
        first.state = RUNNING;
        first.owner = user;
        return first;
    }

    private static Activity open(Process process, ActivityDef def) {
        Activity a = new Activity();
        a.key = "A" + (++next);
        a.def = def;
        a.process = process;
        a.potentialOwners = new ArrayList(def.owners);
        process.document.fields.putAll(def.fields);
        ACTIVITIES.put(a.key, a);
        return a;
    }

    static boolean mayClaim(Activity a, String user) {
        return user != null && (a.potentialOwners.isEmpty() || a.potentialOwners.contains(user));
    }

    static synchronized void claim(Activity a, String user) throws CannotClaimException, AlreadyClaimedException {
        if (!NOT_CLAIMED.equals(a.state)) {
            throw new AlreadyClaimedException("activity " + a.key + " is " + a.state);
        }
        if (!mayClaim(a, user)) {
            throw new CannotClaimException(user + " may not claim activity " + a.key);
        }
        a.state = RUNNING;
        a.owner = user;
    }

    static synchronized void complete(Activity a, String user) throws CannotCompleteException {
        if (!RUNNING.equals(a.state) || user == null || !user.equals(a.owner)) {
            throw new CannotCompleteException("activity " + a.key + " is not running for " + user);
        }
        a.state = COMPLETED;
        List defs = a.process.manager.activities;
        int index = defs.indexOf(a.def);
        if (index + 1 < defs.size()) {
            open(a.process, (ActivityDef) defs.get(index + 1));
        } else {
            a.process.state = COMPLETED;
        }
    }

    static synchronized void terminate(Activity a) throws CannotStopException {
        if (!RUNNING.equals(a.process.state)) {
            throw new CannotStopException("process " + a.process.key + " is " + a.process.state);
        }
        a.process.state = TERMINATED;
        for (Iterator i = ACTIVITIES.values().iterator(); i.hasNext();) {
            Activity other = (Activity) i.next();
            if (other.process == a.process && other.state.startsWith("OPEN")) {
                other.state = TERMINATED;
            }
        }
    }

    static synchronized void reassign(Activity a, String[] owners, boolean keepOldOwners)
            throws InvalidResourceException, CannotReassignException {
        if (!a.state.startsWith("OPEN")) {
            throw new CannotReassignException("activity " + a.key + " is " + a.state);
        }
        List list = new ArrayList();
        if (keepOldOwners) {
            list.addAll(a.potentialOwners);
        }
        for (int i = 0; owners != null && i < owners.length; i++) {
            if (owners[i] != null && owners[i].trim().length() > 0 && !list.contains(owners[i].trim())) {
                list.add(owners[i].trim());
            }
        }
        if (list.isEmpty()) {
            throw new InvalidResourceException("no owner to reassign activity " + a.key + " to");
        }
        a.potentialOwners = list;
        a.state = NOT_CLAIMED;
        a.owner = null;
    }

    /** The lines "COL|COL|..." of the worklist query SELECT cols FROM table for the user. */
    static synchronized Vector activities(String query, String user) throws RemoteException {
        String[] parts = parse(query);
        String table = parts[1];
        Vector lines = new Vector();
        for (Iterator i = ACTIVITIES.values().iterator(); i.hasNext();) {
            Activity a = (Activity) i.next();
            boolean open = a.state.startsWith("OPEN");
            boolean match;
            if ("ACTIVITYOWNER".equals(table)) {
                match = RUNNING.equals(a.state) && user != null && user.equals(a.owner);
            } else if ("CANCLAIM".equals(table)) {
                match = NOT_CLAIMED.equals(a.state) && mayClaim(a, user);
            } else if ("ORIGINATOR".equals(table)) {
                match = open && user != null && user.equals(a.process.originator);
            } else if ("ALLACTIVITIES".equals(table)) {
                match = open;
            } else {
                throw new RemoteException("no worklist " + table);
            }
            if (match) {
                lines.add(line(parts[0], a));
            }
        }
        return lines;
    }

    /** The lines "PROCESSMANAGER|NAME|CATEGORY" (the columns the query selects) of the process managers. */
    static synchronized Vector processManagers(String query) {
        String[] columns = parse(query)[0].split(",");
        Vector lines = new Vector();
        for (Iterator i = MANAGERS.values().iterator(); i.hasNext();) {
            ManagerDef pm = (ManagerDef) i.next();
            StringBuffer line = new StringBuffer();
            for (int c = 0; c < columns.length; c++) {
                String column = columns[c].trim();
                line.append(c > 0 ? "|" : "").append("PROCESSMANAGER".equals(column) ? pm.id
                        : "NAME".equals(column) ? pm.name : "CATEGORY".equals(column) ? pm.category : "");
            }
            lines.add(line.toString());
        }
        return lines;
    }

    private static String line(String select, Activity a) {
        String[] columns = select.split(",");
        StringBuffer line = new StringBuffer();
        for (int c = 0; c < columns.length; c++) {
            String column = columns[c].trim();
            String value = "";
            if ("ACTIVITY".equals(column)) {
                value = a.key;
            } else if ("NAME".equals(column)) {
                value = a.def.name;
            } else if ("DESCRIPTION".equals(column)) {
                value = a.def.description;
            } else if ("STATE".equals(column)) {
                value = a.state;
            } else if ("OWNER".equals(column)) {
                value = a.owner != null ? a.owner : "";
            } else if ("STARTTIME".equals(column)) {
                value = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss.SSS").format(a.start);
            }
            line.append(c > 0 ? "|" : "").append(value.replace('|', ' '));
        }
        return line.toString();
    }

    /** { columns, table } of "SELECT columns [FROM table]". */
    private static String[] parse(String query) {
        String q = query.trim();
        if (q.toUpperCase().startsWith("SELECT ")) {
            q = q.substring(7);
        }
        int from = q.toUpperCase().indexOf(" FROM ");
        if (from < 0) {
            return new String[] { q.trim(), "" };
        }
        return new String[] { q.substring(0, from).trim(), q.substring(from + 6).trim().toUpperCase() };
    }

    static Vector decisionList(Activity a) {
        return a.def.choices != null ? new Vector(Arrays.asList(new String[] { DECISION })) : new Vector();
    }

    static void checkDecision(Activity a, String key) throws InvalidDecisionKeyException {
        if (a.def.choices == null || !DECISION.equals(key)) {
            throw new InvalidDecisionKeyException("activity " + a.key + " has no decision " + key);
        }
    }
}
