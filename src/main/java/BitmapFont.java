import javax.microedition.lcdui.Image;

// A font drawn from an image holding the characters of its map side by side.
public class BitmapFont {
	private Image image;
	private String characterMap;
	private int spacing;

	public BitmapFont(Image image, String characterMap, int spacing) {
		this.image = image;
		this.characterMap = characterMap;
		this.spacing = spacing;
	}
}
