package com.torsaria.pay.callback;

/**
 * One stored record: the three comma-separated parts of a FileStore file.
 */
public class FileRecord {
	private String first;
	private String second;
	private String third;

	public FileRecord(String first, String second, String third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public String getFirst() {
		return first;
	}

	public String getSecond() {
		return second;
	}
}
