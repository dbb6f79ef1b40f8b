/*
 * Wraps the view tree built from the activity_prop layout in one object that holds a typed
 * reference to each of 47 of its views, so callers never look views up by id. There are two ways
 * in: either inflate builds the tree from the layout and hands it to bind, or a caller passes an
 * existing tree to bind directly. bind finds every required id below the root and throws on the
 * first one that is absent. The private constructor is only reached after all lookups succeed, and
 * every field is final. So a binding, once returned, is complete and never changes which views it
 * points to.
 */
package mx.selrilio.njambre.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mx.selrilio.njambre.R;

public final class ActivityPropBinding implements ViewBinding {
  /**
   * Outermost view, returned by getRoot. bind casts the passed view to ScrollView, so the layout's
   * root must be a ScrollView or binding fails with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The nine image fields, img0Prop through imgPrincipalProp, come first both in the lookup order
   * of bind and in the constructor's parameter list.
   */
  @NonNull
  public final ImageView img0Prop;

  @NonNull
  public final ImageView img1Prop;

  @NonNull
  public final ImageView img2Prop;

  @NonNull
  public final ImageView img3Prop;

  @NonNull
  public final ImageView img4Prop;

  @NonNull
  public final ImageView img5Prop;

  @NonNull
  public final ImageView img6Prop;

  @NonNull
  public final ImageView imgInmoProp;

  @NonNull
  public final ImageView imgPrincipalProp;

  /**
   * The 17 LinearLayout fields, linearAction0Prop through linearTelsProp, follow the images in the
   * same id-alphabetical order that bind checks them.
   */
  @NonNull
  public final LinearLayout linearAction0Prop;

  @NonNull
  public final LinearLayout linearAction1Prop;

  @NonNull
  public final LinearLayout linearAction2Prop;

  @NonNull
  public final LinearLayout linearAction3Prop;

  @NonNull
  public final LinearLayout linearAction4Prop;

  @NonNull
  public final LinearLayout linearAction5Prop;

  @NonNull
  public final LinearLayout linearAction6Prop;

  @NonNull
  public final LinearLayout linearAction7Prop;

  @NonNull
  public final LinearLayout linearActionPrincipalProp;

  @NonNull
  public final LinearLayout linearAgenteProp;

  @NonNull
  public final LinearLayout linearAgenteTelProp;

  @NonNull
  public final LinearLayout linearExtraPhotosProp;

  @NonNull
  public final LinearLayout linearLink1;

  @NonNull
  public final LinearLayout linearLink2;

  @NonNull
  public final LinearLayout linearPhotosProp;

  @NonNull
  public final LinearLayout linearTelProp;

  @NonNull
  public final LinearLayout linearTelsProp;

  /**
   * The 21 TextView fields close the list. textTitleProp is the last id bind checks before it
   * builds the object.
   */
  @NonNull
  public final TextView textAmueProp;

  @NonNull
  public final TextView textBathroomProp;

  @NonNull
  public final TextView textCall2InmoProp;

  @NonNull
  public final TextView textCallInmoProp;

  @NonNull
  public final TextView textCodeProp;

  @NonNull
  public final TextView textContactInmoProp;

  @NonNull
  public final TextView textDescProp;

  @NonNull
  public final TextView textDiapoProp;

  @NonNull
  public final TextView textDispoProp;

  @NonNull
  public final TextView textGarageProp;

  @NonNull
  public final TextView textGardenProp;

  @NonNull
  public final TextView textInmoProp;

  @NonNull
  public final TextView textLink1;

  @NonNull
  public final TextView textLink2;

  @NonNull
  public final TextView textMtsProp;

  @NonNull
  public final TextView textMtscProp;

  @NonNull
  public final TextView textPriceProp;

  @NonNull
  public final TextView textRoomsProp;

  @NonNull
  public final TextView textSeeMore;

  @NonNull
  public final TextView textShareProp;

  @NonNull
  public final TextView textTitleProp;

