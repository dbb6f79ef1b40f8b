/*
 * Wraps the item_deadline layout, a LinearLayout root with two TextViews and an inner
 * LinearLayout, each exposed as a public final field. Either inflate overload builds the tree and
 * passes it to bind. bind checks the three children in field order and creates the binding only
 * when all are present. A missing child ends bind with a NullPointerException that names it.
 */
package mx.selrilio.njambre.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mx.selrilio.njambre.R;

public final class ItemDeadlineBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView itemDeadlineAction;

    /**
     * This is a container rather than a text view. Its id must exist in the layout just like the
     * others, or bind fails at its lookup.
     */
    @NonNull
    public final LinearLayout itemDeadlineIncrease;

    @NonNull
    public final TextView itemDeadlineText;

    private ItemDeadlineBinding(@NonNull LinearLayout rootView,
            @NonNull TextView itemDeadlineAction, @NonNull LinearLayout itemDeadlineIncrease,
            @NonNull TextView itemDeadlineText) {
        this.rootView = rootView;
        this.itemDeadlineAction = itemDeadlineAction;
        this.itemDeadlineIncrease = itemDeadlineIncrease;
        this.itemDeadlineText = itemDeadlineText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeadlineBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout parameters from a container. A caller
        // that places the view inside a ViewGroup may prefer the three-argument form.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeadlineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent lets the inflater derive layout parameters. Because attaching is done
        // separately below, root remains the layout's own LinearLayout.
        View root = inflater.inflate(R.layout.item_deadline, parent, false);
        if (attachToParent) {
            // This line requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeadlineBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Each failed check leaves id set to the failed view and skips the return. For example,
        // with item_deadline_increase absent, item_deadline_text is never looked up.
        missingId: {
            id = R.id.item_deadline_action;
            TextView itemDeadlineAction = ViewBindings.findChildViewById(rootView, id);
            if (itemDeadlineAction == null) {
                break missingId;
            }

            id = R.id.item_deadline_increase;
            LinearLayout itemDeadlineIncrease = ViewBindings.findChildViewById(rootView, id);
            if (itemDeadlineIncrease == null) {
                break missingId;
            }

            id = R.id.item_deadline_text;
            TextView itemDeadlineText = ViewBindings.findChildViewById(rootView, id);
            if (itemDeadlineText == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout. Any other root type throws
            // ClassCastException after all three children were found.
            return new ItemDeadlineBinding((LinearLayout) rootView, itemDeadlineAction,
                    itemDeadlineIncrease, itemDeadlineText);
        }
        // For example, a missing item_deadline_text is reported as
        // "mx.selrilio.njambre:id/item_deadline_text".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
