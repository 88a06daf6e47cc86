/*
 * Plain Gson model. Persistent fields are filled from the news back-end's JSON, while the
 * transient fields are skipped by Gson and hold list state set later. That state covers the
 * related-news row (loaded, shown, its items) and the position used for logging. Getters and
 * setters do no conversion or fallback.
 */
package vcc.mobilenewsreader.mutilappnews.model;

import java.util.List;

/**
 * One news item of the lists (home, zone, latest, trend tags), as the news back-end sends it.
 */
public class Data {
    /**
     * newsId and id are separate keys; neither getter falls back on the other when one is null.
     */
    private String newsId;
    private String id;
    private String url;
    private String title;
    private String sapo;
    private String avatar;
    private String name;
    /**
     * Boxed, so a missing key leaves null, and unboxing type, boxID or dspId without a check
     * throws NullPointerException.
     */
    private Integer type;
    private Integer boxID;
    private String box;
    /**
     * alg_id and algid, like zoneId and idZone below, map two distinct JSON keys and are read
     * independently.
     */
    private String alg_id;
    private String algid;
    private Integer dspId;
    private String zoneId;
    private String idZone;
    private String zoneName;
    private String distributionDate;
    private String source;
    private String reviewPoint;
    /**
     * Primitive, so a missing key reads as 0.
     */
    private long socicalCount;
    private String downloadUrl;
    private String notificationID;
    private String order;
    /**
     * Reads false when the key is absent.
     */
    private boolean newZone;
    /**
     * Null, not an empty list, when the JSON has no tags.
     */
    private List<Tag> tags;
    /**
     * Gson ignores transient fields in both directions, so these hold 0, false or null after
     * parsing and change only through their setters.
     */
    private transient int positionLog2;
    private transient boolean isShowlog;
    private transient List<NewsRelation> newsRelation;
    /**
     * Gson builds Data through its implicit no-arg constructor, so this initializer runs and the
     * flag starts false rather than null. Only setShowRelation(null) can make it null.
     */
    private transient Boolean isShowRelation = false;
    private transient boolean isLoadedRelation;

    /**
     * Only the tag name is read from each tag object; any other keys are dropped.
     */
    public static class Tag {
        private String name;

        public String getName() {
            return name;
        }
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSapo() {
        return sapo;
    }

    public void setSapo(String sapo) {
        this.sapo = sapo;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getBoxID() {
        return boxID;
    }

    public void setBoxID(Integer boxID) {
        this.boxID = boxID;
    }

    public String getBox() {
        return box;
    }

    public void setBox(String box) {
        this.box = box;
    }

    public String getAlg_id() {
        return alg_id;
    }

    public void setAlg_id(String alg_id) {
        this.alg_id = alg_id;
    }

    public String getAlgid() {
        return algid;
    }

    public void setAlgid(String algid) {
        this.algid = algid;
    }

    public Integer getDspId() {
        return dspId;
    }

    public void setDspId(Integer dspId) {
        this.dspId = dspId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getIdZone() {
        return idZone;
    }

    public void setIdZone(String idZone) {
        this.idZone = idZone;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getDistributionDate() {
        return distributionDate;
    }

    public void setDistributionDate(String distributionDate) {
        this.distributionDate = distributionDate;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getReviewPoint() {
        return reviewPoint;
    }

    public void setReviewPoint(String reviewPoint) {
        this.reviewPoint = reviewPoint;
    }

    public long getSocicalCount() {
        return socicalCount;
    }

    public void setSocicalCount(long socicalCount) {
        this.socicalCount = socicalCount;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getNotificationID() {
        return notificationID;
    }

    public void setNotificationID(String notificationID) {
        this.notificationID = notificationID;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public boolean isNewZone() {
        return newZone;
    }

    public void setNewZone(boolean newZone) {
        this.newZone = newZone;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    /**
     * Kept in memory only; reads 0 until setPositionLog2 is called.
     */
    public int getPositionLog2() {
        return positionLog2;
    }

    public void setPositionLog2(int positionLog2) {
        this.positionLog2 = positionLog2;
    }

    public boolean isShowlog() {
        return isShowlog;
    }

    public void setShowlog(boolean showlog) {
        isShowlog = showlog;
    }

    /**
     * Null until setNewsRelation is called, since Gson never fills it.
     */
    public List<NewsRelation> getNewsRelation() {
        return newsRelation;
    }

    public void setNewsRelation(List<NewsRelation> newsRelation) {
        this.newsRelation = newsRelation;
    }

    /**
     * Returns the boxed flag, so after setShowRelation(null) an if on this call throws
     * NullPointerException.
     */
    public Boolean isShowRelation() {
        return isShowRelation;
    }

    public void setShowRelation(Boolean showRelation) {
        isShowRelation = showRelation;
    }

    public boolean isLoadedRelation() {
        return isLoadedRelation;
    }

    /**
     * Only this setter changes the flag; parsing always leaves it false.
     */
    public void setLoadedRelation(boolean loadedRelation) {
        isLoadedRelation = loadedRelation;
    }
}
