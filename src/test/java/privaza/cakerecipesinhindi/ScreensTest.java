/*
 * Robolectric tests that drive HomeScreen, IndexScreen and DescScreen by clicking and then check
 * their views, toasts and started intents. Every test builds a new HomeScreen. The helpers chain
 * the navigation: tapHome clicks and then waits for the home load, next builds whichever screen
 * the recorded intent names, and index and desc click through to a grid or a single recipe. The
 * expected titles, drawables and counts follow the bundled recipe data: four recipes, with the
 * chocolate cake at grid position 1 and the sponge cake at position 2.
 */
package privaza.cakerecipesinhindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import util.Globals;
import util.HindiFont;

/**
 * The screens as a user runs them: from the home screen through the grid to one recipe and back.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Titles of the recipes at positions 1 and 2 of the full list. Position 2 also has recipe id
     * 3, as the favourites test shows.
     */
    static final String CHOCOLATE = "चॉकलेट केक", SPONGE = "वनीला स्पंज केक";

    /**
     * JUnit creates a new instance for each test method, so every test gets a fresh home. setup
     * takes the activity through create, start and resume until it is visible.
     */
    HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();

    /** Taps a home button and lets the first-run load finish. */
    void tapHome(int buttonId) throws Exception {
        home.findViewById(buttonId).performClick();
        // Blocks until loadTask finishes. Idling the main looper then runs what the task posted,
        // which in these tests is either the start of the grid or a toast.
        home.loadTask.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity that `from` started last, checking its class. */
    <T extends Activity> T next(Activity from, Class<T> screen) {
        // Reading the intent consumes it, so a later call sees the next started intent, or null
        // when none are left.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Passing the started intent lets the new screen read its extras the same way it would on
        // a device.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    IndexScreen index(int homeButtonId) throws Exception {
        tapHome(homeButtonId);
        return next(home, IndexScreen.class);
    }

    DescScreen desc(IndexScreen index, int position) {
        // The position is passed as the id too, so the grid's listener receives the tapped
        // position in both arguments.
        index.gridView.performItemClick(null, position, position);
        return next(index, DescScreen.class);
    }

    static int drawableOf(ImageView view) {
        // Reads back the drawable resource an image was created from, so it can be compared with
        // R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    String string(int id) {
        return home.getString(id);
    }

    @Test
    public void homeShowsItsFourButtons() {
        // isShown requires the view and every one of its parents to be visible.
        for (int id : new int[]{R.id.home_recipes, R.id.home_fav, R.id.home_rate, R.id.home_moreapp})
            assertTrue(home.findViewById(id).isShown());
        // The progress bar stays hidden until a load starts.
        assertEquals(View.GONE, home.progressBar.getVisibility());
    }

    @Test
    public void recipesLoadsOnceAndListsEveryRecipe() throws Exception {
        home.findViewById(R.id.home_recipes).performClick();
        // A single click starts the first-run load and shows the progress bar before the load
        // finishes.
        assertEquals(View.VISIBLE, home.progressBar.getVisibility());
        // a second tap while the first-run load runs only sets the mode again
        IndexScreen index = index(R.id.home_recipes);
        // Opening the grid finishes home.
        assertTrue(home.isFinishing());
        assertEquals(string(R.string.title_recipes), index.titleView.getText().toString());
        // In recipe mode all four bundled recipes appear.
        assertEquals(4, index.gridView.getAdapter().getCount());
        // With a null convertView the adapter inflates a new cell.
        View item = index.gridView.getAdapter().getView(1, null, index.gridView);
        assertEquals(CHOCOLATE, ((TextView) item.findViewById(R.id.item_title)).getText().toString());
        assertEquals(R.drawable.cake2, drawableOf((ImageView) item.findViewById(R.id.item_img)));

        // Once the data is loaded, a tap opens the grid immediately, with no wait on loadTask.
        home.findViewById(R.id.home_recipes).performClick();
        assertEquals(IndexScreen.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouritesWithNoneMarkedToastsAndStays() throws Exception {
        tapHome(R.id.home_fav);
        // With no favourites, no screen starts, a toast explains why, and home stays open.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(string(R.string.no_fav), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // The second tap comes after the load has finished and still shows a toast instead of
        // opening an empty grid, making two toasts in all.
        home.findViewById(R.id.home_fav).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void favouritesListOnlyTheMarkedRecipes() throws Exception {
        tapHome(R.id.home_recipes);
        // Consumes the grid intent from the first tap, so that the next call to next reads the
        // favourites intent.
        shadowOf(home).getNextStartedActivity();
        // Marks recipe id 3, the sponge cake, through home's dbHelper without visiting its recipe
        // screen.
        home.dbHelper.markFavorite(3, Globals.tableName);
        IndexScreen index = index(R.id.home_fav);
        assertEquals(string(R.string.title_fav), index.titleView.getText().toString());
        assertEquals(1, index.gridView.getAdapter().getCount());
        assertEquals(SPONGE, ((Recipe) index.gridView.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void rateAndMoreAppsOpenTheStoreOnlyWithANetwork() {
        home.findViewById(R.id.home_rate).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens a store details link, and more apps opens a store search link.
        assertTrue(rate.getDataString().startsWith("market://details?id="));
        home.findViewById(R.id.home_moreapp).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("market://search?q="));

        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline. Neither button then starts anything, and each
        // one shows the no-internet toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        for (int id : new int[]{R.id.home_rate, R.id.home_moreapp}) {
            home.findViewById(id).performClick();
            assertNull(shadowOf(home).getNextStartedActivity());
            assertEquals(string(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void gridTapShowsThatRecipe() throws Exception {
        IndexScreen index = index(R.id.home_recipes);
        DescScreen desc = desc(index, 1);
        // Opening a recipe finishes the grid as well.
        assertTrue(index.isFinishing());
        assertEquals(CHOCOLATE, desc.toolbarLayout.getTitle().toString());
        // The collapsing toolbar's background is the same recipe image the grid cell showed.
        assertEquals(R.drawable.cake2, shadowOf(desc.toolbarLayout.getBackground()).getCreatedFromResId());
        assertTrue(desc.ingredientsDesc.getText().toString().contains("कोको पाउडर"));
        assertTrue(desc.procedureDesc.getText().toString().startsWith("1. ओवन को 180 डिग्री"));
        // fav1 is the icon for a recipe that is not marked. After marking, the button shows fav0,
        // as the favourite-button test checks.
        assertEquals(R.drawable.fav1, drawableOf(desc.favButton));
        // assertSame holds only because HindiFont hands out the one cached Typeface.
        assertSame(HindiFont.getTypeface(desc), desc.toolbarLayout.getCollapsedTitleTypeface());
        assertSame(HindiFont.getTypeface(desc), desc.toolbarLayout.getExpandedTitleTypeface());
        assertSame(HindiFont.getTypeface(desc), desc.ingredientsDesc.getTypeface());
        assertSame(HindiFont.getTypeface(desc), desc.procedureDesc.getTypeface());
    }

    @Test
    public void stepsStopAtTheEndsWithOneToast() throws Exception {
        DescScreen desc = desc(index(R.id.home_recipes), 0);
        // Position 0 is the first recipe: the first tap shows the first-recipe toast, and the
        // second tap adds no further toast.
        desc.prevButton.performClick();
        desc.prevButton.performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(string(R.string.first_recipe), ShadowToast.getTextOfLatestToast());
        // prev0 is the icon the previous button shows at the start of the list.
        assertEquals(R.drawable.prev0, drawableOf(desc.prevButton));

        // From position 0, three taps reach position 3, the last of the four recipes. The
        // remaining two hit the end and, as with previous, produce a single toast.
        for (int i = 0; i < 5; i++)
            desc.nextButton.performClick();
        assertEquals("पिस्ता केक", desc.toolbarLayout.getTitle().toString());
        assertEquals(R.drawable.prev, drawableOf(desc.prevButton));
        assertEquals(R.drawable.next0, drawableOf(desc.nextButton));
        // One toast for each end, so two so far.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(string(R.string.last_recipe), ShadowToast.getTextOfLatestToast());

        // One step back lands on position 2 and restores the next icon.
        desc.prevButton.performClick();
        assertEquals(SPONGE, desc.toolbarLayout.getTitle().toString());
        assertEquals(R.drawable.next, drawableOf(desc.nextButton));
    }

    @Test
    public void unmarkedFavouritesDropOutOnTheNextStep() throws Exception {
        tapHome(R.id.home_recipes);
        // Consumes the grid intent, for the same reason as in the favourites test above.
        shadowOf(home).getNextStartedActivity();
        // Marks ids 1 to 3, so the favourites grid starts with the same three recipes as the full
        // list.
        for (int id = 1; id <= 3; id++)
            home.dbHelper.markFavorite(id, Globals.tableName);
        DescScreen desc = desc(index(R.id.home_fav), 0);
        // Unmarks the first favourite while it is on screen.
        desc.favButton.performClick();
        // The next step still lands on the chocolate cake, which is now the first of the remaining
        // favourites.
        desc.nextButton.performClick();
        assertEquals(CHOCOLATE, desc.toolbarLayout.getTitle().toString());
        desc.nextButton.performClick();
        assertEquals(SPONGE, desc.toolbarLayout.getTitle().toString());
        // Two steps back stop at the chocolate cake and show the first-recipe toast, so the
        // unmarked recipe has left the list.
        desc.prevButton.performClick();
        desc.prevButton.performClick();
        assertEquals(CHOCOLATE, desc.toolbarLayout.getTitle().toString());
        assertEquals(string(R.string.first_recipe), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zoomStaysWithin19And31AndIsRestored() throws Exception {
        DescScreen desc = desc(index(R.id.home_recipes), 0);
        // Text starts at 19, the default. Zooming out at that minimum changes nothing and switches
        // to the zoomout0 icon.
        assertEquals(19f, desc.procedureDesc.getTextSize(), 0);
        desc.zoomOutButton.performClick();
        assertEquals(19f, desc.procedureDesc.getTextSize(), 0);
        assertEquals(R.drawable.zoomout0, drawableOf(desc.zoomOutButton));
        // One zoom out from the cap leaves 29, so each step is 2: six taps take 19 to 31, and the
        // seventh is held at the cap.
        for (int i = 0; i < 7; i++)
            desc.zoomInButton.performClick();
        assertEquals(31f, desc.ingredientsDesc.getTextSize(), 0);
        assertEquals(R.drawable.zoomin0, drawableOf(desc.zoomInButton));
        assertEquals(R.drawable.zoomout, drawableOf(desc.zoomOutButton));
        desc.zoomOutButton.performClick();
        assertEquals(R.drawable.zoomin, drawableOf(desc.zoomInButton));

        // A new DescScreen built from the same intent comes up at 29, so the last zoom carries
        // over to later screens.
        DescScreen again = Robolectric.buildActivity(DescScreen.class, desc.getIntent()).setup().get();
        assertEquals(29f, again.procedureDesc.getTextSize(), 0);
    }

    @Test
    public void favouriteButtonMarksAndUnmarks() throws Exception {
        DescScreen desc = desc(index(R.id.home_recipes), 1);
        desc.favButton.performClick();
        assertEquals(string(R.string.add_to_fav), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fav0, drawableOf(desc.favButton));
        // Marking from the full list adds exactly one favourite, which both the fav0 icon and the
        // database count confirm.
        assertEquals(1, desc.dbHelper.loadFavorites(Globals.tableName).size());

        desc.favButton.performClick();
        assertEquals(string(R.string.remove_from_fav), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fav1, drawableOf(desc.favButton));
        // Unmarking the only favourite leaves none.
        assertFalse(desc.dbHelper.hasFavorites());
    }

    @Test
    public void shareSendsTitleIngredientsAndMethod() throws Exception {
        DescScreen desc = desc(index(R.id.home_recipes), 1);
        desc.shareButton.performClick();
        Intent chooser = shadowOf(desc).getNextStartedActivity();
        // Share goes through a chooser that wraps the ACTION_SEND intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text joins the title, ingredients and method with a blank line between each
        // part.
        assertEquals(CHOCOLATE + "\n\n" + desc.ingredientsDesc.getText() + "\n\n" + desc.procedureDesc.getText(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backGoesToTheIndexOrHomeWhenNoFavouriteIsLeft() throws Exception {
        IndexScreen index = index(R.id.home_recipes);
        DescScreen desc = desc(index, 0);
        desc.favButton.performClick();
        // Coming from the full list, Back returns to the grid even after a favourite was marked,
        // and the recipe screen finishes.
        desc.onBackPressed();
        assertTrue(desc.isFinishing());
        index = next(desc, IndexScreen.class);
        index.onBackPressed();
        assertTrue(index.isFinishing());
        // Replacing the field means that index() below clicks on the new home.
        home = next(index, HomeScreen.class);

        desc = desc(index(R.id.home_fav), 0);
        // Here the only favourite is unmarked before Back, so with none left, Back skips the grid
        // and goes home.
        desc.favButton.performClick();
        desc.onBackPressed();
        next(desc, HomeScreen.class);
    }

    @Test
    public void unfilledBannersHideWithTheirDivider() throws Exception {
        IndexScreen index = index(R.id.home_recipes);
        DescScreen desc = desc(index, 0);
        // The stub banner never fills, so AdController hides the banner and its divider on both
        // screens.
        assertEquals(View.GONE, index.dividerLayout.getVisibility());
        assertEquals(View.GONE, desc.adView.getVisibility());
        assertEquals(View.GONE, desc.dividerLayout.getVisibility());
    }
}
