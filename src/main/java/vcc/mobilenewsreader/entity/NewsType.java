/*
 * Kinds of news item; a TopNews starts out as TEXT_TOP_NEWS.
 */
package vcc.mobilenewsreader.entity;

public enum NewsType {
	BREAKING_NEWS,
	TEXT_TOP_NEWS,
	VIDEO_TOP_NEWS
}
