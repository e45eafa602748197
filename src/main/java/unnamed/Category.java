/*
 * Holds a category card's title, subtitle and image resource. The constructor takes subtitle
 * before title, and only title and image have getters.
 */
package unnamed;

public class Category {

    String title, subtitle;
    int imageRes;

    public Category(String subtitle, String title, int imageRes) {
        setSubtitle(subtitle);
        setTitle(title);
        setImageRes(imageRes);
    }

    public String getTitle() {
        return title;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
