/*
 * Wraps the fragment_s3 layout, a LinearLayout root with a SwitchCompat and one TextView, each
 * exposed as a public final field. The inflate overloads build the tree and pass its root to bind.
 * bind finds both children, the switch first, and throws a NullPointerException naming whichever
 * is missing first.
 */
package mx.selrilio.njambre.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mx.selrilio.njambre.R;

public final class FragmentS3Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The field is typed as the AppCompat SwitchCompat, so the layout's view with this id must be
     * a SwitchCompat or a subclass. Otherwise its lookup in bind fails with a ClassCastException.
     */
    @NonNull
    public final SwitchCompat s3switchAccurateLocation;

    @NonNull
    public final TextView textView16;

    private FragmentS3Binding(@NonNull LinearLayout rootView,
            @NonNull SwitchCompat s3switchAccurateLocation, @NonNull TextView textView16) {
        this.rootView = rootView;
        this.s3switchAccurateLocation = s3switchAccurateLocation;
        this.textView16 = textView16;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentS3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentS3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout parameters. Attaching happens below, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_s3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentS3Binding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.s3switchAccurateLocation;
            SwitchCompat s3switchAccurateLocation = ViewBindings.findChildViewById(rootView, id);
            if (s3switchAccurateLocation == null) {
                break missingId;
            }

            id = R.id.textView16;
            TextView textView16 = ViewBindings.findChildViewById(rootView, id);
            if (textView16 == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root and throws ClassCastException for any other
            // root type.
            return new FragmentS3Binding((LinearLayout) rootView, s3switchAccurateLocation,
                    textView16);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
