/*
 * Holds one recipe row (title, image drawable name, method text, ingredient items, id and fav
 * flag), filled by DatabaseHelper and read by the screens. Unset fields keep Java defaults: null
 * strings, and 0 for id and fav.
 */
package privaza.cakerecipesinhindi;

public class Recipe {
    String title, img, text, items;
    int id, fav;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    public void setText(String text) {
        this.text = text;
    }


    public String getTitle() {
        return title;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getText() {
        return text;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getImg() {
        return img;
    }

    public String getItems() {
        return items;
    }
}
