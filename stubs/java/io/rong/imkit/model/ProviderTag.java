// Stand-in for the RongCloud IM kit (not the real one): the content type an item provider draws.
package io.rong.imkit.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ProviderTag {
    Class<? extends io.rong.imlib.model.MessageContent> messageContent();
}
