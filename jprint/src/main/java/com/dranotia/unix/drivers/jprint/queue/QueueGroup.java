package com.dranotia.unix.drivers.jprint.queue;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * The class for the class/group that holds members, and names of members
 * in a single class
 */
public class QueueGroup {
    /**
     * count mirrors memberList.size() and is refreshed after each change made through this class.
     * Changes made through getMemberList or the members() iterator leave it stale until the next
     * such call.
     */
    int count ;                 /* number of members in this group */
    /**
     * A TreeSet keeps members sorted and drops duplicates. Elements must be mutually comparable,
     * so a non-String passed to addMembers can throw ClassCastException.
     */
    private TreeSet memberList; /* members in this group */
    private String gName;       /* name of the group or class */

    public QueueGroup(String name) {
        gName = name;
        memberList = new TreeSet();
        count = memberList.size();
    }

    public void setName(String name) {
        gName = name ;
    }

    public String getName() {
        return gName;
    }

    public void addMember(String member) {
        memberList.add(member);
        count = memberList.size();
    }

    public void addMembers(Object[] members) {
        for (int i = 0; i < members.length; i++) {
            memberList.add(members[i]);
        }
        count = memberList.size();
    }

    public void addMembers(Collection c) {
        memberList.addAll(c);
        count = memberList.size();
    }

    public void removeMember(String member) {
        memberList.remove(member);
        count = memberList.size();
    }

    public Iterator members() {
        return memberList.iterator() ;
    }

    public boolean isMember(String member) {
        return memberList.contains(member);
    }
    
    /**
     * Returns the live set, not a copy.
     */
    public Set getMemberList() {
        return memberList;
    }

    public void refresh(Collection currentQueues) {
        // After both steps the members equal currentQueues exactly. For example, {a, b} refreshed
        // with [b, c] becomes {b, c}.
        memberList.retainAll(currentQueues); // only queues that exist
        //all new queues are added
        memberList.addAll(currentQueues);
        count = memberList.size();
    }

    public int getCount() {
        return count;
    }
}
