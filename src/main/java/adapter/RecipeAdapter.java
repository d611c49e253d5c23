/*
 * Backs a grid with a list of Recipe objects held by reference, so a change to that list shows on
 * the next refresh. The count and the items come straight from the list, each item id is the
 * recipe's own id rather than its position, and a cell is inflated once and then refilled whenever
 * the grid hands it back as convertView.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import privaza.cakerecipesinhindi.R;
import privaza.cakerecipesinhindi.Recipe;

import java.util.ArrayList;

/**
 * Grid items: the recipe's image, resolved from the drawable name in img, and its title.
 */
public class RecipeAdapter extends BaseAdapter {
    Context context;
    ArrayList<Recipe> recipes;

    public RecipeAdapter(Context context, ArrayList<Recipe> recipes) {
        this.context = context;
        this.recipes = recipes;
    }

    @Override
    public int getCount() {
        return recipes.size();
    }

    @Override
    public Object getItem(int position) {
        return recipes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Using the recipe's id means the same recipe reports the same id in both the full list
        // and the favourites list, whatever its position.
        return recipes.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, so both the title and the image are set below every
        // time to clear whatever the cell showed before.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.recipe_item, parent, false);
        Recipe recipe = recipes.get(position);
        ((TextView) convertView.findViewById(R.id.item_title)).setText(recipe.getTitle());
        ((ImageView) convertView.findViewById(R.id.item_img)).setImageResource(context.getResources()
                .getIdentifier(recipe.getImg(), "drawable", context.getPackageName()));
        return convertView;
    }
}