  private ActivityPropBinding(@NonNull ScrollView rootView, @NonNull ImageView img0Prop,
      @NonNull ImageView img1Prop, @NonNull ImageView img2Prop, @NonNull ImageView img3Prop,
      @NonNull ImageView img4Prop, @NonNull ImageView img5Prop, @NonNull ImageView img6Prop,
      @NonNull ImageView imgInmoProp, @NonNull ImageView imgPrincipalProp,
      @NonNull LinearLayout linearAction0Prop, @NonNull LinearLayout linearAction1Prop,
      @NonNull LinearLayout linearAction2Prop, @NonNull LinearLayout linearAction3Prop,
      @NonNull LinearLayout linearAction4Prop, @NonNull LinearLayout linearAction5Prop,
      @NonNull LinearLayout linearAction6Prop, @NonNull LinearLayout linearAction7Prop,
      @NonNull LinearLayout linearActionPrincipalProp, @NonNull LinearLayout linearAgenteProp,
      @NonNull LinearLayout linearAgenteTelProp, @NonNull LinearLayout linearExtraPhotosProp,
      @NonNull LinearLayout linearLink1, @NonNull LinearLayout linearLink2,
      @NonNull LinearLayout linearPhotosProp, @NonNull LinearLayout linearTelProp,
      @NonNull LinearLayout linearTelsProp, @NonNull TextView textAmueProp,
      @NonNull TextView textBathroomProp, @NonNull TextView textCall2InmoProp,
      @NonNull TextView textCallInmoProp, @NonNull TextView textCodeProp,
      @NonNull TextView textContactInmoProp, @NonNull TextView textDescProp,
      @NonNull TextView textDiapoProp, @NonNull TextView textDispoProp,
      @NonNull TextView textGarageProp, @NonNull TextView textGardenProp,
      @NonNull TextView textInmoProp, @NonNull TextView textLink1, @NonNull TextView textLink2,
      @NonNull TextView textMtsProp, @NonNull TextView textMtscProp, @NonNull TextView textPriceProp,
      @NonNull TextView textRoomsProp, @NonNull TextView textSeeMore,
      @NonNull TextView textShareProp, @NonNull TextView textTitleProp) {
    // Each field just stores its argument in declaration order; no check or copy happens here,
    // because bind has already rejected nulls.
    this.rootView = rootView;
    this.img0Prop = img0Prop;
    this.img1Prop = img1Prop;
    this.img2Prop = img2Prop;
    this.img3Prop = img3Prop;
    this.img4Prop = img4Prop;
    this.img5Prop = img5Prop;
    this.img6Prop = img6Prop;
    this.imgInmoProp = imgInmoProp;
    this.imgPrincipalProp = imgPrincipalProp;
    this.linearAction0Prop = linearAction0Prop;
    this.linearAction1Prop = linearAction1Prop;
    this.linearAction2Prop = linearAction2Prop;
    this.linearAction3Prop = linearAction3Prop;
    this.linearAction4Prop = linearAction4Prop;
    this.linearAction5Prop = linearAction5Prop;
    this.linearAction6Prop = linearAction6Prop;
    this.linearAction7Prop = linearAction7Prop;
    this.linearActionPrincipalProp = linearActionPrincipalProp;
    this.linearAgenteProp = linearAgenteProp;
    this.linearAgenteTelProp = linearAgenteTelProp;
    this.linearExtraPhotosProp = linearExtraPhotosProp;
    this.linearLink1 = linearLink1;
    this.linearLink2 = linearLink2;
    this.linearPhotosProp = linearPhotosProp;
    this.linearTelProp = linearTelProp;
    this.linearTelsProp = linearTelsProp;
    this.textAmueProp = textAmueProp;
    this.textBathroomProp = textBathroomProp;
    this.textCall2InmoProp = textCall2InmoProp;
    this.textCallInmoProp = textCallInmoProp;
    this.textCodeProp = textCodeProp;
    this.textContactInmoProp = textContactInmoProp;
    this.textDescProp = textDescProp;
    this.textDiapoProp = textDiapoProp;
    this.textDispoProp = textDispoProp;
    this.textGarageProp = textGarageProp;
    this.textGardenProp = textGardenProp;
    this.textInmoProp = textInmoProp;
    this.textLink1 = textLink1;
    this.textLink2 = textLink2;
    this.textMtsProp = textMtsProp;
    this.textMtscProp = textMtscProp;
    this.textPriceProp = textPriceProp;
    this.textRoomsProp = textRoomsProp;
    this.textSeeMore = textSeeMore;
    this.textShareProp = textShareProp;
    this.textTitleProp = textTitleProp;
  }

