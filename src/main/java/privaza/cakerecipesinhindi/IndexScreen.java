/*
 * Lists recipes in a grid, either all of them or only favourites depending on Globals.mode, and
 * opens DescScreen for a tapped item. onCreate creates and opens the database and onDestroy closes
 * the connection. The tapped grid position goes out as the id extra, and DescScreen uses it as an
 * index into an id list it reads from the same table with the same filter, so both lists must keep
 * the same order. Back always returns to HomeScreen.
 */
package privaza.cakerecipesinhindi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import adapter.RecipeAdapter;
import util.AdController;
import util.Globals;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class IndexScreen extends BaseActivity {
    ArrayList<Recipe> recipes;
    GridView gridView;
    TextView titleView;
    ProgressBar progressBar;
    DatabaseHelper dbHelper;
    private AdView adView;
    LinearLayout dividerLayout;
    AdController adController;

    void bindViews() {
        titleView = (TextView) findViewById(R.id.txt_title);
        gridView = (GridView) findViewById(R.id.index_grid);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        adView = (AdView) findViewById(R.id.adsbar);
        dividerLayout = (LinearLayout) findViewById(R.id.ll_divider_bottom);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getActivity(), HomeScreen.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_screen);
        dbHelper = new DatabaseHelper(getActivity());
        try {
            dbHelper.createDatabase();
            dbHelper.openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays empty when Globals.mode is neither recipe nor fav.
        recipes = new ArrayList<>();
        bindViews();
        titleView.setText(Globals.title);
        // recipe is matched ignoring case, fav only exactly.
        if (Globals.mode.equalsIgnoreCase("recipe"))
            recipes = dbHelper.loadRecipes(Globals.tableName);
        else if (Globals.mode.equals("fav")) {
            // Favourite mode replaces the title with the favourites string.
            titleView.setText(getResources().getString(R.string.title_fav));
            recipes = dbHelper.loadFavorites(Globals.tableName);
        }
        gridView.setAdapter(new RecipeAdapter(getActivity(), recipes));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                progressBar.setVisibility(View.VISIBLE);

                Intent intent = new Intent(getActivity(), DescScreen.class);
                // Sends the grid position, not the recipe id; DescScreen maps it through its
                // recipeIds list.
                intent.putExtra("id", position);
                intent.putExtra("size", recipes.size());
                startActivity(intent);
                // Finishing here means DescScreen's back handler has to build a new IndexScreen.
                finish();
            }
        });

        // Only a banner is loaded on this screen.
        adController=new AdController(getActivity(),adView,dividerLayout);
        adController.loadBanner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adController.destroyBanner();
        // Closes the connection opened by openDatabase().
        dbHelper.database.close();

    }
    @Override
    protected void onPause() {
        super.onPause();
        adController.pauseBanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adController.resumeBanner();

    }
}
