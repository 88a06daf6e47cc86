/*
 * Mutable holder with only the implicit no-arg constructor. It is filled either by Gson from the
 * article JSON or field by field through the setters, and the getters return what was set with no
 * conversion. Nothing here checks a field against type, so a block can carry any mix of set
 * fields. Primitive fields read 0 or false until set, and every reference field reads null.
 */
package vcc.mobilenewsreader.mutilappnews.model.detailnews;

import java.util.List;

import vcc.mobilenewsreader.mutilappnews.model.Data;
import vcc.mobilenewsreader.mutilappnews.model.NewsRelation;

/**
 * One block of an article body (header, paragraph, heading, photo, gallery, video, related news,
 * share bar, ...), as the detail screen lays it out; type names the block.
 */
public class ChildNewsDetailNative {
    private String type;
    /**
     * value and values are separate fields; neither getter falls back on the other.
     */
    private String value;
    private String values;
    /**
     * font, sizeText and typeColorBackground are primitives that read 0 until set, so an explicit
     * 0 cannot be told apart from an unset value.
     */
    private int font;
    private int sizeText;
    private int typeColorBackground;
    /**
     * Starts false, both on a new object and when the JSON lacks the key.
     */
    private boolean firstLog;
    private String caption;
    /**
     * Three image holders coexist: a list of Imgarr, a single Imgobject and a list of Imgobject.
     * Each is null until set and is set independently of the others.
     */
    private List<Imgarr> imgarr;
    private Imgobject imgobject;
    private List<Imgobject> imgListGrid;
    /**
     * displayType and idAds are primitive ints that read 0 when absent.
     */
    private int displayType;
    /**
     * Boxed, so it has three states (null, true or false), and a condition on it must null-check
     * first.
     */
    private Boolean showInpage;
    private int idAds;
    /**
     * relationList holds NewsRelation items, relationTagList holds one Data object rather than a
     * list, and relationTagList2 holds a RelationTag. All three are set independently.
     */
    private List<NewsRelation> relationList;
    private Data relationTagList;
    private RelationTag relationTagList2;
    /**
     * A list of news Data, null until set.
     */
    private List<Data> detailNewsPosition;
    private String commentUrl;
    /**
     * commentCount and shareCount are boxed, so a missing count is null rather than 0 and needs a
     * null check before formatting.
     */
    private Integer commentCount;
    private Integer shareCount;
    /**
     * Stored as given; nothing here checks that it is a usable link.
     */
    private String audioUrl;
    /**
     * The raw VAST string as sent; nothing here parses it.
     */
    private String vast;
    /**
     * Header fields of the article, stored as plain strings; distributionDate is not parsed into a
     * date here.
     */
    private String avatar;
    private String zoneName;
    private String title;
    private String sapo;
    private String author;
    private String sourceObj;
    private String distributionDate;
    private String url;

    /**
     * type is a free string; nothing here checks it against a fixed set of block names.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public int getFont() {
        return font;
    }

    public void setFont(int font) {
        this.font = font;
    }

    public int getSizeText() {
        return sizeText;
    }

    public void setSizeText(int sizeText) {
        this.sizeText = sizeText;
    }

    public int getTypeColorBackground() {
        return typeColorBackground;
    }

    public void setTypeColorBackground(int typeColorBackground) {
        this.typeColorBackground = typeColorBackground;
    }

    public boolean getFirstLog() {
        return firstLog;
    }

    public void setFirstLog(boolean firstLog) {
        this.firstLog = firstLog;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public List<Imgarr> getImgarr() {
        return imgarr;
    }

    public void setImgarr(List<Imgarr> imgarr) {
        this.imgarr = imgarr;
    }

    public Imgobject getImgobject() {
        return imgobject;
    }

    public void setImgobject(Imgobject imgobject) {
        this.imgobject = imgobject;
    }

    public List<Imgobject> getImgListGrid() {
        return imgListGrid;
    }

    public void setImgListGrid(List<Imgobject> imgListGrid) {
        this.imgListGrid = imgListGrid;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public Boolean getShowInpage() {
        return showInpage;
    }

    public void setShowInpage(Boolean showInpage) {
        this.showInpage = showInpage;
    }

    public int getIdAds() {
        return idAds;
    }

    public void setIdAds(int idAds) {
        this.idAds = idAds;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this block.
     */
    public List<NewsRelation> getRelationList() {
        return relationList;
    }

    public void setRelationList(List<NewsRelation> relationList) {
        this.relationList = relationList;
    }

    public Data getRelationTagList() {
        return relationTagList;
    }

    public void setRelationTagList(Data relationTagList) {
        this.relationTagList = relationTagList;
    }

    public RelationTag getRelationTagList2() {
        return relationTagList2;
    }

    public void setRelationTagList2(RelationTag relationTagList2) {
        this.relationTagList2 = relationTagList2;
    }

    public List<Data> getDetailNewsPosition() {
        return detailNewsPosition;
    }

    public void setDetailNewsPosition(List<Data> detailNewsPosition) {
        this.detailNewsPosition = detailNewsPosition;
    }

    public String getCommentUrl() {
        return commentUrl;
    }

    public void setCommentUrl(String commentUrl) {
        this.commentUrl = commentUrl;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getShareCount() {
        return shareCount;
    }

    public void setShareCount(Integer shareCount) {
        this.shareCount = shareCount;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getVast() {
        return vast;
    }

    public void setVast(String vast) {
        this.vast = vast;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSourceObj() {
        return sourceObj;
    }

    public void setSourceObj(String sourceObj) {
        this.sourceObj = sourceObj;
    }

    public String getDistributionDate() {
        return distributionDate;
    }

    public void setDistributionDate(String distributionDate) {
        this.distributionDate = distributionDate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The publication time (seconds since 1970) of a related-news block. */
    public static class RelationTag {
        /**
         * Kept as a string, so callers parse it before any time arithmetic, and a null or
         * non-numeric value makes that parse fail.
         */
        private String publishDate;

        public String getPublishDate() {
            return publishDate;
        }

        public void setPublishDate(String publishDate) {
            this.publishDate = publishDate;
        }
    }
}
