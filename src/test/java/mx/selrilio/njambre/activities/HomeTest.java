package mx.selrilio.njambre.activities;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import mx.selrilio.njambre.AppTest;
import mx.selrilio.njambre.R;
import mx.selrilio.njambre.fragments.About;
import mx.selrilio.njambre.fragments.Favs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTest {

    @Test
    public void launcherOpensHomeAndEachTabShowsItsFragment() {
        assertEquals(Home.class.getName(), launchIntent().getComponent().getClassName());
        Home home = Robolectric.buildActivity(Home.class, launchIntent()).setup().get();

        assertTrue(shown(home) instanceof mx.selrilio.njambre.fragments.Home);
        home.findViewById(R.id.linear_button_1).performClick();
        assertTrue(shown(home) instanceof Favs);
        home.findViewById(R.id.linear_button_2).performClick();
        assertTrue(shown(home) instanceof About);
        home.findViewById(R.id.linear_button_0).performClick();
        assertTrue(shown(home) instanceof mx.selrilio.njambre.fragments.Home);
    }

    private static Fragment shown(Home home) {
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.container_home);
    }
}
