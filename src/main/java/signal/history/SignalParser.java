package signal.history;

public class SignalParser {

	public static int defaultValue = -1;
	
	/** Returns the first number within [min; max], or 99 if none is found. */
	public static int findValueInRange (String line, int max, int min) {
		// Splits on single spaces. A line with 13 or fewer tokens returns 99 without scanning.
		String str[] = line.split(" ");
		if (str.length > 13) {
			int val;
			for (String str2 : str) {
				try {
					val = Integer.parseInt(str2);
					// Arguments come max first. A 99 inside the range cannot be told apart from
					// not found.
					if (val <= max && val >= min) return val;
				} catch (NumberFormatException e) {
				}	
			}
		}
		return 99;
	}
	
	/** Parses the token at the given position, or returns 99 if it is missing or not a number. */
	public static int parseTokenAt(String str[], int pos) {
		if (str != null && pos >= 0 && pos < str.length) {
			int val;
			try {
				val = Integer.parseInt(str[pos]);
			}
			catch (Exception e) {
				val = 99;
			}
			return val;
		}
		return 99;
	}
}
