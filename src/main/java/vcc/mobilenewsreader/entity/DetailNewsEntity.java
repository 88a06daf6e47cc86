package vcc.mobilenewsreader.entity;

import vcc.sohasdk.model.notification.NotificationDTO;

/**
 * Filled from JSON, or from a push notification through the second constructor.
 */
public class DetailNewsEntity extends BaseEntity {

	public String newsTitle;
	public String newsTitleFull;
	public String commentUrl;
	public int commentCount;
	public String linkShare;
	/**
	 * Content news
	 */
	public String content;
	public String newsImageLink;
	public String newsUrl;
	public boolean isLiveNews;
	public int likeCount;
	public String[] newsListImage;
	public String[] newsListImageOther;

	public DetailNewsEntity(){
		
	}
	
	/**
	 * The notification's url is both the article's and the shared link, its title fills both title
	 * fields, and its sapo becomes the content.
	 */
	public DetailNewsEntity(NotificationDTO notificationDTO){
		this.newsUrl = notificationDTO.url;
		this.linkShare = notificationDTO.url;
		this.newsTitle = notificationDTO.title;
		this.newsTitleFull =  notificationDTO.title;
		this.newsImageLink =  notificationDTO.image;
		this.content =  notificationDTO.sapo;
	}
}
