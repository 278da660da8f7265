package com.welmeto.telephonecodes.ui.utils;

import com.welmeto.telephonecodes.model.database.countries.Country;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders countries by name with the default locale's Collator, so accented names sort with
 * their letters.
 */
public class CountryComparator implements Comparator<Country> {

    private Collator collator = Collator.getInstance();

    @Override
    public int compare(Country lhs, Country rhs) {
        return collator.compare(lhs.getName(), rhs.getName());
    }
}
