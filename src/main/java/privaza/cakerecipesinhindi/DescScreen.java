/*
 * Shows one recipe at a time (title, image, ingredients and method) and lets the user step through
 * a list of recipe ids, change text size, toggle the favourite flag and share the text. onCreate
 * opens the database, loads the id list for the current Globals.mode and shows the recipe at the
 * position passed in the intent. position indexes into recipeIds and loadRecipe() reads
 * recipeIds.get(position), so the prev and next handlers change position first and then reload. In
 * favourite mode the id list is reloaded after each step, because toggling the flag changes which
 * ids belong in it. Text size lives in Globals.textSize and is saved through Prefs, and
 * AdController is driven from the lifecycle methods.
 */
package privaza.cakerecipesinhindi;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import util.AdController;
import util.AppUtils;
import util.Globals;
import util.HindiFont;
import util.Prefs;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class DescScreen extends BaseActivity {
    TextView titleView, ingredientsLabel, procedureLabel, ingredientsDesc, procedureDesc;
    ImageView prevButton, nextButton, zoomInButton, zoomOutButton, shareButton;
    CollapsingToolbarLayout toolbarLayout;
    FloatingActionButton favButton;
    /**
     * position is the index into recipeIds; recipeId is the id at that index, set by
     * loadCurrentId().
     */
    int position, recipeId;
    DatabaseHelper dbHelper;
    ProgressBar progressBar;
    /**
     * Size of recipeIds when last checked; the next handler compares it with the refreshed size to
     * notice favourites that were removed.
     */
    int count;
    /**
     * Set when a boundary is hit, so the first-recipe or last-recipe toast shows once until a step
     * in the other direction clears the flag.
     */
    boolean prevDisabled = false, nextDisabled = false;
    AdView adView;
    LinearLayout dividerLayout;

    AdController adController;

    Recipe recipe;
    /**
     * Holds either all ids or only favourite ids, depending on Globals.mode.
     */
    ArrayList<Integer> recipeIds;

    /**
     * Must run after setContentView, since findViewById searches the inflated layout.
     */
    void bindViews() {
        toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        titleView = (TextView) findViewById(R.id.txt_title);
        procedureDesc = (TextView) findViewById(R.id.desc_vidhi);
        ingredientsDesc = (TextView) findViewById(R.id.desc_samagri);
        ingredientsLabel = (TextView) findViewById(R.id.samagri);
        procedureLabel = (TextView) findViewById(R.id.vidhi);
        prevButton = (ImageView) findViewById(R.id.prev);
        nextButton = (ImageView) findViewById(R.id.next);
        zoomInButton = (ImageView) findViewById(R.id.zoomin);
        zoomOutButton = (ImageView) findViewById(R.id.zoomout);
        shareButton = (ImageView) findViewById(R.id.share);
        favButton = (FloatingActionButton) findViewById(R.id.fav);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        adView = (AdView) findViewById(R.id.adsbar);
        dividerLayout = (LinearLayout) findViewById(R.id.ll_divider_bottom);
    }

    void setupViews() {
        toolbarLayout.setCollapsedTitleGravity(Gravity.CENTER);
        toolbarLayout.setCollapsedTitleTextAppearance(R.style.collepsText);
        toolbarLayout.setExpandedTitleTextAppearance(R.style.expandText);
        // After the text appearances, which replace the title typefaces with their own.
        toolbarLayout.setCollapsedTitleTypeface(HindiFont.getTypeface(this));
        toolbarLayout.setExpandedTitleTypeface(HindiFont.getTypeface(this));

        // Each button gets a new listener instance; all of them branch on the clicked view's id.
        favButton.setOnClickListener(createClickListener());
        prevButton.setOnClickListener(createClickListener());
        nextButton.setOnClickListener(createClickListener());
        zoomInButton.setOnClickListener(createClickListener());
        zoomOutButton.setOnClickListener(createClickListener());
        shareButton.setOnClickListener(createClickListener());
        ingredientsLabel.setOnClickListener(createClickListener());
        procedureLabel.setOnClickListener(createClickListener());
        // Restores the saved size, defaulting to 19, which is also the smallest size that zoom out
        // allows.
        Globals.textSize = Prefs.getInt(getActivity(), "textsize", 19);
        applyTextSize();
    }

    /**
     * Shows the recipe at position: title and background image in the toolbar, method and
     * ingredients in the text views, and the favourite icon chosen from fav.
     */
    void loadRecipe() {
        loadCurrentId();
        try {
            recipe = dbHelper.loadRecipe(recipeId, Globals.tableName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        toolbarLayout.setTitle(recipe.getTitle());
        // The image column holds a drawable name, which getIdentifier resolves to a resource id at
        // runtime.
        toolbarLayout.setBackground(getResources().getDrawable(getResources().getIdentifier(recipe.getImg(), "drawable", getPackageName())));

        procedureDesc.setText(recipe.getText());
        ingredientsDesc.setText(recipe.getItems());
        // Shows the favourited icon when fav is 1 and the other icon for any other value.
        if (recipe.getFav() == 1) {
            showFavorited();
        } else {
            showNotFavorited();
        }
    }

    View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {

                    case R.id.zoomin:
                        // Zoom in adds 2 while the size is below 31, so from 19 it climbs 21, 23 …
                        // 31; a press at 31 only greys the button and saves nothing.
                        if (Globals.textSize < 31)
                            Globals.textSize += 2;
                        else {
                            disableZoomIn();
                            // Leaves the switch before the size is applied or saved.
                            break;
                        }

                        applyTextSize();
                        Prefs.putInt(getActivity(), "textsize", Globals.textSize);
                        // Restores the zoom-out icon, which may have been greyed at the minimum.
                        resetZoomOut();

                        break;
                    case R.id.zoomout:
                        // Zoom out subtracts 2 while the size is above 19, so 31 returns to 19 in
                        // six presses; a press at 19 only greys the button.
                        if (Globals.textSize > 19) {
                            Globals.textSize -= 2;
                            applyTextSize();
                            Prefs.putInt(getActivity(), "textsize", Globals.textSize);
                            resetZoomIn();
                        } else
                            disableZoomOut();
                        break;
                    case R.id.prev:
                        // Index 0 is the first recipe; pressing prev there greys the button and
                        // shows the toast once.
                        if (position > 0) {
                            position--;
                            loadRecipe();
                            // After a step back a later recipe always exists, so next is
                            // re-enabled.
                            showNextEnabled();
                            if (Globals.mode.equalsIgnoreCase("fav"))
                                refreshRecipeIds();
                            // An id dropped by this refresh lay ahead of position, so only count
                            // follows the shorter list.
                            count = recipeIds.size();
                        } else {
                            reachFirstRecipe();
                        }
                        break;
                    case R.id.next:
                        // Next is allowed while position+1 is still a valid index; with 5 ids it
                        // moves from 3 to 4 but not from 4.
                        if ((position + 1) < recipeIds.size()) {
                            position++;
                            loadRecipe();
                            // After a step forward an earlier recipe exists, so prev is
                            // re-enabled.
                            showPrevEnabled();
                            if (Globals.mode.equalsIgnoreCase("fav"))
                                refreshRecipeIds();

                            // The favourites list may have shrunk after refreshing
                            if (count > recipeIds.size()) {
                                // Example: favourites [7, 9, 12] with position 0, and the user
                                // unfavourites 7. Next sets position to 1 and loads old index 1,
                                // which is 9. The refresh gives [9, 12]; since 3 > 2, count
                                // becomes 2 and position drops to 0, where 9 now sits.
                                count = recipeIds.size();
                                position--;
                            }
                        } else {
                            reachLastRecipe();

                        }
                        break;
                    case R.id.fav:
                        // Writes the change to the database first, then updates the in-memory
                        // recipe and the icon so the next press toggles back.
                        if (recipe.getFav() == 0) {
                            dbHelper.markFavorite(recipe.getId(), Globals.tableName);
                            AppUtils.showToast(getActivity(), getResources().getString(R.string.add_to_fav));
                            recipe.setFav(1);
                            showFavorited();

                        } else {
                            dbHelper.unmarkFavorite(recipe.getId(), Globals.tableName);
                            AppUtils.showToast(getActivity(), getResources().getString(R.string.remove_from_fav));
                            recipe.setFav(0);
                            showNotFavorited();
                        }


                        break;
                    case R.id.share:

                        // Shares title, ingredients and method as one text, separated by blank
                        // lines.
                        AppUtils.shareText(getActivity(), recipe.getTitle() + "\n\n" +
                                recipe.getItems() + "\n\n" + recipe.getText());
                        break;
                }
            }
        };
    }

    /**
     * Applies one shared size to both labels and both bodies; the one-argument setTextSize takes
     * the value in sp.
     */
    void applyTextSize() {
        procedureDesc.setTextSize(Globals.textSize);

        ingredientsDesc.setTextSize(Globals.textSize);
        ingredientsLabel.setTextSize(Globals.textSize);
        procedureLabel.setTextSize(Globals.textSize);

    }

    /**
     * Needs 0 <= position < recipeIds.size(), because ArrayList.get throws otherwise.
     */
    void loadCurrentId() {
        recipeId = recipeIds.get(position);
    }

    /**
     * Replaces recipeIds with a new list instead of editing it, so count keeps the old size until
     * a caller updates it.
     */
    void refreshRecipeIds() {
        if (Globals.mode.equals("fav"))
            recipeIds = dbHelper.loadFavoriteIds(Globals.tableName);
        else
            recipeIds = dbHelper.loadIds(Globals.tableName);
    }

    void showNotFavorited() {
        // fav1 is the icon for a recipe that is not a favourite and fav0 the icon for one that is.
        favButton.setImageDrawable(getResources().getDrawable(R.drawable.fav1));
    }

    void showFavorited() {
        favButton.setImageDrawable(getResources().getDrawable(R.drawable.fav0));

    }

    /**
     * The drawables ending in 0 mark a zoom button that has reached its limit; the unsuffixed ones
     * restore it.
     */
    void disableZoomIn() {
        zoomInButton.setImageDrawable(getResources().getDrawable(R.drawable.zoomin0));
    }

    void resetZoomIn() {
        zoomInButton.setImageDrawable(getResources().getDrawable(R.drawable.zoomin));
    }

    void showPrevEnabled() {
        prevDisabled = false;
        prevButton.setImageDrawable(getResources().getDrawable(R.drawable.prev));

    }

    /**
     * Greys prev and shows the toast only on the first press at the start; showPrevEnabled clears
     * the flag.
     */
    void reachFirstRecipe() {
        if (!prevDisabled) {
            prevDisabled = true;
            prevButton.setImageDrawable(getResources().getDrawable(R.drawable.prev0));

            AppUtils.showToast(getActivity(), getResources().getString(R.string.first_recipe));
        }
    }

    void showNextEnabled() {
        nextDisabled = false;
        nextButton.setImageDrawable(getResources().getDrawable(R.drawable.next));
    }

    /**
     * Mirror of reachFirstRecipe for the end of the list.
     */
    void reachLastRecipe() {
        if (!nextDisabled) {
            nextDisabled = true;
            nextButton.setImageDrawable(getResources().getDrawable(R.drawable.next0));
            AppUtils.showToast(getActivity(), getResources().getString(R.string.last_recipe));
        }
    }

    void resetZoomOut() {
        zoomOutButton.setImageDrawable(getResources().getDrawable(R.drawable.zoomout));
    }

    void disableZoomOut() {
        zoomOutButton.setImageDrawable(getResources().getDrawable(R.drawable.zoomout0));

    }

    /**
     * Goes back to the index screen, except in favourite mode with no favourites left, where it
     * goes home instead. The progress bar is shown and the chosen intent is handed to
     * adController.openWithAd.
     */
    @Override
    public void onBackPressed() {
        progressBar.setVisibility(View.VISIBLE);
        Intent backIntent;
        if (Globals.mode.equalsIgnoreCase("fav")) {
            if (dbHelper.hasFavorites()) {
                backIntent = new Intent(getActivity(), IndexScreen.class);
            } else {
                backIntent = new Intent(getActivity(), HomeScreen.class);

            }
        } else {
            backIntent = new Intent(getActivity(), IndexScreen.class);

        }

        adController.openWithAd(backIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desc_screen);


        // The database must be created and opened before refreshRecipeIds and loadRecipe query it
        // below.
        dbHelper = new DatabaseHelper(this);
        dbHelper.createDatabase();
        dbHelper.openDatabase();
        // Empty placeholders until the real id list and recipe are loaded.
        recipeIds = new ArrayList<>();
        recipe = new Recipe();
        bindViews();

        Intent intent = getIntent();
        // The extra named id is the grid position sent by IndexScreen, not a recipe id; it indexes
        // recipeIds.
        position = intent.getIntExtra("id", 0);
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.nested_scroll);
        scrollView.setFillViewport(true);
        // Applies the saved text size, which needs the views bound above.
        setupViews();

        refreshRecipeIds();
        loadRecipe();

        // Sets the starting size for the shrink check in the next handler.
        count = recipeIds.size();


        // adController is created here and used by onPause, onResume and onDestroy.
        adController = new AdController(getActivity(), adView, dividerLayout);
        adController.loadBanner();
        adController.loadFullScreenAd();


    }

    /**
     * Ad calls are forwarded through the lifecycle so the banner and full-screen ad pause, resume
     * and are released with the screen; the database opened in onCreate is closed here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        adController.destroyBanner();
        adController.destroyFullScreenAd();
        // Closes the connection opened by openDatabase().
        dbHelper.database.close();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passes window detachment on to AdController.
        adController.detach();

    }

    @Override
    protected void onPause() {
        super.onPause();
        adController.pauseBanner();
        adController.pauseFullScreenAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adController.resumeBanner();
        adController.resumeFullScreenAd();
    }
}