  /**
   * Returns the same ScrollView instance on every call; it is the top of the tree that all the
   * public fields live under.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout_* attributes get no container
   * to build layout params for. Same as calling inflate(inflater, null, false).
   */
  @NonNull
  public static ActivityPropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds a fresh tree from R.layout.activity_prop and binds it. parent may be null only when
   * attachToParent is false, because it is dereferenced to add the view when attaching.
   */
  @NonNull
  public static ActivityPropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root gets layout params suited to it.
    // Attaching is left false here and done by hand just below, so the view is added to the parent
    // at most once.
    View root = inflater.inflate(R.layout.activity_prop, parent, false);
    // Attaching happens before bind. If the layout lacks a required id, the view is already in the
    // parent when bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind either returns a full binding or throws, so inflate never hands back a partly filled
    // one.
    return bind(root);
  }

  /**
   * Looks up each required view below rootView by id and returns a binding holding all of them, or
   * throws if any one is absent. rootView must be the root of an activity_prop tree; otherwise the
   * lookups or the final cast fail.
   */
  @NonNull
  public static ActivityPropBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below, with its id kept in "id".
    int id;
    // The labeled block lets a failed lookup jump straight past the constructor call to the error
    // code after the block, with id still holding the id that failed. The success path returns
    // from inside the block and never reaches the throw.
    missingId: {
      // Lookups run in the same order as the fields. When several ids are absent, only the first
      // in this order is reported, for example img_0_prop ahead of text_title_prop.
      id = R.id.img_0_prop;
      ImageView img0Prop = ViewBindings.findChildViewById(rootView, id);
      // Null means no view with this id exists below rootView. The check comes before the next
      // assignment to id, so the error names this view and not a later one.
      if (img0Prop == null) {
        break missingId;
      }

      id = R.id.img_1_prop;
      ImageView img1Prop = ViewBindings.findChildViewById(rootView, id);
      if (img1Prop == null) {
        break missingId;
      }

      id = R.id.img_2_prop;
      ImageView img2Prop = ViewBindings.findChildViewById(rootView, id);
      if (img2Prop == null) {
        break missingId;
      }

      id = R.id.img_3_prop;
      ImageView img3Prop = ViewBindings.findChildViewById(rootView, id);
      if (img3Prop == null) {
        break missingId;
      }

      id = R.id.img_4_prop;
      ImageView img4Prop = ViewBindings.findChildViewById(rootView, id);
      if (img4Prop == null) {
        break missingId;
      }

      id = R.id.img_5_prop;
      ImageView img5Prop = ViewBindings.findChildViewById(rootView, id);
      if (img5Prop == null) {
        break missingId;
      }

      id = R.id.img_6_prop;
      ImageView img6Prop = ViewBindings.findChildViewById(rootView, id);
      if (img6Prop == null) {
        break missingId;
      }

      id = R.id.img_inmo_prop;
      ImageView imgInmoProp = ViewBindings.findChildViewById(rootView, id);
      if (imgInmoProp == null) {
        break missingId;
      }

      id = R.id.img_principal_prop;
      ImageView imgPrincipalProp = ViewBindings.findChildViewById(rootView, id);
      if (imgPrincipalProp == null) {
        break missingId;
      }

      // The lookups switch here from ImageView to LinearLayout. findChildViewById returns whatever
      // type the receiving variable has, so a view of another class under this id fails with
      // ClassCastException at the assignment, not with the missing-view error.
      id = R.id.linear_action_0_prop;
      LinearLayout linearAction0Prop = ViewBindings.findChildViewById(rootView, id);
      if (linearAction0Prop == null) {
        break missingId;
      }

      id = R.id.linear_action_1_prop;
      LinearLayout linearAction1Prop = ViewBindings.findChildViewById(rootView, id);
      if (linearAction1Prop == null) {
        break missingId;
      }

      id = R.id.linear_action_2_prop;
      LinearLayout linearAction2Prop = ViewBindings.findChildViewById(rootView, id);
      if (linearAction2Prop == null) {
        break missingId;
      }

      id = R.id.linear_action_3_prop;
      LinearLayout linearAction3Prop = ViewBindings.findChildViewById(rootView, id);
      if (linearAction3Prop == null) {
        break missingId;
      }

      id = R.id.linear_action_4_prop;
      LinearLayout linearAction4Prop = ViewBindings.findChildViewById(rootView, id);
      if (linearAction4Prop == null) {
        break missingId;
      }

      id = R.id.linear_action_5_prop;
      LinearLayout linearAction5Prop = ViewBindings.findChildViewById(rootView, id);
      if (linearAction5Prop == null) {
        break missingId;
      }

      id = R.id.linear_action_6_prop;
      LinearLayout linearAction6Prop = ViewBindings.findChildViewById(rootView, id);
      if (linearAction6Prop == null) {
        break missingId;
      }

      id = R.id.linear_action_7_prop;
      LinearLayout linearAction7Prop = ViewBindings.findChildViewById(rootView, id);
      if (linearAction7Prop == null) {
        break missingId;
      }

      id = R.id.linear_action_principal_prop;
      LinearLayout linearActionPrincipalProp = ViewBindings.findChildViewById(rootView, id);
      if (linearActionPrincipalProp == null) {
        break missingId;
      }

      id = R.id.linear_agente_prop;
      LinearLayout linearAgenteProp = ViewBindings.findChildViewById(rootView, id);
      if (linearAgenteProp == null) {
        break missingId;
      }

      id = R.id.linear_agente_tel_prop;
      LinearLayout linearAgenteTelProp = ViewBindings.findChildViewById(rootView, id);
      if (linearAgenteTelProp == null) {
        break missingId;
      }

      id = R.id.linear_extra_photos_prop;
      LinearLayout linearExtraPhotosProp = ViewBindings.findChildViewById(rootView, id);
      if (linearExtraPhotosProp == null) {
        break missingId;
      }

      id = R.id.linear_link_1;
      LinearLayout linearLink1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLink1 == null) {
        break missingId;
      }

      id = R.id.linear_link_2;
      LinearLayout linearLink2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLink2 == null) {
        break missingId;
      }

      id = R.id.linear_photos_prop;
      LinearLayout linearPhotosProp = ViewBindings.findChildViewById(rootView, id);
      if (linearPhotosProp == null) {
        break missingId;
      }

      id = R.id.linear_tel_prop;
      LinearLayout linearTelProp = ViewBindings.findChildViewById(rootView, id);
      if (linearTelProp == null) {
        break missingId;
      }

      id = R.id.linear_tels_prop;
      LinearLayout linearTelsProp = ViewBindings.findChildViewById(rootView, id);
      if (linearTelsProp == null) {
        break missingId;
      }

      // TextView lookups start here and continue in id order through text_title_prop.
      id = R.id.text_amue_prop;
      TextView textAmueProp = ViewBindings.findChildViewById(rootView, id);
      if (textAmueProp == null) {
        break missingId;
      }

      id = R.id.text_bathroom_prop;
      TextView textBathroomProp = ViewBindings.findChildViewById(rootView, id);
      if (textBathroomProp == null) {
        break missingId;
      }

      id = R.id.text_call_2_inmo_prop;
      TextView textCall2InmoProp = ViewBindings.findChildViewById(rootView, id);
      if (textCall2InmoProp == null) {
        break missingId;
      }

      id = R.id.text_call_inmo_prop;
      TextView textCallInmoProp = ViewBindings.findChildViewById(rootView, id);
      if (textCallInmoProp == null) {
        break missingId;
      }

      id = R.id.text_code_prop;
      TextView textCodeProp = ViewBindings.findChildViewById(rootView, id);
      if (textCodeProp == null) {
        break missingId;
      }

      id = R.id.text_contact_inmo_prop;
      TextView textContactInmoProp = ViewBindings.findChildViewById(rootView, id);
      if (textContactInmoProp == null) {
        break missingId;
      }

      id = R.id.text_desc_prop;
      TextView textDescProp = ViewBindings.findChildViewById(rootView, id);
      if (textDescProp == null) {
        break missingId;
      }

      id = R.id.text_diapo_prop;
      TextView textDiapoProp = ViewBindings.findChildViewById(rootView, id);
      if (textDiapoProp == null) {
        break missingId;
      }

      id = R.id.text_dispo_prop;
      TextView textDispoProp = ViewBindings.findChildViewById(rootView, id);
      if (textDispoProp == null) {
        break missingId;
      }

      id = R.id.text_garage_prop;
      TextView textGarageProp = ViewBindings.findChildViewById(rootView, id);
      if (textGarageProp == null) {
        break missingId;
      }

      id = R.id.text_garden_prop;
      TextView textGardenProp = ViewBindings.findChildViewById(rootView, id);
      if (textGardenProp == null) {
        break missingId;
      }

      id = R.id.text_inmo_prop;
      TextView textInmoProp = ViewBindings.findChildViewById(rootView, id);
      if (textInmoProp == null) {
        break missingId;
      }

      id = R.id.text_link_1;
      TextView textLink1 = ViewBindings.findChildViewById(rootView, id);
      if (textLink1 == null) {
        break missingId;
      }

      id = R.id.text_link_2;
      TextView textLink2 = ViewBindings.findChildViewById(rootView, id);
      if (textLink2 == null) {
        break missingId;
      }

      id = R.id.text_mts_prop;
      TextView textMtsProp = ViewBindings.findChildViewById(rootView, id);
      if (textMtsProp == null) {
        break missingId;
      }

      id = R.id.text_mtsc_prop;
      TextView textMtscProp = ViewBindings.findChildViewById(rootView, id);
      if (textMtscProp == null) {
        break missingId;
      }

      id = R.id.text_price_prop;
      TextView textPriceProp = ViewBindings.findChildViewById(rootView, id);
      if (textPriceProp == null) {
        break missingId;
      }

      id = R.id.text_rooms_prop;
      TextView textRoomsProp = ViewBindings.findChildViewById(rootView, id);
      if (textRoomsProp == null) {
        break missingId;
      }

      id = R.id.text_see_more;
      TextView textSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (textSeeMore == null) {
        break missingId;
      }

      id = R.id.text_share_prop;
      TextView textShareProp = ViewBindings.findChildViewById(rootView, id);
      if (textShareProp == null) {
        break missingId;
      }

      // This is the last required id. Getting past this check means all 47 lookups succeeded.
      id = R.id.text_title_prop;
      TextView textTitleProp = ViewBindings.findChildViewById(rootView, id);
      if (textTitleProp == null) {
        break missingId;
      }

      // The lookups above search only below rootView and never check the root itself, so this cast
      // is the one place the root's type is verified.
      return new ActivityPropBinding((ScrollView) rootView, img0Prop, img1Prop, img2Prop, img3Prop,
          img4Prop, img5Prop, img6Prop, imgInmoProp, imgPrincipalProp, linearAction0Prop,
          linearAction1Prop, linearAction2Prop, linearAction3Prop, linearAction4Prop,
          linearAction5Prop, linearAction6Prop, linearAction7Prop, linearActionPrincipalProp,
          linearAgenteProp, linearAgenteTelProp, linearExtraPhotosProp, linearLink1, linearLink2,
          linearPhotosProp, linearTelProp, linearTelsProp, textAmueProp, textBathroomProp,
          textCall2InmoProp, textCallInmoProp, textCodeProp, textContactInmoProp, textDescProp,
          textDiapoProp, textDispoProp, textGarageProp, textGardenProp, textInmoProp, textLink1,
          textLink2, textMtsProp, textMtscProp, textPriceProp, textRoomsProp, textSeeMore,
          textShareProp, textTitleProp);
    }
    // Turns the numeric id that failed into its full resource name, in the form package:id/entry.
    // The message then names the view, for example ending in id/text_price_prop.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is thrown as a NullPointerException, so a caller catching that type also catches a
    // layout that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
