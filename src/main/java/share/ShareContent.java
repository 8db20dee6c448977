/*
 * A plain holder with no checks. The five-argument constructor fills every field but the blog
 * link, the empty constructor leaves all of them null, and afterwards values change only through
 * setters.
 */
package share;

import android.graphics.Bitmap;

/**
 * What a share carries: title, text, link, picture (as a bitmap or by its address) and the
 * link used for blog shares.
 */
public class ShareContent {

	private String title;
	private String content;
	private String url;
	private Bitmap image;
	/**
	 * Has no setter, so only the five-argument constructor can give it a value.
	 */
	private String imageUrl;
	/**
	 * Neither constructor sets it; it stays null until setBlogShareUrl is called.
	 */
	private String blogShareUrl;

	public ShareContent() {
	}

	public ShareContent(String title, String url, Bitmap image, String content, String imageUrl) {
		this.title = title;
		this.url = url;
		this.image = image;
		this.content = content;
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getBlogShareUrl() {
		return blogShareUrl;
	}

	public void setBlogShareUrl(String blogShareUrl) {
		this.blogShareUrl = blogShareUrl;
	}
}
