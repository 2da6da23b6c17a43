/*
 * Holds a count, a limit and a list of group names, with defaults of 2, 0 and an empty list.
 */
package adsettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupConfig {
    private int count;
    private int limit;
    private final List groupNames;

    {
        count = 2;
        limit = 0;
        groupNames = new ArrayList();
    }

    public GroupConfig addGroupName(String groupName) {
        groupNames.add(groupName);
        return this;
    }

    public int getLimit() {
        return limit;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the live list, so a caller's changes alter this config directly.
     */
    public List getGroupNames() {
        return groupNames;
    }

    public void copyFrom(GroupConfig groupConfig) {
        count = groupConfig.getCount();
        // Clearing first makes the copy replace the names instead of appending to them.
        groupNames.clear();
        groupNames.addAll(groupConfig.getGroupNames());
    }

    public List toDebugList() {
        List l = new ArrayList();
        l.add("count:" + count);
        Iterator i = groupNames.iterator();
        while (i.hasNext()) {
            l.add("groupName:" + ((String) i.next()));
        }
        return l;
    }
}
