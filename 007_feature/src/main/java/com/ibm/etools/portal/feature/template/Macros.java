/*
 * Finds a macro in text between a start marker and an optional end marker, and records its span
 * and the text between the markers as parameters. The span is widened to take in a surrounding
 * comment mark and, when the macro fills a line, the whole line with its break. find leaves start,
 * end and parameters in public fields for callers to read, and copy snapshots them.
 */
package com.ibm.etools.portal.feature.template;

public class Macros {
	public int start;
	public int end;
	public String parameters;
	
	private String startMacro;
	private String endMacro;
	public Macros copy() {
		Macros result = new Macros(new String[]{startMacro, endMacro});
		result.start = start;
		result.end = end;
		result.parameters = parameters;
		return result;
	}

	public Macros(String[] macros) {
		this.startMacro = macros[0];
		this.endMacro = macros[1];
	}
	
	/**
	 * A non-negative start searches forward from it. A negative start searches backward from
	 * -start, so -15 looks for the last marker at or before index 15.
	 */
	public boolean find(String text, int start) {
		this.start = start >= 0 ? text.indexOf(startMacro, start) : text.lastIndexOf(startMacro, -start);
		if (this.start < 0) {
			return false;
		}
		this.parameters = "";
		end = this.start + startMacro.length();
		// An empty end marker means the macro has no parameters and ends right after the start
		// marker.
		if (endMacro.length() > 0) {
			int next = scanEnd(text, endMacro, end);
			if (next < 0) {
				return false;
			}
			this.parameters = text.substring(end, next);
			end = next + endMacro.length();
		}
		adjustComment(text, this.start, end, this);
		adjustSpace(text, this.start, end, this);
		return true;
	}
	
	/**
	 * For ")", a closing parenthesis is accepted only if the parentheses between i and it balance.
	 * With "M(" and text "M(f(a))", i is 2: the ")" at 5 leaves one open, so the ")" at 6 is used
	 * and the parameters are "f(a)".
	 */
	private static int scanEnd(String text, String end, int i) {
		int next = text.indexOf(end, i);
		if (end.equals(")")) {
			// skip closing parentheses until the nesting is balanced
			while (next > 0) {
				if (checkCount(text, '(', ')', i, next)) {
					break;
				}
				next = text.indexOf(')', next+1);
			}
		}
		return next;
	}

	/**
	 * Counts opens minus closes in [from, to) and returns true when they cancel, whatever their
	 * order.
	 */
	private static boolean checkCount(String text, char openChar, char closeChar, int from, int to) {
		int count = 0;
		while (from < to) {
			char c = text.charAt(from++);
			if (c == openChar) {
				count++;
			} else if (c == closeChar) {
				count--;
			}
		}
		return (count==0);
	}


	private static final String[] START_MARK = new String[] { "/*", "<!--", "//" }; 
	private static final String[] END_MARK = new String[] { "*/", "-->" }; 
	
	private static final String WHITE_SPACES = " \t";
	private static final String CR = "\r";
	private static final String LF = "\n";
	private static void adjustComment(String text, int start, int end, Macros result) {
		while (start > 0 && WHITE_SPACES.indexOf(text.substring(start-1, start)) != -1) {
			start--;
		}
		for (int i = 0; i < START_MARK.length; i++) {
			String mark = START_MARK[i];
			int l = mark.length();
			if (start >= l && mark.equals(text.substring(start-l,start))) {
				result.start = start - l;
				break;
			}
		}
		int max = text.length();
		while (end < max && WHITE_SPACES.indexOf(text.substring(end, end+1)) != -1) {
			end++;
		}
		for (int i = 0; i < END_MARK.length; i++) {
			String mark = END_MARK[i];
			int l = mark.length();
			if (end <= max-l && mark.equals(text.substring(end, end+l))) {
				result.end = end + l;
				break;
			}
		}
	}
	/**
	 * The span widens only when the macro, apart from spaces and tabs, is alone on its line. It
	 * then runs from the line start through one following CR, LF or CRLF. In "a\n  M \nb" the span
	 * becomes "  M \n".
	 */
	private static void adjustSpace(String text, int start, int end, Macros result) {
		while (start > 0 && WHITE_SPACES.indexOf(text.substring(start-1, start)) != -1) {
			start--;
		}
		int max = text.length();
		while (end < max && WHITE_SPACES.indexOf(text.substring(end, end+1)) != -1) {
			end++;
		}
		// The start == 0 and end == max tests come first, so the substring calls never index
		// outside the text.
		if ((start == 0 || CR.indexOf(text.substring(start-1, start)) != -1 || LF.indexOf(text.substring(start-1, start)) != -1) && 
			(end == max || CR.indexOf(text.substring(end, end+1)) != -1 || LF.indexOf(text.substring(end, end+1)) != -1)) {
			if (end < max && CR.equals(text.substring(end, end+1))) {
				end++;
			}
			if (end < max && LF.equals(text.substring(end, end+1))) {
				end++;
			}
			result.start = start;
			result.end = end;
		}
	}
}
