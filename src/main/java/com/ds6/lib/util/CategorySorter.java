package com.ds6.lib.util;

import com.ds6.lib.dao.Category;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Different feeds will use different naming conventions for their category
 * titles.  Regardless of the convention that is used, we do need to provide
 * a sorted list of categories in the user interface.  This class provides
 * a utility method to sort a collection of categories in a somewhat
 * resilient manner.
 *
 */
public class CategorySorter {

    /**
     * This static field is set on every sort call, so concurrent sorts that use different titles
     * can interfere with each other.
     */
    private static String uncategorisedTitle;

    /**
     * A simple utility for sort a list of categories in a deterministic
     * manner such that we can present the categories in an orderly fashion.
     */
    private static Comparator<Category> comp = new Comparator<Category>() {
        // NumberFormat is not thread-safe, and this instance is shared by every sort.
        private NumberFormat nf = NumberFormat.getNumberInstance();
        @Override
        public int compare(Category lhs, Category rhs) {
            final String lhsTitle = (lhs.entitle == null ? lhs.aftitle : lhs.entitle);
            final String rhsTitle = (rhs.entitle == null ? rhs.aftitle : rhs.entitle);
            int retval = 0;
            if (lhsTitle.equalsIgnoreCase(rhsTitle)) {
                retval = 0;
            }
            else if (lhsTitle.equalsIgnoreCase(CategorySorter.uncategorisedTitle)) {
                retval = 1;
            }
            else if (rhsTitle.equalsIgnoreCase(CategorySorter.uncategorisedTitle)) {
                retval = -1;
            }
            else {
                final String[] lha = lhsTitle.split("\\s+");
                final String[] rha = rhsTitle.split("\\s+");
                // The loop stops at the end of the shorter title through the length checks at the
                // bottom, so the index never goes past the shorter array.
                for (int i=0; i< Math.max(lha.length, rha.length); i++) {
                    if (lha[i].equalsIgnoreCase(rha[i])) {
                        retval = 0;
                    }
                    else if (isNumeric(lha[i]) && isNumeric(rha[i])){
                        try {
                            final double lhd = nf.parse(lha[i]).doubleValue();
                            final double rhd = nf.parse(rha[i]).doubleValue();
                            if (lhd > rhd) {
                                retval = 1;
                            }
                            else if (lhd < rhd) {
                                retval = -1;
                            }
                            else {
                                // Equal numbers written differently, such as "09" and "9", go by
                                // their text, so both orders of comparison agree.
                                retval = lha[i].compareToIgnoreCase(rha[i]);
                            }
                            return retval;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        retval = lha[i].compareToIgnoreCase(rha[i]);
                        if  (retval != 0) {
                            return retval;
                        }
                    }
                    if (lha.length != rha.length) {
                        if (i+1 == lha.length && lha.length < rha.length) {
                            // left shorter than right
                            retval = -1;
                            break;
                        }
                        if (i+1 == lha.length && lha.length > rha.length) {
                            // left longer than right
                            retval = 1;
                            break;
                        }
                        if (i+1 == rha.length && lha.length > rha.length) {
                            // left longer than right
                            retval = 1;
                            break;
                        }
                        if (i+1 == rha.length && lha.length < rha.length) {
                            // left shorter than right
                            retval = -1;
                            break;
                        }
                    }
                }
            }
            return retval;
        }

        // NumberFormat.parse reads a leading number and ignores any trailing text, so "3rd" counts
        // as numeric and parses to 3.
        private boolean isNumeric(String str) {
            boolean retval = false;
            try {
                nf.parse(str);
                retval = true;
            }
            catch (Exception e) {
                // ignore - failed to parse it
            }
            return retval;
        }
    };

    /**
     * Sort a collection of Category objects (by ref as the source list is passed)
     * in place.
     *
     * @param unsorted the collection to sort
     */
    public static void sort(List<Category> unsorted, String uncategorisedTitle) {
        // The title must be set before sorting, because the comparator reads it on every
        // comparison.
        CategorySorter.uncategorisedTitle = uncategorisedTitle;
        Collections.sort(unsorted, comp);
    }
}
