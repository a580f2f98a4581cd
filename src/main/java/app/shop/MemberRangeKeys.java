/*
 * Four keys bound a range by id and by time, each with a min and a max; the class only holds them.
 */
package app.shop;

/**
 * Request keys of the member range request (3010). All values are Strings.
 */
public final class MemberRangeKeys {

    public static final String minIdKey = "com.member.range.minId";
    public static final String maxIdKey = "com.member.range.maxId";
    public static final String minTimeKey = "com.member.range.minTime";
    public static final String maxTimeKey = "com.member.range.maxTime";

    private MemberRangeKeys() {
    }
}
