package com.quadavan.utils;

import com.quadavan.inbox.pojos.InboxMessage;

import java.util.Comparator;

/**
 * Raw comparator for sorting InboxMessage items by their sort key in ascending order.
 */
public class InboxItemComparator implements Comparator {
    public InboxItemComparator() {
        super();
    }

    @Override
    public int compare(Object obj, Object obj1) {
        // A non-InboxMessage argument throws ClassCastException.
        return this.compareItems(((InboxMessage) obj), ((InboxMessage) obj1));
    }

    public int compareItems(InboxMessage inboxmessage, InboxMessage inboxmessage1) {
        // A null sort key on the first message throws NullPointerException.
        return inboxmessage.getSortKey().compareTo(inboxmessage1.getSortKey());
    }
}
