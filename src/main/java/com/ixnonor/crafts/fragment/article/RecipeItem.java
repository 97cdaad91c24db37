package com.ixnonor.crafts.fragment.article;

/**
 * A related text article of a video list: its heading, the address of its page, its image and its
 * first sentences.
 */
public class RecipeItem {

    private String title;
    private String url;
    private String image;
    private String sentences;

    /**
     * Values are kept as given, null included. ArticleAdapter shows the title and sentences and
     * opens the url on tap.
     */
    public RecipeItem(String title, String url, String image, String sentences) {
        this.title = title;
        this.url = url;
        this.image = image;
        this.sentences = sentences;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getSentences() {
        return sentences;
    }
}
