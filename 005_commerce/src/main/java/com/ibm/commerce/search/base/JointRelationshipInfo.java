package com.ibm.commerce.search.base;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/************************************************************************
 * <code>JointRelationshipInfo</code> holds the join relationships of
 * the tables a search query can read: for two tables, the condition
 * that joins their rows. A query joins the tables it reads along these
 * relationships (see <code>Query.resolveSourceTables()</code>).
 * <p>
 * The dictionary is keyed by "TABLE1,TABLE2" (both orders) and holds
 * the join condition.
 */
public class JointRelationshipInfo
{
        /** The relationships: two tables and the condition that joins them. */
        private static final String[][] RELATIONSHIPS = {
                { "CATENTRY", "CATENTDESC", "CATENTRY.CATENTRY_ID = CATENTDESC.CATENTRY_ID" },
                { "CATENTRY", "STORECENT", "CATENTRY.CATENTRY_ID = STORECENT.CATENTRY_ID" },
                { "CATENTRY", "LISTPRICE", "CATENTRY.CATENTRY_ID = LISTPRICE.CATENTRY_ID" },
                { "CATENTRY", "OFFER", "CATENTRY.CATENTRY_ID = OFFER.CATENTRY_ID" },
                { "OFFER", "OFFERPRICE", "OFFER.OFFER_ID = OFFERPRICE.OFFER_ID" },
                { "OFFER", "TRADEPOSCN", "OFFER.TRADEPOSCN_ID = TRADEPOSCN.TRADEPOSCN_ID" },
                { "CATENTRY", "CATGPENREL", "CATENTRY.CATENTRY_ID = CATGPENREL.CATENTRY_ID" },
                { "CATGPENREL", "CATGROUP", "CATGPENREL.CATGROUP_ID = CATGROUP.CATGROUP_ID" },
                { "CATGPENREL", "CATGRPDESC", "CATGPENREL.CATGROUP_ID = CATGRPDESC.CATGROUP_ID" },
                { "CATENTRY", "ATTRIBUTE", "CATENTRY.CATENTRY_ID = ATTRIBUTE.CATENTRY_ID" },
                { "ATTRIBUTE", "ATTRVALUE", "ATTRIBUTE.ATTRIBUTE_ID = ATTRVALUE.ATTRIBUTE_ID AND ATTRIBUTE.LANGUAGE_ID = ATTRVALUE.LANGUAGE_ID" },
                { "CATENTRY", "PRSETCEREL", "CATENTRY.CATENTRY_ID = PRSETCEREL.CATENTRY_ID" },
                { "CATENTRY", "STOREINV", "CATENTRY.CATENTRY_ID = STOREINV.CATENTRY_ID" },
                { "CATENTRY", "INVSTVW", "CATENTRY.CATENTRY_ID = INVSTVW.CATENTRY_ID" },
                { "CATENTRY", "STDPRICEVW", "CATENTRY.CATENTRY_ID = STDPRICEVW.CATENTRY_ID" },
        };

        private static JointRelationshipInfo singleton = new JointRelationshipInfo();

        private Hashtable dict = null;
        private Vector joinRelationNames = null;

        private JointRelationshipInfo()
        {
        }

        /**
         * Return the join relationships.
         * @return JointRelationshipInfo the only instance.
         */
        public static JointRelationshipInfo getSingleton()
        {
                return singleton;
        }

        /**
         * Builds the dictionary of the relationships, once.
         */
        public synchronized void initialize()
        {
                if (dict != null)
                        return;

                Hashtable d = new Hashtable();
                Vector names = new Vector();
                for (int i = 0; i < RELATIONSHIPS.length; i++)
                {
                        d.put(RELATIONSHIPS[i][0] + "," + RELATIONSHIPS[i][1], RELATIONSHIPS[i][2]);
                        d.put(RELATIONSHIPS[i][1] + "," + RELATIONSHIPS[i][0], RELATIONSHIPS[i][2]);
                        for (int j = 0; j < 2; j++)
                        {
                                if (!names.contains(RELATIONSHIPS[i][j]))
                                        names.addElement(RELATIONSHIPS[i][j]);
                        }
                }
                joinRelationNames = names;
                dict = d;
        }

        /**
         * Return the dictionary of the join conditions by "TABLE1,TABLE2".
         * @return Hashtable the join conditions.
         */
        public Hashtable getDict()
        {
                initialize();
                return dict;
        }

        /**
         * Return the names of the tables that take part in a relationship.
         * @return Vector of table names.
         */
        public Vector getJoinRelationNames()
        {
                initialize();
                return joinRelationNames;
        }

        /**
         * Return the tables that have a relationship with a table.
         * @param tableName the table.
         * @return Enumeration of table names.
         */
        Enumeration getRelatedTables(String tableName)
        {
                Vector related = new Vector();
                for (int i = 0; i < RELATIONSHIPS.length; i++)
                {
                        if (RELATIONSHIPS[i][0].equals(tableName))
                                related.addElement(RELATIONSHIPS[i][1]);
                        else if (RELATIONSHIPS[i][1].equals(tableName))
                                related.addElement(RELATIONSHIPS[i][0]);
                }
                return related.elements();
        }
}
