// Stand-in for cc.shinichi.library.bean.ImageInfo (BigImageViewPager): one preview item's URLs.
package cc.shinichi.library.bean;

/**
 * A mutable holder for one preview item, whose type starts as IMAGE.
 */
public class ImageInfo {
    private Type type = Type.IMAGE;
    private String originUrl;
    private String thumbnailUrl;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
