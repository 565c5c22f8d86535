/*
 * Lists the supported countries, pairing each with a numeric id and a string resource for its
 * display name. You can look one up by id or by localized label, and both lookups return
 * SOUTH_AFRICA when nothing matches, so they never return null. getLabels builds names in
 * declaration order, so index i of its array matches Country.values()[i]. A picker position can
 * therefore map straight back to a constant.
 */
package com.ds6.lib.domain;

import android.content.Context;

import com.ds6.lib.R;

public enum Country {
    SOUTH_AFRICA(89, R.string.country_southafrica),
    UNITED_KINGDOM(21, R.string.country_uk),
    NETHERLANDS(23, R.string.country_netherlands),
    AUSTRALIA(75, R.string.country_australia),
    NEW_ZEALAND(5, R.string.country_newzealand),
    MIDDLE_EAST(6, R.string.country_middleeast),
    KENYA(7, R.string.country_kenya),
    ZAMBIA(9, R.string.country_zambia),
    NAMIBIA(10, R.string.country_namibia),
    ZIMBABWE(11, R.string.country_zimbabwe),
    UNITED_STATES(19, R.string.country_unitedstates),
    CANADA(87, R.string.country_canada),
    GERMANY(25, R.string.country_germany),
    SWITZERLAND(27, R.string.country_switzerland),
    SLOVAKIA(29, R.string.country_slovakia),
    BELGIUM(31, R.string.country_belgium),
    DENMARK(33, R.string.country_denmark),
    IRELAND(35, R.string.country_ireland),
    FINLAND(37, R.string.country_finland),
    UKRAINE(39, R.string.country_ukraine),
    PORTUGAL(41, R.string.country_portugal),
    SLOVENIA(43, R.string.country_slovenia),
    LUXEMBOURG(45, R.string.country_luxembourg),
    SPAIN(47, R.string.country_spain),
    BELARUS(49, R.string.country_belarus),
    RUSSIA(51, R.string.country_russia),
    CYPRUS(53, R.string.country_cyprus),
    GREENLAND(55, R.string.country_greenland),
    FRANCE(57, R.string.country_france),
    MONTENEGRO(59, R.string.country_montenegro),
    CZECH_REPUBLIC(61, R.string.country_czechrepublic),
    ICELAND(63, R.string.country_iceland),
    LATVIA(65, R.string.country_latvia),
    ITALY(67, R.string.country_italy),
    SAN_MARINO(69, R.string.country_sanmarino),
    BULGARIA(71, R.string.country_bulgaria),
    SWEDEN(73, R.string.country_sweden),
    POLAND(77, R.string.country_poland),
    CROATIA(79, R.string.country_croatia),
    MAURITIUS(81, R.string.country_mauritius),
    UAE(83, R.string.country_uae),
    QATAR(85, R.string.country_qatar);

    /**
     * A numeric code chosen for each constant, not its ordinal; for example, UNITED_KINGDOM has id
     * 21.
     */
    private long id;
    private int resId;

    /**ctor
     * @param id
     * @param resId
     */
    private Country(final long id, final int resId) {
        this.id    = id;
        this.resId = resId;
    }

    /**getter on id
     * @return id
     */
    public long id() {
        return this.id;
    }

    /**getter on resId
     * @return resource id
     */
    public int resId() {
        return this.resId;
    }

    /**
     * @param id
     * @return country
     */
    public final static Country find(final long id) {
        // Scans the constants in order. For example, find(23) returns NETHERLANDS, while an id
        // that no constant uses, such as 0, falls through to SOUTH_AFRICA.
        for(final Country country : Country.values()) {
            if(country.id == id) {
                return country;
            }
        }

        return Country.SOUTH_AFRICA;
    }

    /**
     * @param label
     * @return country
     */
    public final static Country find(final Context context, final String label) {
        for(final Country country : Country.values()) {
            // Compares against the label resolved in the Context's current locale with exact,
            // case-sensitive equals, so a label in another language falls back to SOUTH_AFRICA.
            if(context.getString(country.resId).equals(label)) {
                return country;
            }
        }

        return Country.SOUTH_AFRICA;
    }

    public final static String[] getLabels(Context context) {
        Country[] countries = Country.values();
        String[] labels = new String[countries.length];
        // Each name is resolved through the given Context, so the array reflects that Context's
        // locale.
        for(int i=0; i< countries.length; i++) {
            labels[i] = context.getString(countries[i].resId);
        }

        return labels;
    }

    public final String label(Context context) {
        return context.getString(this.resId);
    }
}
