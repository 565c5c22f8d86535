/*
 * Event naming the country whose school list was fetched. error stays null on success and is set
 * by the two-argument constructor on failure.
 */
package com.ds6.lib.net;

import com.ds6.lib.domain.Country;

public class FetchSchoolsCompleted
{
    private Country country;

    public Error error = null;

    public FetchSchoolsCompleted(final Country country)
    {
        this.country = country;
    }

    public FetchSchoolsCompleted(final Country country, final Error error)
    {
        // Delegates to the one-argument constructor so the country is set the same way on both
        // paths.
        this(country);
        this.error = error;
    }

    public Country getCountry()
    {
        return country;
    }
}
