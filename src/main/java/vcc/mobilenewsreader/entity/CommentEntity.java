/*
 * Holds a link plus like and comment counts, all kept as strings.
 */
package vcc.mobilenewsreader.entity;

public class CommentEntity extends BaseEntity {
	public String link;
	public String likeCount;
	public String commentCount;
}
