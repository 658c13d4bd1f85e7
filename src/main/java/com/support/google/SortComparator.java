package com.support.google;

import java.util.Comparator;

/** Orders the token's values in plain string order. */
final class SortComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        return a.compareTo(b);
    }
}
