/*
 * Wraps the fragment_page_gallery layout, whose root is a RelativeLayout, and keeps a direct
 * reference to its one PhotoView so callers need no id lookups of their own. Both inflate
 * overloads build the view tree and hand it to bind, which finds the PhotoView and creates the
 * instance; bind can also be called on a root that was already inflated. If the PhotoView is
 * absent, bind throws a NullPointerException naming the id rather than returning a partial
 * binding.
 */
package mx.selrilio.njambre.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;

import mx.selrilio.njambre.R;

public final class FragmentPageGalleryBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final PhotoView imgPageGaleria;

    private FragmentPageGalleryBinding(@NonNull RelativeLayout rootView,
            @NonNull PhotoView imgPageGaleria) {
        this.rootView = rootView;
        this.imgPageGaleria = imgPageGaleria;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPageGalleryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPageGalleryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can give the root layout parameters. Attaching
        // is left to the next step, so calling with attachToParent true requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_page_gallery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPageGalleryBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.img_page_galeria;
            PhotoView imgPageGaleria = ViewBindings.findChildViewById(rootView, id);
            if (imgPageGaleria == null) {
                break missingId;
            }

            // The cast assumes the layout root is a RelativeLayout. A root of another type throws
            // ClassCastException here even though the PhotoView was found.
            return new FragmentPageGalleryBinding((RelativeLayout) rootView, imgPageGaleria);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
