/*
 * Stand-in for the recommendation engine's recommendation client
 * (com.ibm.wcp.analysis.likeminds.LMRecommendContent), working on the actions and ratings logged
 * through LmLogApi in this process. engActivity recommends the items that users who acted on the
 * same items as the user acted on, scored by how many items they share; engPreference recommends
 * the items other users rated, scored by their average rating; engSampleItmAffinity recommends the
 * items acted on by the users of the context items, scored by how many such users. Items the user
 * already has, excluded items and items failing the filters are left out.
 */
package com.ibm.wcp.analysis.likeminds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LMRecommendContent implements ILMRecommendContent {

    private String exceptionStrategy;
    private final Map filters = new HashMap();

    public void setExceptionStrategy(String strategy) {
        exceptionStrategy = strategy;
    }

    public void addFilter(String key, String[] values) {
        filters.put(key, new HashSet(Arrays.asList(values)));
    }

    public void addFilter(String key, String value) {
        addFilter(key, new String[] { value });
    }

    public Object[][] getRecommendations(PznLmUser user, PznLmItem[] context, PznLmItem[] exclude,
            int limit, String collectionName, String engine, String[] includeOnly) {
        List entries = LmStore.entries();
        Map itemsByUser = new HashMap();
        Map ratings = new HashMap();
        for (Iterator i = entries.iterator(); i.hasNext();) {
            LmStore.Entry e = (LmStore.Entry) i.next();
            if (!String.valueOf(collectionName).equals(e.item.getCollectionName())) {
                continue;
            }
            Set items = (Set) itemsByUser.get(e.user);
            if (items == null) {
                itemsByUser.put(e.user, items = new HashSet());
            }
            items.add(e.item.getId());
            if (e.rating != null) {
                List r = (List) ratings.get(e.item.getId());
                if (r == null) {
                    ratings.put(e.item.getId(), r = new ArrayList());
                }
                r.add(e.rating);
            }
        }
        Set own = itemsByUser.containsKey(user) ? (Set) itemsByUser.get(user) : new HashSet();
        Map score = new HashMap();
        Map support = new HashMap();
        for (Iterator u = itemsByUser.entrySet().iterator(); u.hasNext();) {
            Map.Entry other = (Map.Entry) u.next();
            if (other.getKey().equals(user)) {
                continue;
            }
            Set items = (Set) other.getValue();
            double weight;
            if ("engSampleItmAffinity".equals(engine)) {
                weight = 0;
                for (int c = 0; context != null && c < context.length; c++) {
                    if (items.contains(context[c].getId())) {
                        weight = 1;
                    }
                }
            } else if ("engPreference".equals(engine)) {
                weight = 1;
            } else {
                Set shared = new HashSet(items);
                shared.retainAll(own);
                weight = shared.size();
            }
            if (weight == 0) {
                continue;
            }
            for (Iterator it = items.iterator(); it.hasNext();) {
                String id = (String) it.next();
                if ("engPreference".equals(engine) && !ratings.containsKey(id)) {
                    continue;
                }
                add(score, id, weight);
                add(support, id, 1);
            }
        }
        Set excluded = new HashSet(own);
        for (int x = 0; exclude != null && x < exclude.length; x++) {
            excluded.add(exclude[x].getId());
        }
        for (int c = 0; context != null && c < context.length; c++) {
            excluded.add(context[c].getId());
        }
        Set allowed = includeOnly == null || includeOnly.length == 0 ? null : new HashSet(Arrays.asList(includeOnly));
        List rows = new ArrayList();
        for (Iterator s = score.keySet().iterator(); s.hasNext();) {
            String id = (String) s.next();
            if (excluded.contains(id) || (allowed != null && !allowed.contains(id)) || !passesFilters(entries, id, collectionName)) {
                continue;
            }
            Double average = average((List) ratings.get(id));
            double value = "engPreference".equals(engine) ? average.doubleValue() : ((Double) score.get(id)).doubleValue();
            double confidence = ((Double) support.get(id)).doubleValue();
            rows.add(new Object[] { id, new Double(value), new Double(confidence),
                    new Double(confidence / Math.max(1, itemsByUser.size() - 1)), average, average });
        }
        Collections.sort(rows, new Comparator() {
            public int compare(Object a, Object b) {
                Object[] x = (Object[]) a;
                Object[] y = (Object[]) b;
                int c = ((Double) y[1]).compareTo((Double) x[1]);
                return c != 0 ? c : ((String) x[0]).compareTo((String) y[0]);
            }
        });
        if (limit > -1 && rows.size() > limit) {
            rows = rows.subList(0, limit);
        }
        return (Object[][]) rows.toArray(new Object[rows.size()][]);
    }

    private boolean passesFilters(List entries, String id, String collectionName) {
        for (Iterator f = filters.entrySet().iterator(); f.hasNext();) {
            Map.Entry filter = (Map.Entry) f.next();
            boolean found = false;
            for (Iterator i = entries.iterator(); i.hasNext() && !found;) {
                LmStore.Entry e = (LmStore.Entry) i.next();
                found = e.item.getId().equals(id) && String.valueOf(collectionName).equals(e.item.getCollectionName())
                        && ((Set) filter.getValue()).contains(e.data.get(filter.getKey()));
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static void add(Map map, String key, double amount) {
        Double old = (Double) map.get(key);
        map.put(key, new Double((old == null ? 0 : old.doubleValue()) + amount));
    }

    private static Double average(List values) {
        if (values == null || values.isEmpty()) {
            return new Double(0);
        }
        double sum = 0;
        for (Iterator i = values.iterator(); i.hasNext();) {
            sum += ((Integer) i.next()).intValue();
        }
        return new Double(sum / values.size());
    }
}
