/*
 * Orders InboxMessage objects in ascending order of their sort keys, using the keys' own
 * compareTo.
 */
package com.quadavan.utils;

import com.quadavan.inbox.pojos.InboxMessage;

import java.util.Comparator;

public class InboxItemComparator implements Comparator {
    public InboxItemComparator() {
        super();
    }

    @Override
    public int compare(Object first, Object second) {
        // Because this is a raw Comparator, each argument is cast, so an element that is not an
        // InboxMessage throws ClassCastException.
        return this.compareItems((InboxMessage) first, (InboxMessage) second);
    }

    public int compareItems(InboxMessage first, InboxMessage second) {
        return first.getSortKey().compareTo(second.getSortKey());
    }
}
