/*
 * Three colour strings set by the constructor; with no no-argument constructor, parseJson can't
 * create it as a nested value.
 */
package vcc.mobilenewsreader.entity;

public class ThemeEntity extends BaseEntity {
	public String bgColor;
	public String titleColor;
	public String titleColorSelected;

	public ThemeEntity(String bg, String color1, String color2) {
		super();
		this.bgColor = bg;
		this.titleColor = color1;
		this.titleColorSelected = color2;
	}
}
