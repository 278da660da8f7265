/*
 * Lets a Collator serve as a Comparator<String>, so comparisons follow the collator's locale and
 * strength settings.
 */
package com.welmeto.telephonecodes.ui.utils;

import java.text.Collator;
import java.util.Comparator;

/**
 * Wrapper of Collator to use as a Comparator
 */
public class StringCollatorComparator implements Comparator<String> {

    private Collator collator;

    public StringCollatorComparator(Collator collator){
        this.collator  = collator;
    }

    @Override
    public int compare(String lhs, String rhs) {
        // Zero means equal at the collator's strength; MainActivity treats zero as a search match.
        return this.collator.compare(lhs, rhs);
    }
}
