package app.share;

import android.graphics.Bitmap;

/** What is shared: a title, a text and an optional image. */
public class ShareContent {
    private final String title;
    private final String text;
    private final Bitmap image;

    public ShareContent(String title, String text, Bitmap image) {
        this.title = title;
        this.text = text;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public Bitmap getImage() {
        return image;
    }
}
