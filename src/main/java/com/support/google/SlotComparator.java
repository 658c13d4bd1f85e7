package com.support.google;

import java.util.Comparator;

/** Orders a group's slots by priority, highest first; the group's settings do not change it. */
final class SlotComparator implements Comparator<SdkConfig.AdGroup.AdSlot> {
    SlotComparator(SdkConfig.AdGroup group) {
    }

    @Override
    public int compare(SdkConfig.AdGroup.AdSlot a, SdkConfig.AdGroup.AdSlot b) {
        return Integer.compare(b.priority, a.priority);
    }
}
