/*
 * Base activity that the recipe screens extend; getActivity() returns the activity itself, which
 * anonymous listeners use.
 */
package privaza.cakerecipesinhindi;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
