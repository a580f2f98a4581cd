package app.shop;

/**
 * The Class TimeSpan.
 */
public class TimeSpan
{

    /** The start. */
    public Long start;

    /** The end. */
    public Long end;

    public TimeSpan(Long start, Long end)
    {
        this.start = start;
        this.end = end;
    }

    public TimeSpan()
    {
    }

    /**
     * Gets the days.
     * 
     * Whole days between start and end; any remainder is dropped.
     * 
     * @return the days
     */
    public final Long getDays()
    {
        // Start and end are in milliseconds; for example, 90,000,000 ms gives 1. A null start or
        // end throws NullPointerException on unboxing.
        return (this.end - this.start) / (24 * 60 * 60 * 1000);
    }

    /**
     * Gets the hours.
     * 
     * Whole hours between start and end; any remainder is dropped.
     * 
     * @return the hours
     */
    public final Long getHours()
    {
        // For example, 90,000,000 ms gives 25.
        return (this.end - this.start) / (60 * 60 * 1000);
    }
}
