/*
 * Binds the fragment_about layout to a RelativeLayout root plus 31 typed child fields: one
 * ImageView, three LinearLayouts, one nested RelativeLayout and twenty-six TextViews. Callers go
 * through inflate or bind. inflate builds the tree and delegates to bind, which resolves each id
 * in turn inside a labeled block. It either breaks out at the first missing view or passes all 31
 * views to the private constructor. Each field is final, so an instance stays fixed to the one
 * tree it was bound from.
 */
package mx.selrilio.njambre.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mx.selrilio.njambre.R;

public final class FragmentAboutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every public field below, non-null on any instance, since bind throws before construction
   * when a lookup fails.
   */
  @NonNull
  public final ImageView imgIiAbout;

  /**
   * Typed as LinearLayout because bind casts the found view to that type; the layout must declare
   * linear_login_about with a compatible class.
   */
  @NonNull
  public final LinearLayout linearLoginAbout;

  @NonNull
  public final LinearLayout linearUserAbout;

  @NonNull
  public final LinearLayout linearValoracionAbout;

  /**
   * A RelativeLayout child distinct from rootView; it is found by id beneath the root, never as
   * the root itself.
   */
  @NonNull
  public final RelativeLayout relativeNotiAbout;

  @NonNull
  public final TextView textAssociateRealEstate;

  @NonNull
  public final TextView textCerrarSesionesAbout;

  @NonNull
  public final TextView textContactUsAbout;

  @NonNull
  public final TextView textHipotecaAbout;

  @NonNull
  public final TextView textIiAbout;

  @NonNull
  public final TextView textInfoAbout;

  @NonNull
  public final TextView textInmosAbout;

  @NonNull
  public final TextView textLicenseAbout;

  @NonNull
  public final TextView textLoginAbout;

  @NonNull
  public final TextView textLogoutAbout;

  @NonNull
  public final TextView textMisPropAbout;

  @NonNull
  public final TextView textMyClientsAbout;

  @NonNull
  public final TextView textNameAbout;

  @NonNull
  public final TextView textNewPropAbout;

  @NonNull
  public final TextView textNotiAbout;

  @NonNull
  public final TextView textNotiNuevasAbout;

  @NonNull
  public final TextView textPartnershipsAbout;

  @NonNull
  public final TextView textPrivacyAbout;

  @NonNull
  public final TextView textSignupAbout;

  @NonNull
  public final TextView textTermsAbout;

  @NonNull
  public final TextView textTutorial2About;

  @NonNull
  public final TextView textTutorialAbout;

  @NonNull
  public final TextView textUserHipotecaAbout;

  @NonNull
  public final TextView textUserInmosAbout;

  @NonNull
  public final TextView textValoracionAbout;

  /**
   * Bound from R.id.textView4, whose id keeps its camelCase spelling unlike the snake_case ids
   * above.
   */
  @NonNull
  public final TextView textView4;

  /**
   * Private, so instances come only from bind after all 31 lookups succeed. The argument order
   * must match the call in bind, since many parameters share the TextView type and a swap would
   * still compile.
   */
  private FragmentAboutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgIiAbout,
      @NonNull LinearLayout linearLoginAbout, @NonNull LinearLayout linearUserAbout,
      @NonNull LinearLayout linearValoracionAbout, @NonNull RelativeLayout relativeNotiAbout,
      @NonNull TextView textAssociateRealEstate, @NonNull TextView textCerrarSesionesAbout,
      @NonNull TextView textContactUsAbout, @NonNull TextView textHipotecaAbout,
      @NonNull TextView textIiAbout, @NonNull TextView textInfoAbout, @NonNull TextView textInmosAbout,
      @NonNull TextView textLicenseAbout, @NonNull TextView textLoginAbout,
      @NonNull TextView textLogoutAbout, @NonNull TextView textMisPropAbout,
      @NonNull TextView textMyClientsAbout, @NonNull TextView textNameAbout,
      @NonNull TextView textNewPropAbout, @NonNull TextView textNotiAbout,
      @NonNull TextView textNotiNuevasAbout, @NonNull TextView textPartnershipsAbout,
      @NonNull TextView textPrivacyAbout, @NonNull TextView textSignupAbout,
      @NonNull TextView textTermsAbout, @NonNull TextView textTutorial2About,
      @NonNull TextView textTutorialAbout, @NonNull TextView textUserHipotecaAbout,
      @NonNull TextView textUserInmosAbout, @NonNull TextView textValoracionAbout,
      @NonNull TextView textView4) {
    // References are stored as they are; no view is checked here.
    this.rootView = rootView;
    this.imgIiAbout = imgIiAbout;
    this.linearLoginAbout = linearLoginAbout;
    this.linearUserAbout = linearUserAbout;
    this.linearValoracionAbout = linearValoracionAbout;
    this.relativeNotiAbout = relativeNotiAbout;
    this.textAssociateRealEstate = textAssociateRealEstate;
    this.textCerrarSesionesAbout = textCerrarSesionesAbout;
    this.textContactUsAbout = textContactUsAbout;
    this.textHipotecaAbout = textHipotecaAbout;
    this.textIiAbout = textIiAbout;
    this.textInfoAbout = textInfoAbout;
    this.textInmosAbout = textInmosAbout;
    this.textLicenseAbout = textLicenseAbout;
    this.textLoginAbout = textLoginAbout;
    this.textLogoutAbout = textLogoutAbout;
    this.textMisPropAbout = textMisPropAbout;
    this.textMyClientsAbout = textMyClientsAbout;
    this.textNameAbout = textNameAbout;
    this.textNewPropAbout = textNewPropAbout;
    this.textNotiAbout = textNotiAbout;
    this.textNotiNuevasAbout = textNotiNuevasAbout;
    this.textPartnershipsAbout = textPartnershipsAbout;
    this.textPrivacyAbout = textPrivacyAbout;
    this.textSignupAbout = textSignupAbout;
    this.textTermsAbout = textTermsAbout;
    this.textTutorial2About = textTutorial2About;
    this.textTutorialAbout = textTutorialAbout;
    this.textUserHipotecaAbout = textUserHipotecaAbout;
    this.textUserInmosAbout = textUserInmosAbout;
    this.textValoracionAbout = textValoracionAbout;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root that was inflated or passed to bind, typed as RelativeLayout through a
    // covariant override of ViewBinding.getRoot.
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is created unattached and its layout_ attributes have no parent
    // to produce layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false so inflate returns the layout's own root, which bind needs, while
    // parent still shapes layout params. The addView below attaches it when asked, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // Each lookup scans the descendants of rootView, not rootView itself. The result is cast to
      // the local's type, so an id on a view of another class throws ClassCastException instead of
      // reaching the missing-view path.
      id = R.id.img_ii_about;
      ImageView imgIiAbout = ViewBindings.findChildViewById(rootView, id);
      if (imgIiAbout == null) {
        break missingId;
      }

      // A failed check jumps straight past the return to the throw below, and no later lookup
      // runs.
      id = R.id.linear_login_about;
      LinearLayout linearLoginAbout = ViewBindings.findChildViewById(rootView, id);
      if (linearLoginAbout == null) {
        break missingId;
      }

      id = R.id.linear_user_about;
      LinearLayout linearUserAbout = ViewBindings.findChildViewById(rootView, id);
      if (linearUserAbout == null) {
        break missingId;
      }

      id = R.id.linear_valoracion_about;
      LinearLayout linearValoracionAbout = ViewBindings.findChildViewById(rootView, id);
      if (linearValoracionAbout == null) {
        break missingId;
      }

      // Order matters for reporting. If relative_noti_about and text_terms_about are both absent,
      // id holds relative_noti_about's value when the block is left, so only that one is named.
      id = R.id.relative_noti_about;
      RelativeLayout relativeNotiAbout = ViewBindings.findChildViewById(rootView, id);
      if (relativeNotiAbout == null) {
        break missingId;
      }

      // The TextView lookups from here through textView4 follow the same pattern; each local feeds
      // the constructor argument in the same position in the call below.
      id = R.id.text_associate_real_estate;
      TextView textAssociateRealEstate = ViewBindings.findChildViewById(rootView, id);
      if (textAssociateRealEstate == null) {
        break missingId;
      }

      id = R.id.text_cerrar_sesiones_about;
      TextView textCerrarSesionesAbout = ViewBindings.findChildViewById(rootView, id);
      if (textCerrarSesionesAbout == null) {
        break missingId;
      }

      id = R.id.text_contact_us_about;
      TextView textContactUsAbout = ViewBindings.findChildViewById(rootView, id);
      if (textContactUsAbout == null) {
        break missingId;
      }

      id = R.id.text_hipoteca_about;
      TextView textHipotecaAbout = ViewBindings.findChildViewById(rootView, id);
      if (textHipotecaAbout == null) {
        break missingId;
      }

      id = R.id.text_ii_about;
      TextView textIiAbout = ViewBindings.findChildViewById(rootView, id);
      if (textIiAbout == null) {
        break missingId;
      }

      id = R.id.text_info_about;
      TextView textInfoAbout = ViewBindings.findChildViewById(rootView, id);
      if (textInfoAbout == null) {
        break missingId;
      }

      id = R.id.text_inmos_about;
      TextView textInmosAbout = ViewBindings.findChildViewById(rootView, id);
      if (textInmosAbout == null) {
        break missingId;
      }

      id = R.id.text_license_about;
      TextView textLicenseAbout = ViewBindings.findChildViewById(rootView, id);
      if (textLicenseAbout == null) {
        break missingId;
      }

      // On success all 31 lookups run one after another, each a separate search of the tree.
      id = R.id.text_login_about;
      TextView textLoginAbout = ViewBindings.findChildViewById(rootView, id);
      if (textLoginAbout == null) {
        break missingId;
      }

      id = R.id.text_logout_about;
      TextView textLogoutAbout = ViewBindings.findChildViewById(rootView, id);
      if (textLogoutAbout == null) {
        break missingId;
      }

      id = R.id.text_mis_prop_about;
      TextView textMisPropAbout = ViewBindings.findChildViewById(rootView, id);
      if (textMisPropAbout == null) {
        break missingId;
      }

      id = R.id.text_my_clients_about;
      TextView textMyClientsAbout = ViewBindings.findChildViewById(rootView, id);
      if (textMyClientsAbout == null) {
        break missingId;
      }

      id = R.id.text_name_about;
      TextView textNameAbout = ViewBindings.findChildViewById(rootView, id);
      if (textNameAbout == null) {
        break missingId;
      }

      id = R.id.text_new_prop_about;
      TextView textNewPropAbout = ViewBindings.findChildViewById(rootView, id);
      if (textNewPropAbout == null) {
        break missingId;
      }

      id = R.id.text_noti_about;
      TextView textNotiAbout = ViewBindings.findChildViewById(rootView, id);
      if (textNotiAbout == null) {
        break missingId;
      }

      id = R.id.text_noti_nuevas_about;
      TextView textNotiNuevasAbout = ViewBindings.findChildViewById(rootView, id);
      if (textNotiNuevasAbout == null) {
        break missingId;
      }

      id = R.id.text_partnerships_about;
      TextView textPartnershipsAbout = ViewBindings.findChildViewById(rootView, id);
      if (textPartnershipsAbout == null) {
        break missingId;
      }

      id = R.id.text_privacy_about;
      TextView textPrivacyAbout = ViewBindings.findChildViewById(rootView, id);
      if (textPrivacyAbout == null) {
        break missingId;
      }

      id = R.id.text_signup_about;
      TextView textSignupAbout = ViewBindings.findChildViewById(rootView, id);
      if (textSignupAbout == null) {
        break missingId;
      }

      id = R.id.text_terms_about;
      TextView textTermsAbout = ViewBindings.findChildViewById(rootView, id);
      if (textTermsAbout == null) {
        break missingId;
      }

      id = R.id.text_tutorial_2_about;
      TextView textTutorial2About = ViewBindings.findChildViewById(rootView, id);
      if (textTutorial2About == null) {
        break missingId;
      }

      id = R.id.text_tutorial_about;
      TextView textTutorialAbout = ViewBindings.findChildViewById(rootView, id);
      if (textTutorialAbout == null) {
        break missingId;
      }

      id = R.id.text_user_hipoteca_about;
      TextView textUserHipotecaAbout = ViewBindings.findChildViewById(rootView, id);
      if (textUserHipotecaAbout == null) {
        break missingId;
      }

      id = R.id.text_user_inmos_about;
      TextView textUserInmosAbout = ViewBindings.findChildViewById(rootView, id);
      if (textUserInmosAbout == null) {
        break missingId;
      }

      id = R.id.text_valoracion_about;
      TextView textValoracionAbout = ViewBindings.findChildViewById(rootView, id);
      if (textValoracionAbout == null) {
        break missingId;
      }

      // Last check; passing it means all 31 required views were found.
      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; a root of another class throws
      // ClassCastException here even though every child was found.
      return new FragmentAboutBinding((RelativeLayout) rootView, imgIiAbout, linearLoginAbout,
          linearUserAbout, linearValoracionAbout, relativeNotiAbout, textAssociateRealEstate,
          textCerrarSesionesAbout, textContactUsAbout, textHipotecaAbout, textIiAbout, textInfoAbout,
          textInmosAbout, textLicenseAbout, textLoginAbout, textLogoutAbout, textMisPropAbout,
          textMyClientsAbout, textNameAbout, textNewPropAbout, textNotiAbout, textNotiNuevasAbout,
          textPartnershipsAbout, textPrivacyAbout, textSignupAbout, textTermsAbout,
          textTutorial2About, textTutorialAbout, textUserHipotecaAbout, textUserInmosAbout,
          textValoracionAbout, textView4);
    }
    // Reached only through a break, with id naming the failed lookup; getResourceName yields the
    // package:type/entry form, e.g. mx.selrilio.njambre:id/text_logout_about.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the message instead of letting a null field escape, so
    // callers fail at bind time rather than at first use of the view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
