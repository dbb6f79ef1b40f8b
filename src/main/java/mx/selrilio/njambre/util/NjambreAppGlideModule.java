package mx.selrilio.njambre.util;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide's annotation processor generates util.GlideApp (with GlideRequests, GlideRequest and
 * GlideOptions) from this module. Glide's defaults are kept.
 */
@GlideModule
public final class NjambreAppGlideModule extends AppGlideModule {
}
