/*
 * Spells out a millisecond duration in Vietnamese unit words.
 */
package vcc.mobilenewsreader.helper;

/**
 * Durations in words.
 */
public class TimeUtils {
	private static final long SECOND = 1000;
	private static final long MINUTE = 60 * SECOND;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/** e.g. 90061000 gives "1 ngày, 1 giờ, 1 phút, 1 giây". */
	public static String millisToLongDHMS(long duration) {
		StringBuilder res = new StringBuilder();
		long[] units = { DAY, HOUR, MINUTE, SECOND };
		String[] names = { "ngày", "giờ", "phút", "giây" };
		// Units go from largest to smallest, and zero counts are skipped. For example, 3601000
		// gives "1 giờ, 1 giây".
		for (int i = 0; i < units.length; i++) {
			long count = duration / units[i];
			if (count > 0) {
				duration -= count * units[i];
				if (res.length() > 0) res.append(", ");
				res.append(count).append(" ").append(names[i]);
			}
		}
		// Durations under one second, and negative durations, give "0 giây" because no count is
		// positive. Leftover milliseconds are dropped.
		return res.length() == 0 ? "0 giây" : res.toString();
	}
}
