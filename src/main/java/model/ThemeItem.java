/*
 * Only price and purchased can change after construction, through their setters.
 */
package model;

/**
 * A theme of the chooser: a free theme has price "0"; purchased marks it selectable; url, when
 * set, is its video link; settings says whether its row offers the theme settings. The picture
 * path is not shown.
 */
public class ThemeItem {
	private final String id;
	private final String name;
	private String price;
	private final String url;
	private boolean purchased;
	private final boolean settings;

	public ThemeItem(String id, String name, String price, String image, String url, boolean purchased) {
		// The six-argument form sets settings to true, so such a theme's row shows its settings
		// button.
		this(id, name, price, image, url, purchased, true);
	}

	public ThemeItem(String id, String name, String price, String image, String url, boolean purchased, boolean settings) {
		this.id = id;
		this.name = name;
		this.price = price;
		this.url = url;
		this.purchased = purchased;
		this.settings = settings;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * ThemeAdapter shows the free string only while this is exactly "0".
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	public String getUrl() {
		return url;
	}

	public boolean isPurchased() {
		return purchased;
	}

	/**
	 * Setting this to true makes ThemeAdapter show select instead of buy on the next bind.
	 */
	public void setPurchased(boolean purchased) {
		this.purchased = purchased;
	}

	public boolean hasSettings() {
		return settings;
	}
}
