/*
 * Turns per-section row counts into start rows, so a list can jump to a section and find the
 * section of any row.
 */
package com.calviria.ijiazu.accountmgr.help.ui.cartype;

import android.widget.SectionIndexer;

/**
 * Sections of a sorted list given as section names and the number of rows in each.
 */
public class MySectionIndexer implements SectionIndexer {
	private final String[] sections;
	private final int[] positions;
	private final int count;

	public MySectionIndexer(String[] sections, int[] counts) {
		this.sections = sections;
		this.positions = new int[counts.length];
		// A running sum. Counts {2,0,3} give starts {0,2,2} and a total count of 5.
		int pos = 0;
		for (int i = 0; i < counts.length; i++) {
			positions[i] = pos;
			pos += counts[i];
		}
		this.count = pos;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	/** First row of the section, or -1 outside the sections. */
	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= sections.length) {
			return -1;
		}
		return positions[section];
	}

	/** Section of the row, or -1 outside the rows. */
	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= count) {
			return -1;
		}
		int s = 0;
		// The last start not past the row wins. An empty section that shares its start with the
		// next one is therefore skipped: with the starts above, row 2 maps to section 2, not 1.
		for (int i = 0; i < positions.length; i++) {
			if (positions[i] <= position) {
				s = i;
			}
		}
		return s;
	}
}
