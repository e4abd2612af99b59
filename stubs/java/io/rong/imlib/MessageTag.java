// Stand-in for the RongCloud IM SDK (not the real one): names a message type in transit (value).
package io.rong.imlib;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MessageTag {
    int NONE = 0;
    int ISPERSISTED = 1;
    int ISCOUNTED = 3;

    int flag() default NONE;

    String value();
}
