/*
 * Start screen with four image buttons: recipes, favourites, rate and more apps. The first tap on
 * recipes or favourites sets Globals.mode and Globals.title and starts LoadRecipesTask, which
 * copies and opens the database on a background thread and then opens IndexScreen; taps after the
 * task finishes open it at once. Favourites open only when hasFavorites() is true; otherwise a
 * toast appears. onCreate also sets Decoder.key from a string resource, before any recipe text is
 * read.
 */
package privaza.cakerecipesinhindi;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import util.AppUtils;
import util.Decoder;
import util.Globals;

public class HomeScreen extends BaseActivity {
    ImageView recipesButton, rateButton, favButton, moreAppButton;
    ProgressBar progressBar;
    /**
     * An AsyncTask can run only once, so its status decides whether a tap starts it, waits for it
     * or navigates at once.
     */
    LoadRecipesTask loadTask;
    DatabaseHelper dbHelper;
    /**
     * Set on each tap and read by onPostExecute together with Globals.mode, so the mode of the
     * last tap before loading ends decides the favourites check.
     */
    Intent nextIntent;
    Animation fadeAnimation;

    void bindViews() {
        recipesButton = (ImageView) findViewById(R.id.home_recipes);
        rateButton = (ImageView) findViewById(R.id.home_rate);
        favButton = (ImageView) findViewById(R.id.home_fav);
        moreAppButton = (ImageView) findViewById(R.id.home_moreapp);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(fadeAnimation);
                nextIntent = new Intent(getActivity(), IndexScreen.class);
                switch (view.getId()) {

                    case R.id.home_recipes:
                        Globals.mode = "recipe";
                        Globals.title = getResources().getString(R.string.title_recipes);
                        // Only PENDING starts the task, so taps while it is RUNNING do nothing;
                        // once it is FINISHED the database is open and the index opens at once.
                        if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                            if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
                                loadTask.execute();
                            }
                        } else {
                            startActivity(nextIntent);
                            finish();
                        }
                        break;
                    case R.id.home_fav:
                        Globals.mode = "fav";
                        Globals.title = getResources().getString(R.string.title_fav);
                        nextIntent = new Intent(getActivity(), IndexScreen.class);
                        if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                            if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
                                loadTask.execute();
                            }
                        } else {
                            // Queries the database that the finished task opened.
                            if (dbHelper.hasFavorites()) {
                                startActivity(nextIntent);
                                finish();
                            } else {
                                AppUtils.showToast(getActivity(), getResources().getString(R.string.no_fav));

                            }
                        }
                        break;
                    case R.id.home_rate:
                        // The store link opens only when a network connection is reported;
                        // otherwise a toast shows.
                        if (AppUtils.isNetworkAvailable(getActivity()))
                            AppUtils.openUrl(getActivity(), "market://details?id=example.cakerecipesinhindi");
                        else {
                            AppUtils.showToast(getActivity(), getResources().getString(R.string.no_internet));
                        }
                        break;
                    case R.id.home_moreapp:
                        if (AppUtils.isNetworkAvailable(getActivity()))
                            AppUtils.openUrl(getActivity(), "market://search?q=pub:Example+Developer");
                        else {
                            AppUtils.showToast(getActivity(), getResources().getString(R.string.no_internet));
                        }
                        break;
                }

            }
        };
    }

    /**
     * Called from doInBackground, so the asset copy and the open run off the main thread.
     */
    void initDatabase() {
        dbHelper = new DatabaseHelper(getActivity());
        dbHelper.createDatabase();
        dbHelper.openDatabase();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);
        // Fades a tapped button from fully opaque to fully transparent.
        fadeAnimation = new AlphaAnimation(1f, 0f);

        bindViews();
        // Created here but executed only on the first recipes or favourites tap.
        loadTask = new LoadRecipesTask();
        recipesButton.setOnClickListener(createClickListener());
        rateButton.setOnClickListener(createClickListener());
        favButton.setOnClickListener(createClickListener());
        moreAppButton.setOnClickListener(createClickListener());
        // Runs the data string resource through decodeBase64 and stores the result in Decoder.key.
        Decoder.key = DatabaseHelper.decodeBase64(getResources().getString(R.string.data));

    }

    /**
     * Raw AsyncTask: it takes no parameters and its result is null.
     */
    class LoadRecipesTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows progress on the main thread before the database work starts.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            initDatabase();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressBar.setVisibility(View.GONE);
            // Same rule as the favourites tap: open the index only if a favourite exists,
            // otherwise show a toast and stay here; the next favourites tap sees FINISHED and
            // checks again.
            if (Globals.mode.equalsIgnoreCase("fav")) {
                if (dbHelper.hasFavorites()) {
                    startActivity(nextIntent);
                    finish();
                } else {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.no_fav));
                }
            } else {
                startActivity(nextIntent);
                finish();
            }
        }
    }
}
