package mx.selrilio.njambre.activities;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import mx.selrilio.njambre.AppTest;
import mx.selrilio.njambre.R;

import static org.junit.Assert.assertEquals;

@org.robolectric.annotation.ConscryptMode(org.robolectric.annotation.ConscryptMode.Mode.OFF)
public class PropTest extends AppTest {

    private static Prop open(String json) {
        Intent i = new Intent(context(), Prop.class).putExtra("Prop", json);
        return Robolectric.buildActivity(Prop.class, i).setup().get();
    }

    private static String text(Prop p, int id) {
        return ((TextView) p.findViewById(id)).getText().toString();
    }

    @Test
    public void explore() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Prop p = open("{\"id_publicacion\":\"101\"}");
        try { waitFor(() -> !text(p, R.id.text_price_prop).isEmpty()); } catch (AssertionError e) { System.out.println("XX timeout"); }
        int[] ids = {R.id.text_title_prop, R.id.text_price_prop, R.id.text_amue_prop, R.id.text_code_prop, R.id.text_desc_prop, R.id.text_dispo_prop, R.id.text_rooms_prop, R.id.text_garden_prop, R.id.text_bathroom_prop, R.id.text_mts_prop, R.id.text_mtsc_prop, R.id.text_garage_prop, R.id.text_inmo_prop, R.id.text_call_inmo_prop, R.id.text_link_1, R.id.text_link_2, R.id.text_see_more};
        for (int id : ids) {
            TextView t = p.findViewById(id);
            System.out.println("XX " + p.getResources().getResourceEntryName(id) + " vis=" + t.isShown() + " [" + t.getText() + "]");
        }
        LinearLayout tel = p.findViewById(R.id.linear_tel_prop);
        for (int i = 0; i < tel.getChildCount(); i++) System.out.println("XX tel " + ((TextView) tel.getChildAt(i)).getText());
        LinearLayout ag = p.findViewById(R.id.linear_agente_tel_prop);
        for (int i = 0; i < ag.getChildCount(); i++) System.out.println("XX ag " + ((TextView) ag.getChildAt(i)).getText());
        System.out.println("XX title " + p.getSupportActionBar().getTitle());
        System.out.println("XX map " + p.googleMap.getMarkers() + p.googleMap.getCircles() + p.googleMap.getCameraTarget());
    }
}
