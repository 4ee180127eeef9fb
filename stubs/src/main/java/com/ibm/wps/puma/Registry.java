/*
 * Stand-in for the portal server's user registry (com.ibm.wps.puma): the users and groups, read
 * once from the properties file named by the system property wps.puma.users. Its entries are
 *   user.ID=password            a user (more: user.ID.cn, user.ID.mail, user.ID.language)
 *   group.NAME=ID,ID,...        a group and its members (users or groups)
 * The administrator (system property wps.puma.admin, by default "wpsadmin") always exists; its
 * password is the system property wps.puma.adminPassword when the file does not set it.
 */
package com.ibm.wps.puma;

import com.ibm.portal.ObjectID;
import com.ibm.portal.ResourceType;
import com.ibm.wps.services.identification.ObjectIDImpl;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

final class Registry {

    static final Map USERS = new LinkedHashMap();
    static final Map GROUPS = new LinkedHashMap();

    static {
        Properties p = new Properties();
        String file = System.getProperty("wps.puma.users");
        if (file != null) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    p.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                System.err.println("user registry " + file + " not read: " + e);
            }
        }
        String admin = System.getProperty("wps.puma.admin", "wpsadmin");
        if (p.getProperty("user." + admin) == null) {
            p.setProperty("user." + admin, System.getProperty("wps.puma.adminPassword", ""));
        }
        for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            if (key.startsWith("user.") && key.indexOf('.', 5) < 0) {
                String id = key.substring(5);
                USERS.put(id, new UserImpl(id, p));
            }
        }
        for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            if (key.startsWith("group.")) {
                GROUPS.put(key.substring(6), new GroupImpl(key.substring(6), p.getProperty(key).split(",")));
            }
        }
    }

    /** The groups that list the member (a user id or group name) directly. */
    static List groupsOf(String member) {
        List result = new ArrayList();
        for (java.util.Iterator i = GROUPS.values().iterator(); i.hasNext();) {
            GroupImpl g = (GroupImpl) i.next();
            if (g.memberNames.contains(member)) {
                result.add(g);
            }
        }
        return result;
    }

    /** The groups that contain the member, directly or through other groups. */
    static List nestedGroupsOf(String member) {
        List result = new ArrayList();
        List todo = groupsOf(member);
        while (!todo.isEmpty()) {
            GroupImpl g = (GroupImpl) todo.remove(0);
            if (!result.contains(g)) {
                result.add(g);
                todo.addAll(groupsOf(g.name));
            }
        }
        return result;
    }

    static final class UserImpl implements User, java.io.Serializable {
        final String id;
        final ObjectID oid;
        private final Map attributes = new LinkedHashMap();

        UserImpl(String id, Properties p) {
            this.id = id;
            this.oid = new ObjectIDImpl(ResourceType.UNSPECIFIED, "user." + id);
            attributes.put("uid", id);
            attributes.put("userPassword", p.getProperty("user." + id, ""));
            attributes.put("cn", p.getProperty("user." + id + ".cn", id));
            if (p.getProperty("user." + id + ".mail") != null) {
                attributes.put("mail", p.getProperty("user." + id + ".mail"));
            }
            if (p.getProperty("user." + id + ".language") != null) {
                attributes.put("preferredLanguage", p.getProperty("user." + id + ".language"));
            }
        }

        public String getUserID() { return id; }
        public String getName() { return id; }
        public String getCommonName() { return (String) attributes.get("cn"); }
        public String getFullName() { return getCommonName(); }
        public String getMail() { return (String) attributes.get("mail"); }
        public Object get(String attribute) { return attributes.get(attribute); }

        public boolean verifyPassword(String password) {
            return password != null && password.equals(attributes.get("userPassword"));
        }

        public List getNestedGroups() { return nestedGroupsOf(id); }

        public Locale[] getPreferredLanguage() {
            String language = (String) attributes.get("preferredLanguage");
            return language == null ? new Locale[0] : new Locale[] { new Locale(language) };
        }

        public String toString() { return "User[" + id + "]"; }
    }

    static final class GroupImpl implements Group, java.io.Serializable {
        final String name;
        final List memberNames = new ArrayList();

        GroupImpl(String name, String[] members) {
            this.name = name;
            for (int i = 0; i < members.length; i++) {
                if (members[i].trim().length() > 0) {
                    memberNames.add(members[i].trim());
                }
            }
        }

        public String getName() { return name; }
        public String getCommonName() { return name; }

        public List getMembers() {
            List result = new ArrayList();
            for (int i = 0; i < memberNames.size(); i++) {
                Object user = USERS.get(memberNames.get(i));
                if (user != null) result.add(user);
            }
            return result;
        }

        public List getNestedGroups() { return nestedGroupsOf(name); }

        public List getNestedMembers() {
            List result = new ArrayList();
            List todo = new ArrayList(memberNames);
            List seen = new ArrayList();
            while (!todo.isEmpty()) {
                String member = (String) todo.remove(0);
                if (seen.contains(member)) continue;
                seen.add(member);
                if (USERS.containsKey(member)) result.add(USERS.get(member));
                if (GROUPS.containsKey(member)) todo.addAll(((GroupImpl) GROUPS.get(member)).memberNames);
            }
            return result;
        }

        public String toString() { return "Group[" + name + "]"; }
    }

    private Registry() {
    }
}
