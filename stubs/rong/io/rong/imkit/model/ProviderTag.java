// Stand-in for RongCloud IMKit's @ProviderTag (not served by any registry here): how a message item provider is shown.
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import io.rong.imlib.model.MessageContent;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    boolean showReadState() default false;

    boolean showProgress() default true;

    boolean centerInHorizontal() default false;

    boolean showPortrait() default true;

    boolean showSummaryWithName() default true;

    boolean hide() default false;

    boolean showWarning() default true;
}
